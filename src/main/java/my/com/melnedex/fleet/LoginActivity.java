/*
 * Runs the sign-in screen. On creation it asks for location, Wi-Fi state and network state
 * permissions, plus notifications on API 33 and later, and calls initApp only when nothing is left
 * to grant. initApp restores the saved language, wires the views and enables sign-in. A sign-in
 * tap posts the credentials, device details and push token to the login endpoint. A successful
 * reply stores the tokens and credentials locally, records the push token, calls delete_data on
 * the alert type, geofence and vehicle stores, starts MapSettingsIntentService and hands over to
 * MainActivity. The preferences editor, database handles and progress dialog are fields set by
 * initApp and mShowLoading, so the click handlers and network callbacks rely on those having run
 * first.
 */
package my.com.melnedex.fleet;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.melnedex.fleet.backgroundservices.MapSettingsIntentService;
import my.com.melnedex.fleet.database.AlertTypeDatabase;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.FcmDatabase;
import my.com.melnedex.fleet.database.GeofenceDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.fcm.FcmTokenRegistrationService;
import my.com.melnedex.fleet.fcm.SharedPrefManager;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

  EditText username_edittext, pass_edittext;
  /**
   * username_str and pass_str are captured when the button is tapped. The asynchronous login
   * callback reads them later to build the stored Fleet record. fcm_token is read again on
   * success, so a token that changed during the request is the one recorded.
   */
  String username_str, pass_str, fcm_token, fcm_id, token, refresh_token;
  Button signin_button;

  /**
   * Replaced by a fresh dialog in mShowLoading before each request. Every callback branch
   * dismisses whichever dialog is current, so a request must go through mShowLoading before its
   * callback can run.
   */
  ProgressDialog pDialog;
  SharedPreferences pref;
  /**
   * Created from pref in initApp. Both language dialogs write the LANGUAGECHANGE key through this
   * single editor with synchronous commit calls.
   */
  SharedPreferences.Editor editor;
  Fleet fleet;

  CheckBox auto_login_checkbox;

  LoginDatabase loginDatabase;
  CredentialsDatabase credentialsDatabase;
  VehiclesDatabase vehiclesDatabase;
  /**
   * Permission set requested on API 32 and below. It has the same three entries as
   * appPermissionshigh, minus notifications.
   */
  String[] appPermissions =
      {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
      };
  /**
   * Both permission sets use this one request code, so onRequestPermissionsResult handles either
   * request in the same case.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 1240;

  FcmDatabase fcmDatabase;
  /**
   * fcmDataArrayList is reassigned from fcmDatabase.getAllData each time it is used. Calling clear
   * before reassignment only empties the previous list object.
   */
  ArrayList<Fleet> fcmDataArrayList;
  ArrayList<Fleet> credentialsArrayList;
  AlertTypeDatabase alertTypeDatabase;

  GeofenceDatabase geofenceDatabase;
  ArrayList<Fleet> logFleetArrayList;


  /**
   * Filled by mMobileInfo with "empty" standing in for any null or blank build property. The
   * fields line up with the device parameters that mSubscribe accepts.
   */
  String MANUFACTURER;
  String MODEL;
  String OS;
  String DEVICE_ID;
  String BUILD_NUMBER;

  JsonObject jsonObject;

  TextView language_textview;

  /**
   * Holds the custom language dialog. Its Done listener reads this field, which is assigned after
   * the listener is registered but before the dialog is shown.
   */
  AlertDialog alertDialog;
  String languagechange_str;

  /**
   * Permission set used on API 33 and later. It adds POST_NOTIFICATIONS, which those versions
   * require to be granted at runtime before notifications can be posted.
   */
  String[] appPermissionshigh =
      {
              Manifest.permission.ACCESS_WIFI_STATE,
              Manifest.permission.ACCESS_NETWORK_STATE,
              Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS,

      };
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Font scaling runs before setContentView so the layout is inflated with the capped scale. Any
    // exception is swallowed so the screen still loads at the system scale.
    try {
      adjustFontScale(getResources().getConfiguration());
    } catch (Exception e) {
    }

    setContentView(R.layout.activity_login);
    // S_V2 is API 32 and TIRAMISU is API 33, so every device enters exactly one of the two
    // branches. When a permission is missing, the request is launched and initApp is deferred to
    // onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
      Log.e("verrr",Build.VERSION.SDK_INT+"");
      if (checkAndRequestPermissions()) {
        initApp();
      }
    }

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
      Log.e("verrr",Build.VERSION.SDK_INT+"");
      if (checkAndRequestPermissionshigher()) {
        initApp();
      }
    }
  }

  /**
   * Builds the list of ungranted entries. It returns true only when that list is empty; otherwise
   * it launches one system request for just the missing ones and returns false. For example, if
   * only fine location is missing, the request contains only ACCESS_FINE_LOCATION.
   */
  public boolean checkAndRequestPermissions() {
    List<String> listPermissionsNeeded = new ArrayList<>();

    for (String eachPermission : appPermissions) {
      if (ContextCompat.checkSelfPermission(this, eachPermission) != PackageManager.PERMISSION_GRANTED) {
        listPermissionsNeeded.add(eachPermission);
      }
    }
    if (!listPermissionsNeeded.isEmpty()) {

      ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);

      return false;
    }
    return true;
  }

  /**
   * Same check-and-request logic as checkAndRequestPermissions, applied to the API 33 set that
   * includes notifications.
   */
  public boolean checkAndRequestPermissionshigher() {
    List<String> listPermissionsNeeded = new ArrayList<>();

    for (String eachPermission : appPermissionshigh) {
      if (ContextCompat.checkSelfPermission(this, eachPermission) != PackageManager.PERMISSION_GRANTED) {
        listPermissionsNeeded.add(eachPermission);
      }
    }
    if (!listPermissionsNeeded.isEmpty()) {

      ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);

      return false;
    }
    return true;
  }


  /**
   * Only denied entries are collected, keyed by permission name. With zero denials initApp runs.
   * That includes an empty grantResults array, since the loop then counts nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case PERMISSIONS_REQUEST_CODE:
        HashMap<String, Integer> permissionResults = new HashMap<>();
        int deniedCount = 0;

        for (int i = 0; i < grantResults.length; i++) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            permissionResults.put(permissions[i], grantResults[i]);
            deniedCount++;
          }
        }

        if (deniedCount == 0) {
          initApp();
        } else {
          for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
            String permName = entry.getKey();
            int permResult = entry.getValue();

            // shouldShowRequestPermissionRationale returns true when the user denied but the
            // system can still show its prompt. The Yes button repeats the check for the running
            // API level and initializes if everything is now granted. The dialog is
            // non-cancelable, so the user must pick a button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
              showDialog("", "This app needs permissions to work without any problems.", "Yes, Grant permissions",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? checkAndRequestPermissionshigher() : checkAndRequestPermissions()) {
                            initApp();
                          }
                        }
                      },
                      "No, Exit app",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          finish();
                        }
                      },
                      false);
            } else {
              showDialog("", "you have denied some permissions. Allow all permissions at [Setting] > [Permissions]",
                      "Go to Settings",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();

                          Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(i);

                          finish();
                        }
                      },
                      "No, Exit app",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          finish();
                        }
                      },
                      false);
              break;
            }
          }
        }

        break;
    }
  }

  /**
   * Builds, shows and returns an AlertDialog. An empty title string is passed through as is, and
   * isCancelAble controls whether back or an outside tap can close the dialog.
   */
  private AlertDialog showDialog(String title, String msg, String positiveLabel,
                                 DialogInterface.OnClickListener positiveOnClickListener, String negativeLabel,
                                 DialogInterface.OnClickListener negativeOnClickListener, boolean isCancelAble) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setCancelable(isCancelAble);
    builder.setMessage(msg);

    builder.setPositiveButton(positiveLabel, positiveOnClickListener);
    builder.setNegativeButton(negativeLabel, negativeOnClickListener);

    AlertDialog alert = builder.create();
    alert.show();
    return alert;
  }

  /**
   * Must run after setContentView because it looks up views. It is reached only through a full
   * permission grant, so the login and language handlers it registers exist only once permissions
   * are in place.
   */
  private void initApp() {
    pref = getApplicationContext().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
    editor = pref.edit();

    language_textview = findViewById(R.id.language_textview);
    // Recognised codes are en, ms and zh, compared case-insensitively. Null, empty or the literal
    // text "null" fall back to English. Any other stored value leaves both the locale and the
    // label text unchanged.
    languagechange_str = pref.getString("LANGUAGECHANGE",null);
    if (languagechange_str != null && !languagechange_str.isEmpty() && !languagechange_str.equals("null")) {
      if (languagechange_str.equalsIgnoreCase("en")) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
        language_textview.setText("English");
      } else if (languagechange_str.equalsIgnoreCase("ms")) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("ms"));
        language_textview.setText("Malay");
      } else if (languagechange_str.equalsIgnoreCase("zh")) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("zh"));
        language_textview.setText("Chinese");
      }
    } else {
      AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"));
      language_textview.setText("English");
    }

   // Database helpers are created here and kept as fields because the asynchronous login callback
   // and mFcmDatabase use them after initApp has returned.
   alertTypeDatabase = new AlertTypeDatabase(LoginActivity.this);

   geofenceDatabase = new GeofenceDatabase(LoginActivity.this);
    vehiclesDatabase = new VehiclesDatabase(LoginActivity.this);

    credentialsDatabase = new CredentialsDatabase(LoginActivity.this);
    fcmDatabase = new FcmDatabase(LoginActivity.this);


    fcmDataArrayList = new ArrayList<>();

    credentialsArrayList = new ArrayList<>();
    logFleetArrayList = new ArrayList<>();

    loginDatabase = new LoginDatabase(LoginActivity.this);

    fleet = new Fleet();

    auto_login_checkbox = findViewById(R.id.auto_login_checkbox);

    // The auto-login box starts checked every time the screen initializes, whatever the user chose
    // before.
    auto_login_checkbox.setChecked(true);

    username_edittext = findViewById(R.id.username_edittext);
    pass_edittext = findViewById(R.id.pass_edittext);
    signin_button = findViewById(R.id.signin_button);

    language_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        mLanguageSelectionDialogue();
      }
    });

    signin_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Values are read at tap time into fields so the request body and the later success
        // callback use the same strings.
        username_str = username_edittext.getText().toString();
        pass_str = pass_edittext.getText().toString();

        // Both fields must be non-empty. Only the first empty field receives focus and an error.
        // With both empty, only the username shows "Enter User Name".
        if (!TextUtils.isEmpty(username_str) && !TextUtils.isEmpty(pass_str)) {
          mLogin();
        } else {
          if (TextUtils.isEmpty(username_str)) {
            username_edittext.requestFocus();
            username_edittext.setError("Enter User Name");
          } else if (TextUtils.isEmpty(pass_str)) {
            pass_edittext.requestFocus();
            pass_edittext.setError("Enter Password");
          }
        }
      }
    });
  }

  /**
   * Collects device identity, builds the JSON login body and sends it asynchronously. On success
   * the credentials are persisted and the flow continues into MainActivity; otherwise an error
   * dialog is shown.
   */
  private void mLogin() {

    // Blank or null build properties are replaced with "empty" so the body always carries a
    // non-empty string for manufacturer, brand and model.
    String mMANUFACTURER = Build.MANUFACTURER;
    if (mMANUFACTURER == null || mMANUFACTURER.isEmpty()) {
      mMANUFACTURER = "empty";
    }

    String mBRAND = Build.BRAND;
    if (mBRAND == null || mBRAND.isEmpty()) {
      mBRAND = "empty";
    }
    String mMODEL = Build.MODEL;
    if (mMODEL == null || mMODEL.isEmpty()) {
      mMODEL = "empty";
    }

    Log.e("MANUFACTURER",mMANUFACTURER+"");
    Log.e("BRAND",mBRAND+"");
    Log.e("MODEL",mMODEL+"");

    // If SharedPrefManager has no token yet, the null value is passed to addProperty, which Gson
    // stores as JSON null for registrationID.
    fcm_token = SharedPrefManager.getInstance(getApplicationContext()).getDeviceToken();


    // When offline, no request is made and only the informational dialog is shown.
    if(AppStatus.getInstance(getApplicationContext()).isOnline()){

      jsonObject = new JsonObject();

      jsonObject.addProperty("username", username_str);
      jsonObject.addProperty("password", pass_str);

      jsonObject.addProperty("manufacturer", mMANUFACTURER);
      jsonObject.addProperty("brand",mBRAND);
      jsonObject.addProperty("model",mMODEL);
      // Serial and IMEI are always sent as the fixed text "empty".
      jsonObject.addProperty("serial","empty");
      jsonObject.addProperty("imei","empty");
      jsonObject.addProperty("registrationID",fcm_token);

      IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://api.tracker.example/");

      Call<Login> call = iRetrofit.mLoginAndroid(jsonObject);


      // The loading dialog is created before enqueue so pDialog is non-null in both callbacks.
      // Retrofit on Android delivers the callbacks on the main thread, so they can touch dialogs
      // and start activities directly.
      mShowLoading();

      call.enqueue(new Callback<Login>() {
        @Override
        public void onResponse(Call<Login> call, Response<Login> response) {
          try {
            if(response.isSuccessful()){
              if (pDialog.isShowing()) {
                pDialog.dismiss();
              }

              // delete_data is called on both stores before the new Fleet record is inserted, so
              // the fresh tokens and credentials replace whatever was stored before.
              loginDatabase.delete_data();
              credentialsDatabase.delete_data();

              fleet = new Fleet();

              // A successful response with a null body makes this line throw. The catch block then
              // dismisses the dialog without showing any message.
              token = response.body().getToken();
              refresh_token = response.body().getRefreshToken();
              
              fleet.setToken(token);

              fleet.setRefreshtoken(refresh_token);

              fleet.setUsername(username_str);
              fleet.setPassword(pass_str);

              loginDatabase.insertData(fleet);

              credentialsDatabase.insertData(fleet);
              
              Log.e("response-success",response.body().toString());
              

              fcm_token = SharedPrefManager.getInstance(getApplicationContext()).getDeviceToken();

              Log.e("fcm login token",""+fcm_token);

              fcmDataArrayList.clear();

              fcmDataArrayList = fcmDatabase.getAllData();

              // With no FCM row yet, mFcmDatabase inserts one with status "0" and performs the
              // navigation itself. With rows already present, they are left as they are, and the
              // same cleanup, service start and navigation run here.
              if(fcmDataArrayList.size() == 0){
                mFcmDatabase(fcm_token);

              }else{
                alertTypeDatabase.delete_data();
                geofenceDatabase.delete_data();
                vehiclesDatabase.delete_data();

                // MapSettingsIntentService is started before MainActivity opens. finish removes
                // the login screen, so back from MainActivity does not return here.
                Intent mapSettingintent = new Intent(LoginActivity.this, MapSettingsIntentService.class);
                startService(mapSettingintent);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
              }

            }else{
              if (pDialog.isShowing()) {
                pDialog.dismiss();
              }

              // Only 404, 401 and 500 get dedicated messages. Every other non-2xx code, for
              // example 403 or 502, falls to the generic server_error text.
              int result = response.code();
              switch (result) {
                case 404:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                  break;
                case 401:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_401));
                  break;
                case 500:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                  break;
                default:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                  break;
              }
            }

          }catch (Exception e){
            e.printStackTrace();
            if (pDialog.isShowing()) {
              pDialog.dismiss();
            }

          }
        }

        @Override
        public void onFailure(Call<Login> call, Throwable t) {
          if (pDialog.isShowing()) {
            pDialog.dismiss();
          }

          mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

        }
      });

    }else{

      // The OK listener is empty; pressing the button still closes the dialog because AlertDialog
      // dismisses itself on button clicks.
      AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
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
   * Fills the device-description fields, using "empty" in place of null or blank values.
   */
  private void mMobileInfo() {


    MANUFACTURER = Build.MANUFACTURER;
    if (MANUFACTURER == null || MANUFACTURER.isEmpty()) {
      MANUFACTURER = "empty";
    }

    MODEL = Build.MODEL;
    if (MODEL == null || MODEL.isEmpty()) {
      MODEL = "empty";
    }
   

    // OS joins the release string with the name of the field at position SDK_INT in the public
    // fields of Build.VERSION_CODES. For example, release "13" on SDK 33 yields "13 " followed by
    // the name of getFields()[33]. If SDK_INT is not smaller than the number of fields, the index
    // throws ArrayIndexOutOfBoundsException.
    OS = Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
    if (OS == null || OS.isEmpty()) {
      OS = "empty";
    }


    DEVICE_ID = Build.ID;
    if (DEVICE_ID == null || DEVICE_ID.isEmpty()) {
      DEVICE_ID = "empty";
    }

    BUILD_NUMBER = Build.FINGERPRINT;
    if (BUILD_NUMBER == null || BUILD_NUMBER.isEmpty()) {
      BUILD_NUMBER = "empty";
    }


  }

  /**
   * Records the push token with notification status "0". Existing rows are each updated by id with
   * the same token and status; otherwise one row is inserted. When called from the login callback,
   * the list has just been read as empty, so the insert branch is the expected path. It then runs
   * the same cleanup, service start and hand-off to MainActivity as the login path.
   */
  private void mFcmDatabase(String first_fcm_token) {
    fleet = new Fleet();
    fcmDataArrayList.clear();
    fcmDataArrayList = fcmDatabase.getAllData();
    if (fcmDataArrayList.size() > 0) {
      for (int i = 0; i < fcmDataArrayList.size(); i++) {
        fcm_id = fcmDataArrayList.get(i).getId();
        fleet.setFcm_token(first_fcm_token);
        fleet.setStatus_notification("0");
        fcmDatabase.updateStatus(fcm_id, fleet);
      }
    } else {
      fleet.setFcm_token(first_fcm_token);
      fleet.setStatus_notification("0");
      fcmDatabase.insertData(fleet);
    }

    alertTypeDatabase.delete_data();
    geofenceDatabase.delete_data();
    vehiclesDatabase.delete_data();

    Intent mapSettingintent = new Intent(LoginActivity.this, MapSettingsIntentService.class);
    startService(mapSettingintent);

    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Posts the device description and push token with the access token as a bearer header. Only a
   * reply whose status equals "OK", ignoring case, marks the stored FCM rows with status "1" and
   * continues to MainActivity. Other outcomes show an error dialog and stay here.
   */
  public void mSubscribe(String mToken, String mFcm_token, String MANUFACTURER, String MODEL, String OS, String DEVICE_ID, String BUILD_NUMBER) {
    if(AppStatus.getInstance(getApplicationContext()).isOnline()){
      jsonObject = new JsonObject();

      jsonObject.addProperty("registrationID", mFcm_token);
      jsonObject.addProperty("deviceID", DEVICE_ID);
      jsonObject.addProperty("deviceName", MANUFACTURER);
      jsonObject.addProperty("osVersion", OS);
      jsonObject.addProperty("buildVersion", BUILD_NUMBER);
      jsonObject.addProperty("modelName", MODEL);

      // Both "deviceName" and "model" carry the MANUFACTURER value, while "modelName" carries
      // MODEL.
      jsonObject.addProperty("model", MANUFACTURER);


      IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://api.tracker.example/");

      Call<Subscribe> call = iRetrofit.getSubscribe("Bearer " + mToken, jsonObject);

      mShowLoading();

      call.enqueue(new Callback<Subscribe>() {
        @Override
        public void onResponse(Call<Subscribe> call, Response<Subscribe> response) {

          try {
            if(response.isSuccessful()){

              // A status other than OK shows the generic error text. A null body or null status
              // throws, and the catch block only dismisses the dialog.
              if(response.body().getStatus().equalsIgnoreCase("OK")){
                if (pDialog.isShowing()) {
                  pDialog.dismiss();
                }

                fleet = new Fleet();
                fcmDataArrayList.clear();

                fcmDataArrayList = fcmDatabase.getAllData();
                // Same update-or-insert pattern as mFcmDatabase, but it marks the token with
                // status "1" to record a successful subscription.
                if (fcmDataArrayList.size() > 0) {
                  for (int i = 0; i < fcmDataArrayList.size(); i++) {
                    fcm_id = fcmDataArrayList.get(i).getId();
                    fleet.setFcm_token(mFcm_token);
                    fleet.setStatus_notification("1");
                    fcmDatabase.updateStatus(fcm_id, fleet);
                  }
                } else {
                  fleet.setFcm_token(mFcm_token);
                  fleet.setStatus_notification("1");
                  fcmDatabase.insertData(fleet);

                }

                alertTypeDatabase.delete_data();
                geofenceDatabase.delete_data();
                vehiclesDatabase.delete_data();

                Intent mapSettingintent = new Intent(LoginActivity.this, MapSettingsIntentService.class);
                startService(mapSettingintent);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

              }else{
                if (pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error));
              }

            }else{
              if (pDialog.isShowing()) {
                pDialog.dismiss();
              }

              int result = response.code();
              switch (result) {
                case 404:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                  break;
                case 401:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_401));
                  break;
                case 500:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                  break;
                default:
                  mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                  break;
              }
            }
          }catch(Exception e){
            e.printStackTrace();
            if (pDialog.isShowing()) {
              pDialog.dismiss();
            }
          }
        }

        @Override
        public void onFailure(Call<Subscribe> call, Throwable t) {
          Log.e("response-failure", call.toString());
          if (pDialog.isShowing()) {
            pDialog.dismiss();
          }
          mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

        }
      });
    }else{

      AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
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
   * A new non-cancelable progress dialog is created on each call and stored in pDialog,
   * overwriting the previous reference.
   */
  private void mShowLoading() {
    pDialog = new ProgressDialog(LoginActivity.this);
    pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
    pDialog.setCancelable(false);
    pDialog.show();
  }


  /**
   * FcmTokenRegistrationService is started every time the screen resumes, including the first
   * start after onCreate.
   */
  @Override
  public void onResume() {
    super.onResume();
    sendFcmRegistrationToken();

  }

  /**
   * Any exception from startService is printed and swallowed so resuming the screen always
   * completes.
   */
  private void sendFcmRegistrationToken() {
    try {
      Intent startService = new Intent(LoginActivity.this, FcmTokenRegistrationService.class);
      startService(startService);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Non-cancelable, so the user must press OK. The empty listener relies on AlertDialog's
   * automatic dismissal on button clicks.
   */
  private void mErrorDialogue(String title, String message){
    new AlertDialog.Builder(LoginActivity.this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) { }
            })

            .show();
  }

  /**
   * Only enlarged text is capped: any fontScale above 1.0 becomes 0.85, while scales at or below
   * 1.0 are untouched. For example, 1.3 on a device with density 2.0 gives fontScale 0.85 and
   * scaledDensity 0.85 × 2.0 = 1.7.
   */
  public void adjustFontScale(Configuration configuration) {
    if (configuration.fontScale > 1.0f) {
      configuration.fontScale = 0.85f;
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(metrics);
      metrics.scaledDensity = configuration.fontScale * metrics.density;
      // updateConfiguration pushes the modified scale and metrics into the base context's
      // resources so views inflated afterwards use the capped text size.
      getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
  }



  /**
   * checkedItem is an int field that defaults to 0. If the stored code is unrecognised, the
   * previous value is kept instead of being reset.
   */
  int checkedItem;

  /**
   * select_lan_str is a field, so a choice made in one dialog session persists into the next.
   * Pressing Done without tapping a language reapplies that earlier choice, or does nothing if
   * none was ever made.
   */
  String select_lan_str;

  /**
   * List-based language picker. The radio-style choice only records the label; nothing is saved or
   * applied until Done is pressed.
   */
  private void mLanguageSelectionDialogue1() {
    final String[] listItems = {"English", "Malay", "Chinese"};
    AlertDialog.Builder mBuilder = new AlertDialog.Builder(LoginActivity.this);
    mBuilder.setTitle("Choose Language");

    languagechange_str = pref.getString("LANGUAGECHANGE",null);
    if(languagechange_str != null && !languagechange_str.isEmpty() && !languagechange_str.equals("null")){
      if (languagechange_str.equalsIgnoreCase("en")){
        checkedItem = 0;
      }else if(languagechange_str.equalsIgnoreCase("ms")){
        checkedItem = 1;
      }else if(languagechange_str.equalsIgnoreCase("zh")){
        checkedItem = 2;
      }
    }else{
      checkedItem = 0;
    }

    mBuilder.setSingleChoiceItems(listItems, checkedItem, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        select_lan_str = listItems[which];
      }
    });

    mBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if(select_lan_str != null){
          if(select_lan_str.equalsIgnoreCase("English")){
            // The key is removed and committed, then the new code is written and committed, so the
            // stored value ends as exactly en, ms or zh, which initApp recognises.
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","en");
            editor.commit();
            mlanguagechange("en");
          } else if(select_lan_str.equalsIgnoreCase("Malay")){
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","ms");
            editor.commit();
            mlanguagechange("ms");

          }else if(select_lan_str.equalsIgnoreCase("Chinese")){
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","zh");
            editor.commit();
            mlanguagechange("zh");
          }
        }

        dialog.dismiss();
      }
    });

    AlertDialog mDialog = mBuilder.create();
    mDialog.show();
  }

  /**
   * Passes a single language tag to AppCompatDelegate, which applies it as the locale for the
   * whole application.
   */
  public void mlanguagechange(String lng) {
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lng));
  }

  /**
   * Custom-layout language picker with one text view per language and a Done view. The selected
   * entry gets the select background and white text; the others get the unselect background and
   * black text.
   */
  private void mLanguageSelectionDialogue() {
    ViewGroup viewGroup = findViewById(android.R.id.content);
    View dialogView = LayoutInflater.from(this).inflate(R.layout.language_dialogue_layout, viewGroup, false);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
    alertDialogBuilder.setView(dialogView);

    TextView english_textview = dialogView.findViewById(R.id.english_textview);
    TextView malay_textview = dialogView.findViewById(R.id.malay_textview);
    TextView chinese_textview = dialogView.findViewById(R.id.chinese_textview);
    TextView done_button = dialogView.findViewById(R.id.done_button);

    // The highlight starts on the stored language. English is highlighted when nothing valid is
    // stored, matching the default applied in initApp. An unrecognised stored code leaves all
    // three views with their layout styling.
    languagechange_str = pref.getString("LANGUAGECHANGE",null);
    if(languagechange_str != null && !languagechange_str.isEmpty() && !languagechange_str.equals("null")){
      if (languagechange_str.equalsIgnoreCase("en")){

        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#ffffff"));
        malay_textview.setTextColor(Color.parseColor("#000000"));
        chinese_textview.setTextColor(Color.parseColor("#000000"));
      }else if(languagechange_str.equalsIgnoreCase("ms")){
        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#000000"));
        malay_textview.setTextColor(Color.parseColor("#ffffff"));
        chinese_textview.setTextColor(Color.parseColor("#000000"));
      }else if(languagechange_str.equalsIgnoreCase("zh")){
        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#000000"));
        malay_textview.setTextColor(Color.parseColor("#000000"));
        chinese_textview.setTextColor(Color.parseColor("#ffffff"));
      }
    }else{
      english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));
      malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
      chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));

      english_textview.setTextColor(Color.parseColor("#ffffff"));
      malay_textview.setTextColor(Color.parseColor("#000000"));
      chinese_textview.setTextColor(Color.parseColor("#000000"));
    }

    // Each tap only records the label and moves the highlight. The preference and locale change
    // only when Done is pressed.
    english_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        select_lan_str="English";

        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#ffffff"));
        malay_textview.setTextColor(Color.parseColor("#000000"));
        chinese_textview.setTextColor(Color.parseColor("#000000"));
      }
    });

    malay_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        select_lan_str="Malay";

        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#000000"));
        malay_textview.setTextColor(Color.parseColor("#ffffff"));
        chinese_textview.setTextColor(Color.parseColor("#000000"));
      }
    });

    chinese_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        select_lan_str="Chinese";

        english_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        malay_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unselect_language_round_corner));
        chinese_textview.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.select_language_round_corner));

        english_textview.setTextColor(Color.parseColor("#000000"));
        malay_textview.setTextColor(Color.parseColor("#000000"));
        chinese_textview.setTextColor(Color.parseColor("#ffffff"));
      }
    });

    done_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null select_lan_str means no language has ever been tapped. In that case nothing is
        // written and the dialog simply closes.
        if(select_lan_str != null){
          if(select_lan_str.equalsIgnoreCase("English")){
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","en");
            editor.commit();

            mlanguagechange("en");
          } else if(select_lan_str.equalsIgnoreCase("Malay")){
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","ms");
            editor.commit();
            mlanguagechange("ms");

          }else if(select_lan_str.equalsIgnoreCase("Chinese")){
            editor.remove("LANGUAGECHANGE");
            editor.commit();
            editor.putString("LANGUAGECHANGE","zh");
            editor.commit();

            mlanguagechange("zh");
          }
        }

        // Uses the alertDialog field rather than a local variable. The field is assigned below
        // before show, so it is set by the time Done can be clicked.
        alertDialog.dismiss();
      }
    });

    alertDialog = alertDialogBuilder.create();
    // The window background is made transparent so only the inflated layout's own backgrounds are
    // visible around the content.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    alertDialog.show();
  }
}
