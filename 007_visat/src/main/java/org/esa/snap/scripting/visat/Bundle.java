/*
 * Static accessors that look up the script console window's name and description by key in this
 * package's resource bundle through NbBundle.
 */
package org.esa.snap.scripting.visat;

import org.openide.util.NbBundle;

/**
 * Provides localized messages from the package resource bundle.
 */
class Bundle {
    static String CTL_ScriptConsoleTopComponent_Name() {
        return NbBundle.getMessage(Bundle.class, "CTL_ScriptConsoleTopComponent_Name");
    }

    static String CTL_ScriptConsoleTopComponent_Description() {
        return NbBundle.getMessage(Bundle.class, "CTL_ScriptConsoleTopComponent_Description");
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private Bundle() {}
}
