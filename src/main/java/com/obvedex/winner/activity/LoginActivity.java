/*
 * Login screen that checks the entered id and password, sends them to the login API and saves the
 * returned session values in preferences. The steps run in a chain: a button click calls
 * condition, which calls getUserLogin; on success that calls checkPermission, and on grant that
 * calls downloadPDF, which finishes the activity once the PDF sources are present. If the activity
 * is started with an "error" extra, onCreate first posts that text to a crash-log endpoint.
 * Permission results come back through onRequestPermissionsResult, which must forward them to
 * Nammu for the callback in checkPermission to run.
 */
package com.obvedex.winner.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvedex.winner.R;
import com.obvedex.winner.callback.CallBackDownloadPdf;
import com.obvedex.winner.callback.CallBackSourceLoad;
import com.obvedex.winner.callback.CallBackUserLogin;
import com.obvedex.winner.model.ModelSourceLoad;
import com.obvedex.winner.model.ModelRequiredUserLogin;
import com.obvedex.winner.model.ModelUserLogin;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.CrashException;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class LoginActivity extends BaseActivity {

    private EditText editTextEmail = null;
    private EditText editTextPass = null;
    private Button buttonLogin = null;

    public String idRoom = null;
    public String nameRoom = null;
    private int sizeRoom = 0;
    public ArrayList<String> idRoomSize;
    private String error = null;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the handler for every thread that has no handler of its own, so uncaught exceptions
        // after this point go to CrashException along with the ErrorActivity class.
        Thread.setDefaultUncaughtExceptionHandler(new CrashException(this,ErrorActivity.class));
        initData();
        init();
        Log.d("Login", "LOG = onCreate");

    }

    /**
     * With no extras, or no "error" string among them, nothing is sent and error stays null.
     */
    private void initData() {
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            error = bn.getString("error");
            if (error != null)
                requestCrash(error);
        }
    }

    /**
     * Fire-and-forget report: the text goes out as the "message" post field. A reply whose "error"
     * key is "0" is only logged, parse errors are printed, and lost-connection or unreachable-host
     * outcomes are ignored, so a failed report is never retried.
     */
    public void requestCrash(String error){
        Connection.OnConnectionCallBackListener onCrashReply = new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String jsonResult) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String crash = jsonObject.getString("error");
                    if(crash.equalsIgnoreCase("0")){
                        Log.d("TAG","Success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {

            }

            @Override
            public void onUnreachHost() {

            }
        };
        Connection connection = new Connection("http://crash-log.example/summary/log");
        connection.addPostData("message", error);
        connection.setOnConnectionCallBackListener(onCrashReply);
        connection.execute(this);
    }

    private void downloadPDF() {

        // A failure to load the source list finishes the activity straight away, without
        // downloading anything.
        getResultApi().getSourceLoad(new CallBackSourceLoad() {
            @Override
            public void onSuccess(final ArrayList<ModelSourceLoad> sources) {
                // finish runs once for each PDF entry, either at once when the file already exists
                // or after its download ends. If the list has no PDF entry, neither finish nor
                // dismissProgress runs here.
                for (int i=0;i<sources.size();i++){
                    if (sources.get(i).getType().equalsIgnoreCase("PDF")){
                        String fileUrl = sources.get(i).getUrl();

                        // A null from CheckFile is treated as "not stored yet", so only those URLs
                        // are downloaded; an existing file goes straight to finish.
                        if(FileService.CheckFile(fileUrl)==null){
                            new FileService().setOnCallBackDownloadPdf(new CallBackDownloadPdf() {
                                @Override
                                public void onSuccess(String success) {
                                    // dismissProgress is wrapped so that an exception from it
                                    // cannot stop finish from running.
                                    try {
                                        dismissProgress();
                                        finish();
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    finish();
                                }
                            }, LoginActivity.this,sources.get(i).getUrl(),null);
                        }else{
                            finish();
                            try {
                                dismissProgress();
                            }catch (Exception ex){}
                        }
                    }
                }
            }
            @Override
            public void onFail(String msg) {
                finish();
            }
        });
    }

    /**
     * Back sends the user to the home screen in a new task instead of leaving this activity, so
     * the login screen is not finished and is still there when the app is reopened.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
    public void checkPermission(){
        Log.d("checkPermission", "checkPermission: ");
        // All three permissions are requested in one call, so one callback covers the whole set.
        String permissions[] = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.CALL_PHONE};
        // Nammu must be initialised with this activity before askForPermission is called.
        Nammu.init(LoginActivity.this);
        Nammu.askForPermission(LoginActivity.this,permissions,new PermissionCallback(){

            @Override
            public void permissionGranted() {
                Log.d("permissionGranted: ", "permissionGranted: ");
                Toast.makeText(LoginActivity.this, "Permissions are - Granted", Toast.LENGTH_SHORT).show();
                // MainActivity is started here only when this login is the root of its task,
                // meaning there is no earlier screen to return to; downloadPDF later closes this
                // activity.
                if (isTaskRoot()) startActivity(new Intent(LoginActivity.this, MainActivity.class));

                downloadPDF();
            }

            @Override
            public void permissionRefused() {
                Log.d("permissionRefused: ", "permissionRefused: ");
                // On refusal MainActivity is always opened with key_splash set to 1, and the
                // activity finishes at once, so no PDFs are downloaded.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("key_splash",1);
                intent.putExtra("key_splash",1);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleToolBar() {
        return null;
    }

    private void init() {
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextPass = (EditText) findViewById(R.id.password);
        buttonLogin = (Button) findViewById(R.id.email_sign_in_button);

        // Each click re-runs the full checks in condition, including the padding, on the current
        // field text.
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                condition();
            }
        });
    }

    /**
     * The checks run in this order: an empty id shows an error on the id field, then an empty
     * password shows an error on the password field. A non-numeric id is sent as typed, a numeric
     * id of up to 10 digits is padded first, and a longer numeric id is sent unchanged.
     */
    private void condition() {
        String regexStr = "^[0-9]*$";
        if ((!editTextEmail.getText().toString().isEmpty())) {
            if (!editTextPass.getText().toString().isEmpty()) {
                if(!editTextEmail.getText().toString().matches(regexStr)) {
                    getUserLogin();

                }else if (editTextEmail.getText().toString().length() <= 10 && editTextEmail.getText().toString().matches(regexStr)){
                    // short numeric ids are padded with zeros behind a "W" prefix
                    int countEditText = editTextEmail.getText().length();
                    String prefix = "W";
                    // The loop adds one zero for each digit short of 9. For "1234" it runs with i
                    // = 9 down to 5, giving "W00000" and then "W000001234". For 9 digits no zero
                    // is added ("W123456789"), and for 10 digits the result is "W" plus 11
                    // characters in all.
                    for (int i = 9; i > countEditText; i--) {
                        prefix += "0";
                    }
                    String  digits = editTextEmail.getText().toString().trim();
                    // The padded id is written back into the field because getUserLogin reads the
                    // username from the field, not from a variable.
                    editTextEmail.setText(prefix+digits);

                    getUserLogin();

                }else if (editTextEmail.getText().toString().length() > 10) {

                    getUserLogin();
                }
            } else {
                editTextPass.setError(getResources().getString(R.string.text_error_login_pass));
            }
        } else {
            editTextEmail.setError(getResources().getString(R.string.text_error_login_email));
        }
    }

    private void getUserLogin() {
        ModelRequiredUserLogin modelRequiredUserLogin = new ModelRequiredUserLogin();
        modelRequiredUserLogin.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredUserLogin.setMac_id(Utility.getMacID(this));
        modelRequiredUserLogin.setDevice_type("A");
        modelRequiredUserLogin.setUsername(editTextEmail.getText().toString());
        modelRequiredUserLogin.setPassword(editTextPass.getText().toString());
        // The token comes from preferences saved under "tokenGCM" and may be absent. The log below
        // shows only whether a token is present, not its value.
        modelRequiredUserLogin.setToken(Utility.loadSavedPreferences(this,"tokenGCM"));

        Log.d("TTTTTTT", "token present = " + (modelRequiredUserLogin.getToken() != null));
        getResultApi().getUserLogin(modelRequiredUserLogin, new CallBackUserLogin() {
            @Override
            public void onSuccess(ModelUserLogin result) {
                dismissProgress();
                // The returned values are stored under fixed numbered keys that other screens must
                // read with the same keys.
                Utility.savePreferences(getBaseContext(), "001", result.getToken_key());
                Utility.savePreferences(getBaseContext(), "002", result.getUserId());
                Utility.savePreferences(getBaseContext(), "016", result.getIs_create_user());
                Utility.savePreferences(getBaseContext(), "021", result.getPositionId());

                // When first_login is "1", ProfileActivity is opened and the flag is saved under
                // "011". The code still falls through to checkPermission, so the permission
                // request and PDF download follow in either case.
                if (result.getFirst_login().equals("1")) {
                    Utility.savePreferences(getBaseContext(), "011", result.getFirst_login());
                    startActivityFromActivity(ProfileActivity.class, null);
                }


                Log.d("MyLoginActivity","021||||"+result.getPositionId());

                checkPermission();

            }

            @Override
            public void onFail(String msg) {
                // On failure the progress indicator is closed and the server's message is shown.
                // The entered fields are kept, including a padded id.
                dismissProgress();
                Utility.ShowMsg(getApplicationContext(), msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try {
            // Nammu matches the result to the pending askForPermission call and calls
            // permissionGranted or permissionRefused. An exception here is shown as a long toast
            // instead of crashing the activity.
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

}
