/*
 * Checks that LstProcessingAction shows its dialog as a window owned by the application's main
 * window, and that a second call shows the same dialog again rather than opening another.
 */
package org.esa.beam.sen4lst.processing.ui;

import org.esa.beam.framework.ui.command.CommandEvent;
import org.esa.beam.visat.VisatApp;
import org.junit.Test;

import java.awt.Dialog;
import java.awt.Window;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LstProcessingActionTest {

    @Test
    public void showsTheSameDialogOnEachCall() throws Exception {
        // Builds and drives the Swing components on the event dispatch thread. An assertion error
        // there comes back out of invokeAndWait wrapped in InvocationTargetException and fails the
        // test.
        SwingUtilities.invokeAndWait(() -> {
            final Window mainWindow = new VisatApp("test").getApplicationWindow();
            final LstProcessingAction action = new LstProcessingAction();

            action.actionPerformed(new CommandEvent(this));
            final Window[] dialogs = mainWindow.getOwnedWindows();
            assertEquals(1, dialogs.length);
            assertEquals("LST Processing - v1.1-SNAPSHOT", ((Dialog) dialogs[0]).getTitle());
            assertTrue(dialogs[0].isVisible());

            dialogs[0].setVisible(false);
            action.actionPerformed(new CommandEvent(this));
            // Comparing the whole array proves that no second owned window was created.
            assertArrayEquals(dialogs, mainWindow.getOwnedWindows());
            assertTrue(dialogs[0].isVisible());
            mainWindow.dispose();
        });
    }
}
