/*
 * Plots raster sample values along a polyline that the user clicks on the selected image view.
 * Clicks on the view's layer canvas build a point list in model coordinates, using the cursor
 * position supplied by a pixel position listener. A double click calls updateContent, which turns
 * the points into an image-space path, asks each raster of the scene image for transect profile
 * data along it, and fills a JFreeChart XY dataset. A magenta canvas overlay paints the clicked
 * points and the lines joining them. Axis change events copy chart bounds into min/max parameters,
 * parameter changes rebuild the dataset or reset the range axis, and the axisAdjusting flag keeps
 * these two paths from feeding each other. componentShown, or opened after a prior show, must run
 * initPage2 before any click is recorded, and componentHidden detaches the listeners and the
 * overlay again.
 */
package org.esa.beam.visat.toolviews.stat;

import com.bc.ceres.glayer.support.ImageLayer;
import com.bc.ceres.glayer.swing.LayerCanvas;
import com.bc.ceres.grender.Rendering;
import com.bc.ceres.swing.TableLayout;
import com.bc.ceres.swing.figure.Interactor;
import com.bc.ceres.swing.selection.SelectionContext;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.esa.beam.framework.datamodel.RasterDataNode;
import org.esa.beam.framework.datamodel.TransectProfileData;
import org.esa.beam.framework.param.ParamChangeEvent;
import org.esa.beam.framework.param.ParamChangeListener;
import org.esa.beam.framework.param.ParamGroup;
import org.esa.beam.framework.param.Parameter;
import org.esa.beam.framework.param.validators.NumberValidator;
import org.esa.beam.framework.ui.GridBagUtils;
import org.esa.beam.framework.ui.PixelPositionListener;
import org.esa.beam.framework.ui.application.PageComponent;
import org.esa.beam.framework.ui.application.PageComponentContext;
import org.esa.beam.framework.ui.application.PageComponentDescriptor;
import org.esa.beam.framework.ui.application.ToolView;
import org.esa.beam.framework.ui.command.Command;
import org.esa.beam.framework.ui.command.ToolCommand;
import org.esa.beam.framework.ui.product.ProductSceneImage;
import org.esa.beam.framework.ui.product.ProductSceneView;
import org.esa.beam.framework.ui.product.VectorDataFigureEditor;
import org.esa.beam.visat.LWi18nSupport;
import org.esa.beam.visat.VisatActivator;
import org.esa.beam.visat.VisatApp;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Serves both as a statistics page panel and as a page component; the descriptor, context, id,
 * icon and control methods below return null or do nothing, while componentShown, componentHidden,
 * opened and closed drive the measuring state.
 */
class ProfilePlotPanelNew extends PagePanel implements PageComponent {

    private static final String CHART_TITLE = LWi18nSupport.i18n_str("profile.plot");
    private static final String TITLE_PREFIX = CHART_TITLE;
    /**
     * Message displayed if no data is available.
     */
    private static final String NO_DATA_MESSAGE = "No profile plot computed yet. It will be computed if lines are drawn within the image view.\nTIP: To zoom within the chart, draw a rectangle\nwith the mouse or use the context menu.";
    /**
     * Index into minParams, maxParams and the lock-state array for the domain axis; Y_INDEX is the
     * range axis.
     */
    private static final int X_INDEX = 0;
    private static final int Y_INDEX = 1;
    /**
     * Being static, these arrays are shared by all instances, and each initParameters call
     * replaces the entry at its axis index.
     */
    private static final Parameter[] minParams = new Parameter[2];
    private static final Parameter[] maxParams = new Parameter[2];
    private Parameter markSegmentsParam;
    private Parameter lockX;
    private Parameter lockY;
    /**
     * Set only at the end of createUI; until then updateContent, updateUIState and
     * adjustAxisParameter return at once, because chart, dataset and editors do not yet exist.
     */
    private static boolean isInitialized = false;
    /**
     * Filled lazily on the first canvas click with the interactor of the "selectTool" command.
     */
    private Interactor selectionInteractor = null;
    private ParamGroup paramGroup;
    private ChartPanel profilePlotDisplay;
    private JFreeChart chart;
    private XYSeriesCollection dataset;
    /**
     * One entry per raster of the selected scene image, in raster order; the array index also
     * picks the series colour.
     */
    private TransectProfileData[] profileDatas;
    /**
     * Re-entrancy guard shared by adjustAxis and adjustAxisParameter, which run from each other's
     * axis change events.
     */
    private boolean axisAdjusting = false;
    // page2 stuff
    MouseListener measureMouseListener = null;
    /**
     * Clicked points in click order, kept as model coordinates so they stay valid when the view
     * pans or zooms; distPointList holds the same clicks as pixel coordinates.
     */
    private List<MapPoint> pointList = new ArrayList<MapPoint>();
    private List<Point> distPointList = new ArrayList<Point>();
    private MapPoint currPoint;
    private boolean twVisible = false;
    private boolean componentShown = false;
    ProductSceneView currSceneView;
    private RangeFinderOverlay overlay;
    /**
     * Written by PixelCoordsListener on every cursor move: pixel position, resolution level and
     * the model coordinates of that pixel's centre; a click reads mapX and mapY from here.
     */
    public int viewX;
    public int viewY;
    public double mapX;
    public double mapY;
    public int curLevel;
    public AffineTransform i2mTransform;
    /**
     * Set after a double click ends a line, so that the next single click starts a new list
     * instead of extending the finished one.
     */
    boolean clearList = false;
    private PixelCoordsListener coordListener;

    // end page2 stuff

    ProfilePlotPanelNew(final ToolView parentDialog, final String helpID) {
        super(parentDialog, helpID);
        // Created once here; initPage2 attaches them to the selected view and disposeSceneView
        // detaches them.
        measureMouseListener = new MeasureMouseListener();
        coordListener = new PixelCoordsListener();
    }

    @Override
    protected String getTitlePrefix() {
        return TITLE_PREFIX;
    }

    @Override
    protected void initContent() {
        // Parameters must exist before createUI builds editors from them, and createUI sets
        // isInitialized, without which updateContent does nothing.
        this.initParameters();
        this.createUI();
        updateContent();

    }

    @Override
    protected boolean mustUpdateContent() {
        // Also refreshes when the vector data node changed, not only in the cases the base class
        // checks.
        return super.mustUpdateContent() || isVectorDataNodeChanged();
    }

    @Override
    protected void updateContent() {
        if (!this.isInitialized) {
            return;
        }
        try {
            // Stays zero when no view is selected, so profileDatas becomes an empty array and the
            // chart is emptied.
            int no = 0;
            if (VisatApp.getApp().getSelectedProductSceneView() != null) {
                ProductSceneView psv = VisatApp.getApp().getSelectedProductSceneView();
                // Without a canvas or layer model the method returns before touching profileDatas
                // or the chart.
                if (psv.getLayerCanvas() == null) {
                    return;
                }
                if (psv.getLayerCanvas().getModel() == null) {
                    return;
                }
                // Tooltip number format follows the first raster's type, integer or floating
                // point.
                changeToolTipGenerator(VisatApp.getApp().getSelectedProductSceneView().getRasters()[0].isFloatingPointType());
                final ProductSceneImage psi =
                        VisatApp.getApp().getSelectedProductSceneView().getSceneImage();
                no = psi.getRasters().length;
                this.profileDatas = new TransectProfileData[no];
                for (int i = 0; i < no; i++) {
                    // Every raster gets a profile along the same clicked path.
                    this.profileDatas[i] = getTransectProfileData(psi.getRasters()[i]);
                }
            } else {
                this.profileDatas = new TransectProfileData[no];
            }
        } catch (IOException e) {
            // Returns before updateDataSet, so the chart keeps its previous series, although
            // profileDatas may already be the new, partly filled array.
            JOptionPane.showMessageDialog(getParent(),
                                          "Failed to compute profile plot.\n" +
                                          "An I/O error occurred:" + e.getMessage(),
                                          "I/O error",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception e) {
            // Any other failure leaves an empty profile array, which clears the chart below.
            this.profileDatas = new TransectProfileData[0];
        }

        if (VisatApp.getApp().getSelectedProductSceneView() != null) {
            chart.setTitle(getRaster() != null ?
                                   CHART_TITLE + " for " + VisatApp.getApp().getSelectedProductSceneView().getName() :
                                   CHART_TITLE);
        }
        updateDataSet();
        updateUIState();
    }


    /**
     * Rebuilds all series from profileDatas. Each raster becomes one series, or one series per
     * segment when markSegments is on and the shape has more than two vertices. Colours go by
     * raster index: 0 red, 1 green, 2 blue, and any later index red.
     */
    private void updateDataSet() {
        this.dataset.removeAllSeries();
        if (this.profileDatas != null) {
            for (int j = 0; j < profileDatas.length; j++) {
                Color color = Color.RED;
                if (j == 0) {
                    color = Color.RED;
                } else if (j == 1) {
                    color = Color.GREEN;
                } else if (j == 2) {
                    color = Color.BLUE;
                }
                final float[] sampleValues = this.profileDatas[j].getSampleValues();
                // Example: vertex sample indexes 0, 10 and 25 give two segment series, covering
                // samples 0 to 10 and 10 to 25, which share sample 10.
                if (this.profileDatas[j].getNumShapeVertices() > 2 && (Boolean) markSegmentsParam.getValue()) {
                    final XYSeries[] xySerieses = new XYSeries[this.profileDatas[j].getNumShapeVertices() - 1];
                    for (int i = 0; i < xySerieses.length; i++) {
                        final XYSeries series = new XYSeries(String.format("Sample Values Segment %d", i));
                        // Both ends are inclusive, so neighbouring segments meet at a shared
                        // vertex sample.
                        for (int x = this.profileDatas[j].getShapeVertexIndexes()[i];
                             x <= this.profileDatas[j].getShapeVertexIndexes()[i + 1]; x++) {
                            series.add(x, sampleValues[x]);
                        }
                        ((XYPlot) this.chart.getPlot()).getRenderer().setSeriesPaint(j, color);
                        this.dataset.addSeries(series);
                    }
                } else {
                    final XYSeries series = new XYSeries("Sample Values");
                    for (int i = 0; i < sampleValues.length; i++) {
                        series.add(i, sampleValues[i]);
                    }
                    ((XYPlot) this.chart.getPlot()).getRenderer().setSeriesPaint(j, color);
                    this.dataset.addSeries(series);
                }
            }
            // Rescaling to the new data fires axis change events, which run adjustAxisParameter
            // and copy the new bounds into the parameters.
            this.profilePlotDisplay.restoreAutoBounds();
            if (profileDatas.length > 0) {
                // Segment marking is only offered when the first profile's shape has more than two
                // vertices, that is at least two segments.
                markSegmentsParam.setUIEnabled(profileDatas[0].getShapeVertices().length > 2);
            }
        }
    }

    /**
     * A locked axis disables editing of its min and max parameters; an unlocked one enables it.
     */
    private void updateDataParamSet() {
        final boolean[] states = new boolean[2];
        states[X_INDEX] = (Boolean) lockX.getValue();
        states[Y_INDEX] = (Boolean) lockY.getValue();
        for (int i = 0; i < states.length; i++) {
            boolean state = states[i];
            this.minParams[i].setUIEnabled(!state);
            this.maxParams[i].setUIEnabled(!state);
        }

    }

    private void initParameters() {
        this.paramGroup = new ParamGroup();
        this.initParameters(X_INDEX);
        this.initParameters(Y_INDEX);
        // A markSegments change rebuilds the series and a lock change toggles the editors; every
        // change ends in updateUIState, which reapplies the Y range from the parameters.
        this.paramGroup.addParamChangeListener(new ParamChangeListener() {
            @Override
            public void parameterValueChanged(final ParamChangeEvent event) {
                if (event.getParameter().equals(markSegmentsParam)) {
                    updateDataSet();
                }
                if (event.getParameter().equals(lockX) || event.getParameter().equals(lockY)) {
                    updateDataParamSet();
                }
                updateUIState();
            }
        });
    }

    /**
     * Creates the min/max parameters for one axis under the prefix "var0." or "var1.". The X axis
     * holds Integer defaults 0 and 100 with a NumberValidator, and the Y axis holds Float defaults
     * 0 and 100.
     */
    private void initParameters(final int varIndex) {
        final String paramPrefix = "var" + varIndex + ".";
        final String axis = (varIndex == X_INDEX ? "X-Axis" : "Y-Axis");
        final Object paramValue = (varIndex == X_INDEX ? 0 : new Float(0));
        minParams[varIndex] = new Parameter(paramPrefix + "min", paramValue);
        minParams[varIndex].getProperties().setLabel("Min:");
        minParams[varIndex].getProperties().setDescription("Minimum display value for " + axis);
        minParams[varIndex].getProperties().setNumCols(4);
        if (varIndex == X_INDEX) {
            minParams[varIndex].getProperties().setValidatorClass(NumberValidator.class);
        }
        paramGroup.addParameter(minParams[varIndex]);
        final Object maxParamValue = (varIndex == X_INDEX ? 100 : new Float(100));
        maxParams[varIndex] = new Parameter(paramPrefix + "max", maxParamValue);
        maxParams[varIndex].getProperties().setLabel("Max:");
        maxParams[varIndex].getProperties().setDescription("Maximum display value for " + axis);
        maxParams[varIndex].getProperties().setNumCols(4);
        if (varIndex == X_INDEX) {
            maxParams[varIndex].getProperties().setValidatorClass(NumberValidator.class);
        }
        paramGroup.addParameter(maxParams[varIndex]);
        if (varIndex == X_INDEX) {
            // Created only on the X pass, so the group holds exactly one markSegments parameter.
            this.markSegmentsParam = new Parameter("markSegments", false);
            this.markSegmentsParam.getProperties().setLabel("Mark segments");
            this.markSegmentsParam.getProperties().setDescription("Toggle whether or not to mark segements");
            markSegmentsParam.setValue(false, null);
            paramGroup.addParameter(markSegmentsParam);
        }
        // Both lock parameters are created on each pass; after the Y pass the fields refer to the
        // "var1." pair, while all four stay in the group.
        lockX = new Parameter(paramPrefix + "lockX", false);
        lockX.getProperties().setLabel("Lock X Axis");
        lockX.setValue(false, null);
        paramGroup.addParameter(lockX);
        lockY = new Parameter(paramPrefix + "lockY", false);
        lockY.getProperties().setLabel("Lock Y Axis");
        lockY.setValue(false, null);
        paramGroup.addParameter(lockY);
    }

    /**
     * Replaces the renderer's tooltip generator so that values are shown in integer or
     * floating-point form.
     */
    private void changeToolTipGenerator(boolean isFloat) {
        final XYPlot plot = chart.getXYPlot();
        plot.getRenderer().setBaseToolTipGenerator(new XYPlotToolTipGenerator(isFloat));
    }

    private void createUI() {
        this.dataset = new XYSeriesCollection();

        // Legend and URLs are off and tooltips are on; the dataset is the same collection that
        // updateDataSet refills.
        this.chart = ChartFactory.createXYLineChart(CHART_TITLE,
                                                    // chart title
                                                    "Profile pixel",
                                                    // domain axis label
                                                    "Pixel value",
                                                    // range axis label
                                                    this.dataset,
                                                    // data
                                                    PlotOrientation.VERTICAL,
                                                    // orientation
                                                    false,
                                                    // include legend
                                                    true,
                                                    // tooltips
                                                    false
                                                    // urls
        );
        final XYPlot plot = this.chart.getXYPlot();
        plot.setNoDataMessage(NO_DATA_MESSAGE);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        // Defaults to floating-point tooltips until updateContent picks the format from the first
        // raster.
        plot.getRenderer().setBaseToolTipGenerator(new XYPlotToolTipGenerator(true));
        this.profilePlotDisplay = new ChartPanel(this.chart);
        // Delays are in milliseconds: a tooltip appears after 200 ms and stays up for 200 s.
        this.profilePlotDisplay.setInitialDelay(200);
        this.profilePlotDisplay.setDismissDelay(200000);
        this.profilePlotDisplay.setReshowDelay(200);
        this.profilePlotDisplay.getPopupMenu().add(createCopyDataToClipboardMenuItem());

        // Zooming, panning or auto-rescaling either axis copies the current bounds back into the
        // parameters.
        final AxisChangeListener axisListener = new AxisChangeListener() {

            @Override
            public void axisChanged(final AxisChangeEvent event) {
                adjustAxisParameter();
            }
        };

        final ValueAxis domainAxis = plot.getDomainAxis();
        final ValueAxis rangeAxis = plot.getRangeAxis();
        domainAxis.addChangeListener(axisListener);
        rangeAxis.addChangeListener(axisListener);

        final TableLayout rightPanelLayout = new TableLayout(1);
        final JPanel rightPanel = new JPanel(rightPanelLayout);
        rightPanelLayout.setTableFill(TableLayout.Fill.HORIZONTAL);
        // Row 2, the empty spacer panel, takes all extra height, which pushes the help button in
        // row 3 to the bottom, anchored east.
        rightPanelLayout.setRowWeightY(2, 1.0);
        rightPanelLayout.setRowAnchor(3, TableLayout.Anchor.EAST);
        rightPanel.add(createOptionsPane());
        rightPanel.add(createProfleChartButtonPanel(this.profilePlotDisplay));
        rightPanel.add(new JPanel());
        final JPanel helpPanel = new JPanel(new BorderLayout());
        helpPanel.add(getHelpButton(), BorderLayout.EAST);
        rightPanel.add(helpPanel);

        this.add(this.profilePlotDisplay, BorderLayout.CENTER);
        this.add(rightPanel, BorderLayout.EAST);

        this.isInitialized = true;
    }

    private void updateUIState() {
        if (!this.isInitialized) {
            return;
        }
        // Uses the same more-than-two-vertices rule as updateDataSet and stays off when there is
        // no profile.
        this.markSegmentsParam.setUIEnabled(this.profileDatas != null &&
                                            this.profileDatas.length > 0 &&
                                            this.profileDatas[0].getShapeVertices().length > 2);
        updateParamState(X_INDEX);
        updateParamState(Y_INDEX);
        // Reapplies the Y min/max parameters to the range axis.
        adjustAxis();
    }


    /**
     * Copies chart bounds into the parameters unless the axis is locked. X bounds are rounded
     * outward to integers, so 2.3 to 97.6 becomes 2 to 98. Y bounds come from the dataset's data
     * range rather than from the axis, so the margin added by adjustAxis does not build up.
     */
    private void adjustAxisParameter() {
        if (!this.isInitialized) {
            return;
        }
        // Skipped while adjustAxis holds the flag, so the event that its own setRange fires does
        // not rewrite the parameters.
        if (!this.axisAdjusting) {
            this.axisAdjusting = true;
            try {
                final ValueAxis domainAxis = this.chart.getXYPlot().getDomainAxis();
                if (!(Boolean) lockX.getValue()) {
                    minParams[X_INDEX].setValue((int) Math.floor(domainAxis.getLowerBound()), null);
                    maxParams[X_INDEX].setValue((int) Math.ceil(domainAxis.getUpperBound()), null);
                }
                final ValueAxis rangeAxis = this.chart.getXYPlot().getRangeAxis();
                double rangeLowerBound = dataset.getRangeLowerBound(true);
                double rangeUpperBound = dataset.getRangeUpperBound(true);
                Logger logger = VisatApp.getApp().getLogger();
                logger.log(Level.FINE,
                           "Range lower and upper bound is " + rangeLowerBound + " and " + rangeUpperBound + ", range axis from plot is " + rangeAxis.getLowerBound() + " and " + rangeAxis.getUpperBound());
                if (!(Boolean) lockY.getValue()) {
                    logger.log(Level.FINE, "Axis is not locked, updating");
                    minParams[Y_INDEX].setValue((float) rangeLowerBound, null);
                    maxParams[Y_INDEX].setValue((float) rangeUpperBound, null);
                    maxParams[Y_INDEX].updateUI();
                    minParams[Y_INDEX].updateUI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset in finally so that an exception cannot leave both axis methods blocked for
                // good.
                this.axisAdjusting = false;
            }
        }
    }

    /**
     * Sets the range axis from the Y min/max parameters plus a margin. The flag makes the axis
     * change event raised by setRange return early in adjustAxisParameter.
     */
    private void adjustAxis() {
        if (!this.axisAdjusting) {
            this.axisAdjusting = true;
            try {
                final ValueAxis rangeAxis = this.chart.getXYPlot().getRangeAxis();

                final float lowerRange = ((Number) minParams[Y_INDEX].getValue()).floatValue();
                final float upperRnge = ((Number) maxParams[Y_INDEX].getValue()).floatValue();
                // leave a 5% border above and below the actual range, and 0.5 around a single value
                final float border = upperRnge == lowerRange ? 0.5f : (float) ((1.0 * upperRnge - 1.0 * lowerRange) * 0.05);
                // Example: min 10 and max 30 give a border of 1 and an axis of 9 to 31; min and
                // max both 5 give 4.5 to 5.5.
                rangeAxis.setRange(lowerRange - border, upperRnge + border);
            } finally {
                this.axisAdjusting = false;
            }
        }
    }

    private void updateParamState(final int varIndex) {
        if (!this.isInitialized) {
            return;
        }
    }

    /**
     * Only the Y-axis group is placed in the options pane; the X parameters get no editor here.
     */
    private JPanel createOptionsPane() {
        final JPanel optionsPane = GridBagUtils.createPanel();
        final GridBagConstraints gbc = GridBagUtils.createConstraints("anchor=NORTHWEST,fill=BOTH");
        GridBagUtils.addToPanel(optionsPane, createOptionsPane(Y_INDEX), gbc, "gridy=1,insets.top=7,weightx=1");
        return optionsPane;
    }

    /**
     * Grid rows: lock at row 1, min at row 2, max at row 3, and for the Y axis the segment toggle
     * at row 4; each label sits in column 0 and its editor in column 1.
     */
    private JPanel createOptionsPane(final int varIndex) {
        final JPanel optionsPane = GridBagUtils.createPanel();
        final GridBagConstraints gbc = GridBagUtils.createConstraints("anchor=WEST,fill=HORIZONTAL");

        GridBagUtils.setAttributes(gbc, "gridwidth=1,gridy=2,insets.top=2");
        GridBagUtils.addToPanel(optionsPane, minParams[varIndex].getEditor().getLabelComponent(), gbc,
                                "gridx=0,weightx=1");
        GridBagUtils.addToPanel(optionsPane, minParams[varIndex].getEditor().getComponent(), gbc, "gridx=1,weightx=0");
        GridBagUtils.setAttributes(gbc, "gridwidth=1,gridy=3,insets.top=2");
        GridBagUtils.addToPanel(optionsPane, maxParams[varIndex].getEditor().getLabelComponent(), gbc,
                                "gridx=0,weightx=1");
        GridBagUtils.addToPanel(optionsPane, maxParams[varIndex].getEditor().getComponent(), gbc, "gridx=1,weightx=0");
        if (varIndex == Y_INDEX) {
            GridBagUtils.addToPanel(optionsPane, lockY.getEditor().getComponent(), gbc,
                                    "gridwidth=2,gridx=0,gridy=1,weightx=0");
            GridBagUtils.addToPanel(optionsPane, markSegmentsParam.getEditor().getComponent(), gbc,
                                    "gridwidth=2,gridx=0,weightx=0, gridy=4");
        }
        optionsPane.setBorder(BorderFactory.createTitledBorder(varIndex == X_INDEX ? "X-Axis" : "Y-Axis"));
        return optionsPane;
    }


    /**
     * Returns null for a null raster; otherwise the raster computes its profile along the clicked
     * path.
     */
    private TransectProfileData getTransectProfileData(RasterDataNode raster) throws IOException {
        final Shape transectShape = raster != null ? getTransectShape(raster) : null;
        if (transectShape == null) {
            return null;
        }
        return raster.createTransectProfileData(transectShape);
    }

    /**
     * Builds the polyline from pointList by converting each model point to base-image coordinates,
     * which are truncated to whole pixels. With no current view or no points, the path is empty.
     */
    private Shape getTransectShape(RasterDataNode raster) {
        final Path2D.Double path = new Path2D.Double();
        if (currSceneView != null) {
            final VectorDataFigureEditor figureEditor = new VectorDataFigureEditor(currSceneView);
            figureEditor.getViewport();
            // pointList starts empty, and initPage2 replaces it with a new empty list when it finds
            // a view, the same condition that sets currSceneView.
            if (pointList.size() > 0) {
                MapPoint p = pointList.get(0);
                path.moveTo(p.getImageX(), p.getImageY());
            }
            // Each further point adds a straight segment from the previous one, in click order.
            for (int i = 1; i < pointList.size(); i++) {
                MapPoint p = pointList.get(i);
                path.lineTo(p.getImageX(), p.getImageY());
            }
        }
        return path;
    }

    @Override
    protected String getDataAsText() {
        try {
            return StatisticsUtils.TransectProfile.createTransectProfileText(getRaster(), getTransectShape(getRaster()));
        } catch (IOException ignore) {
            return "";
        }
    }

    @Override
    public void handleLayerContentChanged() {
        updateContent();
    }

    @Override
    public void handleViewSelectionChanged() {
        updateContent();
    }

    // start page2 stuff

    private class MeasureMouseListener implements MouseListener {

        /**
         * The first click looks up the "selectTool" interactor, and the last command with that id
         * wins. When twVisible is set, it activates that interactor, makes sure the overlay sits
         * on the current view, and then records single clicks or ends the line on a double click.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            if (selectionInteractor == null) {
                final Command[] commands = VisatActivator.getInstance().getCommands();
                for (Command command : commands) {
                    if ("selectTool".equals(command.getCommandID())) {
                        ToolCommand toolCommand = (ToolCommand) command;
                        selectionInteractor = toolCommand.getInteractor();
                    }
                }
            }
            if (twVisible) {
                twVisible = true;
                VisatApp.getApp().setActiveInteractor(selectionInteractor);
            } else {
                twVisible = false;
            }
            if (twVisible) {
                if (currSceneView == null) {
                    return;
                }
                if (overlay != null) {
                    // An overlay attached to another view is removed, and the check below then
                    // creates a new one on the current view.
                    if (currSceneView != overlay.view) {
                        removeOverlay();
                    }
                }
                if (overlay == null) {
                    createOverlay(currSceneView);
                }

                // Swing reports a double click as a click with count 1 followed by one with count
                // 2, so the final position is also added as a point before the line ends.
                if (e.getClickCount() == 1) {
                    // when the list was drawn, and we restarted drawing another figure, clear the list
                    if (clearList) {
                        pointList.clear();
                        distPointList.clear();
                        clearList = false;
                    }

                    // The position comes from the last pixelPosChanged call, that is the cursor's
                    // pixel centre in model coordinates.
                    final MapPoint mPoint = new MapPoint(mapX, mapY, currSceneView);
                    currPoint = mPoint;
                    pointList.add(mPoint);
                    distPointList.add(new Point(viewX, viewY));
                    // The canvas repaint redraws the overlay with the new point.
                    overlay.repaint();
                }
                if (e.getClickCount() == 2) {
                    // doubleclick signifies the end of drawing the line
                    if (pointList.size() > 0) {
                        // Profiles are computed only once the line is finished; the points stay
                        // drawn until the next single click clears them.
                        updateContent();
                        clearList = true;
                    }
                }
            }

        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Tracks the cursor over the image so that clicks can be recorded in model coordinates.
     */
    private class PixelCoordsListener implements PixelPositionListener {

        public PixelCoordsListener() {
        }

        public void pixelPosChanged(ImageLayer baseImageLayer, int pixelX, int pixelY, int currentLevel,
                                    boolean pixelPosValid, MouseEvent e) {
            viewX = pixelX;
            viewY = pixelY;
            curLevel = currentLevel;
            i2mTransform = baseImageLayer.getImageToModelTransform(curLevel);
            // Uses the pixel centre: pixel (10, 20) becomes image point (10.5, 20.5), which is
            // then mapped to model space with the transform for the current level.
            final Point2D modelP = i2mTransform.transform(new Point2D.Double(viewX + 0.5, viewY + 0.5), null);
            mapX = modelP.getX();
            mapY = modelP.getY();
        }

        public void pixelPosNotAvailable() {
        }
    }

    /**
     * Paints the clicked points and the lines joining them on the canvas of the view it was
     * created for.
     */
    private class RangeFinderOverlay implements LayerCanvas.Overlay {

        private final ProductSceneView view;

        RangeFinderOverlay(ProductSceneView view_) {
            this.view = view_;
        }

        /**
         * Repaints the whole canvas, which calls paintOverlay again.
         */
        void repaint() {
            this.view.getLayerCanvas().repaint();
        }

        public void paintOverlay(LayerCanvas canvas, Rendering rendering) {
            if (pointList.size() == 0) {
                return;
            }
            final Graphics2D g2d = rendering.getGraphics();
            final Stroke strokeOld = g2d.getStroke();
            g2d.setStroke(new BasicStroke(1));
            final Color colorOld = g2d.getColor();
            g2d.setColor(Color.MAGENTA);
            // The half-pixel shift puts 1-pixel lines on pixel centres; the shift, stroke and
            // colour are all restored at the end so that later painters are not affected.
            g2d.translate(0.5, 0.5);
            // Each marker is a circle of radius 4 with four ticks reaching from 4 to 8 pixels out;
            // view coordinates are recomputed for every point on each paint.
            int r = 4;
            int r2 = 2 * r;
            MapPoint p1, p2;
            p1 = p2 = null;
            final int n = pointList.size();
            for (int i = 0; i < n; i++) {
                p1 = pointList.get(i);
                g2d.drawOval(p1.getX() - r, p1.getY() - r, r2, r2);
                g2d.drawLine(p1.getX(), p1.getY() - r2, p1.getX(), p1.getY() - r);
                g2d.drawLine(p1.getX(), p1.getY() + r2, p1.getX(), p1.getY() + r);
                g2d.drawLine(p1.getX() - r2, p1.getY(), p1.getX() - r, p1.getY());
                g2d.drawLine(p1.getX() + r2, p1.getY(), p1.getX() + r, p1.getY());
                // p2 holds the previous point, so every point after the first is joined to its
                // predecessor.
                if (p2 != null) {
                    g2d.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
                }
                p2 = p1;
            }
            g2d.translate(-0.5, -0.5);
            g2d.setStroke(strokeOld);
            g2d.setColor(colorOld);
        }

    }

    /**
     * Keeps a reference to the overlay so that it can later be removed from the same canvas.
     */
    private void createOverlay(ProductSceneView view) {
        overlay = new RangeFinderOverlay(view);
        view.getLayerCanvas().addOverlay(overlay);
    }

    /**
     * Requires a non-null overlay; callers check that first.
     */
    private void removeOverlay() {
        overlay.view.getLayerCanvas().removeOverlay(overlay);
        overlay = null;
    }


    ProductSceneView getCurrentProductSceneView() {
        return VisatApp.getApp().getSelectedProductSceneView();
    }

    @Override
    public String getId() {
        return null;
    }

    public PageComponentDescriptor getDescriptor() {
        return null;
    }

    public void setDescriptor(PageComponentDescriptor descriptor) {
    }

    @Override
    public PageComponentContext getContext() {
        return null;
    }

    public void setContext(PageComponentContext context) {
    }

    public void dispose() {
    }

    public void componentOpened() {
    }

    /**
     * Detaches the listeners and the overlay, but currSceneView itself stays set.
     */
    public void disposeSceneView() {
        if (currSceneView != null) {
            currSceneView.removePixelPositionListener(coordListener);
            currSceneView.getLayerCanvas().removeMouseListener(measureMouseListener);
        }
        if (overlay != null) {
            removeOverlay();
        }

    }

    @Override
    public void opened() {
        super.opened();
        // Re-attaches to the selected view only if the component had been shown before, and starts
        // with empty point lists.
        if (componentShown) {
            initPage2();
            twVisible = true;
            distPointList.clear();
            pointList.clear();
        }
    }

    public void componentClosed() {
    }

    public void componentShown() {

        // Attaches to the selected view, enables click recording and clears any earlier points.
        initPage2();

        twVisible = true;
        distPointList.clear();
        pointList.clear();
        componentShown = true;
    }

    /**
     * Binds the measuring listeners to the currently selected view. They are first removed from
     * that view so that repeated calls do not register them twice, and the point lists are
     * replaced with new empty ones.
     */
    public void initPage2() {
        currSceneView = getCurrentProductSceneView();
        if (currSceneView != null) {
            if (currSceneView.getLayerCanvas() != null) {
                if (measureMouseListener != null) {
                    currSceneView.getLayerCanvas().removeMouseListener(measureMouseListener);
                    currSceneView.removePixelPositionListener(coordListener);
                }
            }
        }
        if (currSceneView != null) {
            currSceneView.getLayerCanvas().addMouseListener(measureMouseListener);
            currSceneView.addPixelPositionListener(coordListener);
            pointList = new ArrayList<MapPoint>();
            distPointList = new ArrayList<Point>();
            currPoint = new MapPoint();
        }
    }

    @Override
    public void closed() {
        componentHidden();
    }

    public void componentHidden() {
        // Stops click recording, drops all points and detaches from the view.
        componentShown = false;
        twVisible = false;
        if (distPointList != null) {
            distPointList.clear();
        }
        if (pointList != null) {
            pointList.clear();
        }
        if (currSceneView != null) {
            disposeSceneView();
        }
    }

    public void componentFocusGained() {
    }

    public void componentFocusLost() {
    }

    public Icon getIcon() {
        return null;
    }

    public SelectionContext getSelectionContext() {
        return null;
    }

    public JComponent getControl() {
        return null;
    }

    /**
     * Stores a point in model coordinates together with its view. View and image pixel positions
     * are recomputed on every getter call, so markers follow pans and zooms; int casts truncate
     * toward zero.
     */
    private class MapPoint {

        private double mapX;
        private double mapY;
        private ProductSceneView view;

        public MapPoint(double _mapX, double _mapY, ProductSceneView _view) {
            this.mapX = _mapX;
            this.mapY = _mapY;
            this.view = _view;
        }

        public MapPoint() {

        }

        /**
         * Maps to canvas coordinates through the viewport's current model-to-view transform.
         */
        private Point2D calculate() {
            final AffineTransform model2View = view.getViewport().getModelToViewTransform();
            return model2View.transform(new Point2D.Double(mapX, mapY), null);
        }

        public int getX() {
            return (int) calculate().getX();
        }

        public int getY() {
            return (int) calculate().getY();
        }

        /**
         * Maps to base-image pixel coordinates, which is the space in which transect shapes are
         * built.
         */
        private Point2D calculateImage() {
            final AffineTransform model2Image = view.getBaseImageLayer().getModelToImageTransform();
            return model2Image.transform(new Point2D.Double(mapX, mapY), null);
        }

        public int getImageX() {
            return (int) calculateImage().getX();
        }

        public int getImageY() {
            return (int) calculateImage().getY();
        }

    }

    // end page2 stuff

}
