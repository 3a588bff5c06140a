/*
 * Stand-in for the desktop application's UI (no registry serves it): a titled modeless window with
 * the buttons of its button mask; Help shows the dialog's help ID.
 */
package org.esa.beam.framework.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModelessDialog {

    public static final int ID_CLOSE = 1;
    public static final int ID_HELP = 2;

    private final JDialog dialog;

    public ModelessDialog(Window parent, String title, int buttonMask, final String helpID) {
        dialog = new JDialog(parent, title, Dialog.ModalityType.MODELESS);
        final JPanel buttonRow = new JPanel();
        if ((buttonMask & ID_CLOSE) != 0) {
            final JButton closeButton = new JButton("Close");
            closeButton.addActionListener(e -> dialog.setVisible(false));
            buttonRow.add(closeButton);
        }
        if ((buttonMask & ID_HELP) != 0) {
            final JButton helpButton = new JButton("Help");
            helpButton.addActionListener(e -> JOptionPane.showMessageDialog(dialog, "Help ID: " + helpID));
            buttonRow.add(helpButton);
        }
        dialog.add(buttonRow, BorderLayout.SOUTH);
    }

    public void setContent(Component content) {
        dialog.add(content, BorderLayout.CENTER);
    }

    public void show() {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
