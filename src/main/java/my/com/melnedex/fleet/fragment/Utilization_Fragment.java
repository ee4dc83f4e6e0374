/*
 * Fetches fleet utilization records from a REST endpoint, caches them in a local database and
 * draws them as three charts: a utilization-percentage line chart, a combined chart with distance
 * as a line and fuel as bars, and a grouped bar chart of travelling against idling minutes.
 * onCreateView binds the views and, through mUtilizationSetup, starts the request with the first
 * stored login token when online. The response callback replaces the cached rows and calls
 * mUtilizationLineChart, which reads the "last30days" rows back, fills shared per-index lists of
 * labels and entries, and hands them to the three chart setup methods in turn. Tapping a point
 * opens a hidden detail panel; the distance and idling charts look the tapped timestamp up in the
 * cache, while the utilization chart shows the point's own value.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import my.com.melnedex.fleet.ImageLineChartRenderer;
import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.UtilizationDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Utilization;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utilization_Fragment extends Fragment {

    private View rootView;
    MainActivity mainActivity;
    /**
     * Timestamp per bar group, indexed like the idling and travelling entries; the grouped chart's
     * IndexAxisValueFormatter maps an x index to one of these labels, so its length has to match
     * the row count used for the entries.
     */
    String[] idling_travelling_strarray;


    ProgressDialog pDialog;
    LoginDatabase loginDatabase;
    UtilizationDatabase utilizationDatabase;
    /**
     * The login and utilization lists are reassigned from database query results rather than
     * refilled, so each clear() before a query only empties the previous list object.
     */
    ArrayList<Fleet> loginFleetArrayList,utilizationFleetArrayListwithdataform,utilizationFleetArrayListAll,databytimestampFleetArrayList;
    Fleet fleet;
    /**
     * token is read from the first login row before each request; refresh_token is read only when
     * the server answers 401.
     */
    String token,refresh_token;

    TextView util_date_text,util_percentage_text,distancefuel_date_text,distancefuel_text,distancefuel_text1,idlingtravelling_date_text,idlingtravelling_text,idlingtravelling_text1;
    LinearLayout util_data_linear,distancefuel_data_linear,idlingtravelling_data_linear;

    TextView utilizationgraphhead_text,distancefuelgraphhead_text,idlingtravellinggraphhead_text;


    private LineChart util_chart;
    /**
     * Per-index chart lists filled together in mUtilizationLineChart: position i in each belongs
     * to the i-th "last30days" row, and that row's chart x value is the same i.
     */
    ArrayList<Entry> values_util;
    ArrayList<String> xAxisLabel_util,xAxisLabel_distance_fuel,xAxisLabel_idling_travelling;
    /**
     * Whole-number copies of each row's mileage, fuel, travelling and idling values, rounded
     * through String.format before being parsed back to Integer.
     */
    ArrayList<Integer> summileage_list,fuelusage_list,travellingsum_list,idlingsum_list;
    Legend util_l;

    LineDataSet set_util;
    ArrayList<ILineDataSet> dataSets_util;
    LineData data_util;

    private CombinedChart mChart_distance_fuel;
    BarData barData_distance_fuel;
    ArrayList<BarEntry> barentries_distance_fuel;
    LineData d_distance_fuel;
    LineDataSet lineset_distance_fuel;
    CombinedData data_distance_fuel;
    Legend distance_fuel_l;
    ArrayList<Entry> entries_distance_fuel;
    BarDataSet set_distance_fuel;

    BarChart idlingtravelling_chart;
    ArrayList<BarEntry> travelling_entries,idling_entries;
    BarDataSet travelling_set,idling_set;
    Legend l_idling_travelling;



    /**
     * Inflates the layout, binds and styles the views, applies the chart options that do not
     * depend on data and creates the empty shared lists, then starts loading; the chart data
     * arrives later from the network callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and attach set to false, so the layout's root parameters are
        // not resolved against container; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_utilization, null, false);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here. The reference is later passed to the token refresh on a 401 response.
        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();

        List<String> yVals1 = new ArrayList<String>(Arrays.asList());


        // Both databases use the host activity as context; loginDatabase supplies the access and
        // refresh tokens, utilizationDatabase caches the fetched rows for the charts and the tap
        // lookups.
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        databytimestampFleetArrayList = new ArrayList<>();

        utilizationDatabase = new UtilizationDatabase(getActivity());
        utilizationFleetArrayListwithdataform = new ArrayList<>();
        utilizationFleetArrayListAll = new ArrayList<>();


        util_data_linear = rootView.findViewById(R.id.util_data_linear);
        // The three detail panels start hidden; each chart's selection listener makes its panel
        // visible and onNothingSelected hides it again.
        util_data_linear.setVisibility(View.GONE);

        util_date_text = rootView.findViewById(R.id.util_date_text);
        util_percentage_text = rootView.findViewById(R.id.util_percentage_text);
        utilizationgraphhead_text = rootView.findViewById(R.id.utilizationgraphhead_text);

        // One bold font asset is loaded here for the text views; each chart setup method loads the
        // same asset again for its legend and axes.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        util_date_text.setTypeface(font);
        util_percentage_text.setTypeface(font);
        utilizationgraphhead_text.setTypeface(font);

        util_chart = rootView.findViewById(R.id.util_chart);

        util_chart.setTouchEnabled(true);
        util_chart.setPinchZoom(true);
        util_chart.setDrawBorders(false);

        // Bitmap handed to the custom renderer below together with the chart's own animator and
        // viewport handler.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.dotdot);

        ImageLineChartRenderer customLineChart = new ImageLineChartRenderer(util_chart,
                util_chart.getAnimator(), util_chart.getViewPortHandler(), bmp);

        // setRenderer replaces the chart's default data renderer, so the utilization line and its
        // points are drawn by ImageLineChartRenderer.
        util_chart.setRenderer(customLineChart);

        xAxisLabel_util = new ArrayList<>();
        values_util = new ArrayList<>();





        // Only data-independent options are set here; the axes, data and selection listener for
        // this chart are applied later by mDataSetToDistanceTravelGraph.
        mChart_distance_fuel = rootView.findViewById(R.id.chart1);
        mChart_distance_fuel.getDescription().setEnabled(false);
        mChart_distance_fuel.setBackgroundColor(Color.WHITE);
        mChart_distance_fuel.setDrawGridBackground(false);
        mChart_distance_fuel.setDrawBarShadow(false);
        mChart_distance_fuel.setTouchEnabled(true);
        mChart_distance_fuel.setHighlightFullBarEnabled(false);
        // Extra space in dp of 30 above and 20 below the plot; the legend is later drawn inside
        // the chart at the top.
        mChart_distance_fuel.setExtraOffsets(0, 30, 0, 20);
        mChart_distance_fuel.setDrawBorders(false);
        // draw bars behind lines

        mChart_distance_fuel.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,CombinedChart.DrawOrder.BUBBLE,CombinedChart.DrawOrder.CANDLE,CombinedChart.DrawOrder.LINE,CombinedChart.DrawOrder.SCATTER
        });
        summileage_list = new ArrayList<>();
        fuelusage_list = new ArrayList<>();
        xAxisLabel_distance_fuel = new ArrayList<>();
        entries_distance_fuel = new ArrayList<>();
        barentries_distance_fuel = new ArrayList<>();


        distancefuel_data_linear = rootView.findViewById(R.id.distancefuel_data_linear);
        distancefuel_data_linear.setVisibility(View.GONE);

        distancefuel_date_text = rootView.findViewById(R.id.distancefuel_date_text);
        distancefuel_text = rootView.findViewById(R.id.distancefuel_text);
        distancefuel_text1 = rootView.findViewById(R.id.distancefuel_text1);
        distancefuelgraphhead_text = rootView.findViewById(R.id.distancefuelgraphhead_text);

        distancefuel_date_text.setTypeface(font);
        distancefuel_text.setTypeface(font);
        distancefuel_text1.setTypeface(font);
        distancefuelgraphhead_text.setTypeface(font);


        //setting and loading graphs
        idlingtravelling_chart = rootView.findViewById(R.id.idlingtravelling_chart);
        travelling_entries = new ArrayList<>();
        idling_entries = new ArrayList<>();
        travellingsum_list = new ArrayList<>();
        idlingsum_list = new ArrayList<>();
        xAxisLabel_idling_travelling = new ArrayList<>();

        idlingtravellinggraphhead_text = rootView.findViewById(R.id.idlingtravellinggraphhead_text);


        idlingtravelling_data_linear = rootView.findViewById(R.id.idlingtravelling_data_linear);
        idlingtravelling_data_linear.setVisibility(View.GONE);

        idlingtravelling_text = rootView.findViewById(R.id.idlingtravelling_text);
        idlingtravelling_text1 = rootView.findViewById(R.id.idlingtravelling_text1);
        idlingtravelling_date_text = rootView.findViewById(R.id.idlingtravelling_date_text);

        idlingtravelling_text.setTypeface(font);
        idlingtravelling_text1.setTypeface(font);
        idlingtravelling_date_text.setTypeface(font);

        idlingtravellinggraphhead_text.setTypeface(font);

        // Called last because the network callback and the chart methods it reaches use the views,
        // lists and databases initialised above.
        mUtilizationSetup();

        return rootView;
    }


    /**
     * Starts the fetch only when the device is online and a login row exists; with no stored login
     * it returns without any dialog. When offline it shows an alert built from the title and
     * message strings.
     */
    private void mUtilizationSetup() {
        //check for internet availability
        if (AppStatus.getInstance(getActivity()).isOnline()) {

            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            if(loginFleetArrayList.size()>0)
            {
                // Only the first login row's token is used, even if the table holds several rows.
                token = loginFleetArrayList.get(0).getToken();
                Log.e("gmap db",""+token);
                Utilization(token);
            }

        } else {
            //if internet is not available show the dialog as shown below
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle(getResources().getString(R.string.title));
            dialog.setMessage(getResources().getString(R.string.message));
            // The empty listener means OK only closes the dialog; no retry is offered.
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.show();
        }
    }


    /**
     * Builds the service, shows a non-cancelable progress dialog, then enqueues the call so the
     * result arrives asynchronously in onResponse or onFailure. Each path through both callbacks
     * dismisses pDialog when it is showing, including the exception path.
     */
    private void Utilization(String accessToken) {
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,
                "https://api.example/");

        // The token is passed as "Bearer " followed by the stored access token.
        Call<List<Utilization>> dataCall = iRetrofit.mUtilization("Bearer " + accessToken);

        // pDialog has to exist before enqueue, since every callback path calls
        // pDialog.isShowing().
        mShowLoading();

        dataCall.enqueue(new Callback<List<Utilization>>() {
            @Override
            public void onResponse(Call<List<Utilization>> call, Response<List<Utilization>> response) {
                // Any exception below, including a NumberFormatException thrown while
                // mUtilizationLineChart parses cached values, lands in the catch, which only
                // prints it and dismisses the progress dialog.
                try {

                    if (response.isSuccessful()) {

                        // The cache is wiped as soon as a success code arrives and before the body
                        // is checked, so a successful empty list also leaves no old rows behind.
                        utilizationDatabase.delete_data();

                        List<Utilization> data = response.body();

                        // A null body makes data.size() throw, which ends in the catch below with
                        // only the progress dialog dismissed.
                        if (data.size() > 0) {

                            for (int i = 0; i < data.size(); i++) {
                                // The fleet field is reassigned for each row, so every insertData
                                // call receives its own object.
                                fleet = new Fleet();


                                // Each field falls back to the literal "empty" when null, so the
                                // cache never stores null; mileage100 also maps an empty string to
                                // "empty", while the other fields keep an empty string unchanged.
                                String dataform = data.get(i).getDataform();
                                if(dataform!=null)
                                {
                                    fleet.setDataform(dataform);
                                }
                                else
                                {
                                    fleet.setDataform("empty");
                                }

                                String timestamp = data.get(i).getTimestamp();
                                if(timestamp!=null)
                                {
                                    fleet.setTimestamp(timestamp);
                                }
                                else
                                {
                                    fleet.setTimestamp("empty");
                                }

                                String sumMileage = data.get(i).getSumMileage();
                                if(sumMileage!=null)
                                {
                                    fleet.setSumMileage(sumMileage);
                                }
                                else
                                {
                                    fleet.setSumMileage("empty");
                                }

                                String travellingsum = data.get(i).getTravellingSum();
                                if(travellingsum!=null)
                                {
                                    fleet.setTravellingSum(travellingsum);
                                }
                                else
                                {
                                    fleet.setTravellingSum("empty");
                                }
                                String idlingSum = data.get(i).getIdlingSum();
                                if(idlingSum!=null)
                                {
                                    fleet.setIdlingSum(idlingSum);
                                }
                                else
                                {
                                    fleet.setIdlingSum("empty");
                                }

                                String mileage100 = data.get(i).getMileage100();
                                if(mileage100==null || mileage100.isEmpty())
                                {
                                    fleet.setMileage100("empty");
                                }
                                else
                                {
                                    fleet.setMileage100(mileage100);
                                }

                                String fuelUsage = data.get(i).getFuelUsage();
                                if(fuelUsage!=null)
                                {
                                    fleet.setFuelUsage(fuelUsage);
                                }
                                else
                                {
                                    fleet.setFuelUsage("empty");
                                }

                                String util = data.get(i).getUtil();
                                if(util!=null)
                                {
                                    fleet.setUtil(util);
                                }
                                else
                                {
                                    fleet.setUtil("empty");
                                }



                                Log.e("dataform",""+dataform);
                                Log.e("timestamp",""+timestamp);
                                Log.e("sumMileage",""+sumMileage);
                                Log.e("travellingsum",""+travellingsum);
                                Log.e("idlingSum",""+idlingSum);
                                Log.e("util",""+util);
                                Log.e("mileage100",""+mileage100);
                                Log.e("fuelUsage",""+fuelUsage);


                                utilizationDatabase.insertData(fleet);


                            }

                            //Getting utilization vehicle data by dataform=all
                            utilizationFleetArrayListAll.clear();
                            // Reads every cached row back; drawing happens only if the inserts
                            // produced at least one row.
                            utilizationFleetArrayListAll = utilizationDatabase.getAllData();
                            Log.e("util size",""+utilizationFleetArrayListAll.size());


                            if (pDialog.isShowing())
                                pDialog.dismiss();

                            //populating data for the graph
                            if (utilizationFleetArrayListAll.size() > 0) {
                                // mUtilizationLineChart queries the database again itself, so this
                                // list serves only the size check and the log above.
                                mUtilizationLineChart();
                            }


                        }
                        else
                        {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // A successful but empty list ends with the alert built from
                            // R.string.empty, after the cache has already been cleared.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }

                    } else {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // 404 and 500 get their own messages and any other unsuccessful code the
                        // generic server error; 401 shows no dialog and instead hands the stored
                        // token and refresh token to RestApi.mRefreshToken with the "Others" tag
                        // and the host activity.
                        switch (response.code()) {
                            case 404:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                break;
                            case 500:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                break;
                            case 401:

                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                // With no login row left, a 401 ends with only the progress dialog
                                // dismissed and nothing shown.
                                if(loginFleetArrayList.size()>0)
                                {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();

                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(),token,refresh_token,loginDatabase,"Others",mainActivity);

                                }
                                break;
                            default:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Utilization>> call, Throwable t) {
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // isAdded guards the getResources calls, which throw once the fragment is
                // detached, for example when the request fails after the user has left this
                // screen.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });

    }

    /**
     * Creates a new non-cancelable ProgressDialog on each call and stores it in pDialog, replacing
     * any earlier reference.
     */
    private void mShowLoading() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Modal alert that back presses and outside taps cannot close, so the OK button, whose
     * listener is empty, is the only way to dismiss it.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * Reads utilization.json from the app's assets as a UTF-8 string, sizing the buffer from
     * available() and filling it with a single read; returns null when opening or reading throws
     * IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("utilization.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Rebuilds the shared chart lists from the cached "last30days" rows and then configures the
     * three charts. With an empty cache or no such rows it does nothing, so the charts keep
     * whatever they showed before. It reads only from the database, so it has to run after the
     * response rows are inserted.
     */
    private void mUtilizationLineChart() {

            utilizationFleetArrayListAll.clear();
            utilizationFleetArrayListAll = utilizationDatabase.getAllData();

            if (utilizationFleetArrayListAll.size() > 0) {

                //getting data from "last30days" dataform
                utilizationFleetArrayListwithdataform.clear();
                // Only rows whose dataform is "last30days" feed the charts, and the order of this
                // list sets the x index of every point.
                utilizationFleetArrayListwithdataform = utilizationDatabase.getDataByDataForm("last30days");

                if (utilizationFleetArrayListwithdataform.size() > 0) {
                    xAxisLabel_util.clear();
                    xAxisLabel_distance_fuel.clear();
                    values_util.clear();
                    entries_distance_fuel.clear();
                    barentries_distance_fuel.clear();

                    xAxisLabel_idling_travelling.clear();
                    idling_entries.clear();

                    summileage_list.clear();
                    fuelusage_list.clear();
                    travellingsum_list.clear();
                    idlingsum_list.clear();

                    // Sized to the row count so index i lines up with the i-th group of the idling
                    // and travelling chart.
                    idling_travelling_strarray = new String[utilizationFleetArrayListwithdataform.size()];


                    for (int i = 0; i < utilizationFleetArrayListwithdataform.size(); i++) {

                        // parseFloat throws NumberFormatException on the "empty" placeholder or
                        // any non-numeric text; that stops the whole chart build, and the
                        // exception is caught by the try in onResponse.
                        float summileage = Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getSumMileage());
                        float fuelusage = Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getFuelUsage());

                        float travellingsum = Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getTravellingSum());
                        float idlingsum = Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getIdlingSum());


                        // %.0f rounds half up before Integer.valueOf parses the text, e.g. 1234.5
                        // becomes "1235" and 12.4 becomes "12".
                        summileage_list.add(Integer.valueOf((String.format("%.0f", summileage).trim())));
                        fuelusage_list.add(Integer.valueOf((String.format("%.0f", fuelusage).trim())));

                        Log.e("summileage", "" + Integer.parseInt(String.format("%.0f", summileage).trim()));
                        Log.e("fuelusage", "" + Integer.parseInt(String.format("%.0f", fuelusage).trim()));

                        travellingsum_list.add(Integer.valueOf((String.format("%.0f", travellingsum).trim())));
                        idlingsum_list.add(Integer.valueOf((String.format("%.0f", idlingsum).trim())));



                        // The timestamp added at position i labels the point whose x is i on this
                        // chart.
                        xAxisLabel_util.add(utilizationFleetArrayListwithdataform.get(i).getTimestamp());
                        // the x-axis only works with float values, so the index is used as x
                        values_util.add(new Entry(i, Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getUtil())));


                        //populating distance travelled and fuel usage data
                        xAxisLabel_distance_fuel.add(utilizationFleetArrayListwithdataform.get(i).getTimestamp());
                        // Mileage becomes the line and fuel usage the bars of the combined chart,
                        // both at the same x index i.
                        entries_distance_fuel.add(new Entry(i, Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getSumMileage())));
                        barentries_distance_fuel.add(new BarEntry(i, Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getFuelUsage())));

                        //populating idling and travelling data
                        xAxisLabel_idling_travelling.add(utilizationFleetArrayListwithdataform.get(i).getTimestamp());
                        // Idling and travelling bars start at x = i here; groupBars later moves
                        // them into the left and right halves of group i.
                        idling_entries.add(new BarEntry(i, Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getIdlingSum())));
                        travelling_entries.add(new BarEntry(i, Float.parseFloat(utilizationFleetArrayListwithdataform.get(i).getTravellingSum())));

                        idling_travelling_strarray[i] = utilizationFleetArrayListwithdataform.get(i).getTimestamp();


                    }

                    //seting up graphs
                    mDataSetToUtilizationLineGraph();
                    // This method reads summileage_list and fuelusage_list with Collections.max
                    // and min, which throw on an empty list; this branch runs only after at least
                    // one row has been added.
                    mDataSetToDistanceTravelGraph();
                    mDataSetToIdlingTravellingGraph();

                }
            }
    }

    /**
     * Sets up the grouped bar chart of travelling and idling minutes. The first call builds two
     * BarDataSets, travelling at index 0 and idling at index 1; later calls reuse them and swap in
     * the current entry lists. Bars are then sized and grouped so each timestamp occupies one x
     * unit, and the selection listener maps a tapped bar back to its timestamp.
     */
    private void mDataSetToIdlingTravellingGraph() {

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        idlingtravelling_chart.getDescription().setEnabled(false);

        idlingtravelling_chart.setPinchZoom(false);

        idlingtravelling_chart.setDrawBarShadow(false);
        idlingtravelling_chart.setDrawGridBackground(false);
        // Extra room in dp of 30 on the right and 20 at the bottom of the plot.
        idlingtravelling_chart.setExtraOffsets(0, 0, 30, 20);

        l_idling_travelling = idlingtravelling_chart.getLegend();
        l_idling_travelling.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l_idling_travelling.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l_idling_travelling.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l_idling_travelling.setWordWrapEnabled(true);
        l_idling_travelling.setTypeface(font);
        l_idling_travelling.setDrawInside(true);
        l_idling_travelling.setYOffset(0f);
        l_idling_travelling.setYEntrySpace(0f);
        l_idling_travelling.setTextSize(15f);
        l_idling_travelling.setTextColor(Color.BLACK);

        XAxis xAxis = idlingtravelling_chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(font);
        xAxis.setTextColor(Color.BLACK);
        // Asks for about four labels without forcing their positions; granularity 1 keeps the
        // interval between them at one group or more.
        xAxis.setLabelCount(4,false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxisLeft = idlingtravelling_chart.getAxisLeft();
        yAxisLeft.setTypeface(font);
        yAxisLeft.setTextColor(Color.BLACK);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawAxisLine(false);
        // spaceTop leaves 35 percent of the range as headroom above the tallest bar, below the
        // legend drawn inside at the top.
        yAxisLeft.setSpaceTop(35f);
        yAxisLeft.setLabelCount(4);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to whole minutes, e.g. 42.7 is shown as "42 Min".
                return (int) value + " Min";
            }
        });

        idlingtravelling_chart.getAxisRight().setEnabled(false);

        // reuse the existing data sets if the chart already has data
        if (idlingtravelling_chart.getData() != null &&
                idlingtravelling_chart.getData().getDataSetCount() > 0) {

            // The indexes here must match the creation order in the else branch: travelling first,
            // idling second.
            travelling_set = (BarDataSet) idlingtravelling_chart.getData().getDataSetByIndex(0);
            idling_set = (BarDataSet) idlingtravelling_chart.getData().getDataSetByIndex(1);

            travelling_set.setValues(travelling_entries);
            idling_set.setValues(idling_entries);

            idlingtravelling_chart.getData().notifyDataChanged();
            idlingtravelling_chart.notifyDataSetChanged();

        } else {

            int traveling_color = ContextCompat.getColor(getActivity(), R.color.travelling);
            int idling_color = ContextCompat.getColor(getActivity(), R.color.idling);


            travelling_set = new BarDataSet(travelling_entries, getResources().getString(R.string.travelling_chart));
            travelling_set.setColor(traveling_color);


            idling_set = new BarDataSet(idling_entries, getResources().getString(R.string.idling_chart));
            idling_set.setColor(idling_color);

            // The data set order here decides the bar order inside each group: travelling on the
            // left, idling on the right.
            BarData data = new BarData(travelling_set, idling_set);
            data.setDrawValues(false);

            idlingtravelling_chart.setData(data);
        }

        int groupCount = xAxisLabel_idling_travelling.size();

        Log.e("groupCount", "" + groupCount);


        // With width 0.33, bar space 0.02 and group space 0.3, getGroupWidth gives 2 × (0.33 +
        // 0.02) + 0.3 = 1.0, so each timestamp group spans one x unit. The width has to be set
        // before groupBars, which spaces the bars by it.
        idlingtravelling_chart.getBarData().setBarWidth(0.32999998f);

        // For n groups the axis runs from 0 to n × 1.0, e.g. 30 timestamps give 0 to 30, so the
        // last group fits inside the axis.
        if (groupCount != -1) {
            idlingtravelling_chart.getXAxis().setAxisMinimum(0);
            idlingtravelling_chart.getXAxis().setAxisMaximum(
                    0 + idlingtravelling_chart.getBarData().getGroupWidth(0.3f, 0.02f) * groupCount);
            idlingtravelling_chart.getXAxis().setCenterAxisLabels(true);
        }
        idlingtravelling_chart.setFitBars(true);

        // IndexAxisValueFormatter returns the array entry only when the value rounds and truncates
        // to the same whole index; any other value gives an empty label.
        idlingtravelling_chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(idling_travelling_strarray));
        // groupBars rewrites each entry's x: group i starts at i, then half the group space
        // (0.15), half a bar space (0.01) and half a bar width (0.165) put the travelling bar
        // centre at i + 0.325 and the idling bar centre at i + 0.675.
        idlingtravelling_chart.groupBars(0, 0.3f, 0.02f);
        idlingtravelling_chart.invalidate();

        idlingtravelling_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                idlingtravelling_data_linear.setVisibility(View.VISIBLE);

                String xAxisLabel = idlingtravelling_chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), idlingtravelling_chart.getXAxis());
                String yVal = String.valueOf(e.getY());

                // The travelling bar at i + 0.325 already yields label i. The idling bar at i +
                // 0.675 rounds to i + 1 but truncates to i, so the formatter returns empty;
                // rounding and subtracting one recovers i, e.g. 4.675 rounds to 5 and 5 − 1 = 4.
                if(xAxisLabel==null || xAxisLabel.isEmpty())
                {
                    xAxisLabel = idlingtravelling_chart.getXAxis().getValueFormatter().getFormattedValue(Math.round(e.getX())-1, idlingtravelling_chart.getXAxis());
                }


                //to get the data based on selected date and time
                databytimestampFleetArrayList.clear();
                // The timestamp label doubles as the lookup key; when several cached rows match,
                // the loop leaves the last row's values in the panel.
                databytimestampFleetArrayList = utilizationDatabase.getDataByDateTime(xAxisLabel);
                if(databytimestampFleetArrayList.size()>0)
                {
                    for(int i=0;i<databytimestampFleetArrayList.size();i++)
                    {
                        idlingtravelling_date_text.setText(xAxisLabel+", ");
                        idlingtravelling_text.setText(getResources().getString(R.string.travellingtime)+"  "+databytimestampFleetArrayList.get(i).getTravellingSum()+" Min");
                        idlingtravelling_text1.setText(getResources().getString(R.string.idlingtime)+"  "+databytimestampFleetArrayList.get(i).getIdlingSum()+" Min");

                    }
                }

            }

            @Override
            public void onNothingSelected() {

                // Hides the panel but leaves its last texts in place for the next selection to
                // overwrite.
                idlingtravelling_data_linear.setVisibility(View.GONE);
            }
        });
    }

    private void mDistanceAndFuelChart() {
        mDataSetToDistanceTravelGraph();
    }

    /**
     * Configures the utilization line chart. Axes, legend and formatters are reapplied on every
     * call, while the data set, its styling and the selection listener are created only on the
     * first call; later calls just swap in the new values list and notify the chart.
     */
    private void mDataSetToUtilizationLineGraph() {

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        util_chart.getDescription().setEnabled(false);

        util_chart.setBackgroundColor(Color.WHITE);
        util_chart.setDrawGridBackground(false);
        // Extra space in dp of 30 above, 30 to the right and 20 below the plot.
        util_chart.setExtraOffsets(0, 30, 30, 20);

        util_l = util_chart.getLegend();
        util_l.setWordWrapEnabled(true);
        util_l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        util_l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        util_l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        util_l.setDrawInside(true);
        util_l.setEnabled(true);
        util_l.setTextColor(Color.BLACK);
        util_l.setTextSize(15f);
        util_l.setTypeface(font);

        XAxis xAxis = util_chart.getXAxis();
        xAxis.disableAxisLineDashedLine();
        // The x axis starts at index 0; the formatter below turns each index back into a
        // timestamp.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTypeface(font);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(0);
        xAxis.setDrawGridLines(false);
        // Forcing exactly four labels spreads them evenly over the axis, so their positions can
        // fall between whole indexes.
        xAxis.setLabelCount(4, true);


        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis spans 0 to the last entry index. With 30 points the four forced labels
                // fall at 0, 9.67, 19.33 and 29, and the cast picks timestamps 0, 9, 19 and 29. With
                // one point the chart widens the axis to 0 to 1, and the labels past it stay blank.
                return (int) value < xAxisLabel_util.size() ? xAxisLabel_util.get((int) value) : "";
            }
        });


        YAxis leftAxis = util_chart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTypeface(font);
        leftAxis.setGranularity(1);

        leftAxis.setLabelCount(4, true);
        // Fixed range of 0 to 150 with four forced labels gives ticks at 0, 50, 100 and 150
        // percent, whatever the data.
        leftAxis.setAxisMaximum(150f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Appends a percent sign and trailing spaces, e.g. 50 becomes "50 %    ", which
                // widens each left-axis label.
                return (int) value + " %" + "    ";
            }
        });

        util_chart.getAxisRight().setEnabled(false);

        // reuse the existing data set if the chart already has data
        if (util_chart.getData() != null &&
                util_chart.getData().getDataSetCount() > 0) {
            // Reuse assumes index 0 holds the LineDataSet created in the else branch on the first
            // call.
            set_util = (LineDataSet) util_chart.getData().getDataSetByIndex(0);
            set_util.setValues(values_util);
            util_chart.getData().notifyDataChanged();
            // Both notifications are needed: the data recalculates its minimum and maximum, then
            // the chart recomputes its axes and redraws.
            util_chart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set_util = new LineDataSet(values_util, getResources().getString(R.string.utilizedvehicle_));
            set_util.setDrawIcons(false);

            set_util.disableDashedLine();

            set_util.enableDashedHighlightLine(10f, 5f, 0f);

            int grapgcolor = ContextCompat.getColor(getActivity(), R.color.linegraph);
            set_util.setColor(grapgcolor);
            set_util.setCircleColor(grapgcolor);

            // line thickness and point size
            set_util.setLineWidth(3f);
            set_util.setCircleRadius(4.5f);

            // draw points as solid circles
            set_util.setDrawCircleHole(false);

            // customize legend entry
            set_util.setFormLineWidth(1f);
            set_util.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set_util.setFormSize(15.f);


            // text size of values
            set_util.setValueTextSize(9f);

            // No crosshair is drawn on tap, but highlighting stays enabled on the set, so the tap
            // still reaches the selection listener.
            set_util.setDrawHorizontalHighlightIndicator(false);
            set_util.setDrawVerticalHighlightIndicator(false);

            // set the filled area
            set_util.setDrawFilled(true);
            set_util.setHighlightEnabled(true);

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_blue);
                set_util.setFillDrawable(drawable);
            } else {
                set_util.setFillColor(Color.DKGRAY);
            }

            dataSets_util = new ArrayList<>();
            dataSets_util.add(set_util); // add the data sets

            // create a data object with the data sets
            data_util = new LineData(dataSets_util);
            data_util.setDrawValues(false);


            // set data
            util_chart.setData(data_util);


            // Registered only when the data set is first created; it reads labels through the axis
            // formatter, which reads xAxisLabel_util, so later refreshes still show current
            // timestamps.
            util_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    // e.getX() is the whole index i here, so the formatter returns the i-th
                    // timestamp; the y value prints as a float, e.g. 87 shows as "87.0 %".
                    String xAxisLabel = util_chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), util_chart.getXAxis());
                    String yVal = String.valueOf(e.getY());

                    util_data_linear.setVisibility(View.VISIBLE);

                    util_date_text.setText(xAxisLabel + ", ");
                    util_percentage_text.setText(getResources().getString(R.string.utilizedvehicle)+"  "+ yVal + " %");

                }

                @Override
                public void onNothingSelected() {

                    // Unlike the other two charts, deselecting here also blanks the texts.
                    util_data_linear.setVisibility(View.GONE);
                    util_date_text.setText("");
                    util_percentage_text.setText("");

                }
            });
        }
    }

    /**
     * Rebuilds the combined distance and fuel chart on every call: the legend, both y axes and the
     * x formatter are reapplied, and fresh line and bar data replace any earlier CombinedData.
     * Mileage is plotted on the left axis in km and fuel on the right axis in litres, with the
     * selection listener replaced as well.
     */
    private void mDataSetToDistanceTravelGraph() {

        // A largest mileage of 12345 gives 12345 + 2000 = 14345, which mFuelMinRound raises to
        // 14400.
        int summaxvalue = mFuelMinRound(Collections.max(summileage_list) + 2000, 100);

        int summinvalue;
        if ((Collections.min(summileage_list) - 100) >= 0)
            summinvalue = mFuelMinRound(Collections.min(summileage_list) - 2000, 100);

        // A largest fuel value of 230 gives 230 + 100 = 330, which mFuelMinRound with step 50
        // raises to 350.
        int fuelmaxvalue = mFuelMinRound(Collections.max(fuelusage_list) + 100, 50);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        distance_fuel_l = mChart_distance_fuel.getLegend();
        distance_fuel_l.setWordWrapEnabled(true);
        distance_fuel_l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        distance_fuel_l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        distance_fuel_l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        distance_fuel_l.setDrawInside(true);
        distance_fuel_l.setEnabled(true);
        distance_fuel_l.setTextColor(Color.BLACK);
        distance_fuel_l.setTextSize(15f);
        distance_fuel_l.setTypeface(font);

        YAxis rightAxis = mChart_distance_fuel.getAxisRight();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setTypeface(font);
        rightAxis.setGranularity(1);

        rightAxis.setLabelCount(4, true);
        rightAxis.setDrawAxisLine(false);
        // Both y axes start at 0 with four forced labels; with no maximum set, the library sizes
        // the top from the data.
        rightAxis.setAxisMinimum(0);

        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + " L";
            }
        });


        YAxis leftAxis = mChart_distance_fuel.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTypeface(font);
        leftAxis.setGranularity(1);

        leftAxis.setLabelCount(4, true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + " km";
            }
        });


        XAxis xAxis = mChart_distance_fuel.getXAxis();
        xAxis.disableAxisLineDashedLine();
        // This minimum is overridden later: generateLineData and generateBarData both set the
        // range to xMin − 0.5 through xMax + 0.5.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTypeface(font);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(0);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(4, true);


        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero: with 30 points the axis runs from −0.5 to 29.5,
                // and the four forced labels at −0.5, 9.5, 19.5 and 29.5 map to timestamps 0, 9,
                // 19 and 29.
                return xAxisLabel_distance_fuel.get((int) value);
            }
        });


        data_distance_fuel = new CombinedData();

        // Line data is set first and bar data second, so generateBarData sets the x range last;
        // both series use indexes 0 to n − 1, so the result matches either way.
        data_distance_fuel.setData(generateLineData());
        data_distance_fuel.setData(generateBarData());

        // A new CombinedData replaces the previous series entirely, unlike the other two charts,
        // which reuse their existing data sets.
        mChart_distance_fuel.setData(data_distance_fuel);


        // setOnChartValueSelectedListener keeps a single listener, so each rebuild replaces the
        // earlier one.
        mChart_distance_fuel.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                distancefuel_data_linear.setVisibility(View.VISIBLE);

                // Line points and bars sit at whole indexes on this chart, so the formatter
                // returns the timestamp directly with no correction.
                String xAxisLabel = mChart_distance_fuel.getXAxis().getValueFormatter().getFormattedValue(e.getX(), mChart_distance_fuel.getXAxis());


                //to get the data based on selected date and time
                databytimestampFleetArrayList.clear();
                // As on the idling chart, the label is the lookup key and the last matching row
                // fills the panel.
                databytimestampFleetArrayList = utilizationDatabase.getDataByDateTime(xAxisLabel);
                if(databytimestampFleetArrayList.size()>0)
                {
                    for(int i=0;i<databytimestampFleetArrayList.size();i++)
                    {
                        distancefuel_date_text.setText(xAxisLabel+", ");
                        distancefuel_text.setText(getResources().getString(R.string.mileagechart)+"  "+databytimestampFleetArrayList.get(i).getSumMileage()+" km");
                        distancefuel_text1.setText(getResources().getString(R.string.fuelchart)+"  "+databytimestampFleetArrayList.get(i).getFuelUsage()+" L");

                    }
                }

            }

            @Override
            public void onNothingSelected() {

                distancefuel_data_linear.setVisibility(View.GONE);
            }
        });

        // Forces a redraw with the new combined data and axis settings.
        mChart_distance_fuel.invalidate();


    }

    /**
     * Builds the mileage line series on the left axis as a black cubic-Bézier line with solid
     * circles, and pads the x axis by half a unit on each side so the first and last points sit
     * away from the chart edges.
     */
    private LineData generateLineData() {

        d_distance_fuel = new LineData();

        // create a dataset and give it a type
        lineset_distance_fuel = new LineDataSet(entries_distance_fuel, getResources().getString(R.string.mileage));

        lineset_distance_fuel.setDrawIcons(false);

        lineset_distance_fuel.disableDashedLine();

        // black lines and points
        int fuelgrapgcolor = ContextCompat.getColor(getActivity(), R.color.black);

        lineset_distance_fuel.setColor(fuelgrapgcolor);
        lineset_distance_fuel.setCircleColor(fuelgrapgcolor);


        // line thickness and point size
        lineset_distance_fuel.setLineWidth(2.5f);

        // draw points as solid circles
        lineset_distance_fuel.setDrawCircleHole(false);
        lineset_distance_fuel.setCircleRadius(5f);
        lineset_distance_fuel.setFillColor(Color.rgb(0, 100, 0));
        lineset_distance_fuel.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineset_distance_fuel.setDrawValues(false);
        lineset_distance_fuel.setValueTextSize(10f);
        lineset_distance_fuel.setValueTextColor(Color.rgb(0, 100, 0));

        lineset_distance_fuel.setDrawHorizontalHighlightIndicator(true);
        lineset_distance_fuel.setDrawVerticalHighlightIndicator(true);
        lineset_distance_fuel.setHighlightEnabled(true);


        lineset_distance_fuel.setAxisDependency(YAxis.AxisDependency.LEFT);

        d_distance_fuel.addDataSet(lineset_distance_fuel);

        // e.g. 30 points at x 0 to 29 give an x range of −0.5 to 29.5.
        mChart_distance_fuel.getXAxis().setAxisMinimum(d_distance_fuel.getXMin() - 0.5f);
        mChart_distance_fuel.getXAxis().setAxisMaximum(d_distance_fuel.getXMax() + 0.5f);

        return d_distance_fuel;
    }

    /**
     * Builds the fuel-usage bars on the right axis with value labels off, then sets the same
     * half-unit padded x range from the bar set.
     */
    private BarData generateBarData() {

        set_distance_fuel = new BarDataSet(barentries_distance_fuel, getResources().getString(R.string.fuelusage));
        set_distance_fuel.setColor(Color.rgb(250, 129, 40));
        set_distance_fuel.setValueTextColor(Color.rgb(60, 220, 78));
        set_distance_fuel.setValueTextSize(10f);
        set_distance_fuel.setDrawValues(false);
        set_distance_fuel.setAxisDependency(YAxis.AxisDependency.RIGHT);

        barData_distance_fuel = new BarData(set_distance_fuel);
        // Width 0.70 makes each bar span i − 0.35 to i + 0.35, inside the ±0.5 padding, so the
        // outer bars stay within the axis.
        barData_distance_fuel.setBarWidth(0.70f);

        mChart_distance_fuel.getXAxis().setAxisMinimum(set_distance_fuel.getXMin() - 0.5f);
        mChart_distance_fuel.getXAxis().setAxisMaximum(set_distance_fuel.getXMax() + 0.5f);

        return barData_distance_fuel;
    }

    //rounds up to the next multiple of i; a value already divisible by i gives i
    private int mFuelMinRound(int totalMileage, int i) {

        // Integer division drops the remainder before one step is added, e.g. (14345, 100): 14345
        // % 100 = 45, 14345 / 100 × 100 = 14300, result 14400. Negative input rounds toward zero
        // first: (−150, 100) gives −100 + 100 = 0.
        return (totalMileage % i != 0) ? (totalMileage / i * i + i) : i;
    }


}
