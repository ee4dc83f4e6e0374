/*
 * Fills a RecyclerView of vehicles with their immobilizer state and lets the user ask to switch it
 * on or off. onBindViewHolder writes each Fleet's plate, timestamp, address, status colour and
 * signal tier into a ViewHolder, then wires the ON and OFF labels to confirmation dialogs.
 * Confirming reads the vehicle's stored command times from ImmobilizationDateTimeDatabase. It
 * calls the fragment's showdialogue when there is no stored row or the first stored time is more
 * than 60 seconds old; otherwise the fragment's mErrorDialogue reports how long to wait. The date
 * fields are shared by every row's listeners, so each tap overwrites the values left by the
 * previous one.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.ImmobilizationDateTimeDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.fragment.Immoblization_Fragment;
import my.com.melnedex.fleet.model.Fleet;

/**
 * Holds the caller's list object itself, so changes the caller makes to it appear only after the
 * adapter is notified.
 */
public class ImmoblizationAdapter extends RecyclerView.Adapter<ImmoblizationAdapter.ViewHolder> {

    ArrayList<Fleet> listArry = new ArrayList<>();
    int mSelectedItem;
    MainActivity mainActivity;
    LoginDatabase loginDatabase;
    Immoblization_Fragment immoblization;
    ArrayList<Fleet> loginArrayList = new ArrayList<>();
    Context context;
    String token_str;
    ImmobilizationDateTimeDatabase immobilizationDateTimeDatabase;
    ArrayList<Fleet> allimmidateArrayList = new ArrayList<>();
    ArrayList<Fleet> singleimmodateArrayList = new ArrayList<>();
    /**
     * Scratch values for the cooldown check, written by whichever confirm dialog ran last; they
     * carry no meaning between taps.
     */
    String  date_str,current_date_str,datetime_str;
    Date dbDate,currentDate;
    SimpleDateFormat dateFormat;


    /**
     * context supplies every string and builds every AlertDialog, so it has to be one that can
     * show dialogs, such as an Activity; immoblization receives the command and error dialog
     * calls.
     */
    public ImmoblizationAdapter(ArrayList<Fleet> listArry, MainActivity mainActivity, LoginDatabase loginDatabase, Immoblization_Fragment immoblization, Context context, ImmobilizationDateTimeDatabase immobilizationDateTimeDatabase) {
        this.immoblization = immoblization;
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.loginDatabase = loginDatabase;
        this.context = context;
        this.immobilizationDateTimeDatabase = immobilizationDateTimeDatabase;
    }

    @NonNull
    @Override
    public ImmoblizationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.immobilization_list_item_demo, parent, false);
        ImmoblizationAdapter.ViewHolder viewHolder = new ImmoblizationAdapter.ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final ImmoblizationAdapter.ViewHolder holder, int position) {

        // fleet is final so the click listeners below act on the item bound now; a recycled holder
        // gets fresh listeners on its next bind.
        final Fleet fleet = listArry.get(position);

        holder.vehicle_textview.setText(fleet.getVehicleNO());
        holder.datetime_textview.setText(fleet.getTimestamp());
        holder.address_textview.setText(fleet.getAddress());

        // Only "true", in any letter case, counts as on; any other value shows the red OFF label.
        if (fleet.getImmoStatus().equalsIgnoreCase("true")) {
            holder.immostatus_textview.setText(String.valueOf(context.getResources().getString(R.string.immoon)));//ON
            holder.immostatus_textview.setTextColor(Color.parseColor("#31b63a"));
            // Both icons are hidden in either state, so only the label text and its colour tell
            // the states apart.
            holder.on_imageview.setVisibility(View.GONE);
            holder.off_imageview.setVisibility(View.GONE);
        } else {

            holder.immostatus_textview.setText(String.valueOf(context.getResources().getString(R.string.immooff)));//OFF
            holder.immostatus_textview.setTextColor(Color.parseColor("#ed4a4a"));
            holder.off_imageview.setVisibility(View.GONE);
            holder.on_imageview.setVisibility(View.GONE);
        }
        holder.on_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a status of "false" leads to the confirmation; "true" or any other value
                // shows the immoonstatus message instead.
                if (fleet.getImmoStatus().equalsIgnoreCase("false")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.alert));

                    builder.setMessage(context.getResources().getString(R.string.IMMOALERTON));
                    builder.setPositiveButton(context.getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The list is replaced by the rows stored for this vehicle, and only
                            // the first returned row's timestamp is compared.
                            singleimmodateArrayList.clear();
                            singleimmodateArrayList = immobilizationDateTimeDatabase.getAllDataByVehicle(fleet.getVehicleNO());
                            if(singleimmodateArrayList.size()>0){
                                date_str = singleimmodateArrayList.get(0).getTimestamp();
                                // Formatting now and parsing it back with the same pattern drops
                                // the milliseconds, so both dates are whole seconds, like the
                                // stored text.
                                current_date_str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                try {
                                    dbDate = dateFormat.parse(date_str);
                                    currentDate = dateFormat.parse(current_date_str);
                                    long difference = currentDate.getTime() - dbDate.getTime();
                                    // toSeconds truncates, so a gap of 59,900 ms becomes 59.
                                    // Example: stored 10:00:00 and now 10:00:45 give 45, and the
                                    // error says 15 seconds remain. At exactly 60 the request is
                                    // still refused, with 0 remaining. A stored time in the future
                                    // gives a negative gap and a wait above 60.
                                    long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
                                    // A new command is only allowed 60 seconds after the last stored one
                                    if(diffInSeconds>60) {
                                        // The fragment receives the holder, the vehicle number and
                                        // the target state as the string "true".
                                        immoblization.showdialogue(context, holder, fleet.getVehicleNO(), "true");
                                    }else{
                                        immoblization.mErrorDialogue(context.getResources().getString(R.string.alert), context.getResources().getString(R.string.TIMELIMITIMMO)+" "+(60-diffInSeconds)+" "+context.getResources().getString(R.string.TIMELIMITIMMO_last));
                                    }

                                } catch (ParseException e) {
                                    // On a parse failure neither dialog opens, and the
                                    // confirmation still closes below.
                                    e.printStackTrace();
                                }

                            }else{
                                // No stored time for this vehicle means no cooldown applies.
                                immoblization.showdialogue(context, holder, fleet.getVehicleNO(), "true");
                            }
                            dialog.dismiss(); // Dismiss Dialog

                        }
                    });
                    // Set Negative Button
                    builder.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Show Alert Message
                    builder.create().show();

                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.alert));

                    builder.setMessage(context.getResources().getString(R.string.immoonstatus));

                    // The empty handler still lets the button close the dialog, because
                    // AlertDialog buttons dismiss it by default.
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();


                }
            }
        });
        holder.off_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the ON flow. Confirmation appears only when the status is "true", and
                // the fragment gets "false" as the target state. The 60-second rule and its
                // messages are the same.
                if (fleet.getImmoStatus().equalsIgnoreCase("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.alert));
                    builder.setMessage(context.getResources().getString(R.string.IMMOALERTOFF));
                    builder.setPositiveButton(context.getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            singleimmodateArrayList.clear();
                            singleimmodateArrayList = immobilizationDateTimeDatabase.getAllDataByVehicle(fleet.getVehicleNO());
                            if(singleimmodateArrayList.size()>0){
                                date_str = singleimmodateArrayList.get(0).getTimestamp();
                                current_date_str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                try {
                                    dbDate = dateFormat.parse(date_str);
                                    currentDate = dateFormat.parse(current_date_str);
                                    long difference = currentDate.getTime() - dbDate.getTime();
                                    long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
                                    // A new command is only allowed 60 seconds after the last stored one
                                    if(diffInSeconds>60) {
                                        immoblization.showdialogue(context, holder, fleet.getVehicleNO(), "false");
                                    }else{
                                        immoblization.mErrorDialogue(context.getResources().getString(R.string.alert),context.getResources().getString(R.string.TIMELIMITIMMO)+" "+(60-diffInSeconds)+" "+context.getResources().getString(R.string.TIMELIMITIMMO_last));
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                immoblization.showdialogue(context, holder, fleet.getVehicleNO(), "false");
                            }

                            dialog.dismiss(); // Dismiss Dialog
                        }
                    });
                    // Set Negative Button
                    builder.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Show Alert Message
                    builder.create().show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.alert));

                    builder.setMessage(context.getResources().getString(R.string.immooffstatus));

                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();


                }
            }
        });
        // setClickable has to follow the setOnClickListener calls above, because attaching a
        // listener makes a view clickable again; a Fleet whose immobilizer is "false" thus gets ON
        // and OFF labels that ignore taps.
        if (fleet.getImmobilizer().equalsIgnoreCase("false")) {
            holder.subscribe_textview.setText(String.valueOf(context.getResources().getString(R.string.notsubscribe)));
            holder.off_textview.setClickable(false);
            holder.on_textview.setClickable(false);

        } else {
            holder.subscribe_textview.setText(String.valueOf(context.getResources().getString(R.string.subscribe)));
            holder.off_textview.setClickable(true);
            holder.on_textview.setClickable(true);
        }
        // getGsmSignal must hold a decimal integer or parseInt throws. The tiers are up to 25, 26
        // to 50, 51 to 75 and above 75. For example, 60 picks thirds, and 0 or negative values
        // fall into firsts.
        if (Integer.parseInt(fleet.getGsmSignal()) <= 25){
            holder.signel_img.setImageResource(R.drawable.firsts);

        }
        else if (Integer.parseInt(fleet.getGsmSignal()) > 25 && Integer.parseInt(fleet.getGsmSignal()) <= 50){
            holder.signel_img.setImageResource(R.drawable.seconds);

        }
        else if (Integer.parseInt(fleet.getGsmSignal()) > 50 && Integer.parseInt(fleet.getGsmSignal()) <= 75) {
            holder.signel_img.setImageResource(R.drawable.thirds);

        }
        else  if (Integer.parseInt(fleet.getGsmSignal()) > 75){
            holder.signel_img.setImageResource(R.drawable.fourths);
        }


    }

    private void mOFF_condition() {

    }


    @Override
    public int getItemCount() {
        return listArry.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding reuses them without repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView on_textview,off_textview;
        TextView vehicle_textview,subscribe_textview,datetime_textview,immostatus_textview,address_textview;
        ImageView signel_img,on_imageview,off_imageview;
        LinearLayout immo_status_linear;


        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            on_imageview = itemView.findViewById(R.id.on_imageview);
            off_imageview = itemView.findViewById(R.id.off_imageview);
            immo_status_linear = itemView.findViewById(R.id.immo_status_linear);
            vehicle_textview  = itemView.findViewById(R.id.vehicle_textview);
            subscribe_textview = itemView.findViewById(R.id.subscribe_textview);
            signel_img= itemView.findViewById(R.id.signel_img);
            on_textview= itemView.findViewById(R.id.on_textview);
            off_textview= itemView.findViewById(R.id.off_textview);
            datetime_textview= itemView.findViewById(R.id.datetime_textview);
            immostatus_textview= itemView.findViewById(R.id.immostatus_textview);
            address_textview= itemView.findViewById(R.id.address_textview);
            // Selection is what lets a TextView marquee scroll when its layout asks for marquee
            // ellipsizing.
            address_textview.setSelected(true);
        }

        @Override
        public void onClick(View v) {

            // Stores the tapped row's position in the adapter field; getAdapterPosition returns
            // NO_POSITION (-1) while the row is pending removal or layout.
            mSelectedItem = getAdapterPosition();
        }

    }
}
