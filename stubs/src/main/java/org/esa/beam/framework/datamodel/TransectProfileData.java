/*
 * Stand-in for the desktop application's data model (no registry serves it): the samples of a
 * raster along a line.
 */
package org.esa.beam.framework.datamodel;

import java.awt.Point;
import java.awt.geom.Point2D;

public class TransectProfileData {

    private final Point2D[] shapeVertices;
    private final int[] shapeVertexIndexes;
    private final Point[] pixelPositions;
    private final float[] sampleValues;

    TransectProfileData(Point2D[] shapeVertices, int[] shapeVertexIndexes, Point[] pixelPositions, float[] sampleValues) {
        this.shapeVertices = shapeVertices;
        this.shapeVertexIndexes = shapeVertexIndexes;
        this.pixelPositions = pixelPositions;
        this.sampleValues = sampleValues;
    }

    public Point2D[] getShapeVertices() {
        return shapeVertices;
    }

    public int getNumShapeVertices() {
        return shapeVertices.length;
    }

    /**
     * @return for each vertex of the line, the index of its sample
     */
    public int[] getShapeVertexIndexes() {
        return shapeVertexIndexes;
    }

    public Point[] getPixelPositions() {
        return pixelPositions;
    }

    public float[] getSampleValues() {
        return sampleValues;
    }
}
