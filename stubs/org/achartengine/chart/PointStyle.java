/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: how a series marks
 * its points.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
