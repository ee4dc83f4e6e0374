/*
 * Shows one card per Fleet vehicle in a RecyclerView, turning each row's string fields into icons,
 * colours, backgrounds and formatted text. onCreateViewHolder inflates the card, ViewHolder looks
 * up its views once, and onBindViewHolder fills them from listArry on every bind. Two lists are
 * kept: listArry, which the RecyclerView reads, and listArry_search, a copy taken in the
 * constructor that filter() rebuilds listArry from. A tap on a card passes its vehicle number to
 * MainActivity, and a tap on the share icon sends the row's share text through the system share
 * chooser started from Home_Fragment.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.fragment.Home_Fragment;
import my.com.melnedex.fleet.model.Fleet;

public class SmartFleetMainAdapter extends RecyclerView.Adapter<SmartFleetMainAdapter.ViewHolder>
{
    /**
     * Holds the card's views and is also the click listener for the whole card, registered in its
     * constructor, so every tap on a card ends in onClick below.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        RelativeLayout truck_relative;

        TextView platenum_textview;
        TextView speed_temp_textview;
        TextView truckgroup_textview;
        TextView datetime_textview;
        TextView truckstate_textview, fuel_textview, address_textview, battery_textview, distance_textview;

        ImageView share_img, gps_img, power_img, wife_img;
        TextView pto_textview, sos_textview, immo_textview;


        public ViewHolder(View container)
        {
            super(container);

            container.setOnClickListener(this);

            truck_relative = container.findViewById(R.id.truck_relative);
            platenum_textview = container.findViewById(R.id.platenum_textview);
            // A TextView only scrolls a marquee ellipsize while it is selected, so the plate,
            // fuel, address, distance and battery views are all marked selected here.
            platenum_textview.setSelected(true);

            speed_temp_textview = container.findViewById(R.id.speed_temp_textview);

            datetime_textview = container.findViewById(R.id.datetime_textview);

            truckgroup_textview = container.findViewById(R.id.truckgroup_textView);

            fuel_textview = container.findViewById(R.id.fuel_textview);
            fuel_textview.setSelected(true);

            address_textview = container.findViewById(R.id.address_textview);
            address_textview.setSelected(true);

            distance_textview = container.findViewById(R.id.distance_textview);
            distance_textview.setSelected(true);

            battery_textview = container.findViewById(R.id.battery_textview);
            battery_textview.setSelected(true);

            pto_textview = container.findViewById(R.id.pto_textview);

            share_img = container.findViewById(R.id.share_img);


           gps_img = container.findViewById(R.id.gps_img);

            power_img = container.findViewById(R.id.power_img);

            sos_textview = container.findViewById(R.id.sos_textview);
            immo_textview = container.findViewById(R.id.immo_textview);

            wife_img = container.findViewById(R.id.wife_img);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition gives the row's current place in the data, which can differ from
            // the position it was bound at after changes; it is NO_POSITION while an update is
            // pending or the item is gone, and the tap is then dropped.
            mSelectedItem = getAdapterPosition();
            if (mSelectedItem == RecyclerView.NO_POSITION) return;

            Fleet rowItem = listArry.get(mSelectedItem);

            // Only the vehicle number of the tapped row is handed on; the Fleet object itself is
            // not passed.
            mainActivity.mHomeFragment_History(rowItem.getVehicleNO());



        }
    }

    int mSelectedItem;
    Home_Fragment home_fragment;
    /**
     * listArry is the list the RecyclerView shows and starts as the caller's own list object;
     * listArry_search is a separate list holding the items present at construction and is the
     * source for filter().
     */
    ArrayList<Fleet> listArry, listArry_search = new ArrayList<>();
    MainActivity mainActivity;

    public SmartFleetMainAdapter(ArrayList<Fleet> arrayList, MainActivity mainActivity, Home_Fragment home_fragment)
    {
        this.home_fragment = home_fragment;
        listArry = arrayList;

        this.mainActivity = mainActivity;
        listArry_search.addAll(listArry);
    }

    /**
     * Swaps in another list object for display rather than changing the current one, then redraws
     * every row. listArry_search is left as it was, so a later filter() call works from the
     * construction-time items again and writes into the list passed here.
     */
    public void filterList(ArrayList<Fleet> filtered_arrayList)
    {
        listArry = filtered_arrayList;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the card itself; passing parent
        // still gives the card its layout params.
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item_demo, parent, false);

        return new ViewHolder(container);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {

        Fleet rowItem = listArry.get(position);

        Log.e("rowItem.getGroup()", "" + rowItem.getGroupName());


        // Integer.parseInt throws NumberFormatException for null or non-integer text, which stops
        // this bind; a value above zero picks the green icon on the white circle, zero or below
        // the plain icon on circle_background.
        if (Integer.parseInt(rowItem.getGsmSignal()) > 0)
        {
           holder.wife_img.setImageResource(R.drawable.green_wifi_20);
          holder.wife_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_white_background));
        }
        else
        {
            holder.wife_img.setImageResource(R.drawable.wifi_20);
            holder.wife_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_background));
        }

        // Only the texts true and false, in any case, change the colour; any other value leaves
        // immo_textview with the colour it last had, which on a recycled holder is the previous
        // row's. The panic, power cut, GPS and alarm checks below follow the same rule.
        if (rowItem.getImmobilizer().equalsIgnoreCase("true"))
        {
            holder.immo_textview.setTextColor(Color.parseColor("#C12020"));
        }
        else if (rowItem.getImmobilizer().equalsIgnoreCase("false"))
        {
            holder.immo_textview.setTextColor(Color.parseColor("#ffffff"));
        }

        if (rowItem.getPanic().equalsIgnoreCase("true"))
        {
            holder.sos_textview.setTextColor(Color.parseColor("#C12020"));
        }
        else if (rowItem.getPanic().equalsIgnoreCase("false"))
        {
            holder.sos_textview.setTextColor(Color.parseColor("#ffffff"));
        }

        if (rowItem.getPowercut().equalsIgnoreCase("true"))
        {
            holder.power_img.setImageResource(R.drawable.power_red_20);
            holder.power_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_white_background));
        }
        else if (rowItem.getPowercut().equalsIgnoreCase("false"))
        {
            holder.power_img.setImageResource(R.drawable.power_green_20);
            holder.power_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_white_background));
        }


        // GPS state is a single letter: A and V keep the white circle with a green or grey icon,
        // while E switches to circle_background with the plain icon.
        if (rowItem.getGps_av().equalsIgnoreCase("A"))
        {
           holder. gps_img.setImageResource(R.drawable.gps20_green_a);
            holder.gps_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_white_background));
        }
        else if (rowItem.getGps_av().equalsIgnoreCase("V"))
        {
            holder. gps_img.setImageResource(R.drawable.gps20_grey_v);
            holder.gps_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_white_background));
        }
        else if (rowItem.getGps_av().equalsIgnoreCase("E"))
        {
            holder.gps_img.setImageResource(R.drawable.gps20);
            holder.gps_img.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.circle_background));
        }

        if (rowItem.getAlarm().equalsIgnoreCase("true"))
        {
           holder. pto_textview.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.pto_true_rounded_corner));
            holder.pto_textview.setTextColor(Color.parseColor("#ff142f"));
        }
        else if (rowItem.getAlarm().equalsIgnoreCase("false"))
        {
            holder. pto_textview.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.pto_false_rounded_corner));
            holder.pto_textview.setTextColor(Color.parseColor("#ffffff"));
        }


        // Status 0, 1 or 2 picks the stop, idling or travelling card background; each branch
        // builds the same speed text and adds the temperature only when tempstatus is not 0, e.g.
        // speed 45 and temperature 4.5 give 45km/h , 4.5C. Any other status leaves both background
        // and speed text unchanged.
        if (rowItem.getStatus().equalsIgnoreCase("0"))
        {
            holder.truck_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.car_round_corner_stop));

            if (rowItem.getTempstatus().equalsIgnoreCase("0"))
            {
               holder. speed_temp_textview.setText(rowItem.getSpeed() + "km/h");
            }
            else
            {
                holder. speed_temp_textview.setText(rowItem.getSpeed() + "km/h , " + rowItem.getTemperature() + "C");
            }
        }
        else if (rowItem.getStatus().equalsIgnoreCase("1"))
        {
            holder.truck_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.car_round_corner_idling));

            if (rowItem.getTempstatus().equalsIgnoreCase("0"))
            {
                holder.speed_temp_textview.setText(rowItem.getSpeed() + "km/h");
            }
            else
            {
               holder. speed_temp_textview.setText(rowItem.getSpeed() + "km/h , " + rowItem.getTemperature() + "C");
            }
        }
        else if (rowItem.getStatus().equalsIgnoreCase("2"))
        {
            holder.truck_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.car_round_corner_travelling));

            if (rowItem.getTempstatus().equalsIgnoreCase("0"))
            {
                holder.speed_temp_textview.setText(rowItem.getSpeed() + "km/h");
            }
            else
            {
                holder.speed_temp_textview.setText(rowItem.getSpeed() + "km/h , " + rowItem.getTemperature() + "C");
            }
        }

        holder.platenum_textview.setText(rowItem.getVehicleNO());



        // A location of exactly a single hyphen falls back to the raw coordinates, e.g. 3.1 and
        // 101.6 show as 3.1 , 101.6.
        if (rowItem.getLocation().equalsIgnoreCase("-"))
        {
            holder.address_textview.setText(rowItem.getLatitude()+" , "+rowItem.getLongitude());
        }
        else
        {
            holder.address_textview.setText(rowItem.getLocation());
        }

        // Voltage is shown as given with a V suffix; unlike fuel, no number formatting is applied.
        holder.battery_textview.setText(rowItem.getExternalBatteryVoltage()+" V");

        // This is a substring test, so any fuel text holding -2.0 shows No Sensor. Otherwise
        // parseDouble must succeed or the bind throws; ##.# keeps at most one decimal and drops a
        // zero fraction, so 12.34 shows 12.3 L and 40.0 shows 40 L.
        if (rowItem.getFuel().contains("-2.0"))
        {
            holder.fuel_textview.setText("No Sensor");
        }
        else
        {
            holder.fuel_textview.setText(new DecimalFormat("##.#").format(Double.parseDouble(rowItem.getFuel()))+" L");

        }


        // Visibility is set in both branches so a view hidden for one row is shown again when the
        // holder is reused; fuel text holding -1.0 is hidden after its text was already written
        // above.
        if (rowItem.getFuel().contains("-1.0"))
        {
            holder.fuel_textview.setVisibility(View.GONE);
        }
        else
        {
            holder.fuel_textview.setVisibility(View.VISIBLE);
        }


        // The odometer text is only written when the view is visible, so a hidden view keeps its
        // old text until a later row shows it.
        if (rowItem.getOdometer().contains("-1.0"))
        {
            holder.distance_textview.setVisibility(View.GONE);
        }
        else
        {
            holder.distance_textview.setVisibility(View.VISIBLE);
            holder.distance_textview.setText(rowItem.getOdometer()+" Km");
        }

        holder.truckgroup_textview.setText(rowItem.getGroupName());
        holder.datetime_textview.setText(rowItem.getTimestamp());

        // A new listener is set on each bind, capturing the bind-time position, and the row is
        // read again from listArry at tap time.
        holder.share_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fleet rowItem = listArry.get(position);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = rowItem.getShare();

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "From Sample Fleet");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser is started from the fragment and lets the user pick which app
                // receives the text/plain body and subject.
                home_fragment.startActivity(Intent.createChooser(sharingIntent, "Choose sharing method"));

            }
        });


    }

    @Override
    public int getItemCount()
    {
        // Counts whichever list listArry currently is, so after filter or filterList it matches
        // the rows shown.
        return listArry.size();
    }

    /**
     * Lower-cases the query with the default locale and rebuilds listArry in place from
     * listArry_search: an empty query restores every stored item, otherwise only items whose
     * vehicle number contains the query anywhere are kept, e.g. ab1 matches WAB1234. Because
     * listArry starts as the constructor's list, clearing it also empties that caller list. A null
     * query throws NullPointerException.
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("job selection Adapter", charText);
        listArry.clear();
        if (charText.length() == 0)
        {
            listArry.addAll(listArry_search);
        }
        else
        {
            for (Fleet wp : listArry_search)
            {
                if (wp.getVehicleNO().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listArry.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
