/*
 * Stand-in for the desktop application's image views (no registry serves it): an image and its
 * rasters, one a band.
 */
package org.esa.beam.framework.ui.product;

import org.esa.beam.framework.datamodel.RasterDataNode;

import java.awt.image.BufferedImage;

public class ProductSceneImage {

    private final String name;
    private final BufferedImage image;
    private final RasterDataNode[] rasters;

    public ProductSceneImage(String name, BufferedImage image) {
        this.name = name;
        this.image = image;
        rasters = new RasterDataNode[image.getRaster().getNumBands()];
        for (int band = 0; band < rasters.length; band++) {
            rasters[band] = new RasterDataNode(name + " band " + (band + 1), image.getRaster(), band);
        }
    }

    public String getName() {
        return name;
    }

    public BufferedImage getImage() {
        return image;
    }

    public RasterDataNode[] getRasters() {
        return rasters;
    }
}
