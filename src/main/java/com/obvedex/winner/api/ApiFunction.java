/*
 * Turns each typed request model into an OkHttp form body and hands it to a new ConnectAPI that is
 * started at once. Each call also passes a request number; the numbers 1 to 34 are each used
 * exactly once. The only shared state is the listener given to the constructor, and every request
 * receives it. Most requests go to ApiList.api. Some also pass an int id, and the product list
 * also passes a string key, through the wider startConnection overloads. Methods return nothing,
 * keep no record of what was sent, and nothing here enforces an order between calls.
 */
package com.obvedex.winner.api;

import android.util.Log;

import com.obvedex.winner.callback.OnConnectAPIListener;
import com.obvedex.winner.model.ModelNewsDetail;
import com.obvedex.winner.model.ModelRequiredAttitudeDetail;
import com.obvedex.winner.model.ModelRequiredAttitude;
import com.obvedex.winner.model.ModelRequiredBannerHomePage;
import com.obvedex.winner.model.ModelRequiredCompanyPage;
import com.obvedex.winner.model.ModelRequiredFavoritAddRemove;
import com.obvedex.winner.model.ModelRequiredFavorite;
import com.obvedex.winner.model.ModelRequiredFirstLogin;
import com.obvedex.winner.model.ModelRequiredHelp;
import com.obvedex.winner.model.ModelRequiredMusicDetail;
import com.obvedex.winner.model.ModelRequiredMusicList;
import com.obvedex.winner.model.ModelRequiredNewsList;
import com.obvedex.winner.model.ModelRequiredProductCategory;
import com.obvedex.winner.model.ModelRequiredProductDetail;
import com.obvedex.winner.model.ModelRequiredProductList;
import com.obvedex.winner.model.ModelRequiredProductVideoDetail;
import com.obvedex.winner.model.ModelRequiredSms;
import com.obvedex.winner.model.ModelRequiredSmsSend;
import com.obvedex.winner.model.ModelRequiredTestUserAdd;
import com.obvedex.winner.model.ModelRequiredTestUserPage;
import com.obvedex.winner.model.ModelRequiredTodoAdd;
import com.obvedex.winner.model.ModelRequiredTodoDelete;
import com.obvedex.winner.model.ModelRequiredTodoEdit;
import com.obvedex.winner.model.ModelRequiredTodoList;
import com.obvedex.winner.model.ModelRequiredTodoSuccess;
import com.obvedex.winner.model.ModelRequiredTrainHistoryList;
import com.obvedex.winner.model.ModelRequiredTrainHistoryVideoDetail;
import com.obvedex.winner.model.ModelRequiredTrainLive;
import com.obvedex.winner.model.ModelRequiredUserDetail;
import com.obvedex.winner.model.ModelRequiredUserLogin;
import com.obvedex.winner.model.ModelRequiredWebsite;
import com.obvedex.winner.model.ModelRequiredinitialload;
import com.obvedex.winner.utility.ConnectAPI;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ApiFunction {
    /**
     * Set once by the constructor and handed to every ConnectAPI created here. It is null only if
     * the constructor was given null, and this class never checks it.
     */
    private OnConnectAPIListener onConnectAPIListener=null;

    public ApiFunction(OnConnectAPIListener onConnectAPIListener) {
        this.onConnectAPIListener=onConnectAPIListener;
    }

    /**
     * Request 1 sends only the device identity fields. In this and every builder below, a getter
     * that returns null makes FormBody.Builder.add throw NullPointerException, so no ConnectAPI is
     * created for that call.
     */
    public void getInitialload(ModelRequiredinitialload _mData){
        // The builders for requests 1 to 7 send the function value under the key "Function". From
        // getCompanyPage on, the key is "function", and form keys go out exactly as written.
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .build();

        startConnection(ApiList.api, 1, mData);
    }

    /**
     * Request 2 adds username, password and token to the device fields. The password goes into the
     * form body as given, with no hashing or encoding here beyond form URL-encoding.
     */
    public void getUserLogin(ModelRequiredUserLogin _mData){
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("username",_mData.getUsername())
                .add("password",_mData.getPassword())
                .add("token",_mData.getToken())
                .build();

        startConnection(ApiList.api, 2, mData);
    }

    /**
     * Requests 3 and 4 build the same six keys. In this class only the model type and the request
     * number tell them apart.
     */
    public void getBannerHomePage(ModelRequiredBannerHomePage _mData){
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 3, mData);
    }

    public void getProductCategory(ModelRequiredProductCategory _mData){
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 4, mData);
    }

    /**
     * catId is not added to the body and goes only to ConnectAPI. The cat string from the model
     * goes both into the body and to ConnectAPI. Nothing here ties the two together, so catId 3
     * can travel with cat "5". The page goes to ConnectAPI with the cat, so each page is stored
     * under its own key.
     */
    public void getProductList(ModelRequiredProductList _mData, int catId){
        // Request 5 is the only request that uses the widest startConnection overload.
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("cat",_mData.getCat())
                .add("type",_mData.getType())
                .add("page",_mData.getPage())
                .build();

        // For cat "5" and page "2" the string passed along is "5-2". A null cat or page would
        // already have thrown at add, so this concatenation never sees null.
        startConnection(ApiList.api, 5, mData, catId, _mData.getCat() + "-" + _mData.getPage());
    }

    public void getProductDetail(ModelRequiredProductDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("product_id",_mData.getProduct_id())
                .build();

        // The product_id string is sent in the body and also parsed into the int id, so "12" gives
        // 12. An empty value, "12a", or a number beyond int range throws NumberFormatException to
        // the caller after the body is built and before any ConnectAPI exists.
        startConnection(ApiList.api, 6, mData, Integer.parseInt(_mData.getProduct_id()));
    }

    public void getProductVideoDetail(ModelRequiredProductVideoDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("Function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("video_id",_mData.getVideo_id())
                .build();

        // Same parse rule as getProductDetail: a video_id that is not a plain int throws, and no
        // request is started.
        startConnection(ApiList.api, 7, mData, Integer.parseInt(_mData.getVideo_id()));
    }

    public void getCompanyPage(ModelRequiredCompanyPage _mData){
        // Logs the function value at debug level under the tag getCompanyPage. It is the only
        // request in this class that logs.
        Log.d("getCompanyPage",_mData.getFunction());
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("page_id",_mData.getPage_id())
                .build();

        // page_id must parse as an int, just as the product ids do. For example, "3" passes id 3,
        // while a blank page_id throws before the request starts.
        startConnection(ApiList.api, 8, mData, Integer.parseInt(_mData.getPage_id()));
    }

    public void getNewsPage(ModelNewsDetail _mData){
        // Request 9 sends only function, user, token and news id, without the device fields that
        // requests 1 to 8 carry.
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("news_id",_mData.getNews_id())
                .build();
        try {
            // The body still holds the raw news_id. So "abc" goes out as "abc" in the form while
            // ConnectAPI gets id 0, and a real id "0" passes the same id.
            startConnection(ApiList.api, 9, mData, Integer.parseInt(_mData.getNews_id()));
        }catch (NumberFormatException e){
            // non-numeric news id: fall back to id 0
            startConnection(ApiList.api, 9, mData, 0);
        }
    }

    /**
     * Requests 10 and 11 build identical six-key bodies and pass no id.
     */
    public void getTrainLive(ModelRequiredTrainLive _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 10, mData);
    }

    public void getTrainHistoryList(ModelRequiredTrainHistoryList _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 11, mData);
    }

    /**
     * Request 12 sends video_id in the body but, unlike request 7, passes no int id to ConnectAPI.
     * Here video_id is never parsed and need not be numeric.
     */
    public void getTrainHistoryVideoDetail(ModelRequiredTrainHistoryVideoDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("video_id",_mData.getVideo_id())
                .build();

        startConnection(ApiList.api, 12, mData);
    }

    public void getTodoList(ModelRequiredTodoList _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("page_id",_mData.getPage_id())
                .build();

        // page_id is parsed like the company page id. "1" passes id 1, and a non-numeric page_id
        // throws before the request starts.
        startConnection(ApiList.api, 13, mData, Integer.parseInt(_mData.getPage_id()));
    }

    public void getTodoAdd(ModelRequiredTodoAdd _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("todo_text",_mData.getTodo_text())
                .build();

        startConnection(ApiList.api, 14, mData);
    }

    public void getTodoEdit(ModelRequiredTodoEdit _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("todo_text",_mData.getTodo_text())
                .add("todo_id",_mData.getTodo_id())
                .build();

        startConnection(ApiList.api, 15, mData);
    }

    public void getTodoDelete(ModelRequiredTodoDelete _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("todo_id",_mData.getTodo_id())
                .build();

        startConnection(ApiList.api, 16, mData);
    }

    /**
     * This is request 28 although it sits between requests 16 and 17. The numbers follow no file
     * order, so a new request must take an unused number; the next free one is 35.
     */
    public void getTodoSuccess(ModelRequiredTodoSuccess _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("todo_id",_mData.getTodo_id())
                .build();

        startConnection(ApiList.api, 28, mData);
    }

    /**
     * Requests 17 and 18 send the same six keys and pass no id.
     */
    public void getUserDetail(ModelRequiredUserDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 17, mData);
    }

    public void getWebsite(ModelRequiredWebsite _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 18, mData);
    }

    /**
     * Request 19 adds four free-text fields. tel and line are sent as the strings given, with no
     * format check here.
     */
    public void getHelp(ModelRequiredHelp _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function",_mData.getFunction())
                .add("android_id",_mData.getAndroid_id())
                .add("mac_id",_mData.getMac_id())
                .add("device_type",_mData.getDevice_type())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("title",_mData.getTitle())
                .add("description",_mData.getDescription())
                .add("tel",_mData.getTel())
                .add("line",_mData.getLine())
                .build();

        startConnection(ApiList.api, 19, mData);
    }

    /**
     * user_id, token_key and refer_id come from getUserid, getTokenkey and getRefId. These getter
     * names differ from the other request models, so a copy from a sibling method will not compile
     * against this model.
     */
    public void getFirstLogin(ModelRequiredFirstLogin _mData){
        // Request 20 sends no device fields. All eight values must be non-null, picture and
        // refer_id included, or add throws.
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUserid())
                .add("token_key",_mData.getTokenkey())
                .add("telephone",_mData.getTelephone())
                .add("address",_mData.getAddress())
                .add("line_id",_mData.getLineId())
                .add("picture",_mData.getPicture())
                .add("refer_id",_mData.getRefId())
                .build();

        startConnection(ApiList.api, 20, mData);
    }

    /**
     * cat_id travels only in the body; no id is passed to ConnectAPI for this list.
     */
    public void getNewsList(ModelRequiredNewsList _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("cat_id",_mData.getCat_id())
                .build();

        startConnection(ApiList.api, 21, mData);
    }

    /**
     * Request 22 has the smallest model-built body: only function, user and token.
     */
    public void getMusicList(ModelRequiredMusicList _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 22, mData);
    }

    public void getMusicDetail(ModelRequiredMusicDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("music_id",_mData.getMusic_id())
                .build();

        // music_id is parsed to the int id, so a non-numeric music_id throws and no request is
        // started.
        startConnection(ApiList.api, 23, mData, Integer.parseInt(_mData.getMusic_id()));
    }

    /**
     * cat travels only in the body; request 24 passes no id.
     */
    public void getFavoriteList(ModelRequiredFavorite _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("cat",_mData.getCat())
                .build();

        startConnection(ApiList.api, 24, mData);
    }

    /**
     * Request 25 sends the same three keys as the music list; only the request number differs
     * here.
     */
    public void getTestUserPage(ModelRequiredTestUserPage _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();

        startConnection(ApiList.api, 25, mData);
    }

    /**
     * Request 26 adds personal_id, name and tel, each sent unchanged.
     */
    public void getTestUserAdd(ModelRequiredTestUserAdd _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("personal_id",_mData.getPersonal_id())
                .add("name",_mData.getName())
                .add("tel",_mData.getTel())
                .build();

        startConnection(ApiList.api, 26, mData);
    }

    /**
     * product_id is sent only as text here. Unlike request 6, it is not parsed, so any string is
     * accepted.
     */
    public void getFavoritAddRemove(ModelRequiredFavoritAddRemove _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("product_id",_mData.getProduct_id())
                .build();

        startConnection(ApiList.api, 27, mData);
    }

    public void getChecke(){

        // Request 29 is the only one that passes no form body (null) and a fixed address instead
        // of ApiList.api. What gets sent then depends on ConnectAPI.
        startConnection("http://www.verify.example/api/check.php", 29, null);
    }

    public void getSourceLoad(){
        // Request 30 needs no model: the function value is fixed here, and no user, token or
        // device field goes with it.
        RequestBody mData = new FormBody.Builder()
                .add("function","sourceLoad")
                .build();
        startConnection(ApiList.api, 30, mData);
    }

    /**
     * Requests 31 and 32 send cat_id or attitude_id only in the body and pass no id.
     */
    public void getAttitude(ModelRequiredAttitude _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("cat_id",_mData.getCat_id())
                .build();

        startConnection(ApiList.api, 31, mData);
    }

    public void getAttitudeDetail(ModelRequiredAttitudeDetail _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("attitude_id",_mData.getAttitude_id())
                .build();

        startConnection(ApiList.api, 32, mData);
    }

    public void getSms(ModelRequiredSms _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .build();
        // Request 33 sends just function, user and token.
        startConnection(ApiList.api, 33, mData);
    }

    public void getSmsSend(ModelRequiredSmsSend _mData){
        RequestBody mData = new FormBody.Builder()
                .add("function", _mData.getFunction())
                .add("user_id",_mData.getUser_id())
                .add("token_key",_mData.getToken_key())
                .add("tel",_mData.getTel().toString())
                .build();
        startConnection(ApiList.api, 34, mData);
    }


    /**
     * Each call creates a new ConnectAPI and starts it at once, so nothing is kept or reused
     * between requests. The request number travels as ConnectAPI's requestCode argument.
     */
    private void startConnection(String apiURL, int requestCode, RequestBody mData){
        new ConnectAPI(apiURL,requestCode, onConnectAPIListener,mData).startExecute();

    }

    /**
     * Used by requests 6, 7, 8, 9, 13 and 23, which pass a numeric id alongside the body.
     */
    private void startConnection(String apiURL, int requestCode, RequestBody mData , int id){
        new ConnectAPI(apiURL,requestCode, onConnectAPIListener,mData,id).startExecute();
    }

    /**
     * Used only by request 5, which passes catId and the "cat-page" string built in
     * getProductList.
     */
    private void startConnection(String apiURL, int requestCode, RequestBody mData , int id,String ids){
        new ConnectAPI(apiURL,requestCode, onConnectAPIListener,mData,id,ids).startExecute();
    }
}
