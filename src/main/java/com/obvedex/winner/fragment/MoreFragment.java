/*
 * Shows a grid of menu tiles, each an icon with a label, and opens a screen or runs an action when
 * a tile is tapped. The lists list and title are filled in onStart and read by the MoreAdapter
 * built in onCreateView; onItemClick then dispatches on the drawable id tagged on each tile view.
 * Several tiles first call the server through getResultApi and start the target activity from the
 * callback. Screens that touch files are gated behind runtime permission requests made with Nammu,
 * whose results come back through onRequestPermissionsResult. onResume and setUserVisibleHint
 * fetch the notification list, count the unread entries, and push that count to the adapter and
 * the launcher badge.
 */
package com.obvedex.winner.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.AttitudeActivity;
import com.obvedex.winner.activity.CompanyDetailNewActivity;
import com.obvedex.winner.activity.CompanyPageNewsActivity;
import com.obvedex.winner.activity.FavoriteActivity;
import com.obvedex.winner.activity.FiledownloadActivity;
import com.obvedex.winner.activity.HelpActivity;
import com.obvedex.winner.activity.LoginActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.MargetingDetailNewActivity;
import com.obvedex.winner.activity.NewListNotificationActivity;
import com.obvedex.winner.activity.NewsDetailNewListActivity;
import com.obvedex.winner.activity.ProfileActivity;
import com.obvedex.winner.activity.ReadPDFActivity;
import com.obvedex.winner.activity.SMSActivity;
import com.obvedex.winner.activity.TestUserActivity;
import com.obvedex.winner.activity.TodoActivity;
import com.obvedex.winner.activity.VideoViewActivity;
import com.obvedex.winner.activity.WebViewActivity;
import com.obvedex.winner.adapter.MoreAdapter;
import com.obvedex.winner.callback.CallBackCompanyPage;
import com.obvedex.winner.callback.CallBackDownloadPdf;
import com.obvedex.winner.callback.CallBackMusicList;
import com.obvedex.winner.callback.CallBackNewsList;
import com.obvedex.winner.callback.CallBackWebsite;
import com.obvedex.winner.model.ModelCompanyPage;
import com.obvedex.winner.model.ModelCompanyPageNews;
import com.obvedex.winner.model.ModelMusicList;
import com.obvedex.winner.model.ModelNewListNotification;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.model.ModelProductVideoDetail;
import com.obvedex.winner.model.ModelRequiredCompanyPage;
import com.obvedex.winner.model.ModelRequiredMusicList;
import com.obvedex.winner.model.ModelRequiredNewsList;
import com.obvedex.winner.model.ModelRequiredWebsite;
import com.obvedex.winner.model.ModelWebsite;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.ExpandableHeightGridView;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    static final int SMS = 1;
    static final int FILEDOWNLOAD = 2;
    private final String TAG = "MoreFragment";
    private View view = null;
    private Button btnT = null;
    /**
     * Parallel lists: the drawable id at index i goes with the label at index i. They are cleared
     * and refilled but never reassigned, so the adapter built in onCreateView keeps the same list
     * objects.
     */
    private List<Integer> list = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private MoreAdapter moreAdapter = null;
    /**
     * Holds one entry per unread notification from the latest successful fetch, so its size is the
     * unread count. It stays null until a fetch succeeds.
     */
    private ArrayList<String> sizeModel = null;

    /**
     * Android needs a public no-argument constructor so the system can recreate the fragment.
     */
    public MoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, and the fragment framework
        // adds the returned view itself.
        view = inflater.inflate(R.layout.more_grid, container, false);

        ExpandableHeightGridView gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
        gridview.setExpanded(true);
        // The adapter reads list and title, which data_th only fills in onStart, after this method
        // has run.
        if(gridview.getAdapter() == null) {
            moreAdapter = new MoreAdapter(getActivity(), list,title);
            gridview.setAdapter(moreAdapter);
        }
        gridview.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tiles are rebuilt on every start, so a change to the preference stored under 016
        // shows the next time the fragment starts.
        data_th();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    private void data() {
        list.clear();
        list.add(R.drawable.more_page_01);
        title.add("To Do");
        list.add(R.drawable.more_page_02);
        title.add("User Profile");
        list.add(R.drawable.more_page_03);
        title.add("Help");
        list.add(R.drawable.more_page_04);
        title.add("Website");
        list.add(R.drawable.more_page_05);
        title.add("Favorite");
        list.add(R.drawable.more_page_06);
        title.add("Test User");
        list.add(R.drawable.more_page_07);
        title.add("File Download");
        list.add(R.drawable.sms);
        title.add("SMS");
        list.add(R.drawable.more_page_09);
        title.add("Setting");
        list.add(R.drawable.more_page_08);
        title.add("Log Out");

        if (Utility.loadSavedPreferences(getActivity(), "016").equalsIgnoreCase("0")) {
            list.remove(5);
        }
    }

    /**
     * Builds the menu in display order: fifteen icon and label pairs, starting with the company
     * logo and ending with log out. Each drawable id later acts as the tile's click key in
     * onItemClick. Both lists are cleared first so that repeated onStart calls never duplicate
     * tiles.
     */
    private void data_th() {
        list.clear();
        title.clear();
        list.add(R.drawable.logo);
        title.add("ข้อมูลบริษัท");
        list.add(R.drawable.a01);
        title.add("แจ้งเตือน");
        list.add(R.drawable.a02);
        title.add("ข้อมูลส่วนตัว");
        list.add(R.drawable.a03);
        title.add("แผนการตลาด");
        list.add(R.drawable.a04);
        title.add("วิดีโอออฟไลน์");
        list.add(R.drawable.a05);
        title.add("รายการโปรด");
        list.add(R.drawable.a06);
        title.add("ผู้ใช้ทดลอง");
        list.add(R.drawable.a07);
        title.add("ข่าวสาร");
        list.add(R.drawable.a08);
        title.add("บันทึก");
        list.add(R.drawable.a09);
        title.add("แนวคิด");
        list.add(R.drawable.a10);
        title.add("เพลงบริษัท");
        list.add(R.drawable.a11);
        title.add("เว็บไซต์");
        list.add(R.drawable.a12);
        title.add("ช่วยเหลือ");
        list.add(R.drawable.a15);
        title.add("ลบข้อมูล");
        list.add(R.drawable.a14);
        title.add("ออกจากระบบ");

        // When the stored value under 016 equals 0, ignoring case, one tile is dropped and
        // fourteen remain. Because onItemClick dispatches on the tag rather than the position, the
        // tiles after it still run their own actions.
        if (Utility.loadSavedPreferences(getActivity(), "016").equalsIgnoreCase("0")) {
            // With a List<Integer>, remove(6) picks remove(int index) rather than remove(Object),
            // so it drops the seventh entry (Test User, after the company tile) by position. Both
            // lists lose the same index, so every remaining icon stays paired with its label.
            list.remove(6);
            title.remove(6);
        }
    }

    /**
     * Sends the device id, MAC id, and the values stored under 002 and 001 (as user id and token
     * key) to the website API. On success it opens WebViewActivity with the returned link under
     * key 009 and the web title under 010. Both callbacks dismiss a progress dialog, which
     * onItemClick shows before calling this.
     */
    private void getWebsite() {
        ModelRequiredWebsite modelRequiredWebsite = new ModelRequiredWebsite();
        modelRequiredWebsite.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredWebsite.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredWebsite.setDevice_type("A");
        modelRequiredWebsite.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredWebsite.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));

        getResultApi().getWebsite(modelRequiredWebsite, new CallBackWebsite() {
            @Override
            public void onSuccess(ModelWebsite modelWebsite) {
                dismissProgress();
                Bundle data = new Bundle();
                data.putString("009", modelWebsite.getLink());
                data.putString("010", getResources().getString(R.string.webview_title_web));
                startActivityFromFragment(WebViewActivity.class, data);
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes the stored values under 002, 001 and 011; the first two are what every request here
     * sends as user id and token key. It then sets MainActivity.intrestart to 1 and opens
     * LoginActivity.
     */
    private void logout() {
        Utility.removeSavedPreferences(getActivity(), "002");
        Utility.removeSavedPreferences(getActivity(), "001");
        Utility.removeSavedPreferences(getActivity(), "011");
        MainActivity.intrestart = 1;
        startActivityFromFragment(LoginActivity.class, null);
        // These lines read the keys back after removal, which logs what loadSavedPreferences
        // returns for a key that is gone.
        Log.d(TAG, "TEST USER = " + Utility.loadSavedPreferences(getActivity(), "002"));
        Log.d(TAG, "TEST USER = " + Utility.loadSavedPreferences(getActivity(), "011"));
    }

    /**
     * The dialog is not cancellable, so only a button tap closes it. The negative button's handler
     * dismisses the dialog and then calls logout; the positive button's handler only dismisses.
     */
    protected void showAlertre(String msg) {
        final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("ตกลง",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                logout();
                            }
                        })
                .setPositiveButton("ยกเลิก",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Lists the matching files under WinnerWideWord through FileService.getListFilesP and opens
     * the last one returned. Only the bare file name, the text after the last slash, is passed on:
     * for example, a path ending in /WinnerWideWord/company_2.pdf yields company_2.pdf.
     */
    private void startPdfFirst(String name,String title) {
        ArrayList<File> files = FileService.getListFilesP(new File(FileService.sd+"/WinnerWideWord"), name);
        try {
            // An empty result makes files.get(-1) throw, and a null result throws too. Both land
            // in the catch below, which shows a message instead of opening anything.
            String fileName = files.get(files.size() - 1).getPath().substring(files.get(files.size() - 1).getPath().lastIndexOf('/') + 1, files.get(files.size() - 1).getPath().length());
            startPDF(title,fileName,"");

        } catch (Exception e) {
            Utility.ShowMsg(getActivity(),"ไม่พบ File กรุณาเชื่อมต่อ Internet");
        }
    }

    /**
     * Passes the file name under 005, the title under 010 and the share link under 02.
     * ReadPDFActivity gets a name, not a full path.
     */
    private void startPDF(String title, String fileName , String share_link) {
        Bundle data = new Bundle();
        data.putString("005", fileName);
        data.putString("010", title);
        data.putString("02", share_link);
        startActivityFromFragment(ReadPDFActivity.class, data);
    }

    /**
     * Requests the company page identified by pageID, along with the device and session values.
     * The response arrives in one of three page callbacks: a PDF to open, a news list, or a
     * product video. Each success path dismisses the progress dialog before starting the next
     * screen.
     */
    private void getCompanyPage(final String pageID, final String title) {
        ModelRequiredCompanyPage modelRequiredCompanyPage = new ModelRequiredCompanyPage();
        modelRequiredCompanyPage.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredCompanyPage.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredCompanyPage.setDevice_type("A");
        modelRequiredCompanyPage.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredCompanyPage.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        modelRequiredCompanyPage.setPage_id(pageID);
        getResultApi().getCompanyPage(modelRequiredCompanyPage, new CallBackCompanyPage() {
            @Override
            public void onPage1(ModelCompanyPage modelCompanyPage) {
                String url = modelCompanyPage.getPdf_link();
                // The local file name is the text after the last slash of the PDF link: a link
                // ending in /files/plan.pdf gives plan.pdf. This is the same name startPDF hands
                // to the viewer.
                final String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                final String share_link = modelCompanyPage.getShare_link();
                // A null from CheckFile takes the download branch, and the viewer opens only after
                // FileService reports success. Any other value opens the local copy at once.
                if (FileService.CheckFile(url) == null) {
                    // Download the PDF first, then open it
                    new FileService().setOnCallBackDownloadPdf(new CallBackDownloadPdf() {
                        @Override
                        public void onSuccess(String success) {
                            dismissProgress();
                            startPDF(title,fileName,share_link);
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissProgress();
                            Utility.ShowMsg(getActivity(), msg);
                        }
                    }, getActivity(), modelCompanyPage.getPdf_link(), null);
                } else {
                    dismissProgress();
                    startPDF(title,fileName,share_link);
                }

                Log.d("onPage1", modelCompanyPage.getPdf_link());
            }

            @Override
            public void onPage2(ModelCompanyPageNews modelCompanyPageNews) {
                dismissProgress();
                Bundle data = new Bundle();
                // The news list is wrapped with Parceler so it can travel in the Bundle under key
                // 006.
                data.putParcelable("006", Parcels.wrap(modelCompanyPageNews.getModelNewses()));
                startActivityFromFragment(CompanyPageNewsActivity.class, data);
            }

            @Override
            public void onPage3(ModelProductVideoDetail modelProductVideoDetail) {
                dismissProgress();
                Bundle data = new Bundle();
                // The video id goes under 004, and 007 carries a fixed marker naming the product
                // video detail source.
                data.putString("004", modelProductVideoDetail.getVideo_id());
                data.putString("007", "productVideoDetail");
                startActivityFromFragment(VideoViewActivity.class, data);
            }

            @Override
            public void onFail(String msg) {
                // Fall back to the last downloaded PDF, if any
                if(pageID=="1"){
                    startPdfFirst("company",getResources().getString(R.string.webview_title_profile_company));
                }else if(pageID=="2"){
                    startPdfFirst("market",getResources().getString(R.string.webview_title_plan));
                }
                // The progress dialog is dismissed and the server message shown whether or not a
                // fallback PDF was opened above.
                dismissProgress();
                Utility.ShowMsg(getActivity(),msg);
            }
        });
    }

    /**
     * Fetches news for category 2 using the stored user id and token. On success the list goes to
     * NewsDetailNewListActivity under 006. On failure that activity is still opened, with no
     * extras.
     */
    private void getNewsList() {
        ModelRequiredNewsList modelRequiredNewsList = new ModelRequiredNewsList();
        modelRequiredNewsList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredNewsList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        modelRequiredNewsList.setCat_id("2");
        getResultApi().getNewsList(modelRequiredNewsList, new CallBackNewsList() {
            @Override
            public void onSuccess(ArrayList<ModelNews> modelNewses) {
                dismissProgress();
                Bundle data = new Bundle();
                data.putParcelable("006", Parcels.wrap(modelNewses));
                startActivityFromFragment(NewsDetailNewListActivity.class, data);
            }

            @Override
            public void onFail(String msg) {
                startActivityFromFragment(NewsDetailNewListActivity.class, null);
            }
        });
    }

    /**
     * Shares CompanyPageNewsActivity with onPage2 of getCompanyPage, but puts its list under key
     * 014 instead of 006. On failure that activity is still opened, with no extras.
     */
    private void getMusicList() {
        ModelRequiredMusicList modelRequiredMusicList = new ModelRequiredMusicList();
        modelRequiredMusicList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredMusicList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        getResultApi().getMusicList(modelRequiredMusicList, new CallBackMusicList() {
            @Override
            public void onSuccess(ArrayList<ModelMusicList> modelMusicLists) {
                dismissProgress();
                Bundle data = new Bundle();
                data.putParcelable("014", Parcels.wrap(modelMusicLists));
                Log.d(TAG, "Music = " + modelMusicLists.size());
                Intent intent = new Intent(getActivity(), CompanyPageNewsActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                startActivityFromFragment(CompanyPageNewsActivity.class, null);
            }
        });
    }

    /**
     * Dispatches on the tapped view's tag, not on position, so hiding a tile in data_th does not
     * shift the other actions. The (int) cast unboxes the tag, so a tag that is null or not an
     * Integer throws instead of reaching the default branch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are tagged with the id of their drawable
        switch ((int) view.getTag()) {
            case R.drawable.logo: // Company
                startActivity(new Intent(getActivity(),CompanyDetailNewActivity.class));
                break;
            case R.drawable.a01: // Notifications
                startActivityFromFragment(NewListNotificationActivity.class, null);
                break;
            case R.drawable.a02: // Profile
                startActivityFromFragment(ProfileActivity.class, null);
                break;
            case R.drawable.a03: // Marketing plan
                startActivity(new Intent(getActivity(),MargetingDetailNewActivity.class));
                Log.d("OKKKKKOO","company_page_02");
                break;
            // Offline video needs storage access, so it goes through the permission request, which
            // opens FiledownloadActivity only once access is granted.
            case R.drawable.a04: // Offline video
                checkPermissionFiledownloadActivity();
                break;
            case R.drawable.a05: // Favorite
                startActivityFromFragment(FavoriteActivity.class , null);
                break;
            case R.drawable.a06: // Test User
                startActivity(new Intent(getActivity(),TestUserActivity.class));
                break;
            case R.drawable.a07: // News
                getNewsList();
                break;
            case R.drawable.a08: // Todo
                startActivityFromFragment(TodoActivity.class, null);
                break;
            case R.drawable.a09: // Attitude
                startActivityFromFragment(AttitudeActivity.class, null);
                dismissProgress();
                break;
            case R.drawable.a10: // Company music
                getMusicList();
                break;
            case R.drawable.a11: // Website
                // The progress dialog is shown here because getWebsite's callbacks are the ones
                // that dismiss it.
                showProgress(getActivity(), "Loading....");
                getWebsite();
                break;
            case R.drawable.a12: // Help
                startActivityFromFragment(HelpActivity.class, null);
                break;
            case R.drawable.a15: // Delete data
                // Opens a confirmation dialog; nothing is deleted until the user confirms.
                DeleteData();
                Log.d("OKKKKKOO","more_page_09");
                break;
            case R.drawable.a14: // Log Out
                // Log out goes through a confirmation dialog, and logout runs only from its
                // button.
                showAlertre("ยืนยันการออกจากระบบ");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the device id, MAC id, the function name notification, and the stored values under
     * 022, 001 and 002 through Connection. A fixed placeholder replaces the device id when
     * getDeviceID returns null. The JSON reply is parsed on success, and lost connections or
     * unreachable hosts are reported with a message.
     */
    private void requestNewNotificationList() {
        String url = "https://api.example/public/index.php";
        Connection connection = new Connection(url);
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "notification");
        connection.addPostData("position_id", Utility.loadSavedPreferences(getActivity(), "022"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing error or message key throws JSONException, which goes to the catch
                    // below and leaves the adapter and badge as they were.
                    String error = object.getString("error");
                    String message = object.getString("message");
                    // Results are read only when error equals 0, ignoring case; any other value
                    // leaves the adapter and badge as they were.
                    if (error.equalsIgnoreCase("0")) {
                        ModelNewListNotification modelNewListNotification;
                        JSONObject jsonObject;

                        JSONArray jsonArray = object.getJSONArray("result");
                        // A fresh list is made for each successful reply, so counts from earlier
                        // fetches never add up. For example, three results with is_read 0, 1 and 0
                        // give a size of 2.
                        sizeModel = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            modelNewListNotification = new ModelNewListNotification();
                            modelNewListNotification.setNotificationId(jsonObject.getString("notification_id"));
                            modelNewListNotification.setPositionId(jsonObject.getString("position_id"));
                            modelNewListNotification.setPositionName(jsonObject.getString("position_name"));
                            modelNewListNotification.setContentId(jsonObject.getString("content_id"));
                            modelNewListNotification.setTitle(jsonObject.getString("title"));
                            modelNewListNotification.setContentType(jsonObject.getString("content_type"));
                            modelNewListNotification.setCreatedDate(jsonObject.getString("created_date"));
                            modelNewListNotification.setIsRead(jsonObject.getString("is_read"));
                            // Count unread notifications only
                            if (modelNewListNotification.getIsRead().equalsIgnoreCase("0"))
                                sizeModel.add(modelNewListNotification.getIsRead());
                        }
                        // The unread list is handed to the adapter, and notifyDataSetChanged then
                        // redraws the grid with the new count.
                        moreAdapter.setNotification(sizeModel);
                        Log.d(TAG, "" + sizeModel.size());
                        // Sets the launcher icon badge to the unread total; a reply whose entries
                        // are all read gives 0.
                        ShortcutBadger.applyCount(getActivity(), sizeModel.size());
                        moreAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // The reply can arrive after the fragment has left its activity, when getActivity
                // returns null, so the message is shown only while it is attached.
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(getActivity());
    }

    /**
     * Confirms before deleting. Yes removes the whole WinnerWideWord folder under external storage
     * and then shows a toast, while No only closes the dialog.
     */
    private void DeleteData() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.text_video_delete))
                .setCancelable(false)
                .setPositiveButton(R.string.button_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                File dir = new File(Environment.getExternalStorageDirectory()
                                        + "/WinnerWideWord");
                                    deleteDirectory(dir);
                                Toast.makeText(getActivity(),"ลบวิดีโอเรียบร้อย",Toast.LENGTH_SHORT).show();
                            }
                        })
                .setNegativeButton(R.string.button_no, null)
                .show();
    }

    /**
     * Deletes depth-first, with children before the folder itself, because File.delete removes
     * only an empty directory. The result of each child delete is ignored, so the return value
     * reflects only the final path.delete(). A path that does not exist returns false. When
     * listFiles returns null, which happens for a plain file or an unreadable folder, it returns
     * true without deleting path.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Asks for contact write and read access. When granted it opens SMSActivity; when refused it
     * finishes the host activity. Nammu.init runs before askForPermission so Nammu has the
     * activity to request with.
     */
    public void checkPermissionSMSActivity() {
        Log.d(TAG, "checkPermission: ");
        String[] permissions = {
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS
        };
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), permissions, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                Log.d(TAG, "permissionGranted: ");
                startActivityFromFragment(SMSActivity.class, null);
            }

            @Override
            public void permissionRefused() {
                Log.d(TAG, "permissionRefused: ");
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as the contact request, but for external storage read and write, leading to
     * FiledownloadActivity; a refusal finishes the host activity.
     */
    public void checkPermissionFiledownloadActivity() {
        Log.d(TAG, "checkPermission: ");
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), permissions, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                Log.d(TAG, "permissionGranted: ");
                startActivityFromFragment(FiledownloadActivity.class, null);
            }

            @Override
            public void permissionRefused() {
                Log.d(TAG, "permissionRefused: ");
                getActivity().finish();
            }
        });
    }

    /**
     * Storage access is requested before getCompanyPage, because its PDF path downloads and reads
     * files. The pageID and title are kept in final parameters so the callback can pass them on
     * after the grant.
     */
    public void checkPermissionReadPDFActivity(final String pageID, final String title) {
        Log.d(TAG, "checkPermission: ");
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Nammu.init(getActivity());
        Nammu.askForPermission(getActivity(), permissions, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                Log.d(TAG, "permissionGranted: ");
                getCompanyPage(pageID, title);
            }

            @Override
            public void permissionRefused() {
                Log.d(TAG, "permissionRefused: ");
                getActivity().finish();
            }
        });
    }
    /**
     * Hands the results to Nammu, which matches them to the pending askForPermission request and
     * calls permissionGranted or permissionRefused; without this, the callbacks above would not
     * run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is refreshed each time the fragment resumes, for example after the user
        // returns from the notification screen.
        requestNewNotificationList();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pager can call this before the fragment is attached, so the refresh runs only when
     * getActivity is not null. It runs on both show and hide, since isVisibleToUser is not
     * checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint");
        if (getActivity() != null) {
            requestNewNotificationList();
            Log.d(TAG, "setUserVisibleHint");
        }
    }
}
