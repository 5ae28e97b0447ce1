/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: how one series is
 * drawn. XYMultipleSeriesRenderer reads these fields when it draws.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    int color = Color.BLUE;
    boolean fillPoints;
    boolean displayChartValues;
    float chartValuesSpacing = 5;
    float chartValuesTextSize = 10;
    Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    int displayChartValuesDistance = 100;
    PointStyle pointStyle;
    float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    /** Not drawn here: every point of the series is drawn. */
    public void setDisplayBoundingPoints(boolean displayBoundingPoints) {
    }

    public void setChartValuesSpacing(float chartValuesSpacing) {
        this.chartValuesSpacing = chartValuesSpacing;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    public void setChartValuesTextAlign(Paint.Align chartValuesTextAlign) {
        this.chartValuesTextAlign = chartValuesTextAlign;
    }

    /** The least distance in pixels between two values shown. */
    public void setDisplayChartValuesDistance(int displayChartValuesDistance) {
        this.displayChartValuesDistance = displayChartValuesDistance;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Not drawn here: the line is solid. */
    public void setStroke(BasicStroke stroke) {
    }
}
