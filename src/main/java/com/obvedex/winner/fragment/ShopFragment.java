/*
 * Shows a shop screen with one tab per product category, a horizontal row of suggested products
 * and a vertical, page-by-page list of all products for the selected category. onCreateView binds
 * the views, sets up both lists and asks the server for categories. When the categories arrive,
 * tabs are built, the first category becomes cat, and two page-1 requests go out: type "s" for the
 * suggested row and type "A" for the full list. Every product reply passes through
 * getProductList's callback, which drops replies whose category no longer equals cat and routes
 * the rest by the target RecyclerView id. Reaching the bottom of the outer NestedScrollView asks
 * for the next page of the full list, with the loading flag blocking further bottom-reach requests
 * until that page is answered or a tab is selected. Tapping a product opens ProductDetailNActivity
 * with its id and name.
 */
package com.obvedex.winner.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.api.GetResultApi;
import com.obvedex.winner.activity.ProductDetailNActivity;
import com.obvedex.winner.adapter.AdapterProduct;
import com.obvedex.winner.callback.CallBackProductCategory;
import com.obvedex.winner.callback.CallBackProductList;
import com.obvedex.winner.model.ModelProductCategory;
import com.obvedex.winner.model.ModelProductList;
import com.obvedex.winner.model.ModelRequiredProductCategory;
import com.obvedex.winner.model.ModelRequiredProductList;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.TextViewWithFont;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

/**
 * Acts as its own tab listener, so selecting a tab is what reloads both product lists for that
 * category.
 */
public class ShopFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "MyShopFragment";
    private TabLayout tabLayout = null;
    private View view = null;
    private RecyclerView recyclerViewsSuggest = null;
    private RecyclerView recyclerViewsNew = null;
    private TextView textView_product_su = null;
    private TextView textView_product = null;
    private TextViewWithFont textViewAll = null;
    private LinearLayout linearLayoutReviewProduct = null;
    private ProgressBar progressBar = null;
    /**
     * Categories in tab order; tab position i maps to element i, which onTabSelected and
     * onClickTap rely on.
     */
    private ArrayList<ModelProductCategory> modelProductCategory = null;
    /**
     * Backing lists that item clicks index by adapter position; they must match what each adapter
     * shows.
     */
    private ArrayList<ModelProductList> modelProductListSuggest = null;
    private ArrayList<ModelProductList> modelProductListNew = null;
    private AdapterProduct adapterProductS = null;
    private AdapterProduct adapterProductN = null;
    private ProgressBar progressBarshop = null;
    private NestedScrollView scroll = null;
    private String name;
    /**
     * Page of the full list last requested: 1 after a tab is selected, raised by the bottom-reach
     * handler, and lowered again when that page fails.
     */
    private int pageIndex = 1;
    /**
     * Id of the selected category; onSuccess compares each reply's request category against it.
     */
    private String cat = "";
    /**
     * True while a bottom reach may ask for another page.
     */
    private boolean loading = true;
    /**
     * Becomes 1 on the first setMenuVisibility(true) and is never reset here.
     */
    private int shown = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Must run first, since the setup calls below use the views it finds.
        init();
        setRecyclerViewProduct(recyclerViewsSuggest);
        setRecyclerViewProductAllProduct(recyclerViewsNew);
        // Starts the load chain: the category reply sends the first product requests.
        getProductCategory();
        setScrollViewExt();
        return view;
    }

    private void init() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setOnTabSelectedListener(this);
        progressBarshop = (ProgressBar)view.findViewById(R.id.progressBar_shop);
        recyclerViewsSuggest = (RecyclerView) view.findViewById(R.id.recycleview_suggest);
        recyclerViewsNew = (RecyclerView) view.findViewById(R.id.recycle_view_new);
        textViewAll = (TextViewWithFont) view.findViewById(R.id.textView_all);
        textView_product_su = (TextView) view.findViewById(R.id.textView_product_su);
        textView_product = (TextView) view.findViewById(R.id.textView_product);
        textViewAll.setText(getResources().getString(R.string.text_product_all));
        linearLayoutReviewProduct= (LinearLayout)view.findViewById(R.id.linearLayoutReviewProduct);
        progressBar= (ProgressBar)view.findViewById(R.id.progressBar);
        textViewAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_allproducts_new, 0, 0, 0);
        scroll = (NestedScrollView) view.findViewById(R.id.scrollView3);
    }
    private void setScrollViewExt(){
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange( NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                View view = v.getChildAt(v.getChildCount() - 1);
                // Zero only when the last child's bottom equals the visible height plus the scroll
                // offset. Example: child bottom 2000, height 800, scrollY 1200 gives 2000 - (800 +
                // 1200) = 0.
                int diff = (view.getBottom() - (v.getHeight() + v
                        .getScrollY()));
                if (diff == 0 && Utility.isInternetAvailable() && loading) {
                    // Cleared here and set back to true when a later page of the "new" list is
                    // appended in onSuccess, when it fails, or when a tab is selected.
                    loading = false;
                    // Example: after the first page, pageIndex goes from 1 to 2, and page "2" of
                    // type "A" is asked for in the current cat.
                    pageIndex = pageIndex + 1;
                    progressBarshop.setVisibility(View.VISIBLE);
                    setRequiredProductList(recyclerViewsNew.getId(),"A", pageIndex + "", cat);
                }
            }
        });
    }
    /**
     * Builds the request from the device ids and the saved user id and token, then the category,
     * list type and page. id names the RecyclerView the reply is for and travels with the request.
     */
    private void setRequiredProductList(int id, String type, String page, String cat) {
        ModelRequiredProductList modelRequiredProductList = new ModelRequiredProductList();
        modelRequiredProductList.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredProductList.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredProductList.setDevice_type("A");
        modelRequiredProductList.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredProductList.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        modelRequiredProductList.setCat(cat);
        modelRequiredProductList.setType(type);
        modelRequiredProductList.setPage(page);
        getProductList(modelRequiredProductList, id);
        Log.d("setRequiredProductList", "DATA = " + id + "|||" + type+ "|||" +page+ "|||" +cat);
    }

    /**
     * id is captured here because onFail receives no id and needs it to tell the two lists apart.
     */
    private void getProductList(final ModelRequiredProductList modelRequiredProductList, final int id) {
        // Each request gets its own GetResultApi, so its reply reaches this request's callback.
        new GetResultApi().getProductList(modelRequiredProductList, id, new CallBackProductList() {
            @Override
            public void onSuccess(ArrayList<ModelProductList> modelProductList, int id) {
                // A reply for a category that is no longer selected is dropped.
                if (!modelRequiredProductList.getCat().equals(cat)) {
                    return;
                }
                // progressBar, shown by onTabSelected, is hidden by whichever list's reply comes
                // first.
                progressBar.setVisibility(View.GONE);
                if (id == R.id.recycleview_suggest) {
                    // The suggested row is not paged, so each reply replaces its list and builds a
                    // new adapter.
                    modelProductListSuggest = modelProductList;
                    setAdapterProductS(recyclerViewsSuggest, modelProductList);
                    // Empty reply: before the fragment is shown, the review layout stays visible
                    // and the empty text is hidden; after that, the layout is hidden and the empty
                    // text is shown.
                    if (modelProductList.size() == 0) {
                        linearLayoutReviewProduct.setVisibility(View.GONE);
                        // shown becomes 1 only after the fragment has been shown, so an empty result
                        // gets its "no products" text only once the page is visible.
                        if (shown==1) {
                            Log.d(TAG, "DATA suggest= "+shown+ "||modelProductList = " + modelProductList.size());
                            textView_product_su.setVisibility(View.VISIBLE);
                        }else {
                            Log.d(TAG, "DATA suggest= "+shown+ "||modelProductList = " + modelProductList.size());
                            textView_product_su.setVisibility(View.GONE);
                            linearLayoutReviewProduct.setVisibility(View.VISIBLE);
                        }
                    } else {

                        linearLayoutReviewProduct.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The same empty-result rule applies here, but an empty reply still goes on to
                    // build or extend the adapter below.
                    if (modelProductList.size() == 0) {

                        if (shown==1) {
                            textView_product.setVisibility(View.VISIBLE);
                            Log.d(TAG, "DATA = "+shown+ "||modelProductList = " + modelProductList.size());
                        }else {
                            Log.d(TAG, "DATA = "+shown+ "||modelProductList = " + modelProductList.size());
                            textView_product.setVisibility(View.GONE);
                            linearLayoutReviewProduct.setVisibility(View.VISIBLE);
                        }
                    }

                    // adapterProductN is null for the first page after start or after a tab
                    // change, so that reply builds the adapter; a later reply is a scrolled page
                    // and is appended. Example: after selecting tab 2, page 1 creates the adapter,
                    // then page 2 is appended and loading is re-armed.
                    if (adapterProductN == null) {
                        modelProductListNew = modelProductList;
                        setAdapterProductN(recyclerViewsNew, modelProductList);
                    } else {
                        // Re-arms the bottom-reach check only once the page has been appended, so
                        // one page is asked for per bottom reach.
                        loading = true;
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
                    // Example: page 2 fails, pageIndex goes from 2 back to 1 and loading is true
                    // again, so the next bottom reach computes 2 once more. Only the bottom-reach
                    // handler clears loading, so this branch undoes that handler's page step.
                    pageIndex -= 1;
                }
                progressBar.setVisibility(View.GONE);
                progressBarshop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible){
            shown= 1;
        }
    }

    private void setAdapterProductS(RecyclerView recyclerView, ArrayList<ModelProductList> modelProductList) {
        adapterProductS = new AdapterProduct(getActivity(), modelProductList);
        recyclerView.setAdapter(adapterProductS);
    }

    /**
     * Stored in a field so onSuccess can tell a first page (field null) from a later page to
     * append.
     */
    private void setAdapterProductN(RecyclerView recyclerView, ArrayList<ModelProductList> modelProductList) {
        adapterProductN = new AdapterProduct(getActivity(), modelProductList);
        recyclerView.setAdapter(adapterProductN);
    }

    /**
     * Lays the suggested row out as a single horizontal line (one span in a horizontal grid) and
     * opens the detail screen for a tapped item. Nested scrolling is off so the outer
     * NestedScrollView does the scrolling.
     */
    private void setRecyclerViewProduct(final RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                String id;
                // Picks the backing list by the row's id, so the handler would work for either
                // list.
                if (recyclerView.getId() == R.id.recycleview_suggest) {
                    id = modelProductListSuggest.get(position).getId();
                    name = modelProductListSuggest.get(position).getName();
                } else {
                    id = modelProductListNew.get(position).getId();
                    name = modelProductListNew.get(position).getName();
                }
                Bundle data = new Bundle();
                // The product id goes under key "003" and the name under "keyNameProduct" for
                // ProductDetailNActivity.
                data.putString("003", id);
                data.putString("keyNameProduct", name);
                startActivityFromFragment(ProductDetailNActivity.class, data);
            }
        }));

    }

    /**
     * Same setup as setRecyclerViewProduct, but as one vertical column for the paged full list.
     * With nested scrolling off, the list grows inside the outer scroll view, and that lets the
     * bottom-reach check fire.
     */
    private void setRecyclerViewProductAllProduct(final RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                String id;
                if (recyclerView.getId() == R.id.recycleview_suggest) {
                    id = modelProductListSuggest.get(position).getId();
                } else {
                    id = modelProductListNew.get(position).getId();
                }
                Bundle data = new Bundle();
                data.putString("003", id);
                data.putString("keyNameProduct", modelProductListNew.get(position).getName());
                startActivityFromFragment(ProductDetailNActivity.class, data);
            }
        }));
    }

    /**
     * Asks for the category list. On failure nothing is retried and no product request is sent, so
     * both lists stay empty.
     */
    private void getProductCategory() {

        ModelRequiredProductCategory modelRequiredProductCategory = new ModelRequiredProductCategory();
        modelRequiredProductCategory.setAndroid_id(Utility.getDeviceID(getActivity()));
        modelRequiredProductCategory.setMac_id(Utility.getMacID(getActivity()));
        modelRequiredProductCategory.setDevice_type("A");
        modelRequiredProductCategory.setUser_id(Utility.loadSavedPreferences(getActivity(), "002"));
        modelRequiredProductCategory.setToken_key(Utility.loadSavedPreferences(getActivity(), "001"));
        getResultApi().getProductCategory(modelRequiredProductCategory, new CallBackProductCategory() {
            @Override
            public void onSuccess(ArrayList<ModelProductCategory> categories) {
                modelProductCategory = categories;
                // Tabs are added before cat is set; see onTabSelected for how tab 0 behaves while
                // adapterProductN is null.
                setupTabIcons(modelProductCategory);
                // Tab 0 matches element 0, so cat is set before the page-1 requests that carry it.
                cat = modelProductCategory.get(0).getId();
                setRequiredProductList(recyclerViewsSuggest.getId(), "s", pageIndex + "", cat);
                setRequiredProductList(recyclerViewsNew.getId(), "A", pageIndex + "", cat);
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    private void changeTabsFont() {
        // Loads the typeface from the app's assets and treats the TabLayout's first child as a
        // container whose children are the tab views. It then walks each tab's children and
        // applies the typeface to every TextView it finds.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/supermarket.ttf");
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(tf);

                }
            }
        }
    }

    Adapter mAdapter;
    ViewPager mPager;
    static final int NUM_ITEM = 4;
    /**
     * Adds one text tab per category in list order, so tab position equals list index.
     */
    private void setupTabIcons(ArrayList<ModelProductCategory> modelProductCategory) {
        for (int i = 0; i < modelProductCategory.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(modelProductCategory.get(i).getName()));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Resets paging, hides the empty-result texts and the paging spinner, shows the main
        // spinner, and re-arms loading before the new category is requested.
        pageIndex = 1;
        textView_product_su.setVisibility(View.GONE);
        textView_product.setVisibility(View.GONE);
        progressBarshop.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        switch (tabLayout.getSelectedTabPosition()) {

            case 0:
                // While adapterProductN is null, tab 0 sends no request here, and cat is left
                // unchanged; the first-page requests for tab 0 at start come from
                // getProductCategory's onSuccess instead.
                if (adapterProductN != null) {
                    cat = modelProductCategory.get(tabLayout.getSelectedTabPosition()).getId();
                    setRequiredProductList(recyclerViewsSuggest.getId(), "s", "1", modelProductCategory.get(tabLayout.getSelectedTabPosition()).getId());
                    setRequiredProductList(recyclerViewsNew.getId(), "A", "1", modelProductCategory.get(tabLayout.getSelectedTabPosition()).getId());
                }
                break;
            default:
                onClickTap(tabLayout.getSelectedTabPosition());
                break;
        }
        // Cleared last, so the next "A" reply for the new category builds a fresh adapter instead
        // of appending to the old category's items.
        adapterProductN = null;
    }

    private void onClickTap(int position) {
        // cat changes before the requests go out, so any reply still pending for the previous
        // category fails the cat check in onSuccess and is dropped.
        cat = modelProductCategory.get(position).getId();
        setRequiredProductList(recyclerViewsSuggest.getId(), "s", "1", modelProductCategory.get(tabLayout.getSelectedTabPosition()).getId());
        setRequiredProductList(recyclerViewsNew.getId(), "A", "1", modelProductCategory.get(tabLayout.getSelectedTabPosition()).getId());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // post defers the scroll until queued layout work on the UI thread has run, so each resume
        // shows the top of the page.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, 0);
            }
        });
    }
}
