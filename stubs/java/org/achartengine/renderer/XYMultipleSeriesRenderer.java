// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 整个图表的画法：坐标范围、边距、标签、网格、缩放；以及各条折线的画法 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	/** 上、左、下、右 */
	private int[] margins = { 20, 30, 10, 20 };
	private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	private int yLabels = 5;
	private int backgroundColor = Color.TRANSPARENT;
	private int marginsColor = Color.TRANSPARENT;
	private int labelsColor = Color.LTGRAY;
	private float labelsTextSize = 10;
	private float yLabelsPadding;
	private float pointSize = 3;
	private float zoomRate = 1.5f;
	private boolean showGridX, showGridY, showCustomTextGridX;
	private boolean showXLabels = true, showYLabels = true;
	private boolean externalZoomEnabled = true;
	private boolean antialiasing = true;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	private boolean panX = true, panY = true, zoomX = true, zoomY = true;
	private boolean zoomButtonsVisible, showLegend = true, fitLegend;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getYLabelsPadding() {
		return yLabelsPadding;
	}

	public void setYLabelsPadding(float padding) {
		yLabelsPadding = padding;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public float getZoomRate() {
		return zoomRate;
	}

	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	public boolean isExternalZoomEnabled() {
		return externalZoomEnabled;
	}

	public void setExternalZoomEnabled(boolean enabled) {
		externalZoomEnabled = enabled;
	}

	public boolean isShowGridX() {
		return showGridX;
	}

	public void setShowGridX(boolean show) {
		showGridX = show;
	}

	public boolean isShowGridY() {
		return showGridY;
	}

	public void setShowGridY(boolean show) {
		showGridY = show;
	}

	public void setShowGrid(boolean show) {
		showGridX = show;
		showGridY = show;
	}

	public boolean isShowCustomTextGridX() {
		return showCustomTextGridX;
	}

	public void setShowCustomTextGridX(boolean show) {
		showCustomTextGridX = show;
	}

	public boolean isShowXLabels() {
		return showXLabels;
	}

	public void setShowXLabels(boolean show) {
		showXLabels = show;
	}

	public boolean isShowYLabels() {
		return showYLabels;
	}

	public void setShowYLabels(boolean show) {
		showYLabels = show;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public Paint.Align getXLabelsAlign() {
		return xLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomX = x;
		zoomY = y;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}
}
