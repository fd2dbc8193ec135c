/*
 * Shows the signed-in user's profile and lets them change phone, address, line id and picture,
 * sending the changes to a backend and re-reading the profile afterwards. On create it fetches the
 * profile into the views, and if the preference under "011" is non-empty it also opens a
 * non-cancelable dialog that demands the required fields before saving. Image picks go through
 * onActivityResult, which crops or rotates the image, halves it into the shared rotatedBitmap and
 * shows it. The save paths read rotatedBitmap and send it as Base64 PNG. Each successful save
 * calls getUserDetail again, and its success path, setUser, rebinds the views and the button
 * listeners.
 */
package com.obvedex.winner.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.callback.CallBackFirstLogin;
import com.obvedex.winner.callback.CallBackUserDetail;
import com.obvedex.winner.model.ModelRequiredFirstLogin;
import com.obvedex.winner.model.ModelRequiredUserDetail;
import com.obvedex.winner.model.ModelUserDetail;
import com.obvedex.winner.utility.Utility;
import com.obvedex.winner.utility.net.Connection;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class ProfileActivity extends BaseActivity {

    /**
     * Profile picture on the main layout; crop results land here only while no dialog has set
     * imageView_preview.
     */
    private ImageView imageView = null;
    private TextView editTextName = null;
    private TextView editTextUsername = null;
    private TextView editTextTel = null;
    private TextView editTextAddress = null;
    /**
     * Declared as TextView but assigned EditText instances in init, so the casts hold at runtime.
     */
    private EditText editTextLineId = null;
    private Button buttonLogout = null;
    private Button buttonEditProfile = null;
    private ImageView imageViewProfile = null;
    private ImageButton imageButtonSelectImage;
    private EditText personalIdBox;
    private TextView scoreDailyLabel;
    private TextView scoreTimeLabel;
    private Activity activity;

    private final String TAG = "ProfileActivity";

    /**
     * Request code for the first-entry dialog's picker; its result, like EDIT_PICK_PHOTO's, is
     * sent to the 1:1 crop screen.
     */
    private final int REQ_PICK_PHOTO = 222;
    private final int EDIT_PICK_PHOTO = 223;
    /**
     * Request code for the ACTION_PICK launched from editProfileDialog; its result is decoded from
     * a file path with EXIF rotation instead of being cropped.
     */
    private static final int PICK_IMAGE_MULTIPLE = 14785;

    /**
     * Assigned by whichever dialog was built last and never cleared, so once a dialog exists every
     * later crop result is shown here rather than in imageView.
     */
    private ImageView imageView_preview;
    /**
     * Holds the dialog built last. The saveUser and first-login callbacks dismiss whatever
     * it holds at that moment.
     */
    private AlertDialog profileDialog = null;
    /**
     * Last picked image after rotation and halving; it persists across dialogs, so a picture
     * picked earlier is still sent by a later save.
     */
    private Bitmap rotatedBitmap = null;
    /**
     * Base64 text of rotatedBitmap from the latest save, or empty when no image was picked.
     */
    private String encoded;
    private RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity = this;
        // init must run before getUserDetail, because the fetch's success callback calls setUser,
        // which writes to the fields init assigns.
        init();
        getUserDetail();

        conditionOpenPopup();

    }

    private void conditionOpenPopup() {
        // Any non-empty value stored under "011" opens the first-entry dialog; the successful save
        // callbacks and logout remove that key, so it stops appearing.
        if (!Utility.loadSavedPreferences(this, "011").isEmpty()) {
            customDialog();
        }

    }

    /**
     * Lets any app that returns content of an image MIME type supply the picture; the result comes
     * back in onActivityResult under REQ_PICK_PHOTO.
     */
    private void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        startActivityForResult(intent, REQ_PICK_PHOTO);
    }

    private void EditOpenPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        startActivityForResult(intent, EDIT_PICK_PHOTO);
    }

    /**
     * Builds the non-cancelable first-entry dialog, so it can only close through a successful
     * saveUser, which dismisses profileDialog.
     */
    private void customDialog() {
        final View dialogView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.dialog_profile, null);
        profileDialog = new AlertDialog.Builder(ProfileActivity.this).create();
        profileDialog.setView(dialogView);
        profileDialog.setCancelable(false);

        final EditText editTextTel = (EditText) dialogView.findViewById(R.id.editText_tel);
        final EditText editTextAddress = (EditText) dialogView.findViewById(R.id.editText_address);
        final EditText editTextLine = (EditText) dialogView.findViewById(R.id.editText_line);
        final EditText editTextRefId = (EditText) dialogView.findViewById(R.id.editText_refId);
        imageView_preview = (ImageView) dialogView.findViewById(R.id.imageView_preview);
        final EditText editText_codeId = (EditText) dialogView.findViewById(R.id.editText_codeId);
        final EditText pictureBox = (EditText) dialogView.findViewById(R.id.pictureBox);
        // The picture box is only an anchor for the missing-picture error, so it is disabled and
        // cannot take focus or typing.
        pictureBox.setFocusable(false);
        pictureBox.setEnabled(false);

        final ImageButton button = (ImageButton) dialogView.findViewById(R.id.button_upload);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must already be granted to open the picker directly;
                // otherwise checkPermission asks for them and opens the picker once they are
                // granted.
                int permissionCheckREAD = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionCheckWRITE = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheckREAD == PackageManager.PERMISSION_GRANTED && permissionCheckWRITE == PackageManager.PERMISSION_GRANTED) {
                    openPhoto();
                } else {
                    checkPermission();
                }
            }
        });

        dialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, which gets an inline error
                // while nothing is sent; for example, a 3-character code fails the
                // exactly-13-characters check with text_first_codeid_activity.
                if (editText_codeId.getText().toString().isEmpty()){
                    editText_codeId.setError(getResources().getString(R.string.text_first_login_activity));
                } else if(editText_codeId.getText().length()!=13) {
                    editText_codeId.setError(getString(R.string.text_first_codeid_activity));
                } else if (editTextTel.getText().toString().isEmpty()) {
                    editTextTel.setError(getResources().getString(R.string.text_profile_tel));
                } else if (editTextLine.getText().toString().isEmpty()) {
                    editTextLine.setError(getResources().getString(R.string.text_profile_line));
                } else if (editTextRefId.toString().isEmpty()) {
                    editTextRefId.setText("");
                } else if (editTextAddress.getText().toString().isEmpty()) {
                    editTextAddress.setError(getResources().getString(R.string.text_profile_address));
                }
                else if (rotatedBitmap == null) {
                    pictureBox.setError(getResources().getString(R.string.text_profile_upload));
                } else {
                    String data = null;
                    try {
                        // The address is URL-encoded as UTF-8 before it is posted, so a space
                        // becomes "+"; if the encoding threw, null would be passed instead.
                        data = java.net.URLEncoder.encode(editTextAddress.getText().toString(), "utf-8");
                        Log.d("Profile", "DATA = " + data);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    saveUser(editTextTel.getText().toString(), data, editTextLine.getText().toString(), editTextRefId.getText().toString(), editText_codeId.getText().toString());
                    Log.d("saveUser", "DATA = " + editText_codeId.getText().toString());
                }
            }
        });
        profileDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three independent checks follow, so one result can pass through the file-path branch,
        // the picker-to-crop branch and the crop-result branch in turn.
        if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Asks the content provider for the image's file path through the MediaStore DATA
            // column, because EXIF orientation is read from that file.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                // If the provider has no path column, the method returns with no bitmap and the
                // preview is left unchanged.
                if (columnIndex < 0) {
                    return;
                }

                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitMap = BitmapFactory.decodeFile(picturePath);
                Log.d(TAG, "Bitmap = " + picturePath);
                Matrix matrix = new Matrix();
                // Rotates by the EXIF angle and then halves each side; for example, a 4000x3000
                // photo tagged ROTATE_90 becomes 3000x4000 and then 1500x2000.
                matrix.postRotate(getImageOrientation(picturePath));
                rotatedBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
                rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, (int) (rotatedBitmap.getWidth() * .5), (int) (rotatedBitmap.getHeight() * .5), true);

                imageView_preview.setImageBitmap(rotatedBitmap);

            }
        }

        // The picks from the profile screen and from the first-entry dialog both go to the crop
        // screen with a 1:1 aspect ratio, and the crop result is handled below.
        if (requestCode == EDIT_PICK_PHOTO && resultCode == RESULT_OK && null != data) {
            final Uri imageUri = data.getData();
            CropImage.activity(imageUri).setAspectRatio(1,1)
                    .start(this);

        }

        else if (requestCode == REQ_PICK_PHOTO && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            final Uri imageUri = data.getData();
            CropImage.activity(imageUri).setAspectRatio(1,1)
                    .start(this);
        }

        // Crop results use the library's own request code, so they come back through this same
        // method after the branches above have launched the crop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Loads the cropped file, copies it and halves it; for example, an 800x800
                    // crop becomes 400x400 before it is shown and stored in rotatedBitmap.
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
                    rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, (int) (rotatedBitmap.getWidth() * .5), (int) (rotatedBitmap.getHeight() * .5), true);
                    if (imageView_preview != null) {
                        imageView_preview.setImageBitmap(rotatedBitmap);
                    } else {
                        imageView.setImageBitmap(rotatedBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Converts the EXIF orientation tag into clockwise degrees for Matrix.postRotate; normal,
     * flipped or transposed tags, a missing tag and an unreadable file all give 0.
     */
    public static int getImageOrientation(String imagePath){
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Posts the first-entry data with the picture as Base64 PNG; Base64.DEFAULT wraps lines, and
     * when no image was picked an empty picture field is sent.
     */
    private void saveUser(String tel, String address, String line, String referId, String personal_id) {
        if (rotatedBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            encoded = Base64.encodeToString(b, Base64.DEFAULT);
        } else {
            encoded = "";
        }
        Connection connection = new Connection("https://api.example/public/index.php");
        // If no device id is available, the literal "Android Id" is sent in its place.
        connection.addPostData("android_id", ((Utility.getDeviceID(this) == null) ? "Android Id" : Utility.getDeviceID(this)));
        connection.addPostData("mac_id", Utility.getMacID(this));
        connection.addPostData("function", "userSaveData");
        // The user id and token come from the preferences under "002" and "001", which logout
        // removes, so after a logout these requests carry whatever those lookups return.
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("telephone", tel);
        connection.addPostData("address", address);
        connection.addPostData("line_id", line);
        connection.addPostData("picture", encoded);
        connection.addPostData("refer_id", referId);
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));
        connection.addPostData("personal_id", personal_id);

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The reply must be JSON with "error" and "message"; if either key is missing
                    // a JSONException is only printed, so the dialog stays open with no message.
                    final String error = object.getString("error");
                    final String msg = object.getString("message");

                    // An error value of "0" in any letter case means success: the dialog closes,
                    // the profile is re-read, and the "011" key is removed so the dialog does not
                    // open on the next create.
                    if (error.equalsIgnoreCase("0")) {
                        Log.d("saveUser", "DATA = " + 0);
                        profileDialog.dismiss();
                        getUserDetail();
                        Utility.removeSavedPreferences(activity, "011");
                    } else {
                        Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection(VolleyError volleyError) {

                // Shows the app's lost-connection message and then a toast with Volley's own error
                // text.
                Utility.ShowMsg(ProfileActivity.this, getString(R.string.onLostConnection_text));
                Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onUnreachHost(VolleyError volleyError) {
                Utility.ShowMsg(ProfileActivity.this, getString(R.string.onUnreachHost_text));
                Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        connection.execute(this);
    }

    /**
     * Same request as saveUser, sent from the profile screen's edit button; on success it does not
     * touch profileDialog and instead confirms with a Snackbar on relativeLayout.
     */
    private void editDataUser(String tel, String address, String line, String referId, String personal_id) {
        if (rotatedBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            encoded = Base64.encodeToString(b, Base64.DEFAULT);
        } else {
            encoded = "";
        }
        Connection connection = new Connection("https://api.example/public/index.php");
        connection.addPostData("android_id", ((Utility.getDeviceID(this) == null) ? "Android Id" : Utility.getDeviceID(this)));

        connection.addPostData("mac_id", Utility.getMacID(this));
        connection.addPostData("function", "userSaveData");
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("telephone", tel);
        connection.addPostData("address", address);
        connection.addPostData("line_id", line);
        connection.addPostData("picture", encoded);
        connection.addPostData("refer_id", referId);
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));
        connection.addPostData("personal_id", personal_id);

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    final String error = object.getString("error");
                    final String msg = object.getString("message");

                    if (error.equalsIgnoreCase("0")) {
                        Log.d("saveUser", "DATA = " + 0);

                        getUserDetail();
                        Utility.removeSavedPreferences(activity, "011");

                        // Snackbar needs a view inside the layout to anchor to, which is why init
                        // looks up relativeLayout.
                        Snackbar.make(relativeLayout, "บันทึกข้อมูลเรียบร้อย", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection(VolleyError volleyError) {

                Utility.ShowMsg(ProfileActivity.this, getString(R.string.onLostConnection_text));
                Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onUnreachHost(VolleyError volleyError) {
                Utility.ShowMsg(ProfileActivity.this, getString(R.string.onUnreachHost_text));
                Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        connection.execute(this);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_profile;
    }

    @Override
    protected String getTitleToolBar() {
        return getResources().getString(R.string.title_activity_profile);
    }

    /**
     * Looks up the main layout's views and wires logout; the listeners that depend on profile data
     * are attached later in setUser.
     */
    private void init() {
        imageView = (ImageView) findViewById(R.id.imageView_profile);
        editTextName = (EditText) findViewById(R.id.editText_Name);
        editTextUsername = (EditText) findViewById(R.id.editText_UserName);
        editTextTel = (EditText) findViewById(R.id.editText_telephone);
        editTextAddress = (EditText) findViewById(R.id.editText_address);
        buttonLogout = (Button) findViewById(R.id.button_logout);
        buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        editTextLineId = (EditText) findViewById(R.id.editText_LineId);
        buttonEditProfile = (Button) findViewById(R.id.button_edit_profile);
        imageButtonSelectImage = (ImageButton) findViewById(R.id.imageButtonSelectImage);

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        personalIdBox = (EditText) findViewById(R.id.personalIdBox);
        scoreDailyLabel = (TextView) findViewById(R.id.scoreDailyLabel);
        scoreTimeLabel = (TextView) findViewById(R.id.scoreTimeLabel);
    }

    /**
     * Removes the user id, token and first-entry keys and sets MainActivity.intrestart to 1 before
     * leaving for LoginActivity.
     */
    private void logout() {
        Utility.removeSavedPreferences(getBaseContext(), "002");
        Utility.removeSavedPreferences(getBaseContext(), "001");
        Utility.removeSavedPreferences(getBaseContext(), "011");
        MainActivity.intrestart = 1;
        finish();
        startActivityFromActivity(LoginActivity.class, null);
    }

    /**
     * Requests the profile with device type "A"; on failure nothing happens, so the views keep
     * what they showed before.
     */
    private void getUserDetail() {
        ModelRequiredUserDetail modelRequiredUserDetail = new ModelRequiredUserDetail();
        modelRequiredUserDetail.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredUserDetail.setMac_id(Utility.getMacID(this));
        modelRequiredUserDetail.setDevice_type("A");
        modelRequiredUserDetail.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredUserDetail.setToken_key(Utility.loadSavedPreferences(this, "001"));
        getResultApi().getUserDetail(modelRequiredUserDetail, new CallBackUserDetail() {
            @Override
            public void onSuccess(ModelUserDetail data) {
                setUser(data);
                // Stores the returned is_create_user value under "016" each time the profile is
                // fetched.
                Utility.savePreferences(ProfileActivity.this, "016", data.getIs_create_user());
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Asks for both storage permissions and CALL_PHONE together; on grant it always opens the
     * first-entry picker (REQ_PICK_PHOTO), even when the request came from imageButtonSelectImage,
     * but both codes lead to the same crop path.
     */
    public void checkPermission() {
        Log.d("checkPermission", "checkPermission: ");
        String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
        };

        // Nammu has to be initialized with this activity before askForPermission, and its result
        // only arrives when onRequestPermissionsResult forwards it.
        Nammu.init(this);

        Nammu.askForPermission(this, permission, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                Log.d("permissionGranted: ", "permissionGranted: ");
                Toast.makeText(ProfileActivity.this, "Permissions are - Granted", Toast.LENGTH_SHORT).show();
                openPhoto();
            }

            @Override
            public void permissionRefused() {
                Log.d("permissionRefused: ", "permissionRefused: ");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Passes the system result to Nammu so that permissionGranted or permissionRefused
            // runs; any exception it throws is shown as a long toast.
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setUser(ModelUserDetail modelUserDetail) {
        // The image load is skipped once the activity is finishing, because a late fetch callback
        // can arrive after logout has called finish.
        if (!isFinishing()) {
            Glide.with(this)
                    .load(modelUserDetail.getPicture())
                    .fitCenter()
                    .into(imageView);
        }
        editTextName.setText(modelUserDetail.getName());
        // Name, username and personal id are shown read-only; phone, address and line id stay
        // editable for the edit button.
        editTextName.setEnabled(false);
        editTextName.setFocusable(false);
        editTextUsername.setText(modelUserDetail.getUsername());
        editTextUsername.setEnabled(false);
        editTextUsername.setFocusable(false);
        editTextTel.setText(modelUserDetail.getTelephone());
        editTextAddress.setText(modelUserDetail.getAddress());
        editTextLineId.setText(modelUserDetail.getLineId());
        personalIdBox.setText(modelUserDetail.getPersonalId());
        personalIdBox.setEnabled(false);
        personalIdBox.setFocusable(false);

        scoreDailyLabel.setText(modelUserDetail.getPointsDay());
        scoreTimeLabel.setText(modelUserDetail.getPointsTotal());

        // Listeners are set again on every fetch, replacing the old ones, so each click uses the
        // newest modelUserDetail.
        imageButtonSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheckREAD = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionCheckWRITE = ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheckREAD == PackageManager.PERMISSION_GRANTED && permissionCheckWRITE == PackageManager.PERMISSION_GRANTED) {
                    EditOpenPhoto();
                } else {
                    checkPermission();
                }

            }
        });
        buttonEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String data = null;
                try {
                    data = java.net.URLEncoder.encode(editTextAddress.getText().toString(), "utf-8");
                    Log.d("Profile", "DATA = " + data);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Sends the trimmed phone and line id and the URL-encoded address with no
                // empty-field checks, reuses the fetched refer id, and sends an empty personal id.
                editDataUser(editTextTel.getText().toString().trim(), data, editTextLineId.getText().toString().trim(), modelUserDetail.getRefId(), "");


                editTextTel.clearFocus();
                editTextAddress.clearFocus();
                editTextLineId.clearFocus();
            }
        });
    }

    /**
     * Builds a dialog prefilled from the fetched profile; its picker uses ACTION_PICK with
     * PICK_IMAGE_MULTIPLE, so the image is rotated from EXIF and not cropped.
     */
    private void editProfileDialog(ModelUserDetail modelUserDetail) {
        final View dialogView = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.dialog_edit_profile, null);
        profileDialog = new AlertDialog.Builder(ProfileActivity.this).create();
        profileDialog.setView(dialogView);
        profileDialog.setCancelable(false);

        final EditText editTextTel = (EditText) dialogView.findViewById(R.id.editText_tel);
        final EditText editTextAddress = (EditText) dialogView.findViewById(R.id.editText_address);
        final EditText editTextLine = (EditText) dialogView.findViewById(R.id.editText_line);
        final EditText editTextRefId = (EditText) dialogView.findViewById(R.id.editText_refId);
        imageView_preview = (ImageView) dialogView.findViewById(R.id.imageView_preview);
        final Button button = (Button) dialogView.findViewById(R.id.button_upload);
        final Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
            }
        });

        editTextTel.setText(modelUserDetail.getTelephone());
        editTextAddress.setText(modelUserDetail.getAddress());
        editTextLine.setText(modelUserDetail.getLineId());
        editTextRefId.setText(modelUserDetail.getRefId());
        // Shows the current server picture, with the proload drawable while it loads and if it
        // fails, until a newly picked bitmap replaces it.
        Glide.with(this)
                .load(modelUserDetail.getPicture())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(imageView_preview);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, PICK_IMAGE_MULTIPLE);
            }
        });

        dialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone, address and line id are checked in that order; the first empty field gets
                // an error and nothing is sent.
                if (editTextTel.getText().toString().isEmpty()) {
                    editTextTel.setError(getResources().getString(R.string.text_profile_tel));
                } else if (editTextAddress.getText().toString().isEmpty()) {
                    editTextAddress.setError(getResources().getString(R.string.text_profile_address));
                } else if (editTextLine.getText().toString().isEmpty()) {
                    editTextLine.setError(getResources().getString(R.string.text_profile_line));
                } else if (editTextRefId.toString().isEmpty()) {
                    editTextRefId.setText("");
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The stream is filled only when an image was picked, and the ternary below
                    // sends an empty picture otherwise, so an empty stream is never encoded.
                    if (rotatedBitmap != null) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    }
                    ModelRequiredFirstLogin modelRequiredFirstLogin = new ModelRequiredFirstLogin();
                    modelRequiredFirstLogin.setUserid(Utility.loadSavedPreferences(activity, "002"));
                    modelRequiredFirstLogin.setTokenkey(Utility.loadSavedPreferences(activity, "001"));
                    modelRequiredFirstLogin.setTelephone(editTextTel.getText().toString());
                    modelRequiredFirstLogin.setAddress(editTextAddress.getText().toString());
                    modelRequiredFirstLogin.setLineId(editTextLine.getText().toString());
                    modelRequiredFirstLogin.setPicture(rotatedBitmap == null ? "" : Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
                    modelRequiredFirstLogin.setRefId(editTextRefId.getText().toString());
                    // Saves through the first-login API rather than a direct POST; on success it
                    // removes the "011" key and re-reads the profile, while onFail does nothing.
                    getResultApi().getFirstLogin(modelRequiredFirstLogin, new CallBackFirstLogin() {
                        @Override
                        public void onFail(String msg) {
                        }

                        @Override
                        public void onSuccess(String result) {
                            Utility.removeSavedPreferences(activity, "011");
                            getUserDetail();
                        }
                    });
                }
            }
        });
        profileDialog.show();
    }

}
