/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): a check box
 * for a boolean parameter, else a text field, and a label.
 */
package org.esa.beam.framework.param;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ParamEditor {

    private final Parameter parameter;
    private final JLabel labelComponent;
    private final JComponent component;

    ParamEditor(final Parameter parameter) {
        this.parameter = parameter;
        final ParamProperties properties = parameter.getProperties();
        labelComponent = new JLabel(properties.getLabel());
        if (parameter.getValue() instanceof Boolean) {
            final JCheckBox checkBox = new JCheckBox(properties.getLabel());
            checkBox.addActionListener(e -> parameter.setValue(checkBox.isSelected(), null));
            component = checkBox;
        } else {
            final JTextField textField = new JTextField(properties.getNumCols());
            textField.addActionListener(e -> {
                try {
                    parameter.setValueAsText(textField.getText(), null);
                } catch (NumberFormatException ignored) {
                    updateComponent();
                }
            });
            component = textField;
        }
        component.setToolTipText(properties.getDescription());
        updateComponent();
    }

    public JLabel getLabelComponent() {
        return labelComponent;
    }

    public JComponent getComponent() {
        return component;
    }

    void setEnabled(boolean enabled) {
        labelComponent.setEnabled(enabled);
        component.setEnabled(enabled);
    }

    void updateComponent() {
        if (component instanceof JCheckBox) {
            ((JCheckBox) component).setSelected((Boolean) parameter.getValue());
        } else {
            ((JTextField) component).setText(String.valueOf(parameter.getValue()));
        }
    }
}
