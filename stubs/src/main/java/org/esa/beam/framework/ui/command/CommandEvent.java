/*
 * Stand-in for the desktop application's commands (no registry serves it): a command was chosen.
 */
package org.esa.beam.framework.ui.command;

import java.util.EventObject;

public class CommandEvent extends EventObject {

    public CommandEvent(Object source) {
        super(source);
    }
}
