/*
 * Stand-in for the layer library of the desktop application (no registry serves it): an image
 * placed in model coordinates, with one resolution level. Images here have no geo-location, so
 * image and model coordinates are the same.
 */
package com.bc.ceres.glayer.support;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.RenderedImage;

public class ImageLayer {

    private final RenderedImage image;
    private final AffineTransform imageToModel = new AffineTransform();

    public ImageLayer(RenderedImage image) {
        this.image = image;
    }

    public RenderedImage getImage() {
        return image;
    }

    /**
     * The level is ignored here; the real layer scales each level.
     */
    public AffineTransform getImageToModelTransform(int level) {
        return new AffineTransform(imageToModel);
    }

    public AffineTransform getModelToImageTransform() {
        try {
            return imageToModel.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
    }
}
