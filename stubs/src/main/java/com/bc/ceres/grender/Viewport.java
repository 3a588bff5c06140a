/*
 * Stand-in for the rendering library of the desktop application (no registry serves it): how the
 * model is shown on a canvas. This host shows the model unscaled, so both transforms are the
 * identity.
 */
package com.bc.ceres.grender;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

public class Viewport {

    private final AffineTransform modelToView = new AffineTransform();

    public AffineTransform getModelToViewTransform() {
        return new AffineTransform(modelToView);
    }

    public AffineTransform getViewToModelTransform() {
        try {
            return modelToView.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
    }
}
