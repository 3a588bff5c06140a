/*
 * Adapts the profile plot panel to the ToolView life cycle. The panel is the control the view
 * shows, and each open, show, hide and close call is forwarded to it. A selection listener
 * registered in the constructor passes changes of the selected image view to the panel.
 */
package org.esa.beam.visat.toolviews.stat;

import org.esa.beam.framework.ui.application.PageComponentContext;
import org.esa.beam.framework.ui.application.ToolView;
import org.esa.beam.visat.VisatApp;

import javax.swing.JComponent;

/**
 * The tool view that shows the profile plot of the selected image view.
 */
public class ProfilePlotToolView implements ToolView {

    private final ProfilePlotPanelNew profilePlotPanel = new ProfilePlotPanelNew(this, "profilePlotDialog");

    public ProfilePlotToolView() {
        // Registered once per instance in the constructor, so every new ProfilePlotToolView adds
        // its own listener to the application.
        VisatApp.getApp().addViewSelectionListener(e -> profilePlotPanel.handleViewSelectionChanged());
    }

    public String getId() {
        return "profilePlotToolView";
    }

    public PageComponentContext getContext() {
        // This view has no page component context, so callers always get null.
        return null;
    }

    public JComponent getControl() {
        return profilePlotPanel;
    }

    public void componentOpened() {
        profilePlotPanel.opened();
    }

    public void componentShown() {
        profilePlotPanel.componentShown();
    }

    public void componentHidden() {
        profilePlotPanel.componentHidden();
    }

    public void componentClosed() {
        profilePlotPanel.closed();
    }
}
