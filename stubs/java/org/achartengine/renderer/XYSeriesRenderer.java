// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

/** 一条折线的画法：颜色、点的形状、是否实心、折线下方的填充 */
public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private PointStyle pointStyle;
	private boolean fillPoints;
	private boolean displayChartValues;
	private final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

	/** 折线与坐标区之间的填充 */
	public static class FillOutsideLine {
		public enum Type {
			/** 填满折线与坐标区底边之间 */
			BOUNDS_ALL
		}

		private int color = Color.argb(125, 0, 0, 200);

		/** 只有 BOUNDS_ALL 一种填充 */
		public FillOutsideLine(Type type) {
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		fills.add(fill);
	}

	public FillOutsideLine[] getFillOutsideLine() {
		return fills.toArray(new FillOutsideLine[fills.size()]);
	}
}
