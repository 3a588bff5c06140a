/*
 * Stand-in for the desktop application's module activator (no registry serves it): holds the
 * host's commands, of which this stand-in has the select tool.
 */
package org.esa.beam.visat;

import com.bc.ceres.swing.figure.Interactor;
import org.esa.beam.framework.ui.command.Command;
import org.esa.beam.framework.ui.command.ToolCommand;

public class VisatActivator {

    private static final VisatActivator INSTANCE = new VisatActivator();

    private final Command[] commands = {new ToolCommand("selectTool", new Interactor() {
    })};

    public static VisatActivator getInstance() {
        return INSTANCE;
    }

    public Command[] getCommands() {
        return commands.clone();
    }
}
