// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * 折线图视图：把数据集中的每条折线按渲染器给的坐标范围缩放到视图内（减去边距），画出填充、折线和点，
 * 以及 Y 轴标签和网格线。
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	/** zoomIn 累计的缩放：可见范围 = 原范围 × zoom */
	private double zoom = 1;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** 与原库相同：以中心为准把可见范围除以缩放比例（比例小于 1 时范围变大，点离边缘更远） */
	public void zoomIn() {
		if (renderer.isExternalZoomEnabled() && renderer.getZoomRate() > 0) {
			zoom /= renderer.getZoomRate();
			invalidate();
		}
	}

	/** 可见范围 {xMin, xMax, yMin, yMax}：渲染器未给的一端取数据的最值 */
	double[] range() {
		double[] r = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax() };
		double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				data[0] = Math.min(data[0], series.getX(i));
				data[1] = Math.max(data[1], series.getX(i));
				data[2] = Math.min(data[2], series.getY(i));
				data[3] = Math.max(data[3], series.getY(i));
			}
		}
		for (int i = 0; i < 4; i++) {
			if (Double.isNaN(r[i])) {
				r[i] = data[i] == Double.MAX_VALUE || data[i] == -Double.MAX_VALUE ? i % 2 : data[i];
			}
		}
		for (int i = 0; i < 4; i += 2) {
			if (r[i + 1] <= r[i]) {
				r[i + 1] = r[i] + 1;
			}
			double centre = (r[i] + r[i + 1]) / 2, half = (r[i + 1] - r[i]) / 2 * zoom;
			r[i] = centre - half;
			r[i + 1] = centre + half;
		}
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		if (right <= left || bottom <= top) {
			return;
		}
		double[] r = range();
		paint.reset();
		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(renderer.getBackgroundColor());
		canvas.drawRect(left, top, right, bottom, paint);

		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setStrokeWidth(1);
		int labels = Math.max(renderer.getYLabels(), 2);
		for (int i = 0; i < labels; i++) {
			double y = r[2] + (r[3] - r[2]) * i / (labels - 1);
			float py = toY(y, r, top, bottom);
			paint.setColor(renderer.getLabelsColor());
			if (renderer.isShowGridY()) {
				canvas.drawLine(left, py, right, py, paint);
			}
			if (renderer.isShowYLabels()) {
				paint.setTextAlign(renderer.getYLabelsAlign());
				canvas.drawText(label(y), left - renderer.getYLabelsPadding(), py + renderer.getLabelsTextSize() / 3, paint);
			}
		}
		for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
			float px = toX(e.getKey(), r, left, right);
			paint.setColor(renderer.getLabelsColor());
			if (renderer.isShowCustomTextGridX() || renderer.isShowGridX()) {
				canvas.drawLine(px, top, px, bottom, paint);
			}
			if (renderer.isShowXLabels()) {
				paint.setTextAlign(renderer.getXLabelsAlign());
				canvas.drawText(e.getValue(), px, bottom + renderer.getLabelsTextSize(), paint);
			}
		}

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount() && renderer.getSeriesRendererCount() > 0; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
			int n = series.getItemCount();
			if (n == 0) {
				continue;
			}
			Path line = new Path();
			for (int i = 0; i < n; i++) {
				float px = toX(series.getX(i), r, left, right), py = toY(series.getY(i), r, top, bottom);
				if (i == 0) {
					line.moveTo(px, py);
				} else {
					line.lineTo(px, py);
				}
			}
			for (XYSeriesRenderer.FillOutsideLine fill : sr.getFillOutsideLine()) {
				Path area = new Path(line);
				area.lineTo(toX(series.getX(n - 1), r, left, right), bottom);
				area.lineTo(toX(series.getX(0), r, left, right), bottom);
				area.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fill.getColor());
				canvas.drawPath(area, paint);
			}
			paint.setColor(sr.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawPath(line, paint);
			if (sr.getPointStyle() != null) {
				paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				for (int i = 0; i < n; i++) {
					canvas.drawCircle(toX(series.getX(i), r, left, right), toY(series.getY(i), r, top, bottom),
							renderer.getPointSize(), paint);
				}
			}
		}
		canvas.restore();
	}

	private static float toX(double x, double[] r, float left, float right) {
		return (float) (left + (x - r[0]) / (r[1] - r[0]) * (right - left));
	}

	private static float toY(double y, double[] r, float top, float bottom) {
		return (float) (bottom - (y - r[2]) / (r[3] - r[2]) * (bottom - top));
	}

	private static String label(double v) {
		double rounded = Math.round(v * 100) / 100.0;
		return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
	}
}
