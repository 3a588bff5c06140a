/*
 * Opens a 200 by 100 image view and its profile plot tool view, draws a polyline on the canvas
 * with synthetic mouse events, and reads the resulting chart, the painted overlay and the copied
 * text. Since red is x, green is y and blue is 7, each expected sample value follows directly from
 * its pixel position.
 */
package org.esa.beam.visat.toolviews.stat;

import com.bc.ceres.glayer.swing.LayerCanvas;
import org.esa.beam.framework.ui.product.ProductSceneImage;
import org.esa.beam.framework.ui.product.ProductSceneView;
import org.esa.beam.visat.VisatApp;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;

/**
 * Draws the line (10,10), (50,10), (50,60) on a view of an image whose red is x, green y and blue 7.
 */
public class ProfilePlotToolViewTest {

    /**
     * Assigned inside the invokeAndWait blocks and read afterwards by the tests and tearDown.
     */
    private VisatApp app;
    private ProductSceneView view;
    private ProfilePlotPanelNew panel;

    @Before
    public void setUp() throws Exception {
        // Each colour channel holds 0 to 255, so x up to 199 and y up to 99 fit without clipping.
        final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, new Color(x, y, 7).getRGB());
            }
        }
        // The application, view and tool view are built on the event dispatch thread. The line is
        // drawn only after the tool view is shown, so the panel receives it.
        SwingUtilities.invokeAndWait(() -> {
            app = new VisatApp("test");
            view = new ProductSceneView(new ProductSceneImage("ramp.png", image));
            app.openProductSceneView(view);
            app.show();
            final ProfilePlotToolView toolView = new ProfilePlotToolView();
            app.showToolView("Profile Plot", toolView);
            panel = (ProfilePlotPanelNew) toolView.getControl();
        });
        drawLine(10, 10, 50, 10, 50, 60);
    }

    @After
    public void tearDown() {
        // Disposes whichever application is current, including the one
        // panelShowsWhileNoImageViewIsSelected creates.
        app.getApplicationWindow().dispose();
    }

    /**
     * The first segment is 40 pixels long and the second 50, so there are 41 plus 51 samples less
     * the shared vertex, 91 in all. Item 40 is the vertex (50,10), so red is 50 and green 10. Item
     * 90 is (50,60), so red is 50 and green 60.
     */
    @Test
    public void plotsEachBandAlongTheClickedLine() throws Exception {
        final XYPlot plot = chartPanel().getChart().getXYPlot();
        assertEquals("Profile Plot for ramp.png", chartPanel().getChart().getTitle().getText());
        final XYDataset dataset = plot.getDataset();
        assertEquals(3, dataset.getSeriesCount());
        assertEquals(91, dataset.getItemCount(0));
        assertEquals(10.0, dataset.getYValue(0, 0), 0.0);
        assertEquals(50.0, dataset.getYValue(0, 40), 0.0);
        assertEquals(50.0, dataset.getYValue(0, 90), 0.0);
        assertEquals(10.0, dataset.getYValue(1, 40), 0.0);
        assertEquals(60.0, dataset.getYValue(1, 90), 0.0);
        assertEquals(7.0, dataset.getYValue(2, 60), 0.0);
        assertEquals(Color.RED, plot.getRenderer().getSeriesPaint(0));
        // Band 0 is an integer band, so the tooltip rounds the value to a whole number.
        assertEquals("Pixel 40: 50", plot.getRenderer().getToolTipGenerator(0, 40).generateToolTip(dataset, 0, 40));

        // Paints the canvas into an image to check that pixels beside both segments show the
        // magenta line over the image.
        final BufferedImage shown = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> view.getLayerCanvas().paint(shown.getGraphics()));
        assertEquals(Color.MAGENTA.getRGB(), shown.getRGB(30, 11));
        assertEquals(Color.MAGENTA.getRGB(), shown.getRGB(51, 35));
    }

    /**
     * Marking segments gives 3 bands times 2 segments, 6 series. The first segment holds 41 items.
     * The second starts at profile index 40, the shared vertex, and its item 50 lies at index 90.
     */
    @Test
    public void markSegmentsSplitsEachProfileAtTheVertices() throws Exception {
        SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Mark segments").doClick());
        final XYDataset dataset = chartPanel().getChart().getXYPlot().getDataset();
        assertEquals(6, dataset.getSeriesCount());
        assertEquals(41, dataset.getItemCount(0));
        assertEquals(40.0, dataset.getXValue(1, 0), 0.0);
        assertEquals(90.0, dataset.getXValue(1, 50), 0.0);
    }

    /**
     * The first field found is taken as the Y minimum and set to 0 before the axis is locked. The
     * new line's red values reach 190, yet the axis must keep -3 to 63, which is 0 to 60, the
     * first line's maximum, moved out by 3 on each side.
     */
    @Test
    public void lockedYAxisKeepsTheUsersRange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final JTextField minField = find(panel, JTextField.class, null);
            minField.setText("0");
            minField.postActionEvent();
            find(panel, AbstractButton.class, "Lock Y Axis").doClick();
        });
        drawLine(150, 90, 190, 90);
        assertEquals(-3.0, chartPanel().getChart().getXYPlot().getRangeAxis().getLowerBound(), 1e-6);
        assertEquals(63.0, chartPanel().getChart().getXYPlot().getRangeAxis().getUpperBound(), 1e-6);
    }

    /**
     * At (7,7) all three bands are 7, so the profile has a single value, and the axis must still
     * span 0.5 on each side of it.
     */
    @Test
    public void profileOfASingleValueGetsAYRangeAroundIt() throws Exception {
        drawLine(7, 7);
        assertEquals(6.5, chartPanel().getChart().getXYPlot().getRangeAxis().getLowerBound(), 1e-6);
        assertEquals(7.5, chartPanel().getChart().getXYPlot().getRangeAxis().getUpperBound(), 1e-6);
    }

    /**
     * Passes if showing a new tool view in an application with no image view throws nothing.
     */
    @Test
    public void panelShowsWhileNoImageViewIsSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app.getApplicationWindow().dispose();
            app = new VisatApp("test");
            app.showToolView("Profile Plot", new ProfilePlotToolView());
        });
    }

    /**
     * One header row plus 91 sample rows gives 92. Only the first band appears, and rows[41] holds
     * sample index 40.
     */
    @Test
    public void copiedDataHoldsTheSamplesOfTheDrawnLine() {
        final String[] rows = panel.getDataAsText().split("\n");
        assertEquals(92, rows.length);
        assertEquals("Index\tPixel_X\tPixel_Y\tramp.png band 1", rows[0]);
        assertEquals("40\t50\t10\t50.0", rows[41]);
        assertEquals("90\t50\t60\t50.0", rows[91]);
    }

    /**
     * Each vertex gets a mouse move and a single click, then the last vertex gets a click with
     * click count 2 to end the line. All events are dispatched synchronously on the event dispatch
     * thread.
     */
    private void drawLine(int... xy) throws InvocationTargetException, InterruptedException {
        final LayerCanvas canvas = view.getLayerCanvas();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < xy.length; i += 2) {
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, xy[i], xy[i + 1], 0, false));
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, xy[i], xy[i + 1], 1, false, MouseEvent.BUTTON1));
            }
            final int last = xy.length - 2;
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, xy[last], xy[last + 1], 2, false, MouseEvent.BUTTON1));
        });
    }

    private ChartPanel chartPanel() {
        return find(panel, ChartPanel.class, null);
    }

    /**
     * Searches depth first and returns the first match, or null. A non-null text is compared
     * through AbstractButton, so it only works when the searched type is a button.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                final T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
