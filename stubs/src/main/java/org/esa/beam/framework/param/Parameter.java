/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): a value with an
 * editor (its name is not needed here); a change of the value is told to the parameter's group.
 */
package org.esa.beam.framework.param;

public class Parameter {

    private final ParamProperties properties = new ParamProperties();
    private Object value;
    private ParamEditor editor;
    ParamGroup group;

    public Parameter(String name, Object value) {
        this.value = value;
    }

    public ParamProperties getProperties() {
        return properties;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value, ParamExceptionHandler handler) {
        if (value.equals(this.value)) {
            return;
        }
        this.value = value;
        updateUI();
        if (group != null) {
            group.fireParameterValueChanged(this);
        }
    }

    /**
     * Parses the text as a value of the type of the current one.
     *
     * @throws NumberFormatException if the text is not such a value
     */
    public void setValueAsText(String text, ParamExceptionHandler handler) {
        final String trimmed = text.trim();
        if (value instanceof Boolean) {
            setValue(Boolean.valueOf(trimmed), handler);
        } else if (value instanceof Integer) {
            setValue(Integer.valueOf(trimmed), handler);
        } else {
            setValue(Float.valueOf(trimmed), handler);
        }
    }

    public ParamEditor getEditor() {
        if (editor == null) {
            editor = new ParamEditor(this);
        }
        return editor;
    }

    public void setUIEnabled(boolean enabled) {
        getEditor().setEnabled(enabled);
    }

    public void updateUI() {
        if (editor != null) {
            editor.updateComponent();
        }
    }
}
