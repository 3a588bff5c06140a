/*
 * Stand-in for the desktop application's commands (no registry serves it).
 */
package org.esa.beam.framework.ui.command;

public class Command {

    private final String commandID;

    public Command(String commandID) {
        this.commandID = commandID;
    }

    public String getCommandID() {
        return commandID;
    }
}
