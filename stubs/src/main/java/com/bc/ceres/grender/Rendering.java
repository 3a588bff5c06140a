/*
 * Stand-in for the rendering library of the desktop application (no registry serves it): the
 * graphics that a canvas paints with.
 */
package com.bc.ceres.grender;

import java.awt.Graphics2D;

public interface Rendering {

    Graphics2D getGraphics();
}
