package org.esa.beam.visat.toolviews.stat;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltips of a profile plot: the profile pixel and its value, written as a float or as a whole
 * number.
 */
class XYPlotToolTipGenerator implements XYToolTipGenerator {

    private final boolean isFloat;

    XYPlotToolTipGenerator(boolean isFloat) {
        this.isFloat = isFloat;
    }

    @Override
    public String generateToolTip(XYDataset dataset, int series, int item) {
        // The x value is truncated to an int.
        final int x = dataset.getX(series, item).intValue();
        final double y = dataset.getYValue(series, item);
        // Whole numbers use Math.round, so 49.5 shows as 50. Floats get six decimals in the
        // default locale.
        return isFloat ? String.format("Pixel %d: %f", x, y) : String.format("Pixel %d: %d", x, Math.round(y));
    }
}
