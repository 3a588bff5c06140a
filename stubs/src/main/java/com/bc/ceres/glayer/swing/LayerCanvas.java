/*
 * Stand-in for the layer library of the desktop application (no registry serves it): paints an
 * image layer through its viewport, then its overlays in view coordinates.
 */
package com.bc.ceres.glayer.swing;

import com.bc.ceres.glayer.support.ImageLayer;
import com.bc.ceres.grender.Rendering;
import com.bc.ceres.grender.Viewport;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class LayerCanvas extends JPanel {

    public interface Overlay {

        void paintOverlay(LayerCanvas canvas, Rendering rendering);
    }

    private final ImageLayer model;
    private final Viewport viewport = new Viewport();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public LayerCanvas(ImageLayer model) {
        this.model = model;
        setPreferredSize(new Dimension(model.getImage().getWidth(), model.getImage().getHeight()));
    }

    /**
     * @return the layer that this canvas shows
     */
    public ImageLayer getModel() {
        return model;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        repaint();
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2d = (Graphics2D) g;
        // This stub always paints level 0, unlike the real canvas, which picks a level from the
        // viewport scale.
        final AffineTransform imageToView = viewport.getModelToViewTransform();
        imageToView.concatenate(model.getImageToModelTransform(0));
        g2d.drawRenderedImage(model.getImage(), imageToView);
        for (Overlay overlay : overlays) {
            overlay.paintOverlay(this, () -> g2d);
        }
    }
}
