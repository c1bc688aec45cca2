// Stand-in for the achartengine chart library (org.achartengine), which is not served: only the members this app calls.
package org.achartengine.chart;

/** 折线上点的形状 */
public enum PointStyle {
	CIRCLE
}
