/*
 * Stand-in for the desktop application's data model (no registry serves it): one band of an image.
 */
package org.esa.beam.framework.datamodel;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RasterDataNode {

    private final String name;
    private final Raster data;
    private final int band;

    public RasterDataNode(String name, Raster data, int band) {
        this.name = name;
        this.data = data;
        this.band = band;
    }

    public String getName() {
        return name;
    }

    public boolean isFloatingPointType() {
        final int dataType = data.getDataBuffer().getDataType();
        return dataType == DataBuffer.TYPE_FLOAT || dataType == DataBuffer.TYPE_DOUBLE;
    }

    /**
     * Samples the pixels along each segment of the shape, given in pixel coordinates. A vertex that
     * ends one segment and starts the next is sampled once; pixels outside the raster give NaN.
     */
    public TransectProfileData createTransectProfileData(Shape shape) throws IOException {
        final List<Point2D> vertices = new ArrayList<Point2D>();
        final double[] coords = new double[6];
        for (PathIterator it = shape.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            if (it.currentSegment(coords) != PathIterator.SEG_CLOSE) {
                vertices.add(new Point2D.Double(coords[0], coords[1]));
            }
        }
        final int[] vertexIndexes = new int[vertices.size()];
        final List<Point> pixels = new ArrayList<Point>();
        for (int i = 0; i < vertices.size(); i++) {
            final Point2D end = vertices.get(i);
            final Point2D start = i > 0 ? vertices.get(i - 1) : end;
            final double dx = end.getX() - start.getX();
            final double dy = end.getY() - start.getY();
            final int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)));
            for (int step = i > 0 ? 1 : 0; step <= steps; step++) {
                final double t = steps > 0 ? (double) step / steps : 0.0;
                pixels.add(new Point((int) Math.floor(start.getX() + t * dx), (int) Math.floor(start.getY() + t * dy)));
            }
            vertexIndexes[i] = pixels.size() - 1;
        }
        final float[] samples = new float[pixels.size()];
        for (int i = 0; i < samples.length; i++) {
            final Point p = pixels.get(i);
            samples[i] = data.getBounds().contains(p) ? data.getSampleFloat(p.x, p.y, band) : Float.NaN;
        }
        return new TransectProfileData(vertices.toArray(new Point2D[vertices.size()]), vertexIndexes,
                                       pixels.toArray(new Point[pixels.size()]), samples);
    }
}
