/*
 * Stands in for the AChartEngine chart library, which Maven Central does not serve: a small bar
 * chart written from the calls the app makes.
 */
package org.achartengine.model;

import java.util.ArrayList;

/**
 * The series of one chart; series i is drawn with the renderer's series renderer i.
 */
public class XYMultipleSeriesDataset {

	private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
