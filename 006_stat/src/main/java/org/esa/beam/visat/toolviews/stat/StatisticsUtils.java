/*
 * Turns the samples of a raster along a transect shape into tab-separated text. The raster
 * produces the pixel positions and sample values, and this class only formats them: a header row,
 * then one row per sample.
 */
package org.esa.beam.visat.toolviews.stat;

import org.esa.beam.framework.datamodel.RasterDataNode;
import org.esa.beam.framework.datamodel.TransectProfileData;

import java.awt.Point;
import java.awt.Shape;
import java.io.IOException;

/**
 * Statistics written as text.
 */
class StatisticsUtils {

    static class TransectProfile {

        /**
         * @return the raster's samples along the line, a tab-separated row per sample
         */
        static String createTransectProfileText(RasterDataNode raster, Shape transectShape) throws IOException {
            final TransectProfileData data = raster.createTransectProfileData(transectShape);
            final Point[] pixels = data.getPixelPositions();
            final float[] samples = data.getSampleValues();
            // The last header column is the raster's name, for example "ramp.png band 1".
            final StringBuilder text = new StringBuilder("Index\tPixel_X\tPixel_Y\t" + raster.getName() + "\n");
            // Pixel positions and sample values share an index, so pixels[i] must exist for every
            // sample. A sample at pixel (50,10) with index 40 and value 50.0 gives the row
            // "40\t50\t10\t50.0".
            for (int i = 0; i < samples.length; i++) {
                text.append(i).append('\t').append(pixels[i].x).append('\t').append(pixels[i].y).append('\t')
                        .append(samples[i]).append('\n');
            }
            return text.toString();
        }
    }
}
