/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: how the whole chart
 * is drawn, and the drawing itself. Setters of what is not drawn here keep nothing.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chart's settings and draws the whole line chart itself in draw, which GraphicalView
 * calls on each redraw.
 */
public class XYMultipleSeriesRenderer {
    private String chartTitle = "";
    private String yTitle = "";
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private int axesColor = Color.LTGRAY;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private boolean showGridX;
    private boolean showGridY;
    private boolean antialiasing = true;
    private Typeface textTypeface;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int xLabels = 5;
    private int yLabels = 5;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private float xLabelsAngle;
    private double xAxisMin;
    private double xAxisMax = 1;
    private double yAxisMax = 1;
    private float pointSize = 3;
    private int[] margins = {20, 30, 10, 20};
    private final List<Object[]> xTextLabels = new ArrayList<>();
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public void setYTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public void setChartTitleTextSize(float chartTitleTextSize) {
        this.chartTitleTextSize = chartTitleTextSize;
    }

    public void setAxisTitleTextSize(float axisTitleTextSize) {
        this.axisTitleTextSize = axisTitleTextSize;
    }

    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public void setApplyBackgroundColor(boolean applyBackgroundColor) {
        this.applyBackgroundColor = applyBackgroundColor;
    }

    public void setShowGridX(boolean showGridX) {
        this.showGridX = showGridX;
    }

    public void setShowGridY(boolean showGridY) {
        this.showGridY = showGridY;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    public void setXLabelsAlign(Paint.Align xLabelsAlign) {
        this.xLabelsAlign = xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align yLabelsAlign) {
        this.yLabelsAlign = yLabelsAlign;
    }

    /** How many numeric X labels to draw; 0 draws none, only the text labels. */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setXLabelsColor(int xLabelsColor) {
        this.xLabelsColor = xLabelsColor;
    }

    /** The colour of the Y labels of one scale; this chart has the one scale. */
    public void setYLabelsColor(int scale, int yLabelsColor) {
        // The scale argument is ignored and one colour serves all Y labels; AChartEngine keeps a Y
        // label colour for each scale.
        this.yLabelsColor = yLabelsColor;
    }

    public void setXLabelsAngle(float xLabelsAngle) {
        this.xLabelsAngle = xLabelsAngle;
    }

    public void setXAxisMin(double xAxisMin) {
        this.xAxisMin = xAxisMin;
    }

    public void setXAxisMax(double xAxisMax) {
        this.xAxisMax = xAxisMax;
    }

    public void setYAxisMax(double yAxisMax) {
        this.yAxisMax = yAxisMax;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    /** Top, left, bottom and right margins, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.add(new Object[]{x, text});
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    // Zooming, clicks, scrolling, the legend and the scale: not drawn here.
    public void setZoomButtonsVisible(boolean zoomButtonsVisible) {
    }

    public void setClickEnabled(boolean clickEnabled) {
    }

    public void setZoomEnabled(boolean zoomXEnabled, boolean zoomYEnabled) {
    }

    public void setFitLegend(boolean fitLegend) {
    }

    public void setExternalZoomEnabled(boolean externalZoomEnabled) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setScale(float scale) {
    }

    /**
     * Draws the chart on a canvas of that size: background, title, axes, the Y range from 0 to its
     * maximum, the X range, the labels, and each series as a line with its points and values.
     */
    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
        int top = margins[0], left = margins[1], bottom = height - margins[2], right = width - margins[3];
        Paint paint = new Paint();
        paint.setAntiAlias(antialiasing);
        paint.setTypeface(textTypeface);
        if (applyBackgroundColor) {
            paint.setColor(marginsColor);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        paint.setColor(axesColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(chartTitleTextSize);
        canvas.drawText(chartTitle, width / 2f, top / 2f + chartTitleTextSize / 2, paint);
        paint.setTextSize(axisTitleTextSize);
        canvas.save();
        canvas.rotate(-90, axisTitleTextSize, (top + bottom) / 2f);
        canvas.drawText(yTitle, axisTitleTextSize, (top + bottom) / 2f, paint);
        canvas.restore();
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // The Y axis always starts at 0 here, and the X limits and Y maximum stay at their
        // defaults of 0 and 1 unless set; AChartEngine, when a limit is not set, takes it from the
        // series data.
        double yAxisMin = 0;
        double ySpan = yAxisMax > yAxisMin ? yAxisMax - yAxisMin : 1;
        float xScale = (float) ((right - left) / (xAxisMax - xAxisMin));
        float yScale = (float) ((bottom - top) / ySpan);

        paint.setTextSize(labelsTextSize);
        paint.setTextAlign(yLabelsAlign);
        for (int i = 0; i < yLabels; i++) {
            double value = yAxisMin + (yLabels > 1 ? i * ySpan / (yLabels - 1) : 0);
            float y = bottom - (float) ((value - yAxisMin) * yScale);
            paint.setColor(yLabelsColor);
            canvas.drawText(format(value), left - 4, y, paint);
            if (showGridY) {
                paint.setColor(axesColor);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setTextAlign(xLabelsAlign);
        for (int i = 0; i < xLabels; i++) {
            double value = xAxisMin + (xLabels > 1 ? i * (xAxisMax - xAxisMin) / (xLabels - 1) : 0);
            drawXLabel(canvas, paint, format(value), left + (float) ((value - xAxisMin) * xScale), top, bottom);
        }
        for (Object[] label : xTextLabels) {
            drawXLabel(canvas, paint, (String) label[1], left + (float) (((Double) label[0] - xAxisMin) * xScale), top, bottom);
        }

        for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer renderer = seriesRenderers.get(s);
            Paint line = new Paint(paint);
            line.setColor(renderer.color);
            line.setStrokeWidth(renderer.lineWidth);
            line.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            float[] xs = new float[series.getItemCount()], ys = new float[series.getItemCount()];
            for (int i = 0; i < series.getItemCount(); i++) {
                xs[i] = left + (float) ((series.getX(i) - xAxisMin) * xScale);
                ys[i] = bottom - (float) ((series.getY(i) - yAxisMin) * yScale);
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            canvas.drawPath(path, line);

            line.setStyle(renderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
            line.setTextSize(renderer.chartValuesTextSize);
            line.setTextAlign(renderer.chartValuesTextAlign);
            float lastValueX = Float.NEGATIVE_INFINITY;
            for (int i = 0; i < xs.length; i++) {
                if (renderer.pointStyle == PointStyle.CIRCLE) {
                    canvas.drawCircle(xs[i], ys[i], pointSize, line);
                }
                if (renderer.displayChartValues && xs[i] - lastValueX >= renderer.displayChartValuesDistance) {
                    canvas.drawText(format(series.getY(i)), xs[i], ys[i] - renderer.chartValuesSpacing, line);
                    lastValueX = xs[i];
                }
            }
        }
    }

    private void drawXLabel(Canvas canvas, Paint paint, String text, float x, int top, int bottom) {
        if (showGridX) {
            paint.setColor(axesColor);
            canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setColor(xLabelsColor);
        float y = bottom + labelsTextSize + 4;
        canvas.save();
        canvas.rotate(xLabelsAngle, x, y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
