package org.esa.beam.visat.toolviews.stat;

import org.esa.beam.framework.datamodel.RasterDataNode;
import org.esa.beam.framework.ui.application.ToolView;
import org.esa.beam.framework.ui.product.ProductSceneView;
import org.esa.beam.visat.VisatApp;
import org.jfree.chart.ChartPanel;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A page of a statistics tool view, showing content computed for the raster of the selected image
 * view.
 */
abstract class PagePanel extends JPanel {

    private final String helpID;
    /**
     * Set before initContent runs, so initContent runs at most once per panel.
     */
    private boolean contentInitialized;
    /**
     * The raster that the content was last brought up to date for on opening.
     */
    private RasterDataNode contentRaster;

    PagePanel(ToolView parentDialog, String helpID) {
        super(new BorderLayout());
        this.helpID = helpID;
    }

    protected abstract String getTitlePrefix();

    protected abstract void initContent();

    protected abstract void updateContent();

    protected abstract String getDataAsText();

    /**
     * @return the raster of the selected image view, or <code>null</code> if no view is selected
     */
    protected RasterDataNode getRaster() {
        final ProductSceneView view = VisatApp.getApp().getSelectedProductSceneView();
        return view != null ? view.getRaster() : null;
    }

    protected boolean mustUpdateContent() {
        // Rasters are compared by identity. With no view selected both sides are null, so nothing
        // is updated.
        return getRaster() != contentRaster;
    }

    /**
     * The image views of this application hold no vector data nodes, so their selection never
     * changes.
     */
    protected boolean isVectorDataNodeChanged() {
        return false;
    }

    public void handleViewSelectionChanged() {
    }

    public void handleLayerContentChanged() {
    }

    /**
     * Initialises the content on the first opening, and brings it up to date on later ones.
     */
    public void opened() {
        if (!contentInitialized) {
            contentInitialized = true;
            initContent();
        } else if (mustUpdateContent()) {
            updateContent();
        }
        // Recorded even when nothing was updated, so the next opening compares against the raster
        // shown now.
        contentRaster = getRaster();
    }

    public void closed() {
    }

    protected JButton getHelpButton() {
        final JButton helpButton = new JButton("Help");
        // No help system is opened; the message box only shows the help ID, titled with the page's
        // prefix.
        helpButton.addActionListener(e -> JOptionPane.showMessageDialog(VisatApp.getApp().getApplicationWindow(),
                                                                         "Help ID: " + helpID, getTitlePrefix(),
                                                                         JOptionPane.INFORMATION_MESSAGE));
        return helpButton;
    }

    protected JMenuItem createCopyDataToClipboardMenuItem() {
        final JMenuItem menuItem = new JMenuItem("Copy data to clipboard");
        // The text is built when the item is chosen, not when the menu is made; a null owner means
        // no one is told when the clipboard contents are replaced.
        menuItem.addActionListener(e -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection(getDataAsText()), null));
        return menuItem;
    }

    protected JPanel createProfleChartButtonPanel(final ChartPanel chartPanel) {
        final JButton zoomAllButton = new JButton("Zoom all");
        zoomAllButton.setToolTipText("Show all data");
        // Restores automatic bounds on both axes, undoing any zoom.
        zoomAllButton.addActionListener(e -> chartPanel.restoreAutoBounds());
        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(zoomAllButton);
        return buttonPanel;
    }
}
