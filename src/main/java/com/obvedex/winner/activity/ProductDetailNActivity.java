package com.obvedex.winner.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterProductDetailVideo;
import com.obvedex.winner.callback.CallBackFavoriteAdd;
import com.obvedex.winner.callback.CallBackProductDetail;
import com.obvedex.winner.fragment.AlbumProductAlbumListFragment;
import com.obvedex.winner.fragment.ProductDetailDescaseFragment;
import com.obvedex.winner.fragment.ProductDetailFragment;
import com.obvedex.winner.model.ModelProductDetail;
import com.obvedex.winner.model.ModelRequiredFavoritAddRemove;
import com.obvedex.winner.model.ModelRequiredProductDetail;
import com.obvedex.winner.utility.RecyclerItemClickListener;
import com.obvedex.winner.utility.Utility;

/**
 * Product detail: extras "003" (product id) and "keyNameProduct" (title). Tabs show the detail,
 * the cases, the albums and the videos of the product; the star adds/removes the favourite.
 */
public class ProductDetailNActivity extends BaseActivity {
    private String productId;
    private ModelProductDetail productDetail = null;
    private TabLayout tabMenu;
    private RecyclerView recyclerViewVideo;
    private MenuItem favoriteItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("003");
        tabMenu = (TabLayout) findViewById(R.id.tabMenu);
        recyclerViewVideo = (RecyclerView) findViewById(R.id.recyclerView_video);
        recyclerViewVideo.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVideo.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle data = new Bundle();
                data.putString("004", productDetail.getModelVideos().get(position).getVideo_id());
                data.putString("007", "productVideoDetail");
                startActivityFromActivity(VideoViewActivity.class, data);
            }
        }));
        requestProductDetail();
    }

    private void requestProductDetail() {
        ModelRequiredProductDetail request = new ModelRequiredProductDetail();
        request.setAndroid_id(Utility.getDeviceID(this));
        request.setMac_id(Utility.getMacID(this));
        request.setDevice_type("A");
        request.setUser_id(Utility.loadSavedPreferences(this, "002"));
        request.setToken_key(Utility.loadSavedPreferences(this, "001"));
        request.setProduct_id(productId);
        getResultApi().getProductDetail(request, new CallBackProductDetail() {
            @Override
            public void onSuccess(ModelProductDetail modelProductDetail) {
                productDetail = modelProductDetail;
                setFavoriteIcon();
                recyclerViewVideo.setAdapter(new AdapterProductDetailVideo(ProductDetailNActivity.this, productDetail.getModelVideos()));
                initTabs();
            }

            @Override
            public void onFail(String messages) {
                Utility.ShowMsg(ProductDetailNActivity.this, messages);
            }
        });
    }

    private void initTabs() {
        if (tabMenu.getTabCount() > 0 || isFinishing()) {
            return;
        }
        int[] titles = {R.string.product_tab_detail, R.string.product_tab_case, R.string.product_tab_album, R.string.product_tab_video};
        for (int title : titles) {
            tabMenu.addTab(tabMenu.newTab().setText(title));
        }
        showTab(0);
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        findViewById(R.id.contentView).setVisibility(position == 3 ? View.GONE : View.VISIBLE);
        recyclerViewVideo.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        Fragment fragment;
        if (position == 0) {
            fragment = ProductDetailFragment.newInstance(productDetail.getName(), productDetail.getDescription(), productDetail.getPicture(),
                    productDetail.getThumbnail(), productDetail.getPrice(), productDetail.getPv(), productDetail.getNv(), productDetail.getId());
        } else if (position == 1) {
            fragment = new ProductDetailDescaseFragment(productDetail.getPicture_case());
        } else if (position == 2) {
            fragment = AlbumProductAlbumListFragment.newInstance(productId);
        } else {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    private void setFavoriteIcon() {
        if (favoriteItem != null && productDetail != null) {
            favoriteItem.setVisible(true);
            favoriteItem.setIcon("1".equals(productDetail.getIs_favorite()) ? R.drawable.ic_star_yellow_500_36dp : R.drawable.ic_star_border_white_36dp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        favoriteItem = menu.findItem(R.id.action_favorite);
        favoriteItem.setVisible(false);
        setFavoriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite && productDetail != null) {
            ModelRequiredFavoritAddRemove request = new ModelRequiredFavoritAddRemove();
            request.setUser_id(Utility.loadSavedPreferences(this, "002"));
            request.setToken_key(Utility.loadSavedPreferences(this, "001"));
            request.setProduct_id(productId);
            getResultApi().getFavoritAddRemove(request, new CallBackFavoriteAdd() {
                @Override
                public void onSuccess(String jsontext) {
                    productDetail.setIs_favorite("1".equals(productDetail.getIs_favorite()) ? "0" : "1");
                    setFavoriteIcon();
                }

                @Override
                public void onFail(String messages) {
                    Utility.ShowMsg(ProductDetailNActivity.this, messages);
                }
            });
            return true;
        } else if (item.getItemId() == R.id.action_share && productDetail != null) {
            shareLink(productDetail.getShare_link());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_product_detail_n;
    }

    @Override
    protected String getTitleToolBar() {
        return getIntent().getStringExtra("keyNameProduct");
    }
}
