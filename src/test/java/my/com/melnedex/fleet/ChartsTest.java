/*
 * Checks the chart screens of the charts sheet against the server that FleetHarness starts.
 * chartOf signs in, opens a chart, picks a vehicle and one whole day, then submits. Each test
 * waits on the main looper for the chart data before it checks slice values, entry counts and axis
 * bounds.
 */
package my.com.melnedex.fleet;

import static my.com.melnedex.fleet.HistoryTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest extends FleetHarness {

    private MainActivity main;

    /**
     * Waits for all 8 vehicles in the drop-down before typing the plate, then sets the range from
     * 00:00 to 23:59 of one day. pickDate takes a one-based month, so 12 is passed as it is. The
     * submit click only sends the request, so callers must wait for the reply.
     */
    private void chartOf(int entry, String vehicle) {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_charts, entry);
        AutoCompleteTextView vehicles = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 8);
        vehicles.setText(vehicle);
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        pickDate(main, R.id.todate_linear, 2025, 12, 30, 23, 59);
        click(main.getWindow().getDecorView(), R.id.submit_linear);
    }

    /**
     * main must already be set by chartOf or signIn.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void usagePieSplitsTheDayAndResetsOnARefusal() {
        chartOf(R.id.pie_chart, "WXY1234");
        PieChart pie = main.findViewById(R.id.piechart);
        waitFor(() -> pie.getData() != null);
        PieDataSet slices = pie.getData().getDataSet();
        // Slice 0 matches the stopped time: 21:50 is 1310 of 1440 minutes, or 90.97 %, shown as
        // 91.0. Slice 2 matches travelling: 100 minutes is 6.9 %. That leaves 2.1 % for idling,
        // about 30 minutes.
        assertEquals(91.0f, slices.getEntryForIndex(0).getValue(), 0.001);
        assertEquals(2.1f, slices.getEntryForIndex(1).getValue(), 0.001);
        assertEquals(6.9f, slices.getEntryForIndex(2).getValue(), 0.001);
        assertEquals("91.0 %", pie.getSliceText(0));
        assertEquals("21:50", text(R.id.stop_value_textview));
        assertEquals("01:40", text(R.id.travelling_value_textview));

        ((AutoCompleteTextView) main.findViewById(R.id.vehicle_drop_down_autocomplete)).setText("NOPE123");
        // For a plate the server does not know, the figures must drop back to 0 rather than keep
        // the previous vehicle's values.
        click(main.getWindow().getDecorView(), R.id.submit_linear);
        waitFor(() -> text(R.id.stop_value_textview).equals("0"));
        assertEquals("0", text(R.id.idling_value_textview));
    }

    @Test
    public void fuelAnalysisLeavesOutSensorlessReadingsAndRoundsItsAxes() {
        chartOf(R.id.line_chart, "WXY1234");
        LineChart chart = main.findViewById(R.id.linechart);
        waitFor(() -> chart.getData() != null);
        // the ignition-off readings (fuel -1) are left out: 26 of the day's 49 readings remain
        for (ILineDataSet set : chart.getData().getDataSets()) {
            assertEquals(26, set.getEntryCount());
        }
        // Data set 1 is the odometer line. Its last entry, index 25 of 26, is taken as the day's
        // top reading.
        ILineDataSet odometer = chart.getData().getDataSetByIndex(1);
        float top = odometer.getEntryForIndex(25).getY();
        // The left axis maximum is a multiple of 100 that lies above that reading by at most 200.
        // For example, a top of 1234 allows 1300 or 1400.
        assertEquals(0, chart.getAxisLeft().getAxisMaximum() % 100, 0);
        assertTrue(chart.getAxisLeft().getAxisMaximum() > top && chart.getAxisLeft().getAxisMaximum() <= top + 200);
        assertEquals(0, chart.getAxisRight().getAxisMaximum() % 50, 0);
        assertEquals(0, chart.getAxisRight().getAxisMinimum(), 0);
    }

    @Test
    public void utilizationDrawsTheLastThirtyDays() {
        main = signIn("demo", "demo123");
        // Utilization needs no vehicle or date: opening the entry loads the last thirty days at
        // once.
        open(main, R.id.navigation_charts, R.id.utilization_linear);
        LineChart util = main.findViewById(R.id.util_chart);
        waitFor(() -> util.getData() != null);
        assertTrue(util.getRenderer() instanceof ImageLineChartRenderer);
        ILineDataSet line = util.getData().getDataSetByIndex(0);
        assertEquals(30, line.getEntryCount());
        assertEquals(100f, line.getEntryForIndex(0).getY(), 0.001);
        BarChart bars = main.findViewById(R.id.idlingtravelling_chart);
        // There are two bar data sets with one entry per day. The combined chart holds the same 30
        // days in both its line data and its bar data.
        assertEquals(2, bars.getData().getDataSetCount());
        assertEquals(30, bars.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(800f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        CombinedChart combined = main.findViewById(R.id.chart1);
        assertEquals(30, combined.getData().getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(30, combined.getData().getBarData().getDataSetByIndex(0).getEntryCount());
    }
}
