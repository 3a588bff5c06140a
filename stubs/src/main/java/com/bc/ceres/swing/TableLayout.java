/*
 * Stand-in for the Swing helpers of the desktop application (no registry serves it): lays the
 * components out in a table of the given number of columns, filled row by row in the order they
 * are added.
 */
package com.bc.ceres.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

public class TableLayout extends GridBagLayout {

    /**
     * The library's TableLayout enums cover every fill and anchor of GridBagConstraints, but this
     * stub has only HORIZONTAL and EAST; it also keeps no column or table weights, so weightx is
     * always 0.
     */
    public enum Fill {
        HORIZONTAL(GridBagConstraints.HORIZONTAL);

        private final int value;

        Fill(int value) {
            this.value = value;
        }
    }

    public enum Anchor {
        EAST(GridBagConstraints.EAST);

        private final int value;

        Anchor(int value) {
            this.value = value;
        }
    }

    private final int columnCount;
    private final Map<Integer, Double> rowWeightsY = new HashMap<Integer, Double>();
    private final Map<Integer, Anchor> rowAnchors = new HashMap<Integer, Anchor>();
    private Fill tableFill;
    private int cellCount;

    public TableLayout(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setTableFill(Fill fill) {
        tableFill = fill;
    }

    public void setRowWeightY(int row, double weight) {
        rowWeightsY.put(row, weight);
    }

    public void setRowAnchor(int row, Anchor anchor) {
        rowAnchors.put(row, anchor);
    }

    @Override
    public void addLayoutComponent(Component component, Object constraints) {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = cellCount % columnCount;
        gbc.gridy = cellCount / columnCount;
        cellCount++;
        gbc.weighty = rowWeightsY.containsKey(gbc.gridy) ? rowWeightsY.get(gbc.gridy) : 0.0;
        if (tableFill != null) {
            gbc.fill = tableFill.value;
        }
        if (rowAnchors.containsKey(gbc.gridy)) {
            gbc.anchor = rowAnchors.get(gbc.gridy).value;
        }
        super.addLayoutComponent(component, gbc);
    }
}
