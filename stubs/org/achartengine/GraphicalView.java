/*
 * Stands in for the AChartEngine chart library, which Maven Central does not serve: a small bar
 * chart written from the calls the app makes.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws a bar chart: for each x a group of bars, one per series in the series renderer's colour,
 * inside the renderer's x and y ranges, with grid, y labels, x text labels, axis titles, the
 * series' values and a legend. Dragging sideways pans the x range within the pan limits.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How far the x range is panned, in x units. */
	private double panOffset;
	private float lastTouchX;

	/**
	 * AChartEngine's GraphicalView is built from a chart object rather than from a dataset and a
	 * renderer.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Pixels per x unit. */
	private float xScale() {
		int[] m = renderer.getMargins();
		return (float) ((getWidth() - m[1] - m[3]) / (renderer.getXAxisMax() - renderer.getXAxisMin()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		int[] m = r.getMargins();
		float legendRow = r.getLegendTextSize() * 1.5f;
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2] - legendRow;
		double xMin = r.getXAxisMin() + panOffset, yMin = r.getYAxisMin();
		float xScale = xScale();
		float yScale = (float) ((bottom - top) / (r.getYAxisMax() - yMin));

		// y labels and grid lines at a round step
		paint.setTextSize(r.getLabelsTextSize());
		paint.setTextAlign(r.getYLabelsAlign());
		double step = roundStep((r.getYAxisMax() - yMin) / r.getYLabels());
		for (double y = yMin; y <= r.getYAxisMax() + step / 1000; y += step) {
			float py = bottom - (float) (y - yMin) * yScale;
			paint.setColor(r.getGridColor());
			canvas.drawLine(left, py, right, py, paint);
			paint.setColor(r.getYLabelsColor());
			canvas.drawText(format(y), left - r.getYLabelsPadding(), py + r.getLabelsTextSize() / 3, paint);
		}

		// the bars and their values, cut to the plot; a group keeps within its x unit
		int count = dataset.getSeriesCount();
		float barWidth = (float) (xScale / (count + Math.max(0, r.getBarSpacing())));
		canvas.save();
		canvas.clipRect(left, 0, right, bottom);
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = r.getSeriesRendererAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				float barLeft = left + (float) (series.getX(i) - xMin) * xScale - count * barWidth / 2 + s * barWidth;
				float barTop = bottom - (float) (series.getY(i) - yMin) * yScale;
				paint.setColor(sr.getColor());
				canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, paint);
				paint.setTextSize(sr.getChartValuesTextSize());
				paint.setTextAlign(sr.getChartValuesTextAlign());
				canvas.drawText(format(series.getY(i)), barLeft + barWidth / 2, barTop - 4, paint);
			}
		}
		canvas.restore();

		// x text labels under their groups, then the axis titles
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(r.getLabelsTextSize());
		paint.setColor(r.getXLabelsColor());
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			float px = left + (float) (label.getKey() - xMin) * xScale;
			if (px >= left && px <= right) {
				canvas.drawText(label.getValue(), px, bottom + r.getLabelsTextSize() + 4, paint);
			}
		}
		paint.setTextSize(r.getAxisTitleTextSize());
		paint.setColor(r.getLabelsColor());
		canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + r.getLabelsTextSize() + r.getAxisTitleTextSize() + 8, paint);
		canvas.save();
		canvas.rotate(-90, r.getAxisTitleTextSize(), (top + bottom) / 2);
		canvas.drawText(r.getYTitle(), r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
		canvas.restore();

		// legend: a colour square and the series title each
		float size = r.getLegendTextSize(), x = left, y = getHeight() - size * 0.4f;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < count; s++) {
			paint.setColor(r.getSeriesRendererAt(s).getColor());
			canvas.drawRect(x, y - size * 0.7f, x + size * 0.7f, y, paint);
			x += size;
			paint.setColor(r.getLabelsColor());
			String title = dataset.getSeriesAt(s).getTitle();
			canvas.drawText(title, x, y, paint);
			x += paint.measureText(title) + size;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every sideways drag pans and every touch is consumed, unlike AChartEngine, where panning
		// follows setPanEnabled and touches go on to View when panning and zooming are off.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The pan stays in panOffset; AChartEngine instead writes the panned range into the
			// renderer, so its getXAxisMin and getXAxisMax follow the pan, which they do not here.
			double offset = panOffset + (lastTouchX - event.getX()) / xScale();
			double[] limits = renderer.getPanLimits();
			// The upper limit first, so a range wider than the limits stays at the lower one.
			panOffset = Math.max(limits[0] - renderer.getXAxisMin(), Math.min(limits[1] - renderer.getXAxisMax(), offset));
			invalidate();
		}
		lastTouchX = event.getX();
		return true;
	}

	/** The step of 1, 2 or 5 times a power of ten at or above the given one. */
	private static double roundStep(double step) {
		double power = Math.pow(10, Math.floor(Math.log10(step)));
		double f = step / power;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
	}

	/** Whole numbers without a decimal point. */
	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
