/*
 * Stands in for the AChartEngine chart library, which Maven Central does not serve: a small bar
 * chart written from the calls the app makes.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * How the whole chart is drawn: visible ranges, margins, labels, titles, grid, legend and one
 * XYSeriesRenderer per series (in the dataset's order). Sizes are in pixels. The chart has one y
 * scale. As the mock test sets it, the chart always draws the grid and a legend row, no axis
 * lines, and pans sideways only; zooming is not offered. So those switches, the axis colour, the
 * zoom settings, the scroll hint and the numeric x label count (the chart draws only the text
 * labels) are ignored.
 */
public class XYMultipleSeriesRenderer {

	private final ArrayList<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	/**
	 * Null until set here, unlike AChartEngine, which starts with a default margin array.
	 */
	private int[] margins;
	/**
	 * An unset end stays 0 here, whereas AChartEngine fits an unset axis end to the series data.
	 */
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
	private double barSpacing;
	/**
	 * Starts at 0 here, unlike AChartEngine's default of 5.
	 */
	private int yLabels;
	private double[] panLimits;
	/**
	 * Colours start at 0, which is transparent, while AChartEngine starts them at visible
	 * defaults.
	 */
	private int gridColor, labelsColor, xLabelsColor, yLabelsColor;
	/**
	 * Sizes start at 0, while AChartEngine starts its label and title text sizes at 10 or 12.
	 */
	private float axisTitleTextSize, labelsTextSize, legendTextSize, yLabelsPadding;
	private Paint.Align yLabelsAlign;
	/**
	 * Titles start null here, not empty as in AChartEngine, so both must be set before drawing.
	 */
	private String xTitle, yTitle;

	public void addSeriesRenderer(XYSeriesRenderer renderer) { seriesRenderers.add(renderer); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }

	/** Shows text instead of a number under x. */
	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public TreeMap<Double, String> getXTextLabels() { return xTextLabels; }

	/** Space around the plot: top, left, bottom, right. */
	public void setMargins(int[] margins) { this.margins = margins; }
	public int[] getMargins() { return margins; }

	public void setXAxisMin(double xAxisMin) { this.xAxisMin = xAxisMin; }
	public double getXAxisMin() { return xAxisMin; }
	public void setXAxisMax(double xAxisMax) { this.xAxisMax = xAxisMax; }
	public double getXAxisMax() { return xAxisMax; }
	public void setYAxisMin(double yAxisMin) { this.yAxisMin = yAxisMin; }
	public double getYAxisMin() { return yAxisMin; }
	public void setYAxisMax(double yAxisMax) { this.yAxisMax = yAxisMax; }
	public double getYAxisMax() { return yAxisMax; }

	/** Gap between bar groups, in bar widths (a negative gap counts as none). */
	public void setBarSpacing(double barSpacing) { this.barSpacing = barSpacing; }
	public double getBarSpacing() { return barSpacing; }

	/** About how many y labels (and grid lines) to draw, at a round step. */
	public void setYLabels(int yLabels) { this.yLabels = yLabels; }
	public int getYLabels() { return yLabels; }
	public void setXLabels(int xLabels) { }

	public void setShowAxes(boolean showAxes) { }
	public void setAxesColor(int axesColor) { }

	public void setShowGridX(boolean showGridX) { }
	public void setGridColor(int gridColor) { this.gridColor = gridColor; }
	public int getGridColor() { return gridColor; }

	public void setFitLegend(boolean fitLegend) { }
	public void setLegendTextSize(float legendTextSize) { this.legendTextSize = legendTextSize; }
	public float getLegendTextSize() { return legendTextSize; }

	public void setPanEnabled(boolean panXEnabled, boolean panYEnabled) { }
	/** Min x, max x, min y, max y that panning may show. */
	public void setPanLimits(double[] panLimits) { this.panLimits = panLimits; }
	public double[] getPanLimits() { return panLimits; }

	/** Colour of the axis titles and the legend text. */
	public void setLabelsColor(int labelsColor) { this.labelsColor = labelsColor; }
	public int getLabelsColor() { return labelsColor; }
	public void setLabelsTextSize(float labelsTextSize) { this.labelsTextSize = labelsTextSize; }
	public float getLabelsTextSize() { return labelsTextSize; }
	public void setAxisTitleTextSize(float axisTitleTextSize) { this.axisTitleTextSize = axisTitleTextSize; }
	public float getAxisTitleTextSize() { return axisTitleTextSize; }
	public void setXLabelsColor(int xLabelsColor) { this.xLabelsColor = xLabelsColor; }
	public int getXLabelsColor() { return xLabelsColor; }
	public void setXTitle(String xTitle) { this.xTitle = xTitle; }
	public String getXTitle() { return xTitle; }
	public void setYTitle(String yTitle) { this.yTitle = yTitle; }
	public String getYTitle() { return yTitle; }

	/** Gap between the y labels and the plot. */
	public void setYLabelsPadding(float yLabelsPadding) { this.yLabelsPadding = yLabelsPadding; }
	public float getYLabelsPadding() { return yLabelsPadding; }
	public void setYLabelsAlign(Paint.Align yLabelsAlign) { this.yLabelsAlign = yLabelsAlign; }
	public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
	/** The colour of the y labels of scale 0, the only one. */
	public void setYLabelsColor(int scale, int yLabelsColor) { this.yLabelsColor = yLabelsColor; }
	public int getYLabelsColor() { return yLabelsColor; }

	public void setInScroll(boolean inScroll) { }
	public void setZoomRate(float zoomRate) { }
	public void setZoomEnabled(boolean zoomXEnabled, boolean zoomYEnabled) { }
}
