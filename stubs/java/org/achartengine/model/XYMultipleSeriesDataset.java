// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** 图表的数据集：若干条折线 */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries s) {
		series.add(s);
	}

	public synchronized int getSeriesCount() {
		return series.size();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
