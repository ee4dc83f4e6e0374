/*
 * Lets a logged-in user change their password through a form with current, new and confirm fields.
 * The submit listener copies the three texts into fields. It calls msubmit only when none of them
 * is empty, and otherwise flags the first empty one. msubmit takes the token from the first login
 * row. If the device is online, mResetPassword then posts the three values as JSON with a Bearer
 * header, behind a loading dialog. A successful reply is judged by its status string and a failed
 * one by its HTTP code, with 401 handing off to a token refresh.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  class ResetPassword_Fragment extends Fragment {
    /**
     * Host activity, passed to the token refresh on 401.
     */
    MainActivity mainActivity;
    EditText currentpwd_edittext,pass_edittext,confirm_pwd_edit ;
    /**
     * The three *_str form values are set by the click listener and read by msubmit, so msubmit
     * relies on a click having run first.
     */
    String token_str,currentpwd_str,pass_str,confirmpwd_str,token,refresh_token;
    JsonObject jsonObject;
    TextView submit_button;
    ArrayList<Fleet> loginArrayList;
    LoginDatabase loginDatabase;
    Fleet fleet;
    /**
     * Created per request by mShowLoading and dismissed in every callback path.
     */
    ProgressDialog pDialog;
    public static ResetPassword_Fragment instance = null;

    public static ResetPassword_Fragment getInstance()
    {
        return instance;
    }
    private  View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_resetpassword, null, false);
        mainActivity=(MainActivity)getActivity();
        currentpwd_edittext = rootView.findViewById(R.id.currentpwd_edittext);
        pass_edittext=rootView.findViewById(R.id.pass_edittext);
        confirm_pwd_edit=rootView.findViewById(R.id.confirm_pwd_edit);
        submit_button=rootView.findViewById(R.id.submit_button);
        loginDatabase=new LoginDatabase(getActivity());
        loginArrayList=new ArrayList<>();
        fleet=new Fleet();

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read as typed and not trimmed, so a field holding only spaces counts
                // as non-empty.
                currentpwd_str = currentpwd_edittext.getText().toString();
                pass_str=pass_edittext.getText().toString();
                confirmpwd_str=confirm_pwd_edit.getText().toString();
                // Only emptiness is checked. The new and confirm values are sent as typed, without
                // being compared.
                if(!TextUtils.isEmpty(currentpwd_str) && !TextUtils.isEmpty(pass_str)&& !TextUtils.isEmpty(confirmpwd_str))
                {
                    msubmit();
                }
                else
                {
                    // The else-if chain flags only the first empty field. For example, with
                    // current filled and both others empty, only the new password field gets an
                    // error.
                    if (TextUtils.isEmpty(currentpwd_str)) {
                        currentpwd_edittext.requestFocus();
                        currentpwd_edittext.setError("Enter Current Password");
                    }
                    else if (TextUtils.isEmpty(pass_str)) {
                        pass_edittext.requestFocus();
                        pass_edittext.setError("Enter Password");
                    }
                    else if (TextUtils.isEmpty(confirmpwd_str)) {
                        confirm_pwd_edit.requestFocus();
                        confirm_pwd_edit.setError("Enter Confirm Password");
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * With no login rows nothing happens and no message is shown.
     */
    public  void msubmit()
    {
        loginArrayList.clear();
        loginArrayList = loginDatabase.getAllData();
        if (loginArrayList.size() > 0)
        {
            token_str = loginArrayList.get(0).getToken();
            mResetPassword(token_str,currentpwd_str,pass_str,confirmpwd_str);
        }
    }
    private void mResetPassword(String authToken,String currentpwd_str,String pass_str,String confirmpwd_str)
    {
        // Offline: no request is built, and a title/message alert is shown instead.
        if (AppStatus.getInstance(getActivity()).isOnline())
        {
            jsonObject = new JsonObject();
            // The body keys pair with the three form values in order.
            jsonObject.addProperty("currentPassword", currentpwd_str);
            jsonObject.addProperty("newPassword", pass_str);
            jsonObject.addProperty("confirmPassword", confirmpwd_str);
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<Subscribe> call = iRetrofit.mResetPassword("Bearer "+ authToken,jsonObject);
            mShowLoading();
            call.enqueue(new Callback<Subscribe>()
            {
                @Override
                public void onResponse(Call<Subscribe> call, Response<Subscribe> response)
                {
                    try
                    {
                        // A successful reply is read by its status text, compared
                        // case-insensitively. A null body or status throws and ends in the catch.
                        if (response.isSuccessful()) {
                            if ((response.body().getStatus()).equalsIgnoreCase("OK"))
                            {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                mErrorDialogue(getResources().getString(R.string.alert),
                                        getResources().getString(R.string.success_resetpassword));
                            }
                            else if ((response.body().getStatus()).equalsIgnoreCase("ERROR"))
                            {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                mErrorDialogue(getResources().getString(R.string.alert),
                                        getResources().getString(R.string.error));
                            }

                            // Covers a status that is neither OK nor ERROR, which closes the
                            // dialog with no message.
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // For non-2xx replies the code picks the message. Any code other than
                            // 401, 404 or 500 shows server_error.
                            int statuscode = response.code();
                            switch (statuscode) {
                                // Refreshes the stored token pair via RestApi. This callback does
                                // not resend the reset request.
                                case 401:
                                    loginArrayList.clear();
                                    loginArrayList = loginDatabase.getAllData();
                                    if (loginArrayList.size() > 0) {
                                        token = loginArrayList.get(0).getToken();
                                        refresh_token = loginArrayList.get(0).getRefreshtoken();
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(),token,refresh_token,
                                                loginDatabase, "Others",mainActivity);
                                    }
                                    break;
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert),
                                            getResources().getString(R.string.error_404));
                                    break;
                                case 500:
                                    mErrorDialogue(getResources().getString(R.string.alert),
                                            getResources().getString(R.string.error_500));
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert),
                                            getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    }

                    catch (Exception e)
                    {
                        // Also reached when getResources throws because the fragment was detached
                        // before the reply arrived.
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Subscribe> call, Throwable t)
                {
                    Log.e("response-failure", call.toString());
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    // The isAdded check keeps getResources from throwing after the fragment is
                    // detached.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),
                            getResources().getString(R.string.response_failure));
                }
            });
        }
        else
        {
            // Uses the older setButton overload with a fixed OK label. This dialog stays
            // cancelable, unlike the one from mErrorDialogue.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Blocking, non-cancelable spinner that stays up until a callback dismisses it.
     */
    private void mShowLoading()
    {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Shared by success and error outcomes; the empty OK listener only closes the dialog.
     */
    private void mErrorDialogue(String header, String message)
    {
        new AlertDialog.Builder(getActivity())
                .setTitle(header)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .show();
    }
}
