package example;

import org.esa.beam.framework.ui.product.ProductSceneImage;
import org.esa.beam.framework.ui.product.ProductSceneView;
import org.esa.beam.sen4lst.processing.ui.LstProcessingAction;
import org.esa.beam.visat.VisatApp;
import org.esa.beam.visat.toolviews.stat.ProfilePlotToolView;

import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Plays the desktop application: opens an image file as an image view and offers the tool view
 * and the action in the Tools menu.
 * Usage: DesktopMain IMAGE_FILE
 */
public class DesktopMain {

    public static void main(final String[] args) {
        // All Swing work runs on the event thread.
        SwingUtilities.invokeLater(() -> {
            // The image file argument is required; without it the event thread throws
            // ArrayIndexOutOfBoundsException.
            final File file = new File(args[0]);
            final VisatApp app = new VisatApp("Toolbox");
            try {
                app.openProductSceneView(new ProductSceneView(new ProductSceneImage(file.getName(), ImageIO.read(file))));
            } catch (IOException e) {
                // The Runnable cannot throw a checked exception, so the read failure is wrapped in
                // an unchecked one.
                throw new IllegalArgumentException("Cannot read " + file, e);
            }
            app.addToolView("Profile Plot", new ProfilePlotToolView());
            app.addAction("LST Processing", new LstProcessingAction());
            app.show();
        });
    }
}
