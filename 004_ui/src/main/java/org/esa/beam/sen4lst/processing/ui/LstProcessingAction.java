/*
 * Opens the LST processing dialog when the action fires, building it on the first call and reusing
 * that same instance on every later call.
 */
package org.esa.beam.sen4lst.processing.ui;

import org.esa.beam.framework.ui.ModelessDialog;
import org.esa.beam.framework.ui.command.CommandEvent;
import org.esa.beam.visat.actions.AbstractVisatAction;

public class LstProcessingAction extends AbstractVisatAction {
    private ModelessDialog dialog;

    @Override
    public void actionPerformed(CommandEvent event) {
        // Created lazily, so later events show the existing dialog instead of building a new one.
        if(dialog == null) {
            dialog = new LstProcessingDialog("Sen4LST.Lst", getAppContext(), "LST Processing - v1.1-SNAPSHOT", "LstProcessorPlugIn");
        }
        dialog.show();
    }
}
