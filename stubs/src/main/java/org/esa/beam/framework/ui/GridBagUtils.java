/*
 * Stand-in for the desktop application's UI helpers (no registry serves it): grid bag constraints
 * written as text, such as "anchor=WEST,fill=HORIZONTAL,gridx=1,insets.top=2,weightx=0.5".
 */
package org.esa.beam.framework.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import javax.swing.JPanel;

public class GridBagUtils {

    public static JPanel createPanel() {
        return new JPanel(new GridBagLayout());
    }

    public static GridBagConstraints createConstraints(String code) {
        final GridBagConstraints gbc = new GridBagConstraints();
        setAttributes(gbc, code);
        return gbc;
    }

    public static void addToPanel(JPanel panel, Component component, GridBagConstraints gbc, String code) {
        setAttributes(gbc, code);
        panel.add(component, gbc);
    }

    /**
     * Sets each field named in the code; a value is a number or the name of a constant of
     * {@link GridBagConstraints}.
     */
    public static void setAttributes(GridBagConstraints gbc, String code) {
        for (String attribute : code.split(",")) {
            final String[] nameValue = attribute.trim().split("=");
            final String name = nameValue[0].trim();
            final String value = nameValue[1].trim();
            final Object target = name.startsWith("insets.") ? gbc.insets : gbc;
            try {
                final Field field = target.getClass().getField(name.substring(name.indexOf('.') + 1));
                if (field.getType() == double.class) {
                    field.setDouble(target, Double.parseDouble(value));
                } else if (Character.isDigit(value.charAt(0)) || value.startsWith("-")) {
                    field.setInt(target, Integer.parseInt(value));
                } else {
                    field.setInt(target, GridBagConstraints.class.getField(value).getInt(null));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unknown grid bag attribute: " + attribute, e);
            }
        }
    }
}
