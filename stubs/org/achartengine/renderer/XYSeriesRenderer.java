/*
 * Stands in for the AChartEngine chart library, which Maven Central does not serve: a small bar
 * chart written from the calls the app makes.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * How one series is drawn: its bar colour and its value label, which every bar shows as the mock
 * test sets it. Bounding points, point filling and line width only matter to line charts; these
 * and the value-label switch are ignored.
 */
public class XYSeriesRenderer {

	/**
	 * Colour, value text size and alignment start at 0, 0 and null here, whereas AChartEngine
	 * starts them at blue, 10 and centred.
	 */
	private int color;
	private float chartValuesTextSize;
	private Paint.Align chartValuesTextAlign;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextSize(float chartValuesTextSize) {
		this.chartValuesTextSize = chartValuesTextSize;
	}

	public Paint.Align getChartValuesTextAlign() {
		return chartValuesTextAlign;
	}

	/** Alignment of a value label to the centre of its bar. */
	public void setChartValuesTextAlign(Paint.Align chartValuesTextAlign) {
		this.chartValuesTextAlign = chartValuesTextAlign;
	}

	public void setDisplayBoundingPoints(boolean displayBoundingPoints) {
	}

	public void setFillPoints(boolean fillPoints) {
	}

	public void setLineWidth(float lineWidth) {
	}
}
