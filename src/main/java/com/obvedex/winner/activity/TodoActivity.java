package com.obvedex.winner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterTodo;
import com.obvedex.winner.callback.CallBackInnerAdapterTodo;
import com.obvedex.winner.callback.CallBackTodoAdd;
import com.obvedex.winner.callback.CallBackTodoDelete;
import com.obvedex.winner.callback.CallBackTodoEdit;
import com.obvedex.winner.callback.CallBackTodoList;
import com.obvedex.winner.callback.CallBackTodoSuccess;
import com.obvedex.winner.model.ModelRequiredTodoAdd;
import com.obvedex.winner.model.ModelRequiredTodoDelete;
import com.obvedex.winner.model.ModelRequiredTodoEdit;
import com.obvedex.winner.model.ModelRequiredTodoList;
import com.obvedex.winner.model.ModelRequiredTodoSuccess;
import com.obvedex.winner.model.ModelTodoAdd;
import com.obvedex.winner.model.ModelTodoDelete;
import com.obvedex.winner.model.ModelTodoEdit;
import com.obvedex.winner.model.ModelTodoList;
import com.obvedex.winner.utility.ScrollViewExt;
import com.obvedex.winner.utility.ScrollViewListener;
import com.obvedex.winner.utility.Utility;
import com.obvedex.winner.widget.DividerItemDecoration;

import java.util.ArrayList;

/**
 * TodoActivity
 *
 * Activity holds Todo information. Lists all Todo
 *
 */
public class TodoActivity extends BaseActivity {

    /**
     * Nested scrolling is turned off in setRecyclerView, so the outer ScrollViewExt does the
     * scrolling that drives paging.
     */
    private RecyclerView recyclerView=null;
    private FloatingActionButton btnPlus=null;
    /**
     * Stays null until the first page arrives; later pages go in through addTodo.
     */
    private AdapterTodo adapterTodo=null;
    /**
     * Holds the dialog most recently built by customDialog, which a successful add dismisses.
     */
    private AlertDialog addDialog=null;
    private Activity activity=null;
    /**
     * Number of the last page requested: starts at 1, goes up by one per bottom reach, down by one
     * when that later page fails, and back to 1 after an add.
     */
    private int pageID=1;
    /**
     * Null means no page has loaded yet, so the next successful response builds a new adapter
     * instead of appending.
     */
    private ArrayList<ModelTodoList> modelTodoLists=null;
    /**
     * True while another page may be requested; the scroll listener clears it and a later response
     * sets it again.
     */
    private boolean loading=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        btnPlus=(FloatingActionButton)findViewById(R.id.button_plus);

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialog();
            }
        });

        // The RecyclerView must exist before the first response, because setAdapter attaches the
        // adapter to it.
        setRecyclerView();
        getTodoList(""+pageID);
        setScrollViewExt();
    }

    /*loads the next page of todo data when the scroll view reaches its bottom*/
    private void setScrollViewExt(){
        ScrollViewExt scroll=(ScrollViewExt)findViewById(R.id.scrollView_todo);
        scroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldX, int oldY) {

                // Takes the scroll view's last child; diff is the distance from its bottom to the
                // bottom of the visible area, e.g. child bottom 2000, view height 800 and scrollY
                // 1200 give 0.
                View view = scrollViewExt.getChildAt(scrollViewExt.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollViewExt.getHeight() + scrollViewExt.getScrollY()));

                // Only an exact zero counts as reaching the bottom, and no page is requested
                // without a connection.
                if (diff == 0 && Utility.isInternetAvailable()) {

                    // The loading flag stops repeated bottom-of-scroll events from requesting the
                    // same page more than once. It is cleared before the request goes out and set
                    // again when a later page arrives or fails.
                    if(loading) {
                        loading=false;
                        pageID=pageID+1;
                        getTodoList("" + pageID);
                    }

                }
            }
        });
    }

    /*requests one page of todo data*/
    private void getTodoList(String pageIdentifier){

        // Preference keys "002" and "001" supply the user id and token, and the page number is
        // sent as a string.
        ModelRequiredTodoList modelRequiredTodoList=new ModelRequiredTodoList();
        modelRequiredTodoList.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredTodoList.setMac_id(Utility.getMacID(this));
        modelRequiredTodoList.setDevice_type("A");
        modelRequiredTodoList.setUser_id(Utility.loadSavedPreferences(this,"002"));
        modelRequiredTodoList.setToken_key(Utility.loadSavedPreferences(this,"001"));
        modelRequiredTodoList.setPage_id(pageIdentifier);

        getResultApi().getTodoList(modelRequiredTodoList,new CallBackTodoList() {
            @Override
            public void onSuccess(ArrayList<ModelTodoList> modelTodoList) {

                // The first response becomes the backing list and a fresh adapter; loading is
                // already true here, so paging stays enabled.
                if(modelTodoLists==null) {

                    setAdapter(modelTodoList);
                    modelTodoLists=modelTodoList;

                }else{

                    // Re-enabling paging here means that after page 2 arrives, the next bottom
                    // reach asks for page 3.
                    loading=true;
                    // The same batch is added both to the activity's list and to the adapter, so
                    // the two stay in step.
                    modelTodoLists.addAll(modelTodoList);
                    adapterTodo.addTodo(modelTodoList);
                }

            }

            @Override
            public void onFail(String failMsg) {

                // A failed later page is asked for again at the next bottom reach.
                if(!loading) {
                    loading=true;
                    pageID=pageID-1;
                }
                // The server's message is shown on every failure, including a failed first page.
                Utility.ShowMsg(getApplicationContext(),failMsg);
            }
        });
    }

    /**
     * Runs on each first-page response, so a reload after an add replaces the adapter along with
     * its row callbacks.
     */
    private void setAdapter(ArrayList<ModelTodoList> modelTodoList){

        adapterTodo=new AdapterTodo(activity,modelTodoList);
        recyclerView.setAdapter(adapterTodo);

        adapterTodo.setOnCallBackInnerAdapterTodo(new CallBackInnerAdapterTodo() {
            @Override
            public void onSuccess(String todoId, LinearLayout linearLayout, RelativeLayout relativeLayout) {

                 todoSuccess(todoId,linearLayout,relativeLayout);
            }

            @Override
            public void onEdit(String todoText, String taskId) {

                 todoEdit(todoText,taskId);
            }

            @Override
            public void onDelete(String todoId) {

                todoDelete(todoId);
            }

            @Override
            public void onFail(String failMsg) {


            }
        });
    }

    private void todoAdd(String todoText){

        ModelRequiredTodoAdd modelRequiredTodoAdd=new ModelRequiredTodoAdd();
        modelRequiredTodoAdd.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredTodoAdd.setMac_id(Utility.getMacID(this));
        modelRequiredTodoAdd.setDevice_type("A");
        modelRequiredTodoAdd.setUser_id(Utility.loadSavedPreferences(this,"002"));
        modelRequiredTodoAdd.setToken_key(Utility.loadSavedPreferences(this,"001"));
        modelRequiredTodoAdd.setTodo_text(todoText);

        getResultApi().getTodoAdd(modelRequiredTodoAdd, new CallBackTodoAdd() {
            @Override
            public void onSuccess(ModelTodoAdd modelTodoAdd) {

                // Clearing the list and restarting at page 1, with paging on again, makes the next
                // response rebuild the adapter, so the new item shows in server order instead of
                // being appended.
                modelTodoLists=null;

                pageID=1;
                loading=true;
                getTodoList("1");
                // The dialog is closed only after the server accepts the item, so it stays open
                // when the add fails.
                addDialog.dismiss();
            }

            @Override
            public void onFail(String failMsg) {

                              }
        });
    }

    private void todoEdit(String todoText,String todoId){

        ModelRequiredTodoEdit modelRequiredTodoEdit=new ModelRequiredTodoEdit();
        modelRequiredTodoEdit.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredTodoEdit.setMac_id(Utility.getMacID(this));
        modelRequiredTodoEdit.setDevice_type("A");
        modelRequiredTodoEdit.setUser_id(Utility.loadSavedPreferences(this,"002"));
        modelRequiredTodoEdit.setToken_key(Utility.loadSavedPreferences(this,"001"));
        modelRequiredTodoEdit.setTodo_text(todoText);
        modelRequiredTodoEdit.setTodo_id(todoId);

        getResultApi().getTodoEdit(modelRequiredTodoEdit, new CallBackTodoEdit() {
            @Override
            public void onSuccess(ModelTodoEdit modelTodoEdit) {
                   }

            @Override
            public void onFail(String failMsg) {

                       }
        });
    }

    private void todoDelete(String todoId){

        ModelRequiredTodoDelete modelRequiredTodoDelete=new ModelRequiredTodoDelete();
        modelRequiredTodoDelete.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredTodoDelete.setMac_id(Utility.getMacID(this));
        modelRequiredTodoDelete.setDevice_type("A");
        modelRequiredTodoDelete.setUser_id(Utility.loadSavedPreferences(this,"002"));
        modelRequiredTodoDelete.setToken_key(Utility.loadSavedPreferences(this,"001"));
        modelRequiredTodoDelete.setTodo_id(todoId);

        getResultApi().getTodoDelete(modelRequiredTodoDelete, new CallBackTodoDelete() {
            @Override
            public void onSuccess(ModelTodoDelete modelTodoDelete) {


            }

            @Override
            public void onFail(String failMsg) {


            }
        });
    }

    private void todoSuccess(String todoId, final LinearLayout linearLayoutTodo, final RelativeLayout relativeLayoutTodo){

        ModelRequiredTodoSuccess modelRequiredTodoSuccess=new ModelRequiredTodoSuccess();
        modelRequiredTodoSuccess.setUser_id(Utility.loadSavedPreferences(this,"002"));
        modelRequiredTodoSuccess.setToken_key(Utility.loadSavedPreferences(this,"001"));
        modelRequiredTodoSuccess.setTodo_id(todoId);

        getResultApi().getTodoSuccess(modelRequiredTodoSuccess, new CallBackTodoSuccess() {
            @Override
            public void onSuccess(String result) {

                // Any result sets the row background to colorTodo; only "success", compared
                // ignoring case, also hides the row's RelativeLayout.
                if(result.equalsIgnoreCase("success")){

                    linearLayoutTodo.setBackgroundColor(getResources().getColor(R.color.colorTodo));
                    relativeLayoutTodo.setVisibility(View.GONE);

                }else {

                    linearLayoutTodo.setBackgroundColor(getResources().getColor(R.color.colorTodo));
                }
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    /**
     * Each call builds a new dialog and replaces addDialog, so a later add dismisses the newest
     * one.
     */
    private void customDialog(){

        // Inflated with no parent because the dialog supplies its own container through setView.
        View dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_todo,null);
        addDialog=new AlertDialog.Builder(this).create();
        addDialog.setView(dialogView);

        final EditText editText=(EditText) dialogView.findViewById(R.id.editText_add);

        dialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is sent as typed, with no check for an empty entry.
                todoAdd(editText.getText().toString());
            }
        });

        addDialog.show();
    }

    private void setRecyclerView(){

        recyclerView=(RecyclerView)findViewById(R.id.recyclerview_content_todo);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // A default LinearLayoutManager gives a vertical list, matching the vertical divider
        // decoration.
        LinearLayoutManager llm=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Supplies the layout that BaseActivity uses for this screen.
     */
    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_todo;
    }

    /**
     * Supplies the toolbar title from a string resource.
     */
    @Override
    protected String getTitleToolBar() {
        return getResources().getString(R.string.title_activity_todo);
    }

}
