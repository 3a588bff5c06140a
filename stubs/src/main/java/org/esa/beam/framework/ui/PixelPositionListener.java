/*
 * Stand-in for the desktop application's UI (no registry serves it): told the image pixel under the
 * mouse of an image view.
 */
package org.esa.beam.framework.ui;

import com.bc.ceres.glayer.support.ImageLayer;

import java.awt.event.MouseEvent;

public interface PixelPositionListener {

    void pixelPosChanged(ImageLayer baseImageLayer, int pixelX, int pixelY, int currentLevel, boolean pixelPosValid, MouseEvent e);

    void pixelPosNotAvailable();
}
