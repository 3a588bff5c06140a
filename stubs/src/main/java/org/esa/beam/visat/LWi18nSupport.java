/*
 * Stand-in for the desktop application's message look-up (no registry serves it): reads its keys
 * from LWi18nSupport.properties beside it.
 */
package org.esa.beam.visat;

import java.util.ResourceBundle;

public class LWi18nSupport {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(LWi18nSupport.class.getName());

    public static String i18n_str(String key) {
        return BUNDLE.getString(key);
    }
}
