// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** 一条折线的数据：按加入的顺序保存的 (x, y) 点 */
public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	/** 标题只用于图例，这里不画图例 */
	public XYSeries(String title) {
	}

	public synchronized void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public synchronized int getItemCount() {
		return points.size();
	}

	public synchronized double getX(int index) {
		return points.get(index)[0];
	}

	public synchronized double getY(int index) {
		return points.get(index)[1];
	}
}
