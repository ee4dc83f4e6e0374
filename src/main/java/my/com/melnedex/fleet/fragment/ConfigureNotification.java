/*
 * Shows the stored notification setting as one of two images and mirrors it on MainActivity's menu
 * items. onCreateView hides both images and reads every row from FcmDatabase, setting visibility
 * from each row's status string; with no rows it shows the off state. Tapping either image hands
 * control to MainActivity. This fragment therefore relies on being hosted by MainActivity with its
 * menu items already created.
 */
package my.com.melnedex.fleet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.FcmDatabase;
import my.com.melnedex.fleet.model.Fleet;

public class ConfigureNotification extends Fragment {
    private View rootView;
    FcmDatabase fcmDatabase;
    ArrayList<Fleet> fcmDataArrayList;
    public ImageView notification_on_img;
    public ImageView notification_off_img;
    String fcm_status;
    MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_configure_notification, null, false);
        mainActivity = (MainActivity) getActivity();
        notification_on_img = rootView.findViewById(R.id.notification_on_img);
        // Both images start hidden, so if no row's status contains "1" or "0", neither image
        // appears.
        notification_on_img.setVisibility(View.GONE);
        notification_off_img = rootView.findViewById(R.id.notification_off_img);
        notification_off_img.setVisibility(View.GONE);
        fcmDatabase = new FcmDatabase(getActivity());
        fcmDataArrayList = new ArrayList<>();
        fcmDataArrayList.clear();
        fcmDataArrayList = fcmDatabase.getAllData();
        if (fcmDataArrayList.size() > 0){
            // Each row overwrites the state, so the last matching row decides. A status such as
            // "10" contains "1" and counts as on.
            for (int i = 0; i < fcmDataArrayList.size(); i++) {
                fcm_status = fcmDataArrayList.get(i).getStatus_notification();
                if (fcm_status.contains("1")) {
                    mainActivity.menu_notification_item.setVisible(true);
                    mainActivity.menu_offnotification_item.setVisible(false);
                    notification_on_img.setVisibility(View.VISIBLE);
                    notification_off_img.setVisibility(View.GONE);
                } else if (fcm_status.contains("0")) {
                    mainActivity.menu_notification_item.setVisible(false);
                    mainActivity.menu_offnotification_item.setVisible(true);
                    notification_on_img.setVisibility(View.GONE);
                    notification_off_img.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // An empty table is treated as notifications off.
            mainActivity.menu_notification_item.setVisible(false);
            mainActivity.menu_offnotification_item.setVisible(true);
            notification_on_img.setVisibility(View.GONE);
            notification_off_img.setVisibility(View.VISIBLE);
        }
        // The on image calls menu_notification and the off image calls menu_notification_off; this
        // fragment does not swap the images itself.
        notification_on_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.menu_notification();
            }
        });
        notification_off_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.menu_notification_off();
            }
        });
        return rootView;
    }
}
