/*
 * Bridges screens and the network layer: each public get method stores its callback in a field and
 * asks ApiFunction to send the request, and the reply returns through the inner CallBack. CallBack
 * tags the reply as success or failure and passes it to dispatch. dispatch checks the reply for a
 * force_logout flag, then picks a parser by request code. Each parser calls saveOrLoadResponse,
 * which caches a fresh reply in preferences or swaps in the cached one. The parser then builds
 * models and calls onSuccess or onFail on the stored callback. Callback fields belong to the
 * instance, while the force-logout listener is static and shared.
 */
package com.obvedex.winner.api;

import android.util.Log;

import com.obvedex.winner.Application;
import com.obvedex.winner.callback.CallBackAttitude;
import com.obvedex.winner.callback.CallBackAttitudeDetail;
import com.obvedex.winner.callback.CallBackFavoriteAdd;
import com.obvedex.winner.callback.CallBackBannerHomePage;
import com.obvedex.winner.callback.CallBackCheck;
import com.obvedex.winner.callback.CallBackCompanyPage;
import com.obvedex.winner.callback.CallBackFirstLogin;
import com.obvedex.winner.callback.CallBackHelp;
import com.obvedex.winner.callback.CallBackInitialload;
import com.obvedex.winner.callback.CallBackMusicList;
import com.obvedex.winner.callback.CallBackNewsList;
import com.obvedex.winner.callback.CallBackNewsPage;
import com.obvedex.winner.callback.CallBackProductCategory;
import com.obvedex.winner.callback.CallBackProductDetail;
import com.obvedex.winner.callback.CallBackProductList;
import com.obvedex.winner.callback.CallBackProductVideoDetail;
import com.obvedex.winner.callback.CallBackSms;
import com.obvedex.winner.callback.CallBackSmsSend;
import com.obvedex.winner.callback.CallBackSourceLoad;
import com.obvedex.winner.callback.CallBackTestUserAdd;
import com.obvedex.winner.callback.CallBackTestUserPage;
import com.obvedex.winner.callback.CallBackTodoAdd;
import com.obvedex.winner.callback.CallBackTodoDelete;
import com.obvedex.winner.callback.CallBackTodoEdit;
import com.obvedex.winner.callback.CallBackTodoList;
import com.obvedex.winner.callback.CallBackTodoSuccess;
import com.obvedex.winner.callback.CallBackTrainHistoryList;
import com.obvedex.winner.callback.CallBackTrainHistoryVideoDetail;
import com.obvedex.winner.callback.CallBackTrainLive;
import com.obvedex.winner.callback.CallBackUserDetail;
import com.obvedex.winner.callback.CallBackUserLogin;
import com.obvedex.winner.callback.CallBackWebsite;
import com.obvedex.winner.callback.CallBackforcelogout;
import com.obvedex.winner.callback.OnConnectAPIListener;
import com.obvedex.winner.model.ModelAttitudeDetail;
import com.obvedex.winner.model.ModelNewsDetail;
import com.obvedex.winner.model.ModelRequiredAttitudeDetail;
import com.obvedex.winner.model.ModelSourceLoad;
import com.obvedex.winner.model.ModelInitialload;
import com.obvedex.winner.model.ModelAttitude;
import com.obvedex.winner.model.ModelBannerHomePage;
import com.obvedex.winner.model.ModelCheck;
import com.obvedex.winner.model.ModelCompanyPage;
import com.obvedex.winner.model.ModelCompanyPageNews;
import com.obvedex.winner.model.ModelDesCase;
import com.obvedex.winner.model.ModelHelp;
import com.obvedex.winner.model.ModelListener;
import com.obvedex.winner.model.ModelMusicList;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.model.ModelNewsPage;
import com.obvedex.winner.model.ModelProductCategory;
import com.obvedex.winner.model.ModelProductDetail;
import com.obvedex.winner.model.ModelProductList;
import com.obvedex.winner.model.ModelProductVideoDetail;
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
import com.obvedex.winner.model.ModelSms;
import com.obvedex.winner.model.ModelSmsSend;
import com.obvedex.winner.model.ModelTestUserAdd;
import com.obvedex.winner.model.ModelTestUserPage;
import com.obvedex.winner.model.ModelTodoAdd;
import com.obvedex.winner.model.ModelTodoDelete;
import com.obvedex.winner.model.ModelTodoEdit;
import com.obvedex.winner.model.ModelTodoList;
import com.obvedex.winner.model.ModelTrainHistoryVideoDetail;
import com.obvedex.winner.model.ModelTrainLive;
import com.obvedex.winner.model.ModelUserDetail;
import com.obvedex.winner.model.ModelUserLogin;
import com.obvedex.winner.model.ModelVideo;
import com.obvedex.winner.model.ModelWebsite;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each request through ApiFunction and turns the JSON reply into a model for the callback
 * stored by the matching public method. Replies come back through the inner CallBack and are
 * routed by request code in dispatch. When a request fails, the last reply cached for that key is
 * parsed in its place. Every key read with getString or getJSONArray must be present, and a
 * missing one throws JSONException. Android's org.json getString turns non-string values into
 * text, so a numeric id of 42 arrives as "42".
 */
public class GetResultApi {
    /**
     * Built once in the constructor around this instance's CallBack, so replies to requests sent
     * through it land in this object's dispatch and callback fields.
     */
    private ApiFunction apiFunction = null;
    /**
     * Parsers compare the reply's message to this with equalsIgnoreCase, so "Success" or "SUCCESS"
     * also pass. Any other text takes the failure branch. Most parsers report that branch with the
     * server's message, and several with the literal "fail".
     */
    private final String messageCondition = "success";
    /**
     * Each callback field holds the listener from the latest public call of its kind and starts
     * null. A second call of the same kind replaces it, so a reply still pending from the first
     * call reaches the newer listener. Fields are never reset after a reply is delivered.
     */
    private CallBackInitialload callBackInitialload = null;
    private CallBackUserLogin callBackUserLogin = null;
    private CallBackBannerHomePage callBackBannerHomePage = null;
    private CallBackProductCategory callBackProductCategory = null;
    private CallBackProductList callBackProductList = null;
    private CallBackProductDetail callBackProductDetail = null;
    private CallBackProductVideoDetail callBackProductVideoDetail = null;
    private CallBackCompanyPage callBackCompanyPage = null;
    private CallBackNewsPage callBackNewsPage = null;
    private CallBackTrainLive callBackTrainLive = null;
    private CallBackTrainHistoryList callBackTrainHistoryList = null;
    private CallBackTrainHistoryVideoDetail callBackTrainHistoryVideoDetail = null;
    private CallBackTodoList callBackTodoList = null;
    private CallBackTodoAdd callBackTodoAdd = null;
    private CallBackTodoEdit callBackTodoEdit = null;
    private CallBackTodoDelete callBackTodoDelete = null;
    private CallBackTodoSuccess callBackTodoSuccess = null;
    private CallBackUserDetail callBackUserDetail = null;
    private CallBackWebsite callBackWebsite = null;
    private CallBackHelp callBackHelp = null;
    private CallBackFirstLogin callBackFirstLogin = null;
    private CallBackNewsList callBackNewsList = null;
    private CallBackMusicList callBackMusicList = null;
    private CallBackTestUserPage callBackTestUserPage = null;
    private CallBackTestUserAdd callBackTestUserAdd = null;
    private CallBackFavoriteAdd callBackFavoriteAdd = null;
    private CallBackCheck callBackCheck = null;
    private CallBackAttitude callBackAttitude = null;
    private CallBackSourceLoad callBackSourceLoad = null;
    private CallBackAttitudeDetail callBackAttitudeDetail = null;
    private CallBackSms callBackSms = null;
    private CallBackSmsSend callBackSmsSend = null;

    /**
     * Static, so one listener serves every GetResultApi instance. getForceLogout hands it the
     * force_logout value of any reply that carries that key, whatever the request code. It stays
     * null until setOnCallBackforcelogout runs.
     */
    public static CallBackforcelogout callBackforcelogout = null;

    /**
     * The private setters only assign a field. The public get methods call them so that storing
     * the listener and sending the request always happen as one step.
     */
    private void setOnCallBackSms(CallBackSms onCallBackSms) {
        this.callBackSms = onCallBackSms;
    }

    private void setOnCallBackSmsSend(CallBackSmsSend onCallBackSmsSend) {
        this.callBackSmsSend = onCallBackSmsSend;
    }

    private void setOnCallBackAttitudeDetail(CallBackAttitudeDetail onCallBackAttitudeDetail) {
        this.callBackAttitudeDetail = onCallBackAttitudeDetail;
    }

    private void setOnCallBackAttitude(CallBackAttitude onCallBackAttitude) {
        this.callBackAttitude = onCallBackAttitude;
    }

    private void setOnCallBackInitialload(CallBackInitialload onCallBackInitialload) {
        this.callBackInitialload = onCallBackInitialload;
    }

    /**
     * Writes the static field through an instance method, so whichever instance calls this last
     * decides the listener for force-logout values found in replies to all instances.
     */
    public void setOnCallBackforcelogout(CallBackforcelogout onCallBackforcelogout) {
        GetResultApi.callBackforcelogout = onCallBackforcelogout;
    }

    private void setOnCallBackCheck(CallBackCheck onCallBackCheck) {
        this.callBackCheck = onCallBackCheck;
    }

    private void setCallBackSourceLoad(CallBackSourceLoad onCallBackSourceLoad) {
        this.callBackSourceLoad = onCallBackSourceLoad;
    }

    private void setOnCallBackUserLogin(CallBackUserLogin onCallBackUserLogin) {
        this.callBackUserLogin = onCallBackUserLogin;
    }

    private void setOnCallBackBannerHomePage(CallBackBannerHomePage onCallBackBannerHomePage) {
        this.callBackBannerHomePage = onCallBackBannerHomePage;
    }

    private void setOnCallBackProductCategory(CallBackProductCategory onCallBackProductCategory) {
        this.callBackProductCategory = onCallBackProductCategory;
    }

    private void setOnCallBackProductList(CallBackProductList onCallBackProductList) {
        this.callBackProductList = onCallBackProductList;
    }

    private void setOnCallBackProductDetail(CallBackProductDetail onCallBackProductDetail) {
        this.callBackProductDetail = onCallBackProductDetail;
    }

    private void setOnCallBackProductVideoDetail(CallBackProductVideoDetail onCallBackProductVideoDetail) {
        this.callBackProductVideoDetail = onCallBackProductVideoDetail;
    }

    private void setOnCallBackCompanyPage(CallBackCompanyPage onCallBackCompanyPage) {
        this.callBackCompanyPage = onCallBackCompanyPage;
    }

    private void setOnCallBackNewsPage(CallBackNewsPage onCallBackNewsPage) {
        this.callBackNewsPage = onCallBackNewsPage;
    }

    private void setOnCallBackTrainLive(CallBackTrainLive onCallBackTrainLive) {
        this.callBackTrainLive = onCallBackTrainLive;
    }

    private void setOnCallBackTrainHistoryList(CallBackTrainHistoryList onCallBackTrainHistoryList) {
        this.callBackTrainHistoryList = onCallBackTrainHistoryList;
    }

    private void setOnCallBackTrainHistoryVideoDetail(CallBackTrainHistoryVideoDetail onCallBackTrainHistoryVideoDetail) {
        this.callBackTrainHistoryVideoDetail = onCallBackTrainHistoryVideoDetail;
    }

    private void setOnCallBackTodoList(CallBackTodoList onCallBackTodoList) {
        this.callBackTodoList = onCallBackTodoList;
    }

    private void setOnCallBackTodoAdd(CallBackTodoAdd onCallBackTodoAdd) {
        this.callBackTodoAdd = onCallBackTodoAdd;
    }

    private void setOnCallBackTodoEdit(CallBackTodoEdit onCallBackTodoEdit) {
        this.callBackTodoEdit = onCallBackTodoEdit;
    }

    private void setOnCallBackTodoDelete(CallBackTodoDelete onCallBackTodoDelete) {
        this.callBackTodoDelete = onCallBackTodoDelete;
    }

    private void setOnCallBackTodoSuccess(CallBackTodoSuccess onCallBackTodoSuccess) {
        this.callBackTodoSuccess = onCallBackTodoSuccess;
    }

    private void setOnCallBackUserDetail(CallBackUserDetail onCallBackUserDetail) {
        this.callBackUserDetail = onCallBackUserDetail;
    }

    private void setOnCallBackWebsite(CallBackWebsite onCallBackWebsite) {
        this.callBackWebsite = onCallBackWebsite;
    }

    /**
     * Public, unlike most setters here, so the help listener can be swapped without sending a
     * request. getHelp checks this field for null before calling it.
     */
    public void setOnCallBackHelp(CallBackHelp callback) {
        this.callBackHelp = callback;
    }

    /**
     * getFirstLogin delivers both a success and a non-success message through onSuccess, as "OK"
     * or "fail", so this listener has to read the string it is given.
     */
    public void setOncallBackFirstLogin(CallBackFirstLogin callback) {
        this.callBackFirstLogin = callback;
    }

    private void setOnCallBackNewsList(CallBackNewsList callback) {
        this.callBackNewsList = callback;
    }

    private void setOnCallBackMusicList(CallBackMusicList callback) {
        this.callBackMusicList = callback;
    }

    private void setOncallBackTestUserPage(CallBackTestUserPage callback) {
        this.callBackTestUserPage = callback;
    }

    private void setOncallBackTestUserAdd(CallBackTestUserAdd callback) {
        this.callBackTestUserAdd = callback;
    }

    private void setOnCallBackFavoriteAdd(CallBackFavoriteAdd callback) {
        this.callBackFavoriteAdd = callback;
    }

    /**
     * Every instance builds its own ApiFunction, so a reply to a request sent from one instance
     * never reaches the callback fields of another.
     */
    public GetResultApi() {
        this.apiFunction = new ApiFunction(new CallBack());
    }

    public void getCheck(CallBackCheck callback) {
        // The callback is stored before the request is sent, so a reply delivered at any point
        // after the send finds this listener in place and not the previous one.
        setOnCallBackCheck(callback);
        apiFunction.getChecke();
    }

    /**
     * Each public request method follows the same two steps: store the listener, then forward the
     * request model to the ApiFunction method of the same name.
     */
    public void getAttitude(ModelRequiredAttitude m, CallBackAttitude callback) {
        setOnCallBackAttitude(callback);
        apiFunction.getAttitude(m);
    }

    public void getSms(ModelRequiredSms m, CallBackSms callback) {
        setOnCallBackSms(callback);
        apiFunction.getSms(m);
    }

    public void getSmsSend(ModelRequiredSmsSend m, CallBackSmsSend callback) {
        setOnCallBackSmsSend(callback);
        apiFunction.getSmsSend(m);
    }

    public void getAttitudeDetail(ModelRequiredAttitudeDetail m, CallBackAttitudeDetail callback) {
        setOnCallBackAttitudeDetail(callback);
        apiFunction.getAttitudeDetail(m);
    }

    /**
     * Takes no request model. The private getSourceLoad parses the reply into one ModelSourceLoad
     * per URL string in the result array.
     */
    public void getSourceLoad(CallBackSourceLoad callback) {
        setCallBackSourceLoad(callback);
        apiFunction.getSourceLoad();
    }

    public void getInitialload(ModelRequiredinitialload m, CallBackInitialload callback) {
        setOnCallBackInitialload(callback);
        apiFunction.getInitialload(m);
    }

    public void getUserLogin(ModelRequiredUserLogin m, CallBackUserLogin callback) {
        setOnCallBackUserLogin(callback);
        apiFunction.getUserLogin(m);
    }

    public void getBannerHomePage(ModelRequiredBannerHomePage m, CallBackBannerHomePage callback) {
        setOnCallBackBannerHomePage(callback);
        apiFunction.getBannerHomePage(m);
    }

    public void getProductCategory(ModelRequiredProductCategory m, CallBackProductCategory callback) {
        setOnCallBackProductCategory(callback);
        apiFunction.getProductCategory(m);
    }

    /**
     * The private getProductList passes modelListener.getId() back with the parsed list. The
     * product-list cache key also uses that id, so lists fetched for different ids are cached
     * apart.
     */
    public void getProductList(ModelRequiredProductList m, int id, CallBackProductList callback) {
        setOnCallBackProductList(callback);
        apiFunction.getProductList(m, id);
    }

    public void getProductDetail(ModelRequiredProductDetail m, CallBackProductDetail callback) {
        setOnCallBackProductDetail(callback);
        apiFunction.getProductDetail(m);
    }

    public void getProductVideoDetail(ModelRequiredProductVideoDetail m, CallBackProductVideoDetail callback) {
        setOnCallBackProductVideoDetail(callback);
        apiFunction.getProductVideoDetail(m);
    }

    public void getCompanyPage(ModelRequiredCompanyPage m, CallBackCompanyPage callback) {
        setOnCallBackCompanyPage(callback);
        apiFunction.getCompanyPage(m);
    }

    public void getNewsPage(ModelNewsDetail m, CallBackNewsPage callback) {
        setOnCallBackNewsPage(callback);
        apiFunction.getNewsPage(m);
    }

    public void getTrainLive(ModelRequiredTrainLive m, CallBackTrainLive callback) {
        setOnCallBackTrainLive(callback);
        apiFunction.getTrainLive(m);
    }

    public void getTrainHistoryList(ModelRequiredTrainHistoryList m, CallBackTrainHistoryList callback) {
        setOnCallBackTrainHistoryList(callback);
        apiFunction.getTrainHistoryList(m);
    }

    public void getTrainHistoryVideoDetail(ModelRequiredTrainHistoryVideoDetail m, CallBackTrainHistoryVideoDetail callback) {
        setOnCallBackTrainHistoryVideoDetail(callback);
        apiFunction.getTrainHistoryVideoDetail(m);
    }

    public void getTodoList(ModelRequiredTodoList m, CallBackTodoList callback) {
        setOnCallBackTodoList(callback);
        apiFunction.getTodoList(m);
    }

    public void getTodoAdd(ModelRequiredTodoAdd m, CallBackTodoAdd callback) {
        setOnCallBackTodoAdd(callback);
        apiFunction.getTodoAdd(m);
    }

    public void getTodoEdit(ModelRequiredTodoEdit m, CallBackTodoEdit callback) {
        setOnCallBackTodoEdit(callback);
        apiFunction.getTodoEdit(m);
    }

    public void getTodoDelete(ModelRequiredTodoDelete m, CallBackTodoDelete callback) {
        setOnCallBackTodoDelete(callback);
        apiFunction.getTodoDelete(m);
    }

    public void getTodoSuccess(ModelRequiredTodoSuccess m, CallBackTodoSuccess callback) {
        setOnCallBackTodoSuccess(callback);
        apiFunction.getTodoSuccess(m);
    }

    public void getUserDetail(ModelRequiredUserDetail m, CallBackUserDetail callback) {
        setOnCallBackUserDetail(callback);
        apiFunction.getUserDetail(m);
    }

    public void getWebsite(ModelRequiredWebsite m, CallBackWebsite callback) {
        setOnCallBackWebsite(callback);
        apiFunction.getWebsite(m);
    }

    public void getHelp(ModelRequiredHelp m, CallBackHelp callback) {
        setOnCallBackHelp(callback);
        apiFunction.getHelp(m);
    }

    public void getFirstLogin(ModelRequiredFirstLogin m, CallBackFirstLogin callback) {
        setOncallBackFirstLogin(callback);
        apiFunction.getFirstLogin(m);
    }

    public void getNewsList(ModelRequiredNewsList m, CallBackNewsList callback) {
        setOnCallBackNewsList(callback);
        apiFunction.getNewsList(m);
    }

    public void getMusicList(ModelRequiredMusicList m, CallBackMusicList callback) {
        setOnCallBackMusicList(callback);
        apiFunction.getMusicList(m);
    }

    /**
     * Stores into the same field as getProductVideoDetail, so whichever of the two was called last
     * receives the parsed video model from either reply.
     */
    public void getMusicDetail(ModelRequiredMusicDetail m, CallBackProductVideoDetail callback) {
        setOnCallBackProductVideoDetail(callback);
        apiFunction.getMusicDetail(m);
    }

    /**
     * Shares callBackProductList with getProductList, so a favorites list and a product list
     * requested together are both delivered to the listener stored last.
     */
    public void getFavoriteList(ModelRequiredFavorite m, CallBackProductList callback) {
        setOnCallBackProductList(callback);
        apiFunction.getFavoriteList(m);
    }

    public void getTestUserPage(ModelRequiredTestUserPage m, CallBackTestUserPage callback) {
        setOncallBackTestUserPage(callback);
        apiFunction.getTestUserPage(m);
    }

    public void getTestUserAdd(ModelRequiredTestUserAdd m, CallBackTestUserAdd callback) {
        setOncallBackTestUserAdd(callback);
        apiFunction.getTestUserAdd(m);
    }

    public void getFavoritAddRemove(ModelRequiredFavoritAddRemove m, CallBackFavoriteAdd callback) {
        setOnCallBackFavoriteAdd(callback);
        apiFunction.getFavoritAddRemove(m);
    }


    /**
     * Needs all five keys inside result. If any key is missing, onFail gets the org.json error
     * text, not a server message. After a failed request the cached reply is parsed here the same
     * way, so the listener cannot tell cached data from fresh.
     */
    private void getInitialload(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Read first: a reply without a message key throws here and goes to the catch. Nearly
            // every parser below reads the same layout, a message string beside a result value.
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");

                ModelInitialload m = new ModelInitialload();
                m.setAndroidId(jsonObjectChild.getString("android_id"));
                m.setMacId(jsonObjectChild.getString("mac_id"));
                m.setUsername(jsonObjectChild.getString("username"));
                m.setAppVersion(jsonObjectChild.getString("app_version"));
                m.setAppUpdateLink(jsonObjectChild.getString("app_update_link"));
                callBackInitialload.onSuccess(m);
            } else {
                callBackInitialload.onFail(message);
            }
        } catch (JSONException e) {
            callBackInitialload.onFail(e.getMessage());
        }
    }

    /**
     * Reads twelve keys from the result object. Every value arrives as a string, so flags such as
     * first_login and is_create_user reach ModelUserLogin as text, not as booleans.
     */
    private void getUserLogin(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getUserLogin", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelUserLogin m = new ModelUserLogin();
                m.setUserId(jsonObjectChild.getString("user_id"));
                m.setUserName(jsonObjectChild.getString("username"));
                m.setName(jsonObjectChild.getString("name"));
                m.setEmail(jsonObjectChild.getString("email"));
                m.setTelephone(jsonObjectChild.getString("telephone"));
                m.setLast_active(jsonObjectChild.getString("last_active"));
                m.setUser_group(jsonObjectChild.getString("user_group"));
                m.setPicture(jsonObjectChild.getString("picture"));
                m.setToken_key(jsonObjectChild.getString("token_key"));
                m.setFirst_login(jsonObjectChild.getString("first_login"));
                m.setIs_create_user(jsonObjectChild.getString("is_create_user"));
                m.setPositionId(jsonObjectChild.getString("position_id"));
                callBackUserLogin.onSuccess(m);
            } else {
                callBackUserLogin.onFail(message);
            }
        } catch (JSONException e) {
            callBackUserLogin.onFail(e.getMessage());
        }
    }

    private void getBannerHomePage(ModelListener modelListener) {
        JSONObject jsonObject = null;
        String result = saveOrLoadResponse(modelListener);

        try {
            jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                // Builds one ModelBannerHomePage per element of the result array. An empty array
                // gives an empty list to onSuccess.
                ArrayList<ModelBannerHomePage> data = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelBannerHomePage m = new ModelBannerHomePage();
                    m.setId(jsonArray.getJSONObject(i).getString("id"));
                    m.setName(jsonArray.getJSONObject(i).getString("name"));
                    m.setThumbnail(jsonArray.getJSONObject(i).getString("thumbnail"));
                    m.setBanner(jsonArray.getJSONObject(i).getString("banner"));
                    data.add(m);
                }
                callBackBannerHomePage.onSuccess(data);
            } else {
                callBackBannerHomePage.onFail(message);
            }
        } catch (JSONException e) {
            if (jsonObject != null) {
                try {
                    callBackBannerHomePage.onFail(jsonObject.getString("result"));
                } catch (JSONException e1) {
                    callBackBannerHomePage.onFail(e1.getMessage());
                }
            }
            callBackBannerHomePage.onFail(e.getMessage());
        }
    }

    /**
     * Each category needs both id and name. One element without either aborts the loop before
     * onSuccess, so the caller receives none of the categories.
     */
    private void getProductCategory(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getProductCategory", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelProductCategory> data = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelProductCategory m = new ModelProductCategory();
                    m.setId(jsonArray.getJSONObject(i).getString("id"));
                    m.setName(jsonArray.getJSONObject(i).getString("name"));
                    data.add(m);
                }
                callBackProductCategory.onSuccess(data);
            } else {
                callBackProductCategory.onFail(message);
            }
        } catch (JSONException e) {
            callBackProductCategory.onFail(e.getMessage());
        }
    }

    /**
     * dispatch sends both code 5 and code 24 here, so product lists and favorite lists share this
     * parser, its element layout of id, name and thumbnail, and the callBackProductList field.
     */
    private void getProductList(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getProductList", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelProductList> data = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelProductList m = new ModelProductList();
                    m.setId(jsonArray.getJSONObject(i).getString("id"));
                    m.setName(jsonArray.getJSONObject(i).getString("name"));
                    m.setThumbnail(jsonArray.getJSONObject(i).getString("thumbnail"));
                    data.add(m);
                }
                // The id returned with the data comes from the ModelListener of this reply,
                // letting the caller match the list to the request that asked for it.
                callBackProductList.onSuccess(data, modelListener.getId());
            } else {
                callBackProductList.onFail(message);
            }
        } catch (JSONException e) {
            callBackProductList.onFail(e.getMessage());
        }
    }

    /**
     * The result object carries nine scalar keys plus three arrays, and all twelve must be present
     * for onSuccess to run.
     */
    private void getProductDetail(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelVideo> videos = new ArrayList<>();
                ArrayList<ModelDesCase> modelDesCases = new ArrayList<>();
                ArrayList<String> pictures = new ArrayList<>();

                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelProductDetail m = new ModelProductDetail();
                m.setId(jsonObjectChild.getString("id"));
                m.setName(jsonObjectChild.getString("name"));
                m.setThumbnail(jsonObjectChild.getString("thumbnail"));
                m.setDescription(jsonObjectChild.getString("description"));
                m.setShare_link(jsonObjectChild.getString("share_link"));
                m.setIs_favorite(jsonObjectChild.getString("is_favorite"));
                m.setPrice(jsonObjectChild.getString("price"));
                m.setPv(jsonObjectChild.getString("pv"));
                m.setNv(jsonObjectChild.getString("nv"));

                // All three arrays are fetched before any loop runs, so a reply missing video,
                // picture or picture_case fails as a whole even when the other arrays are
                // complete.
                JSONArray jsonObjectVideo = jsonObjectChild.getJSONArray("video");
                JSONArray jsonObjectPicture = jsonObjectChild.getJSONArray("picture");
                JSONArray jsonObjectPicture_case = jsonObjectChild.getJSONArray("picture_case");


                for (int i = 0; i < jsonObjectVideo.length(); i++) {
                    ModelVideo video = new ModelVideo();
                    video.setVideo_id(jsonObjectVideo.getJSONObject(i).getString("video_id"));
                    video.setVideo_name(jsonObjectVideo.getJSONObject(i).getString("video_name"));
                    video.setVideo_date(jsonObjectVideo.getJSONObject(i).getString("video_date"));
                    video.setVideo_thumbnail(jsonObjectVideo.getJSONObject(i).getString("video_thumbnail"));
                    video.setVideo_description(jsonObjectVideo.getJSONObject(i).getString("video_description"));
                    videos.add(video);
                }

                // picture_case elements are objects with a picture and a description, each turned
                // into one ModelDesCase in array order.
                for (int i = 0; i < jsonObjectPicture_case.length(); i++) {
                    ModelDesCase modelDesCase = new ModelDesCase();
                    modelDesCase.setPicture(jsonObjectPicture_case.getJSONObject(i).getString("picture"));
                    modelDesCase.setDescription(jsonObjectPicture_case.getJSONObject(i).getString("description"));
                    modelDesCases.add(modelDesCase);
                }
                m.setPicture_case(modelDesCases);
                m.setModelVideos(videos);

                // picture holds plain strings, so getString(j) reads each entry directly without
                // an inner object. An empty array leaves an empty list on the model.
                for (int j = 0; j < jsonObjectPicture.length(); j++) {

                    pictures.add(jsonObjectPicture.getString(j));
                }
                m.setPicture(pictures);
                callBackProductDetail.onSuccess(m);
            } else {
                callBackProductDetail.onFail(message);
            }
        } catch (JSONException e) {
            callBackProductDetail.onFail(e.getMessage());
        }
    }

    private void getSourceLoad(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelSourceLoad> sources = new ArrayList<>();
                // result is an array of plain URL strings here, not objects.
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    ModelSourceLoad source = new ModelSourceLoad();
                    source.setUrl(url);

                    String extension = url.substring(url.lastIndexOf(".") + 1);

                    source.setType(extension);
                    sources.add(source);
                }
                callBackSourceLoad.onSuccess(sources);
            } else {
                callBackSourceLoad.onFail(message);
            }
        } catch (JSONException e) {
            callBackSourceLoad.onFail(e.getMessage());

        }
    }

    /**
     * Reached from codes 7 and 23 in dispatch. Needs eight keys, including share_link and
     * video_download_link, which the video branch of getCompanyPage does not read.
     */
    private void getProductVideoDetail(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getProductVideoDetail", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelProductVideoDetail m = new ModelProductVideoDetail();
                m.setVideo_id(jsonObjectChild.getString("video_id"));
                m.setVideo_name(jsonObjectChild.getString("video_name"));
                m.setVideo_thumbnail(jsonObjectChild.getString("video_thumbnail"));
                m.setVideo_date(jsonObjectChild.getString("video_date"));
                m.setVideo_description(jsonObjectChild.getString("video_description"));
                m.setVideo_link(jsonObjectChild.getString("video_link"));
                // The JSON key is video_download_link, stored through setVideo_link_download.
                m.setVideo_link_download(jsonObjectChild.getString("video_download_link"));
                m.setShare_link(jsonObjectChild.getString("share_link"));
                callBackProductVideoDetail.onSuccess(m);
            } else {
                callBackProductVideoDetail.onFail(message);
            }
        } catch (JSONException e) {
            callBackProductVideoDetail.onFail(e.getMessage());
        }
    }

    private void getCompanyPage(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getCompanyPage", result);
        // Declared outside the try so the catch can still read the result object when page_id
        // turns out to be missing.
        JSONObject jsonObjectChild = null;

        try {
            JSONObject jsonObject = new JSONObject(result);

            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {

                jsonObjectChild = jsonObject.getJSONObject("result");

                // getString throws here before either branch when page_id is absent.
                // jsonObjectChild is already set by then, which the video branch in the catch
                // relies on.
                String page_id = jsonObjectChild.getString("page_id");
                // page_id is compared as text. "1", "2" and "3" all go to onPage1 with share and
                // PDF links, "4" goes to onPage2 with a news list, and any other id calls no
                // callback at all.
                if (page_id.equals("1") || page_id.equals("2") || page_id.equals("3")) {
                    ModelCompanyPage m = new ModelCompanyPage();
                    m.setShare_link(jsonObjectChild.getString("share_link"));
                    m.setPage_id(page_id);
                    m.setPdf_link(jsonObjectChild.getString("pdf_link"));
                    callBackCompanyPage.onPage1(m);
                }
                if (page_id.equals("4")) {
                    ArrayList<ModelNews> modelNewses = new ArrayList<>();
                    ModelCompanyPageNews m = new ModelCompanyPageNews();
                    m.setPage_id(page_id);
                    JSONArray jsonArray = jsonObjectChild.getJSONArray("news");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ModelNews modelNews = new ModelNews();
                        modelNews.setNews_id(jsonArray.getJSONObject(i).getString("news_id"));
                        modelNews.setNews_name(jsonArray.getJSONObject(i).getString("news_name"));
                        modelNews.setNews_date(jsonArray.getJSONObject(i).getString("news_date"));
                        modelNews.setNews_thumbnail(jsonArray.getJSONObject(i).getString("news_thumbnail"));
                        modelNews.setNews_description(jsonArray.getJSONObject(i).getString("news_description"));
                        modelNewses.add(modelNews);
                    }

                    m.setModelNewses(modelNewses);
                    callBackCompanyPage.onPage2(m);
                }
            } else {
                callBackCompanyPage.onFail(message);
            }
        } catch (JSONException e) {
            // A result without page_id is a video page
            if (e.getMessage().equalsIgnoreCase("No value for page_id")) {

                // Reached only when the error text is exactly org.json's missing page_id message.
                // A missing message key gives "No value for message" instead, which goes to
                // onFail.
                ModelProductVideoDetail video = new ModelProductVideoDetail();
                try {
                    // Reads six video keys from the same result object. Unlike
                    // getProductVideoDetail, this branch needs neither a share link nor a download
                    // link.
                    video.setVideo_id(jsonObjectChild.getString("video_id"));
                    video.setVideo_name(jsonObjectChild.getString("video_name"));
                    video.setVideo_thumbnail(jsonObjectChild.getString("video_thumbnail"));
                    video.setVideo_date(jsonObjectChild.getString("video_date"));
                    video.setVideo_description(jsonObjectChild.getString("video_description"));
                    video.setVideo_link(jsonObjectChild.getString("video_link"));
                    callBackCompanyPage.onPage3(video);
                } catch (JSONException e1) {
                    callBackCompanyPage.onFail(e1.getMessage());
                }
            } else {
                callBackCompanyPage.onFail(e.getMessage());
            }
        }
    }

    /**
     * The result object must hold news_id, share_link, title, description and a picture array of
     * strings. news_id is stored through setNewsid.
     */
    private void getNewsPage(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getNewsPage", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<String> pictures = new ArrayList<>();
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelNewsPage m = new ModelNewsPage();
                m.setNewsid(jsonObjectChild.getString("news_id"));
                m.setShare_link(jsonObjectChild.getString("share_link"));
                m.setTitle(jsonObjectChild.getString("title"));
                m.setDescription(jsonObjectChild.getString("description"));

                JSONArray jsonArray = jsonObjectChild.getJSONArray("picture");

                for (int i = 0; i < jsonArray.length(); i++) {
                    pictures.add(jsonArray.getString(i));
                }

                m.setPicture(pictures);
                callBackNewsPage.onSuccess(m);
            } else {
                callBackNewsPage.onFail(message);
            }
        } catch (JSONException e) {
            callBackNewsPage.onFail(e.getMessage());
        }
    }

    /**
     * Seven keys, video_live among them, all copied as text into ModelTrainLive.
     */
    private void getTrainLive(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getTrainLive", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelTrainLive m = new ModelTrainLive();
                m.setVideo_id(jsonObjectChild.getString("video_id"));
                m.setVideo_name(jsonObjectChild.getString("video_name"));
                m.setVideo_thumbnail(jsonObjectChild.getString("video_thumbnail"));
                m.setVideo_date(jsonObjectChild.getString("video_date"));
                m.setVideo_live(jsonObjectChild.getString("video_live"));
                m.setVideo_description(jsonObjectChild.getString("video_description"));
                m.setVideo_link(jsonObjectChild.getString("video_link"));
                callBackTrainLive.onSuccess(m);
            } else {
                callBackTrainLive.onFail(message);
            }
        } catch (JSONException e) {
            callBackTrainLive.onFail(e.getMessage());
        }
    }

    /**
     * Each element fills a ModelVideo with the same five keys as the video array of
     * getProductDetail.
     */
    private void getTrainHistoryList(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelVideo> data = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelVideo m = new ModelVideo();
                    m.setVideo_id(jsonArray.getJSONObject(i).getString("video_id"));
                    m.setVideo_name(jsonArray.getJSONObject(i).getString("video_name"));
                    m.setVideo_date(jsonArray.getJSONObject(i).getString("video_date"));
                    m.setVideo_thumbnail(jsonArray.getJSONObject(i).getString("video_thumbnail"));
                    m.setVideo_description(jsonArray.getJSONObject(i).getString("video_description"));
                    data.add(m);
                }
                callBackTrainHistoryList.onSuccess(data);
            } else {
                callBackTrainHistoryList.onFail(message);
            }
        } catch (JSONException e) {
            callBackTrainHistoryList.onFail(e.getMessage());
        }
    }

    /**
     * Reads the same six keys as the video branch of getCompanyPage, into
     * ModelTrainHistoryVideoDetail.
     */
    private void getTrainHistoryVideoDetail(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelTrainHistoryVideoDetail m = new ModelTrainHistoryVideoDetail();
                m.setVideo_id(jsonObjectChild.getString("video_id"));
                m.setVideo_name(jsonObjectChild.getString("video_name"));
                m.setVideo_thumbnail(jsonObjectChild.getString("video_thumbnail"));
                m.setVideo_date(jsonObjectChild.getString("video_date"));
                m.setVideo_description(jsonObjectChild.getString("video_description"));
                m.setVideo_link(jsonObjectChild.getString("video_link"));
                callBackTrainHistoryVideoDetail.onSuccess(m);
            } else {
                callBackTrainHistoryVideoDetail.onFail(message);
            }
        } catch (JSONException e) {
            callBackTrainHistoryVideoDetail.onFail(e.getMessage());
        }
    }

    /**
     * Code 13 is cached per id by saveOrLoadResponse, so each to-do list is restored from its own
     * cache entry after a failed request.
     */
    private void getTodoList(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getTodoList", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ArrayList<ModelTodoList> data = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Six keys per element. is_close arrives as text, so callers compare strings, not
                // booleans.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelTodoList m = new ModelTodoList();
                    m.setTodo_id(jsonArray.getJSONObject(i).getString("todo_id"));
                    m.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                    m.setTodo_text(jsonArray.getJSONObject(i).getString("todo_text"));
                    m.setCreate_date(jsonArray.getJSONObject(i).getString("create_date"));
                    m.setCreate_by(jsonArray.getJSONObject(i).getString("create_by"));
                    m.setIs_close(jsonArray.getJSONObject(i).getString("is_close"));
                    data.add(m);
                }
                callBackTodoList.onSuccess(data);
            } else {
                callBackTodoList.onFail(message);
            }
        } catch (JSONException e) {
            callBackTodoList.onFail(e.getMessage());
        }
    }

    private void getTodoAdd(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelTodoAdd m = new ModelTodoAdd();
                m.setTodo_id(jsonObjectChild.getString("todo_id"));
                callBackTodoAdd.onSuccess(m);
            } else {
                callBackTodoAdd.onFail(message);
            }
        } catch (JSONException e) {
            callBackTodoAdd.onFail(e.getMessage());
        }
    }

    /**
     * The model carries only the message that passed the success test, in whatever case the server
     * wrote it.
     */
    private void getTodoEdit(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ModelTodoEdit m = new ModelTodoEdit();
                m.setMessage(message);
                callBackTodoEdit.onSuccess(m);
            } else {
                callBackTodoEdit.onFail(message);
            }
        } catch (JSONException e) {
            callBackTodoEdit.onFail(e.getMessage());
        }
    }

    /**
     * Same shape as getTodoEdit: the model carries only the message that passed the success test.
     */
    private void getTodoDelete(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                ModelTodoDelete m = new ModelTodoDelete();
                m.setMessage(message);
                callBackTodoDelete.onSuccess(m);
            } else {
                callBackTodoDelete.onFail(message);
            }
        } catch (JSONException e) {
            callBackTodoDelete.onFail(e.getMessage());
        }
    }

    /**
     * onSuccess receives the server's own message text. A non-success message is replaced by the
     * literal "fail", so the server's wording is lost on that path.
     */
    private void getTodoSuccess(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getTodoSuccess", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                callBackTodoSuccess.onSuccess(message);
            } else {
                callBackTodoSuccess.onFail("fail");
            }
        } catch (JSONException e) {
            callBackTodoSuccess.onFail(e.getMessage());
        }
    }

    /**
     * Has no message test: success means the reply holds a "winner" object with both "check" and
     * "msg".
     */
    private void getCheck(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            JSONObject jsonObject = jsonObject1.getJSONObject("winner");
            String check = jsonObject.getString("check");
            String msg = jsonObject.getString("msg");
            ModelCheck m = new ModelCheck();
            // The check value is stored through setChrck, spelled as the model declares it.
            m.setChrck(check);
            m.setMsg(msg);
            callBackCheck.onSuccess(m);
        } catch (JSONException e) {
            // onFail is wrapped so that any exception it throws, including one from an unset
            // callBackCheck, is caught and dropped. onSuccess above has no such wrap.
            try {
                callBackCheck.onFail(e.getMessage());
            } catch (Exception E) {

            }
        }
    }

    /**
     * Sixteen keys are required, with refer_id stored through setRefId. Unlike the login reply,
     * user_id is not read here.
     */
    private void getUserDetail(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getUserDetail", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelUserDetail m = new ModelUserDetail();
                m.setUsername(jsonObjectChild.getString("username"));
                m.setName(jsonObjectChild.getString("name"));
                m.setEmail(jsonObjectChild.getString("email"));
                m.setTelephone(jsonObjectChild.getString("telephone"));
                m.setLast_active(jsonObjectChild.getString("last_active"));
                m.setUser_group(jsonObjectChild.getString("user_group"));
                m.setPicture(jsonObjectChild.getString("picture"));
                m.setToken_key(jsonObjectChild.getString("token_key"));
                m.setAddress(jsonObjectChild.getString("address"));
                m.setIs_create_user(jsonObjectChild.getString("is_create_user"));
                m.setLineId(jsonObjectChild.getString("line_id"));
                m.setRefId(jsonObjectChild.getString("refer_id"));
                m.setPositionId(jsonObjectChild.getString("position_id"));
                m.setPersonalId(jsonObjectChild.getString("personal_id"));
                m.setPointsDay(jsonObjectChild.getString("points_day"));
                m.setPointsTotal(jsonObjectChild.getString("points_total"));
                callBackUserDetail.onSuccess(m);
            } else {
                callBackUserDetail.onFail(message);
            }
        } catch (JSONException e) {
            callBackUserDetail.onFail(e.getMessage());
        }
    }

    /**
     * The result object needs only a link key.
     */
    private void getWebsite(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                ModelWebsite m = new ModelWebsite();
                m.setLink(jsonObjectChild.getString("link"));
                callBackWebsite.onSuccess(m);
            } else {
                callBackWebsite.onFail(message);
            }
        } catch (JSONException e) {
            callBackWebsite.onFail(e.getMessage());
        }
    }

    private void getHelp(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                // result is read as text here, while the detail fields come from a separate object
                // under the key "recieve", spelled that way in the reply.
                String fullResult = jsonObject.getString("result");
                JSONObject jsonObjectChild = jsonObject.getJSONObject("recieve");
                ModelHelp m = new ModelHelp();
                m.setResult(fullResult);
                m.setHelp_id(jsonObjectChild.getString("help_id"));
                m.setTitle(jsonObjectChild.getString("title"));
                m.setDescription(jsonObjectChild.getString("description"));
                m.setTel(jsonObjectChild.getString("tel"));
                m.setLine(jsonObjectChild.getString("line"));

                // Each call is guarded, so a help reply that arrives before any help listener was
                // set is parsed and then dropped.
                if (callBackHelp != null) {
                    callBackHelp.onSuccess(m);
                }
            } else {
                if (callBackHelp != null) {
                    callBackHelp.onFail(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callBackHelp != null) {
                callBackHelp.onFail(e.getMessage());
            }
        }
    }

    private void getFirstLogin(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getFirstLogin", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                callBackFirstLogin.onSuccess("OK");
            } else {
                // A non-success message still calls onSuccess, with "fail" as its argument. Only a
                // JSON error reaches onFail.
                callBackFirstLogin.onSuccess("fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFirstLogin.onFail(e.getMessage());
        }
    }

    /**
     * A non-success message gives the literal "fail".
     */
    private void getNewslist(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getNewslist", result);
        // Built outside the try, but passed to the listener only after every element parsed. One
        // bad element means onFail and none of the news.
        ArrayList<ModelNews> modelNewses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelNews modelNews = new ModelNews();
                    modelNews.setNews_id(jsonArray.getJSONObject(i).getString("news_id"));
                    modelNews.setNews_name(jsonArray.getJSONObject(i).getString("news_name"));
                    modelNews.setNews_date(jsonArray.getJSONObject(i).getString("news_date"));
                    modelNews.setNews_thumbnail(jsonArray.getJSONObject(i).getString("news_thumbnail"));
                    modelNews.setNews_description(jsonArray.getJSONObject(i).getString("news_description"));
                    modelNewses.add(modelNews);
                }
                callBackNewsList.onSuccess(modelNewses);
            } else {
                callBackNewsList.onFail("fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackNewsList.onFail(e.getMessage());
        }
    }

    /**
     * Music lists follow the same rule: a non-success message gives "fail".
     */
    private void getMusicList(ModelListener modelListener) {

        String result = saveOrLoadResponse(modelListener);
        Log.d("getMusiclist", result);

        ArrayList<ModelMusicList> modelMusicLists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelMusicList modelMusicList = new ModelMusicList();
                    modelMusicList.setMusic_id(jsonArray.getJSONObject(i).getString("music_id"));
                    modelMusicList.setMusic_name(jsonArray.getJSONObject(i).getString("music_name"));
                    modelMusicList.setMusic_date(jsonArray.getJSONObject(i).getString("music_date"));
                    // The music_thumbnail key is stored through setMusic_thumbnil, spelled as the
                    // model declares it.
                    modelMusicList.setMusic_thumbnil(jsonArray.getJSONObject(i).getString("music_thumbnail"));
                    modelMusicList.setMusic_description(jsonArray.getJSONObject(i).getString("music_description"));
                    modelMusicLists.add(modelMusicList);
                }
                callBackMusicList.onSuccess(modelMusicLists);
            } else {
                callBackMusicList.onFail("fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackMusicList.onFail(e.getMessage());
        }
    }

    private void getTestUserPage(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getTestUserPage", result);


        ArrayList<ModelTestUserPage> modelTestUserPages = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelTestUserPage modelTestUserPage = new ModelTestUserPage();
                    // Six string keys per element, password and expire_date among them. A missing
                    // key in any element sends the exception text to onFail.
                    modelTestUserPage.setUsername(jsonArray.getJSONObject(i).getString("username"));
                    modelTestUserPage.setName(jsonArray.getJSONObject(i).getString("name"));
                    modelTestUserPage.setPassword(jsonArray.getJSONObject(i).getString("password"));
                    modelTestUserPage.setExpire_date(jsonArray.getJSONObject(i).getString("expire_date"));
                    modelTestUserPage.setLast_active(jsonArray.getJSONObject(i).getString("last_active"));
                    modelTestUserPage.setStatus(jsonArray.getJSONObject(i).getString("status"));


                    modelTestUserPages.add(modelTestUserPage);
                }
                callBackTestUserPage.onSuccess(modelTestUserPages);
            } else {
                callBackTestUserPage.onFail("fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackTestUserPage.onFail(e.getMessage());
        }
    }

    private void getTestUserAdd(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getTestUserAdd", result);


        // Created before the try because the catch may fill in result and the final onSuccess call
        // delivers this same object.
        ModelTestUserAdd modelTestUserAdd = new ModelTestUserAdd();
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("result");
                // On success the model's result is set to the fixed text "Success", not to a value
                // from the reply.
                modelTestUserAdd.setResult("Success");
                modelTestUserAdd.setUsername(jsonObjectChild.getString("username"));
                modelTestUserAdd.setPassword(jsonObjectChild.getString("password"));
                modelTestUserAdd.setName(jsonObjectChild.getString("name"));
                modelTestUserAdd.setPersonal_id(jsonObjectChild.getString("personal_id"));
            } else {
                callBackTestUserAdd.onFail("fail");
                // The return keeps a non-success reply from also reaching the onSuccess call after
                // the try.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When the reply parsed but a later read failed, the reply's result text is put on the
            // model. For {"message":"success","result":"taken"}, getJSONObject throws because
            // result is a string, so the model's result becomes "taken" and onSuccess still runs.
            if (jsonObject != null) {
                try {
                    modelTestUserAdd.setResult(jsonObject.getString("result"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
        // Reached after success and after any JSON error. An unparseable reply leaves jsonObject
        // null, so onSuccess gets a model with no fields set.
        callBackTestUserAdd.onSuccess(modelTestUserAdd);
    }

    private void getFavoritAddRemove(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getFavoritAddRemove", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                // The listener receives a fixed "success" or "fail", never the server's own
                // message.
                callBackFavoriteAdd.onSuccess("success");
            } else {
                callBackFavoriteAdd.onFail("fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFavoriteAdd.onFail(e.getMessage());
        }
    }

    private void getAttitude(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getAttitude", result);
        ArrayList<ModelAttitude> modelAttitudes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            if (message.equalsIgnoreCase(messageCondition)) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelAttitude modelAttitude = new ModelAttitude();
                    // Five string keys per attitude element, all required.
                    modelAttitude.setAttitude_id(jsonArray.getJSONObject(i).getString("attitude_id"));
                    modelAttitude.setAttitude_name(jsonArray.getJSONObject(i).getString("attitude_name"));
                    modelAttitude.setAttitude_thumbnail(jsonArray.getJSONObject(i).getString("attitude_thumbnail"));
                    modelAttitude.setAttitude_description(jsonArray.getJSONObject(i).getString("attitude_description"));
                    modelAttitude.setAttitude_date(jsonArray.getJSONObject(i).getString("attitude_date"));
                    modelAttitudes.add(modelAttitude);
                }

                callBackAttitude.onSuccess(modelAttitudes);
            } else {
                callBackAttitude.onFail("fail");
            }
        } catch (JSONException e) {
            // JSON errors are also reported as "fail", so the listener gets the same text for a
            // server refusal and for a malformed reply.
            callBackAttitude.onFail("fail");
        }
    }

    private void getAttitudeDetail(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        ArrayList<String> pictures = new ArrayList<>();

        ModelAttitudeDetail attitudeDetail = new ModelAttitudeDetail();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            // result is read before the message test, so a failure reply without a result object
            // lands in the catch, which reports the same "fail".
            JSONObject jsonObjectChild = jsonObject.getJSONObject("result");

            if (message.equalsIgnoreCase(messageCondition)) {
                attitudeDetail.setShare_link(jsonObjectChild.getString("share_link"));
                attitudeDetail.setAttitude_id(jsonObjectChild.getString("attitude_id"));
                attitudeDetail.setDescription(jsonObjectChild.getString("description"));
                attitudeDetail.setTitle(jsonObjectChild.getString("title"));

                // picture is an array of plain strings, copied in order into the list set on the
                // model.
                JSONArray jsonArray = jsonObjectChild.getJSONArray("picture");
                for (int i = 0; i < jsonArray.length(); i++) {
                    pictures.add(jsonArray.getString(i));
                }
                attitudeDetail.setPicture(pictures);
                callBackAttitudeDetail.onSuccess(attitudeDetail);
            } else {
                callBackAttitudeDetail.onFail("fail");
            }
        } catch (JSONException e) {
            callBackAttitudeDetail.onFail("fail");
        }
    }

    private void getSms(ModelListener modelListener) {

        String result = saveOrLoadResponse(modelListener);
        Log.d("getSms", result);
        ModelSms modelSms = new ModelSms();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            // As in getAttitudeDetail, result must be an object even when the message is not a
            // success, or the catch reports "fail".
            JSONObject jsonObjectChild = jsonObject.getJSONObject("result");

            if (message.equalsIgnoreCase(messageCondition)) {
                modelSms.setSms_amount(jsonObjectChild.getString("sms_amount"));
                callBackSms.onSuccess(modelSms);
            } else {
                callBackSms.onFail("fail");
            }
        } catch (JSONException e) {
            callBackSms.onFail("fail");
        }
    }

    private void getSmsSend(ModelListener modelListener) {
        String result = saveOrLoadResponse(modelListener);
        Log.d("getSmsSend", result);
        ModelSmsSend modelSmsSend = new ModelSmsSend();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");

            if (message.equalsIgnoreCase(messageCondition)) {
                // Here result is read as text from the top level, with no child object.
                modelSmsSend.setResult(jsonObject.getString("result"));
                callBackSmsSend.onSuccess(modelSmsSend);
            } else {
                callBackSmsSend.onFail("fail");
            }
        } catch (JSONException e) {
            callBackSmsSend.onFail(e.getMessage());
        }
    }

    /**
     * Routes one reply by request code. A code with no case gets no parser, though the
     * force-logout check still runs on its response.
     */
    private void dispatch(ModelListener modelListener) {
        // Runs on every reply, before any parser. After a failure it sees the failed response,
        // because the cached copy is only swapped in later by saveOrLoadResponse.
        getForceLogout(modelListener.getRequestCode(), modelListener.getResponse());
        switch (modelListener.getRequestCode()) {
            case 1:
                getInitialload(modelListener);
                break;
            case 2:
                getUserLogin(modelListener);
                break;
            case 3:
                getBannerHomePage(modelListener);
                break;
            case 4:
                getProductCategory(modelListener);
                break;
            case 5:
                getProductList(modelListener);
                break;
            case 6:
                getProductDetail(modelListener);
                break;
            case 7:
                getProductVideoDetail(modelListener);
                break;
            case 8:
                getCompanyPage(modelListener);
                break;
            case 9:
                getNewsPage(modelListener);
                break;
            case 10:
                getTrainLive(modelListener);
                break;
            case 11:
                getTrainHistoryList(modelListener);
                break;
            case 12:
                getTrainHistoryVideoDetail(modelListener);
                break;
            case 13:
                getTodoList(modelListener);
                break;
            case 14:
                getTodoAdd(modelListener);
                break;
            case 15:
                getTodoEdit(modelListener);
                break;
            case 16:
                getTodoDelete(modelListener);
                break;
            case 17:
                getUserDetail(modelListener);
                break;
            case 18:
                getWebsite(modelListener);
                break;
            case 19:
                getHelp(modelListener);
                break;
            case 20:
                getFirstLogin(modelListener);
                break;
            case 21:
                getNewslist(modelListener);
                break;
            case 22:
                getMusicList(modelListener);
                break;
            // Code 23 reuses the product video parser, so its reply reaches
            // callBackProductVideoDetail.
            case 23:
                getProductVideoDetail(modelListener);
                break;
            // Code 24 reuses the product list parser. saveOrLoadResponse caches it under the code
            // alone, without ids.
            case 24:
                getProductList(modelListener);
                break;
            case 25:
                getTestUserPage(modelListener);
                break;
            case 26:
                getTestUserAdd(modelListener);
                break;
            case 27:
                getFavoritAddRemove(modelListener);
                break;
            case 28:
                getTodoSuccess(modelListener);
                break;
            case 29:
                getCheck(modelListener);
                break;
            case 30:
                getSourceLoad(modelListener);
                break;
            case 31:
                getAttitude(modelListener);
                break;
            case 32:
                getAttitudeDetail(modelListener);
                break;
            case 33:
                getSms(modelListener);
                break;
            case 34:
                getSmsSend(modelListener);
                break;
        }
    }

    private void getForceLogout(int requestCode, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a numeric or boolean flag into text, so the listener always receives
            // a string.
            String force_logout = jsonObject.getString("force_logout");
            // Any exception is caught and ignored. That covers a reply with no force_logout key,
            // an unparseable reply and a null listener, so this step never stops dispatch.
            callBackforcelogout.onSuccess(force_logout);
        } catch (Exception e) {

        }
    }

    private JSONArray concatArray(JSONArray... arrs) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONArray arr : arrs) {
            for (int i = 0; i < arr.length(); i++) {
                result.put(arr.get(i));
            }
        }
        return result;
    }

    // Caches successful responses and serves the cached copy when the request failed
    private String saveOrLoadResponse(ModelListener modelListener) {
        // Type 0 is set by CallBack.onSuccess and means save. Any other type means load.
        if (modelListener.getType() == 0) {
            if (modelListener.getRequestCode() == 5) {

                try {
                    JSONObject jsonObject = new JSONObject(modelListener.getResponse());
                    // only cache product lists that carry a result array
                    jsonObject.getJSONArray("result");
                    // Code 5 with id 3 and ids 7 gives the key "537". A reply whose result is not
                    // an array is not saved, so a later failure still loads the last good list for
                    // that key.
                    Utility.savePreferences(Application.getApplicationCtx(), modelListener.getRequestCode() + "" + modelListener.getId() + modelListener.getIds(), modelListener.getResponse());
                } catch (JSONException e) {
                }
            } else {
                // Product detail, video detail, company page, news page and to-do pages are cached
                // per id. Code 9 with id 42 gives the key "942".
                if (modelListener.getRequestCode() == 8 | modelListener.getRequestCode() == 9 | modelListener.getRequestCode() == 6 | modelListener.getRequestCode() == 7 | modelListener.getRequestCode() == 13) {
                    Utility.savePreferences(Application.getApplicationCtx(), modelListener.getRequestCode() + "" + modelListener.getId(), modelListener.getResponse());
                } else {
                    // Every other code, 23 and 24 included, keeps one cached reply per code, so
                    // each new success overwrites the previous one whatever id it was for.
                    Utility.savePreferences(Application.getApplicationCtx(), modelListener.getRequestCode(), modelListener.getResponse());
                }
            }
        } else {
            // The load branch rebuilds each key exactly as the save branch does. A change to a key
            // rule in one branch has to be made in the other as well, or failed requests will read
            // the wrong entry.
            if (modelListener.getRequestCode() == 5) {
                modelListener.setResponse(Utility.loadSavedPreferences(Application.getApplicationCtx(), modelListener.getRequestCode() + "" + modelListener.getId() + modelListener.getIds()));
            } else {
                // The single | is the non-short-circuit boolean or: every comparison is evaluated,
                // and the result matches what || would give.
                if (modelListener.getRequestCode() == 8 | modelListener.getRequestCode() == 9 | modelListener.getRequestCode() == 6 | modelListener.getRequestCode() == 7 | modelListener.getRequestCode() == 13) {
                    modelListener.setResponse(Utility.loadSavedPreferences(Application.getApplicationCtx(), modelListener.getRequestCode() + "" + modelListener.getId()));

                } else {
                    modelListener.setResponse(Utility.loadSavedPreferences(Application.getApplicationCtx(), modelListener.getRequestCode()));
                }
            }
        }
        // Returns the field, not a local, so after a failure both the parser and the ModelListener
        // hold the cached text.
        return modelListener.getResponse();
    }

    /**
     * Marks each reply as success (0) or failure (1) before dispatch, so saveOrLoadResponse knows
     * whether to save the response or load the cached one.
     */
    private class CallBack implements OnConnectAPIListener {

        @Override
        public void onSuccess(ModelListener modelListener) {
            modelListener.setType(0);
            dispatch(modelListener);
        }

        @Override
        public void onFail(ModelListener modelListener) {
            // With type 1, every parser works on the cached text. If nothing was saved under that
            // key, the parser gets whatever Utility.loadSavedPreferences returns for an absent
            // key.
            modelListener.setType(1);
            // This logs the failed response before saveOrLoadResponse swaps in the cached copy.
            Log.d("GetResultApi"," onFail : " + modelListener.getResponse());
            // dispatch still checks the failed response for a force_logout key before any cached
            // copy replaces it.
            dispatch(modelListener);
        }
    }

}
