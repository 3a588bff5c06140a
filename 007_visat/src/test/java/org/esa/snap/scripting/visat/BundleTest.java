/*
 * Checks the name and description strings that Bundle supplies for the script console top
 * component.
 */
package org.esa.snap.scripting.visat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BundleTest {

    @Test
    public void namesAndDescribesTheScriptConsole() {
        assertEquals("Script Console", Bundle.CTL_ScriptConsoleTopComponent_Name());
        assertEquals("A console in which scripts are written and run", Bundle.CTL_ScriptConsoleTopComponent_Description());
    }
}
