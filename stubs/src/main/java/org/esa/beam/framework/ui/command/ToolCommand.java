/*
 * Stand-in for the desktop application's commands (no registry serves it): a command that makes
 * its interactor the active one of the image views.
 */
package org.esa.beam.framework.ui.command;

import com.bc.ceres.swing.figure.Interactor;

public class ToolCommand extends Command {

    private final Interactor interactor;

    public ToolCommand(String commandID, Interactor interactor) {
        super(commandID);
        this.interactor = interactor;
    }

    public Interactor getInteractor() {
        return interactor;
    }
}
