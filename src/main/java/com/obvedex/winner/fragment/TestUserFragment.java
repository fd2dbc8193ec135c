/*
 * Shows a list of test users fetched from a remote service in a RecyclerView. Tapping a user's
 * card and confirming blocks or unblocks that user, and the floating button opens a dialog for
 * adding a new one. Every server call follows the same pattern: build a Connection, add the device
 * and session fields plus a function name, register a callback and execute. The list callbacks
 * parse the JSON reply into TestUserList rows held by the shared testUserAdapter. After a
 * successful block, unblock or add, the callback calls reloadData, which empties the adapter and
 * fetches the list again.
 */
package com.obvedex.winner.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.TestUserAdapter;
import com.obvedex.winner.model.TestUserList;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so the floating button can be routed to onClick at the
 * bottom of the class, while card taps use a separate listener set on the adapter.
 */
public class TestUserFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used only by the debug lines that print the values entered in the add dialog.
     */
    private static final String TAG = "MyTestUserFragment";
    /**
     * Views.
     */
    private RecyclerView recyclerView;
    private FloatingActionButton fabBtn;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created in initInstances and shared by every request callback, which add rows to it and call
     * notifyDataSetChanged, so it must exist before any response arrives.
     */
    private TestUserAdapter testUserAdapter;
    /**
     * Stays null until customDialog first runs; each tap on the floating button replaces it with a
     * new dialog, and addTestUser's success callback dismisses whichever dialog is stored here at
     * that moment.
     */
    private android.support.v7.app.AlertDialog addDialog = null;


    public TestUserFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty and nothing in this class reads it back.
     */
    public static TestUserFragment newInstance() {
        TestUserFragment fragment = new TestUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init and onRestoreInstanceState have empty bodies, so apart from super this only keeps
        // the order init first, then restore when a saved state exists.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_test_user, container, false);
        // Setup views.
        initInstances(rootView, savedInstanceState);

        // Runs every time the view is created, so a view rebuilt after returning from the back
        // stack fetches the list again instead of reusing old rows.
        requestTestUserList();

        return rootView;
    }

    /**
     * Initial values.
     *
     * @param savedInstanceState get data bundle
     */
    private void init(final Bundle savedInstanceState) {

    }

    /**
     * Init views.
     *
     * @param savedInstanceState get data bundle
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {
        fabBtn = (FloatingActionButton) rootView.findViewById(R.id.fabBtn);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Vertical list with reverseLayout false, so the first item returned by the server is
        // drawn at the top.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        fabBtn.setOnClickListener(this);


        // Init adapter.
        if (recyclerView.getAdapter() == null) {
            // The adapter is built with the hosting activity as its context; the click listener
            // below is given to the adapter, which is expected to attach it to the item views.
            testUserAdapter = new TestUserAdapter(getActivity());
            recyclerView.setAdapter(testUserAdapter);
            testUserAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The cast requires each clicked view's tag to be an Integer, used here as the
                    // position passed to testUserAdapter.getItem.
                    final TestUserList testUserList = (TestUserList) testUserAdapter.getItem((int) v.getTag());

                    // Only clicks on the card view act; clicks reported with any other id fall
                    // through and do nothing.
                    if (id == R.id.cardView) {
                        // Status "1" offers blocking and "-1" offers unblocking; any other status
                        // value shows no dialog. The tapped row is captured as final so the dialog
                        // button can read its username later.
                        if (testUserList.getStatus().equalsIgnoreCase("1")) {
                            new android.support.v7.app.AlertDialog.Builder(getActivity())
                                    .setTitle("ข้อความ")
                                    .setMessage("คุณต้องการระงับการใช้งานของผู้ใช้นี้ ใช่หรือไม่?")
                                    .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Runs only when the positive button is pressed; the
                                            // negative button has a null listener and just closes
                                            // the dialog.
                                            BlockUser(testUserList.getUsername());
                                        }
                                    })
                                    .setNegativeButton(R.string.button_no, null)
                                    .show();
                        } else if (testUserList.getStatus().equalsIgnoreCase("-1")) {
                            new android.support.v7.app.AlertDialog.Builder(getActivity())
                                    .setTitle("ข้อความ")
                                    .setMessage("คุณต้องยกเลิกการระงับการใช้งานของผู้ใช้นี้ ใช่หรือไม่?")
                                    .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            UnBlockUser(testUserList.getUsername());
                                        }
                                    })
                                    .setNegativeButton(R.string.button_no, null)
                                    .show();
                        }
                    }
                }
            });
        } else {
            // Reached only when the RecyclerView already had an adapter; emptying it first keeps
            // the following request from appending a second copy of the rows.
            testUserAdapter.clear();
        }
    }

    private void requestTestUserList() {
        // The same endpoint is used by every call; the "function" post field chooses the server
        // action.
        String urlService = "https://appservice.example/public/index.php";
        Connection connectToService = new Connection(urlService);
        // getDeviceID is called twice; the literal fallback is sent only when it returns null.
        connectToService.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connectToService.addPostData("mac_id", Utility.getMacID(getActivity()));
        connectToService.addPostData("function", "testUserList");
        // user_id and token_key come from saved preferences under the keys "002" and "001"; every
        // request in this class sends the same pair.
        connectToService.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connectToService.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connectToService.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    // getString throws JSONException when a key is missing, so a reply without
                    // "error" or "message" goes straight to the catch block. The message value is
                    // read and discarded.
                    String error = jsonResponse.getString("error");
                    jsonResponse.getString("message");
                    // Result object.
                    if (error.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonArraychild = jsonArray.getJSONObject(i);
                            TestUserList testUserList = new TestUserList();
                            // Every one of the seven keys is required; a missing key throws part
                            // way through the loop, leaving earlier rows in the adapter and
                            // skipping the notify call below.
                            testUserList.setUsername(jsonArraychild.getString("username"));
                            testUserList.setName(jsonArraychild.getString("name"));
                            testUserList.setPassword(jsonArraychild.getString("password"));
                            testUserList.setExpireDate(jsonArraychild.getString("expire_date"));
                            testUserList.setLastActive(jsonArraychild.getString("last_active"));
                            testUserList.setStatus(jsonArraychild.getString("status"));
                            testUserList.setRegisteredDate(jsonArraychild.getString("registered_date"));
                            // Rows are appended, never replaced; this method depends on the
                            // adapter being fresh or already cleared.
                            testUserAdapter.addItem(testUserList);
                        }
                    }
                    testUserAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Parse failures are only printed; the list keeps whatever it held before and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // The null check is needed because the reply can arrive after the fragment has
                // detached, when getActivity returns null and getString would fail.
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connectToService.execute(getActivity());
    }

    private void reloadData() {
        // Clearing first is the only difference from requestTestUserList; it makes a refresh after
        // a change replace the rows instead of adding duplicates.
        testUserAdapter.clear();

        String urlService = "https://appservice.example/public/index.php";
        Connection connectToService = new Connection(urlService);
        connectToService.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connectToService.addPostData("mac_id", Utility.getMacID(getActivity()));
        connectToService.addPostData("function", "testUserList");
        connectToService.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connectToService.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connectToService.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    String error = jsonResponse.getString("error");
                    jsonResponse.getString("message");
                    // Result object.
                    if (error.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonArraychild = jsonArray.getJSONObject(i);
                            TestUserList testUserList = new TestUserList();
                            testUserList.setUsername(jsonArraychild.getString("username"));
                            testUserList.setName(jsonArraychild.getString("name"));
                            testUserList.setPassword(jsonArraychild.getString("password"));
                            testUserList.setExpireDate(jsonArraychild.getString("expire_date"));
                            testUserList.setLastActive(jsonArraychild.getString("last_active"));
                            testUserList.setStatus(jsonArraychild.getString("status"));
                            testUserList.setRegisteredDate(jsonArraychild.getString("registered_date"));
                            testUserAdapter.addItem(testUserList);
                        }
                    }
                    // If the request fails, the rows cleared at the start stay cleared until
                    // another load succeeds.
                    testUserAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connectToService.execute(getActivity());
    }

    /**
     * Sends function testUserBlock with the chosen username added to the usual device and session
     * fields.
     */
    private void BlockUser(String username) {
        String urlService = "https://appservice.example/public/index.php";
        Connection connectToService = new Connection(urlService);
        connectToService.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connectToService.addPostData("mac_id", Utility.getMacID(getActivity()));
        connectToService.addPostData("function", "testUserBlock");
        connectToService.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connectToService.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connectToService.addPostData("username", username);
        connectToService.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    String error = jsonResponse.getString("error");
                    jsonResponse.getString("message");
                    // getBoolean also accepts the strings "true" and "false"; a missing or
                    // non-boolean "result" throws, so neither the toast nor the reload happens.
                    Boolean results = jsonResponse.getBoolean("result");
                    // Both conditions are required: an error code of "0" with result false shows
                    // nothing and does not reload.
                    if (error.equalsIgnoreCase("0") && results) {
                        Toast.makeText(getActivity(), "บล็อกข้อมูลเรียบร้อย", Toast.LENGTH_SHORT).show();
                        // reloadData clears the adapter at once and refills it asynchronously, so
                        // the notify on the next line first shows an empty list until the new
                        // reply arrives.
                        reloadData();
                    }
                    testUserAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connectToService.execute(getActivity());
    }

    /**
     * Mirrors BlockUser except for function testUserUnBlock and the toast text.
     */
    private void UnBlockUser(String username) {
        String urlService = "https://appservice.example/public/index.php";
        Connection connectToService = new Connection(urlService);
        connectToService.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connectToService.addPostData("mac_id", Utility.getMacID(getActivity()));
        connectToService.addPostData("function", "testUserUnBlock");
        connectToService.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connectToService.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connectToService.addPostData("username", username);
        connectToService.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    String error = jsonResponse.getString("error");
                    jsonResponse.getString("message");
                    Boolean results = jsonResponse.getBoolean("result");
                    // Same rule as in BlockUser: error "0" and result true before the toast and
                    // the reload.
                    if (error.equalsIgnoreCase("0") && results) {
                        Toast.makeText(getActivity(), "ยกเลิกบล็อกข้อมูลเรียบร้อย", Toast.LENGTH_SHORT).show();
                        reloadData();
                    }
                    testUserAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connectToService.execute(getActivity());
    }

    /**
     * Posts the three values from the add dialog under personal_id, name and tel; the reply is
     * judged only by its error code, and no "result" field is read.
     */
    private void addTestUser(String name, String personalId, String tel) {
        String urlService = "https://appservice.example/public/index.php";
        Connection connectToService = new Connection(urlService);
        connectToService.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connectToService.addPostData("mac_id", Utility.getMacID(getActivity()));
        connectToService.addPostData("function", "testUserAdd");
        connectToService.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connectToService.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connectToService.addPostData("personal_id", personalId);
        connectToService.addPostData("name", name);
        connectToService.addPostData("tel", tel);
        connectToService.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(result);
                    String error = jsonResponse.getString("error");
                    jsonResponse.getString("message");
                    if (error.equalsIgnoreCase("0")) {
                        reloadData();
                        // The dialog is dismissed only on success, so after a server error it
                        // stays open with the typed values for another attempt.
                        addDialog.dismiss();
                    }
                    // Runs even when the add failed; on success it just repeats the notify that
                    // reloadData's own callback will do later.
                    testUserAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connectToService.execute(getActivity());
    }

    /**
     * Builds a new AlertDialog on each call with a custom layout and no built-in buttons; the
     * layout's add button runs the checks below and then starts addTestUser.
     */
    private void customDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the view is handed to the dialog through setView
        // rather than attached to a container.
        View dialogView = li.inflate(R.layout.dialog_test_user, null);
        // Init popup dialog first
        addDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        addDialog.setView(dialogView);

        final EditText editText_name = (EditText) dialogView.findViewById(R.id.editText_name);
        final EditText editText_tel = (EditText) dialogView.findViewById(R.id.editText_tel);
        final EditText editText_id_personal = (EditText) dialogView.findViewById(R.id.editText_id_personal);

        dialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and the first failure stops the rest. Example: an id
                // of "12345" (5 characters after trim) marks only the id field, and name and phone
                // are not checked yet. Only the length of 13 is tested, not the characters.
                if (editText_id_personal.getText().toString().trim().length() != 13) {
                    editText_id_personal.setError("กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง");
                } else if (editText_name.getText().toString().trim().isEmpty() || editText_name.getText().toString().trim
                        ().equalsIgnoreCase("")) {
                    editText_name.setError("กรุณาใส่ชื่อของท่าน");
                } else if (editText_tel.getText().toString().trim().isEmpty() || editText_tel.getText().toString().trim
                        ().equalsIgnoreCase("")) {
                    editText_tel.setError("กรุณาใส่เบอร์โทรของท่าน");
                } else {
                    String name = editText_name.getText().toString().trim();
                    // Each accepted value is written to the debug log before sending.
                    Log.d(TAG, "name = " + name);
                    String tel = editText_tel.getText().toString().trim();
                    Log.d(TAG, "tel = " + tel);
                    String id = editText_id_personal.getText().toString().trim();
                    Log.d(TAG, "id = " + id);
                    // The dialog stays on screen while the request runs; closing it is left to
                    // addTestUser's success callback.
                    addTestUser(name, id, tel);
                }
            }
        });
        addDialog.show();
    }

    @Override
    public void onStart() {
        // These lifecycle overrides only call super and add no behaviour of their own.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty; called from onCreate only when a saved state bundle is present.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the floating button's id is handled; any other view passed here is ignored.
        switch (v.getId()) {
            case R.id.fabBtn:
                // Every tap creates and shows a new dialog and points addDialog at it.
                customDialog();
                break;
        }
    }

}
