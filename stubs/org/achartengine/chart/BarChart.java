/*
 * Stands in for the AChartEngine chart library, which Maven Central does not serve: a small bar
 * chart written from the calls the app makes.
 */
package org.achartengine.chart;

/**
 * The bar chart kind; GraphicalView draws it.
 */
public class BarChart {

	/** How the bars of one x value are placed: DEFAULT puts them side by side. */
	public enum Type {
		/**
		 * Unlike AChartEngine, STACKED is missing.
		 */
		DEFAULT
	}
}
