/*
 * Stand-in for the desktop application's UI (no registry serves it): what an action or dialog knows
 * of the application.
 */
package org.esa.beam.framework.ui;

import java.awt.Window;

public interface AppContext {

    Window getApplicationWindow();
}
