/*
 * Lets the user choose the app language from radio buttons for English, Malay and Chinese. When
 * the view is built, the code saved under LANGUAGECHANGE in the FLEET preferences (en, ms or zh)
 * checks the matching button. Pressing submit saves the code for the checked button and passes it
 * to MainActivity.mlanguagechange.
 */
package my.com.melnedex.fleet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;

public class Language_Fragment extends Fragment {
    public RadioButton radiolangButton;
    private View rootView;
    public Button submitbutton;
    public RadioButton radio_eng,radio_malay,radio_chinese;
    public RadioGroup radiolanggroup;
    MainActivity mainActivity;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String languagechange_str;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_language, container, false);
        pref = getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();
        mainActivity = (MainActivity) getActivity();
        radiolanggroup = rootView.findViewById(R.id.radio_language);
        submitbutton =  rootView.findViewById(R.id.submit_button);
        radio_eng =  rootView.findViewById(R.id.radio_eng);
        radio_malay =  rootView.findViewById(R.id.radio_malay);
        radio_chinese =  rootView.findViewById(R.id.radio_chinese);
        // A missing value, an empty string and the literal text "null" all count as no saved
        // choice, so the buttons keep whatever state the layout gives them.
        languagechange_str = pref.getString("LANGUAGECHANGE",null);
        if (languagechange_str != null && !languagechange_str.isEmpty() && !languagechange_str.equals("null")) {

            if (languagechange_str.equalsIgnoreCase("en")){
                radio_eng.setChecked(true);
            }
            else if (languagechange_str.equalsIgnoreCase("ms")){
                radio_malay.setChecked(true);
            }else if (languagechange_str.equalsIgnoreCase("zh")){
                radio_chinese.setChecked(true);
            }
        }




        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // find the radiobutton by returned id
                int selectedId = radiolanggroup.getCheckedRadioButtonId();
                // The checked button is found from its id. Its visible label, compared without
                // regard to case against English, Malay or Chinese, decides the code, so any other
                // label does nothing.
                radiolangButton = rootView.findViewById(selectedId);
                if (radiolangButton.getText().toString().equalsIgnoreCase("English")) {
                    // The key is removed and committed, then the new code is put and committed.
                    // Both writes are synchronous, and the stored value ends up as the new code.
                    editor.remove("LANGUAGECHANGE");
                    editor.commit();
                    editor.putString("LANGUAGECHANGE","en");
                    editor.commit();
                    mainActivity.mlanguagechange("en");

                } else if (radiolangButton.getText().toString().equalsIgnoreCase("Malay")) {
                    editor.remove("LANGUAGECHANGE");
                    editor.commit();
                    editor.putString("LANGUAGECHANGE","ms");
                    editor.commit();
                    mainActivity.mlanguagechange("ms");

                }else if (radiolangButton.getText().toString().equalsIgnoreCase("Chinese")) {
                    editor.remove("LANGUAGECHANGE");
                    editor.commit();
                    editor.putString("LANGUAGECHANGE","zh");
                    editor.commit();
                    mainActivity.mlanguagechange("zh");

                }
            }
        });


        return  rootView;
    }


}
