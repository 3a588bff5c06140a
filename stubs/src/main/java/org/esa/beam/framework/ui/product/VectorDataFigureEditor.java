/*
 * Stand-in for the desktop application's image views (no registry serves it): edits the figures
 * of a view; here it only gives the view's viewport.
 */
package org.esa.beam.framework.ui.product;

import com.bc.ceres.grender.Viewport;

public class VectorDataFigureEditor {

    private final ProductSceneView view;

    public VectorDataFigureEditor(ProductSceneView view) {
        this.view = view;
    }

    public Viewport getViewport() {
        return view.getViewport();
    }
}
