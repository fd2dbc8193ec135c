/*
 * Builds the home tab. onCreateView fires separate requests for the banner pager, the suggested
 * products ("s", page 1), the full product list ("A", page 1), the news list and an initial-load
 * call, then hooks the outer scroll view for paging. Product responses are routed back by recycler
 * view id, so one callback serves both product lists. Banner results build a ViewPager that a
 * Timer advances through a Handler. pageIndex and loading are shared by the scroll listener and
 * the product callbacks so only one further page request runs at a time, and item clicks index
 * into the product and news lists kept in fields.
 */
package com.obvedex.winner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.LoginActivity;
import com.obvedex.winner.activity.MainActivity;
import com.obvedex.winner.activity.ProductDetailNActivity;
import com.obvedex.winner.activity.TabNewDetailActivity;
import com.obvedex.winner.adapter.AdapterCompanyPageNews;
import com.obvedex.winner.adapter.AdapterProduct;
import com.obvedex.winner.adapter.Adapter_top_home;
import com.obvedex.winner.api.GetResultApi;
import com.obvedex.winner.callback.CallBackBannerHomePage;
import com.obvedex.winner.callback.CallBackInitialload;
import com.obvedex.winner.callback.CallBackNewsList;
import com.obvedex.winner.callback.CallBackProductList;
import com.obvedex.winner.model.ModelInitialload;
import com.obvedex.winner.model.ModelBannerHomePage;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.model.ModelProductList;
import com.obvedex.winner.model.ModelRequiredBannerHomePage;
import com.obvedex.winner.model.ModelRequiredNewsList;
import com.obvedex.winner.model.ModelRequiredProductList;
import com.obvedex.winner.model.ModelRequiredinitialload;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.ScrollViewExt;
import com.obvedex.winner.utility.ScrollViewListener;
import com.obvedex.winner.utility.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeNewFragment extends BaseFragment {

    public static HomeNewFragment newInstance() {
        return new HomeNewFragment();
    }

    public static int reloadSuggestions = 0;
    private ScrollViewExt scroll;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Next banner item that update will show; onPageScrolled also overwrites it, so auto-advance
     * carries on from a manual swipe.
     */
    private int currentPage;
    /**
     * Banner count taken from the adapter in settingpage; update wraps currentPage back to 0 once
     * it exceeds this.
     */
    private int NUM_PAGES;

    private View view = null;
    private ViewPager mViewPager = null;

    private RecyclerView recyclerViewsSuggest = null;
    private RecyclerView recyclerViewsNew = null;
    private RecyclerView recyclerViewsAll = null;

    private ArrayList<ModelProductList> modelProductListSuggest = null;
    /**
     * Backs recyclerViewsAll (type "A" products), not recyclerViewsNew, which shows news; later
     * pages are appended to it.
     */
    private ArrayList<ModelProductList> modelProductListNew = null;

    /**
     * News shown in recyclerViewsNew, set when the news request succeeds; news item clicks index
     * into it by position.
     */
    private ArrayList<ModelNews> modelCompanyPageNewses = null;
    private AdapterProduct adapterProductS = null;
    private AdapterProduct adapterProductN = null;
    private MainActivity.SectionsPagerAdapter mSectionsPagerAdapter;
    private ProgressBar progressBarshop = null;

    @Override
    public void onStart() {
        super.onStart();

        // reloadSuggestions is public and static. Any nonzero value makes the next onStart reload suggestion page
        // 1 and clears the flag. onCreateView has already run by then, so recyclerViewsSuggest is
        // set.
        if(reloadSuggestions!=0){
            setRequiredProductList(recyclerViewsSuggest.getId(), "s", "1");
            reloadSuggestions = 0;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // progressBarshop and scroll are looked up before any request starts, because the product
        // callbacks touch both.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        progressBarshop = (ProgressBar) view.findViewById(R.id.progressBar_shop);
        scroll =(ScrollViewExt) view.findViewById(R.id.scrollView2);
        getBannerHomePage();

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        progressBarLoadingShow(progressBar);

        // Finds the three recycler views, which the scroll listener and onStart use later, and
        // starts their first requests.
        getProduct();

        getInitialload();

        setScrollViewExt();


        return view;
    }

    /**
     * currentPage is post-incremented, so it always names the next item; with NUM_PAGES 3 the
     * requested items go 0, 1, 2, 3, and then currentPage, now 4, wraps to 0.
     */
    final Runnable update = new Runnable() {
        public void run() {
            if (currentPage > NUM_PAGES) {
                currentPage = 0;
            }
            mViewPager.setCurrentItem(currentPage++, true);
        }
    };

    /**
     * Last page number requested for the "A" list; page 1 is requested by getProduct.
     */
    private int pageIndex = 1;
    /**
     * True while no further page request is in flight.
     */
    private boolean loading = true;

    /**
     * Schedules the banner auto-advance unless a task is already scheduled; it needs timer and
     * handler, which settingpage creates before calling it.
     */
    private void doTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    handler.post(update);
                }
            };

            // First tick after 1000 ms, then every 3000 ms. The TimerTask runs on the Timer's own
            // thread, which is why it posts update to handler instead of moving the pager itself.
            timer.schedule(timerTask, 1000, 3000);
        }
    }

    private void setScrollViewExt(){
        scroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // Load the next page once the scroll view reaches the bottom
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // diff is 0 exactly when the last child's bottom meets the visible bottom, e.g.
                // child bottom 1200, height 300, scrollY 900 gives 1200 - (300 + 900) = 0.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                // loading blocks further requests until a later page has come back. pageIndex
                // starts at 1, so the first bottom reach asks for page 2.
                if (diff == 0 && Utility.isInternetAvailable() && loading) {
                    loading = false;
                    pageIndex += 1;
                    progressBarshop.setVisibility(View.VISIBLE);
                    // The callback only compares this id with recycleview_suggest, so any other
                    // id, here recyclerViewsNew's, sends the page to the branch that appends to
                    // recyclerViewsAll.
                    setRequiredProductList(recyclerViewsNew.getId(), "A", "" + pageIndex);
                }
            }
        });
    }

    private void getProduct() {

        recyclerViewsSuggest = (RecyclerView) view.findViewById(R.id.recycleview_suggest);
        recyclerViewsNew = (RecyclerView) view.findViewById(R.id.recycle_view_new);
        recyclerViewsAll = (RecyclerView) view.findViewById(R.id.recycle_view_all);

        setRecyclerViewProduct(recyclerViewsSuggest);
        setRecyclerViewNews(recyclerViewsNew);
        setRecyclerViewProduct(recyclerViewsAll);
        // Replaces the horizontal manager that setRecyclerViewProduct just set, so the full list
        // scrolls vertically while the suggestions stay horizontal.
        recyclerViewsAll.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Both product requests share getProductList; the view id passed along is how each
        // response picks its list.
        setRequiredProductList(recyclerViewsSuggest.getId(), "s", "1");
        setRequiredProductList(recyclerViewsAll.getId(), "A", "1");
        getNewsList();
        Log.d("getProduct", "getProduct = " + recyclerViewsSuggest.getId());

    }

    private void getNewsList(){
        ModelRequiredNewsList modelRequiredNewsList = new ModelRequiredNewsList();
        // user_id and token_key come from saved preferences "002" and "001", the same pair removed
        // on an authentication failure in getBannerHomePage.
        modelRequiredNewsList.setUser_id(Utility.loadSavedPreferences(getActivity(),"002"));
        modelRequiredNewsList.setToken_key(Utility.loadSavedPreferences(getActivity(),"001"));
        modelRequiredNewsList.setCat_id("1");

        getResultApi().getNewsList(modelRequiredNewsList, new CallBackNewsList() {
            @Override
            public void onSuccess(ArrayList<ModelNews> modelNewses) {
                // Kept for the news click listener, which reads news_id and news_name by position.
                modelCompanyPageNewses = modelNewses;
                recyclerViewsNew.setAdapter(new AdapterCompanyPageNews(getActivity(),modelNewses,null));
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    private void getInitialload() {
        ModelRequiredinitialload modelRequiredinitialload = new ModelRequiredinitialload();
        modelRequiredinitialload.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredinitialload.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredinitialload.setDevice_type("A");

        // Both callbacks are empty: the request is sent and its result discarded.
        getResultApi().getInitialload(modelRequiredinitialload, new CallBackInitialload() {
            @Override
            public void onSuccess(ModelInitialload initialLoad) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void getBannerHomePage() {


        ModelRequiredBannerHomePage modelRequiredBannerHomePage = new ModelRequiredBannerHomePage();

        modelRequiredBannerHomePage.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredBannerHomePage.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredBannerHomePage.setDevice_type("A");
        modelRequiredBannerHomePage.setUser_id(Utility.loadSavedPreferences(getActivity(),"002"));
        modelRequiredBannerHomePage.setToken_key(Utility.loadSavedPreferences(getActivity(),"001"));

        getResultApi().getBannerHomePage(modelRequiredBannerHomePage, new CallBackBannerHomePage() {
            @Override
            public void onSuccess(ArrayList<ModelBannerHomePage> modelBannerHomePages) {
                settingpage(modelBannerHomePages);
            }

            @Override
            public void onFail(String msg) {
                // Only this exact message, ignoring case, logs the user out: both saved session
                // preferences are removed, LoginActivity is opened and MainActivity.intrestart is
                // set to 1. Any other failure leaves the banner pager without an adapter.
                if(msg.equalsIgnoreCase("Authentication failed.")){
                    Utility.removeSavedPreferences(getActivity(),"002");
                    Utility.removeSavedPreferences(getActivity(),"001");
                    startActivityFromFragment(LoginActivity.class, null);
                    MainActivity.intrestart = 1;
                }

            }
        });
    }

    /**
     * Builds the product request from device identifiers, the saved session, category "0", the
     * list type ("s" or "A") and the page as a string, then sends it tagged with id.
     */
    private void setRequiredProductList(int id, String type, String page) {

        ModelRequiredProductList modelRequiredProductList = new ModelRequiredProductList();

        /**ModelRequiredProductList**/
        modelRequiredProductList.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredProductList.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredProductList.setDevice_type("A");
        modelRequiredProductList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredProductList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        modelRequiredProductList.setCat("0");
        modelRequiredProductList.setType(type);
        modelRequiredProductList.setPage(page);

        getProductList(modelRequiredProductList, id);
    }

    private void getProductList(ModelRequiredProductList modelRequiredProductList, final int id) {
        // Each request gets its own GetResultApi, so its failure reaches this request's callback.
        new GetResultApi().getProductList(modelRequiredProductList, id, new CallBackProductList() {
            @Override
            public void onSuccess(ArrayList<ModelProductList> modelProductList, int id) {


                // Any product response, from either list, hides the first-load progress bar and
                // reveals the scroll view.
                progressBarLoadingHide();
                scroll.setVisibility(View.VISIBLE);

                // A repeated suggestions response replaces both the list and the adapter outright,
                // which is what onStart's reload relies on.
                if (id == R.id.recycleview_suggest) {
                    modelProductListSuggest = modelProductList;
                    setAdapterProductS(recyclerViewsSuggest, modelProductList);
                } else {
                    // The first response creates the adapter. Later ones extend both
                    // modelProductListNew and the adapter, so click positions still index the list
                    // being shown.
                    // Re-enables the bottom-of-scroll loader for the next page.
                    loading = true;
                    if(adapterProductN == null){
                        modelProductListNew = modelProductList;
                        setAdapterProductN(recyclerViewsAll, modelProductList);
                    } else {
                        progressBarshop.setVisibility(View.GONE);
                        modelProductListNew.addAll(modelProductList);
                        adapterProductN.addProduct(modelProductList);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed page is asked for again at the next bottom reach.
                if (id != R.id.recycleview_suggest && !loading) {
                    loading = true;
                    pageIndex -= 1;
                }
                progressBarLoadingHide();
                scroll.setVisibility(View.VISIBLE);
                progressBarshop.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapterProductS(RecyclerView recyclerView, ArrayList<ModelProductList> modelProductList){
        adapterProductS = new AdapterProduct(getActivity(), modelProductList);
        recyclerView.setAdapter(adapterProductS);
    }

    private void setAdapterProductN(RecyclerView recyclerView, ArrayList<ModelProductList> modelProductList){
        adapterProductN = new AdapterProduct(getActivity(), modelProductList);
        recyclerView.setAdapter(adapterProductN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the scheduled task first; timer is still null when the banner request never
        // succeeded, hence the check.
        stopTimer();
        if (timer != null) {
            // A cancelled Timer cannot schedule again; settingpage creates a new one the next time
            // banners arrive.
            timer.cancel();
        }
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void settingpage(ArrayList<ModelBannerHomePage> modelBannerHomePage) {

        Adapter_top_home pageAdapter = new Adapter_top_home(getActivity(), modelBannerHomePage);
        // The pager is only looked up here, so mViewPager stays null until banners arrive, and
        // update cannot be posted before then.
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(pageAdapter);

        // handler is bound to the looper of the thread running settingpage, and update runs there.
        handler = new Handler();
        currentPage = 0;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires during every scroll, including the timer's own smooth scrolls: the task is
                // cancelled and rescheduled with its 1000 ms delay, and currentPage becomes the
                // page at the left edge.
                stopTimer();
                currentPage = position;
                doTimer();
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Read after setAdapter; update uses it for the wrap-around.
        NUM_PAGES = pageAdapter.getCount();

        // A fresh Timer for each banner load; onDestroyView cancels it.
        timer = new Timer();

        doTimer();


        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
    }

    private void setRecyclerViewProduct(final RecyclerView recyclerView) {

        // Nested scrolling is off so the outer ScrollViewExt does the vertical scrolling, which
        // its listener needs in order to see the bottom.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id;
                String name;

                // The list is chosen by view id at click time; every non-suggestion view reads
                // modelProductListNew, so its positions must match the appended adapter.
                if(recyclerView.getId() == R.id.recycleview_suggest){
                    id = modelProductListSuggest.get(position).getId();
                    name = modelProductListSuggest.get(position).getName();
                } else {
                    id = modelProductListNew.get(position).getId();
                    name = modelProductListNew.get(position).getName();
                }

                Bundle bundle = new Bundle();
                // The product id goes under key "003" and its name under "keyNameProduct" for
                // ProductDetailNActivity.
                bundle.putString("003", id);
                bundle.putString("keyNameProduct", name);
                startActivityFromFragment(ProductDetailNActivity.class, bundle);
            }
        }));
    }

    private void setRecyclerViewNews(RecyclerView recyclerView) {

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("013",modelCompanyPageNewses.get(position).getNews_id());
                Log.d("YOYOYOYOYOYOYO",modelCompanyPageNewses.get(position).getNews_id());
                // Saves the news id under a key made of "012" plus that id, then opens
                // TabNewDetailActivity with news_id and keyNameList extras.
                Utility.savePreferences(getActivity(),"012"+modelCompanyPageNewses.get(position).getNews_id(),""+modelCompanyPageNewses.get(position).getNews_id());//keep Preferences
                Intent intent = new Intent(getActivity(), TabNewDetailActivity.class);
                intent.putExtra("news_id", modelCompanyPageNewses.get(position).getNews_id());
                intent.putExtra("keyNameList", modelCompanyPageNewses.get(position).getNews_name());
                startActivity(intent);

            }
        }));
    }


}
