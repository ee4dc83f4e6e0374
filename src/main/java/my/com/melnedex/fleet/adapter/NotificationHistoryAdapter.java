/*
 * Shows stored notifications as a list of timestamp and message rows, and hands a tapped row's
 * details to the activity. onBindViewHolder copies two fields of each Fleet into the row. The
 * ViewHolder's click handler looks the item up again by adapter position and passes its latitude,
 * longitude, timestamp and message to MainActivity's mNotificationHistory_History.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.NotificationHistoryDatabase;
import my.com.melnedex.fleet.fragment.NotificationHistory_Fragment;
import my.com.melnedex.fleet.model.Fleet;

public class NotificationHistoryAdapter extends RecyclerView.Adapter<NotificationHistoryAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in. Clicks read it by position, so it must
     * stay in step with what the adapter has been notified of.
     */
    ArrayList<Fleet> listArry = new ArrayList<>();
    int mSelectedItem;
    MainActivity mainActivity;
    LoginDatabase loginDatabase;
    NotificationHistory_Fragment notificationHistory_fragment;
    Context context;
    NotificationHistoryDatabase notificationHistoryDatabase;


    public NotificationHistoryAdapter(ArrayList<Fleet> listArry, MainActivity mainActivity, LoginDatabase loginDatabase, NotificationHistory_Fragment notificationHistory_fragment, Context context, NotificationHistoryDatabase notificationHistoryDatabase) {
        this.notificationHistory_fragment = notificationHistory_fragment;
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.loginDatabase = loginDatabase;
        this.context = context;
        this.notificationHistoryDatabase = notificationHistoryDatabase;
    }

    @NonNull
    @Override
    public NotificationHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_history_listitem, parent, false);
        NotificationHistoryAdapter.ViewHolder viewHolder = new NotificationHistoryAdapter.ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationHistoryAdapter.ViewHolder holder, int position) {

        final Fleet fleet = listArry.get(position);
        // Only the timestamp and message are shown; latitude and longitude are read only when the
        // row is tapped.
        holder.datetime_textview.setText(fleet.getTimestamp());
        holder.notificationbody_textview.setText(fleet.getMessage());


    }

    @Override
    public int getItemCount() {
        return listArry.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  datetime_textview,notificationbody_textview;


        public ViewHolder(View itemView) {
            super(itemView);

            // The whole row is the tap target, handled by onClick below.
            itemView.setOnClickListener(this);


            datetime_textview = itemView.findViewById(R.id.datetime_textview);
            notificationbody_textview= itemView.findViewById(R.id.notificationbody_textview);

        }

        @Override
        public void onClick(View v) {

            mSelectedItem = getAdapterPosition();
            // Skips taps that arrive while the row is being removed or laid out again, where the
            // position is -1 and get would throw IndexOutOfBoundsException.
            if (mSelectedItem == RecyclerView.NO_POSITION) return;
            // The item is read at tap time, not bind time, so a list changed since binding yields
            // whatever item now sits at that position.
            Fleet fleet = listArry.get(mSelectedItem);
            mainActivity.mNotificationHistory_History(fleet.getLatitude(),fleet.getLongitude(),fleet.getTimestamp(),fleet.getMessage());
        }

    }
}
