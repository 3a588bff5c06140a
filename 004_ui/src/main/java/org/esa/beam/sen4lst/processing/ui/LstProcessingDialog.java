package org.esa.beam.sen4lst.processing.ui;

import org.esa.beam.framework.ui.AppContext;
import org.esa.beam.framework.ui.ModelessDialog;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The dialog of the LST processing, over the application's main window; it names the operator
 * that does the processing.
 */
class LstProcessingDialog extends ModelessDialog {

    LstProcessingDialog(String operatorAlias, AppContext appContext, String title, String helpID) {
        // The main window owns the dialog, so the dialog is listed among that window's owned
        // windows; it has only Close and Help buttons.
        super(appContext.getApplicationWindow(), title, ID_CLOSE | ID_HELP, helpID);
        final JLabel operatorLabel = new JLabel("Operator: " + operatorAlias);
        operatorLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContent(operatorLabel);
    }
}
