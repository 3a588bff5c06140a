/*
 * Declares lookups of water-mask values, either by latitude and longitude or by pixel position
 * through a geocoding.
 */
package org.esa.beam.idepix.algorithms.avhrrac;

import org.esa.beam.framework.datamodel.GeoCoding;

public interface WatermaskStrategy {
    byte getWatermaskSample(float lat, float lon);
    byte getWatermaskFraction(GeoCoding geoCoding, int x, int y);
}
