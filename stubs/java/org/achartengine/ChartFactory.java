// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** 创建图表视图 */
public class ChartFactory {

	private ChartFactory() {
	}

	/** 折线图：每条折线按顺序连接它的点 */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
