/*
 * Stand-in for the desktop application's actions (no registry serves it): a command that the
 * application offers in its menu.
 */
package org.esa.beam.visat.actions;

import org.esa.beam.framework.ui.AppContext;
import org.esa.beam.framework.ui.command.CommandEvent;
import org.esa.beam.visat.VisatApp;

public abstract class AbstractVisatAction {

    public abstract void actionPerformed(CommandEvent event);

    public AppContext getAppContext() {
        return VisatApp.getApp();
    }
}
