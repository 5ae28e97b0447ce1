/*
 * Shows a seven-day usage line chart built with AChartEngine from values passed in the launching
 * intent. onCreate loads the font, reads the day labels, usage amounts and Y-axis maximum from the
 * extras, then builds the chart and the custom action bar. The font has to be loaded before
 * createChart runs, since the chart renderer reuses it for all its text. createChart reverses the
 * first seven entries so the entry at index 0 is drawn rightmost, pairs one series with one
 * renderer, and puts the chart view into the layout's chart container.
 */
package ir.cydaro.partakcustomerApp.menu;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ReportUserUsage extends AppCompatActivity  {

    private String[] daysArrays;
    private int[] hajmArray;
    private View mChart;
    /**
     * Default top of the Y axis; onCreate always replaces it with the intent's maxUsage extra,
     * which reads as 0 when that key is absent.
     */
    private int maxUsage=4000;
/**
 * Shared state: initialize loads it and createChart applies it to every piece of chart text.
 */
Typeface typeFace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user_usage);


        // Runs before createChart so typeFace is already set when the chart renderer takes it.
        initialize();

        // Both arrays need at least seven entries, because createChart indexes 0 through 6
        // directly.
        daysArrays = getIntent().getExtras().getStringArray("daysArray");
        hajmArray = getIntent().getExtras().getIntArray("hajmArray");
        maxUsage=getIntent().getExtras().getInt("maxUsage");
        createChart();
        generateActionbar();
    }

    private void initialize(){
        typeFace=Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
        ((TextView)findViewById(R.id.tv_title_report)).setTypeface(typeFace);
    }
    private void generateActionbar()
    {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Inflated with a null parent; the action bar attaches the view through setCustomView.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home/up arrow enabled in generateActionbar, closes the
        // screen.
        finish();
        return super.onOptionsItemSelected(item);
    }




    /**
     * Creates a chart.
     *
     */
    private void createChart() {

            // Reverses the input order: with daysArrays = {d0, d1, ..., d6} the labels read d6 to
            // d0 from left to right, so the first entry ends up rightmost; usage is reversed the
            // same way so each value stays under its day.
            String[] days = {daysArrays[6], daysArrays[5], daysArrays[4], daysArrays[3], daysArrays[2], daysArrays[1], daysArrays[0]};
            // Only the length of x is used; points and labels are placed at positions 0 to 6, not
            // at these values.
            int[] x = {1, 2, 3, 4, 5, 6, 7};
            int[] usage = {hajmArray[6], hajmArray[5], hajmArray[4], hajmArray[3], hajmArray[2], hajmArray[1], hajmArray[0]};
        // Creating an  XYSeries for Usage
        XYSeries usageSeries = new XYSeries("میزان مصرف");
        // Adding data to Usage Series
            for (int i=0;i<x.length;i++){
            usageSeries.add(i,usage[i]);
        }
        // Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        // Adding Usage Series to the dataset
        dataset.addSeries(usageSeries);
        // Creating XYSeriesRenderer to customize usageSeries
        XYSeriesRenderer usageRenderer= new XYSeriesRenderer();

        usageRenderer.setColor(getResources().getColor(R.color.warning));
        usageRenderer.setFillPoints(true);
        usageRenderer.setDisplayChartValues(true);
        usageRenderer.setDisplayBoundingPoints(true);
        usageRenderer.setChartValuesSpacing(20);
        usageRenderer.setChartValuesTextSize(24);
        usageRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
        usageRenderer.setDisplayChartValuesDistance(7);
        usageRenderer.setPointStyle(PointStyle.CIRCLE);
        usageRenderer.setLineWidth(5);
        usageRenderer.setStroke(BasicStroke.SOLID);

        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        // Has no lasting effect, because the RIGHT alignment set later in this method replaces it
        // and the last call wins.
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multiRenderer.setChartTitle("گزارش تصویری مصرف تا ۷ روز قبل");
        multiRenderer.setYTitle("حجم مصرفی (مگابایت)");
        multiRenderer.setAxesColor(getResources().getColor(R.color.white));

        multiRenderer.setChartTitleTextSize(28);
        multiRenderer.setAxisTitleTextSize(24);
        multiRenderer.setLabelsTextSize(24);
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setClickEnabled(false);
        // Zooming works along the X axis only; the Y axis cannot be zoomed.
        multiRenderer.setZoomEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setShowGridX(true);
        multiRenderer.setFitLegend(true);
        multiRenderer.setExternalZoomEnabled(false);
        multiRenderer.setAntialiasing(true);
        multiRenderer.setInScroll(false);
        multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setTextTypeface(typeFace);
        multiRenderer.setYLabels(11);
        // The top of the Y axis comes from the intent extra rather than from the plotted data.
        multiRenderer.setYAxisMax(maxUsage);
        multiRenderer.setYLabelsColor(0, getResources().getColor(R.color.white));
        // The range from -0.5 to 7 leaves room on both sides of the points at 0 and 6, so the end
        // points and their value labels are not drawn on the chart edges.
        multiRenderer.setXAxisMin(-0.5);
        multiRenderer.setXAxisMax(7);
        // Zero numeric X labels, so only the day names added below appear on the X axis.
        multiRenderer.setXLabels(0);
        multiRenderer.setXLabelsColor(getResources().getColor(R.color.white));
        multiRenderer.setBackgroundColor(getResources().getColor(R.color.dark_background));
        multiRenderer.setMarginsColor(getResources().getColor(R.color.transparent_background));
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setScale(3f);
        multiRenderer.setPointSize(4f);
        multiRenderer.setXLabelsAngle(-30);
        multiRenderer.setMargins(new int[]{100, 100, 100, 100});
        for (int i=0;i<x.length;i++){
            // Day label i sits under the point added at x = i in the series loop above.
            multiRenderer.addXTextLabel(i, days[i]);
        }
        // Adding usageRenderer to multipleRenderer
        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
        // should be same
        multiRenderer.addSeriesRenderer(usageRenderer);
        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart);
        // Clears the container first, so a rebuilt chart replaces an earlier one instead of
        // stacking on top of it.
        chartContainer.removeAllViews();
        // Creating a line chart view using dataset and multipleRenderer
        mChart = ChartFactory.getLineChartView(this, dataset, multiRenderer);
        chartContainer.addView(mChart);
    }

}
