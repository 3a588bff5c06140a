/*
 * Stand-in for the desktop application's image views (no registry serves it): shows a scene image
 * on a layer canvas and tells its pixel position listeners the image pixel under the mouse.
 */
package org.esa.beam.framework.ui.product;

import com.bc.ceres.glayer.support.ImageLayer;
import com.bc.ceres.glayer.swing.LayerCanvas;
import com.bc.ceres.grender.Viewport;
import org.esa.beam.framework.datamodel.RasterDataNode;
import org.esa.beam.framework.ui.PixelPositionListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class ProductSceneView extends JPanel {

    private final ProductSceneImage sceneImage;
    private final ImageLayer baseImageLayer;
    private final LayerCanvas layerCanvas;
    private final List<PixelPositionListener> pixelPositionListeners = new ArrayList<PixelPositionListener>();

    public ProductSceneView(ProductSceneImage sceneImage) {
        super(new BorderLayout());
        setName(sceneImage.getName());
        this.sceneImage = sceneImage;
        baseImageLayer = new ImageLayer(sceneImage.getImage());
        layerCanvas = new LayerCanvas(baseImageLayer);
        // This stub listens only to mouse motion, so listeners hear nothing when the mouse leaves
        // the canvas; the application's view calls pixelPosNotAvailable when the mouse exits.
        layerCanvas.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                firePixelPos(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                firePixelPos(e);
            }
        });
        add(layerCanvas);
    }

    private void firePixelPos(MouseEvent e) {
        final Point2D modelP = getViewport().getViewToModelTransform().transform(e.getPoint(), null);
        final Point2D imageP = baseImageLayer.getModelToImageTransform().transform(modelP, null);
        final int pixelX = (int) Math.floor(imageP.getX());
        final int pixelY = (int) Math.floor(imageP.getY());
        final boolean valid = sceneImage.getImage().getRaster().getBounds().contains(pixelX, pixelY);
        for (PixelPositionListener listener : new ArrayList<PixelPositionListener>(pixelPositionListeners)) {
            if (valid) {
                // This stub always passes level 0, while the application's view passes the
                // resolution level it is showing at the current zoom.
                listener.pixelPosChanged(baseImageLayer, pixelX, pixelY, 0, true, e);
            } else {
                listener.pixelPosNotAvailable();
            }
        }
    }

    public ProductSceneImage getSceneImage() {
        return sceneImage;
    }

    public RasterDataNode[] getRasters() {
        return sceneImage.getRasters();
    }

    public RasterDataNode getRaster() {
        return getRasters()[0];
    }

    public LayerCanvas getLayerCanvas() {
        return layerCanvas;
    }

    public Viewport getViewport() {
        return layerCanvas.getViewport();
    }

    public ImageLayer getBaseImageLayer() {
        return baseImageLayer;
    }

    public void addPixelPositionListener(PixelPositionListener listener) {
        pixelPositionListeners.add(listener);
    }

    public void removePixelPositionListener(PixelPositionListener listener) {
        pixelPositionListeners.remove(listener);
    }
}
