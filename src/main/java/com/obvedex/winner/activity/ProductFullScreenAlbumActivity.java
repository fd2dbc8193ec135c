package com.obvedex.winner.activity;

import android.os.Bundle;

import com.obvedex.winner.model.ModelNewsAlbumPictureList;

import java.util.ArrayList;

/**
 * Product pictures full screen (from ProductDetailFragment: "Pic", "position", "key_id"). It is
 * PhotoViewProductAlbumPictureActivity fed with the plain URL list, so favourites are stored as
 * ModelRealmProductUrl of this product and show in the product's favourites album.
 */
public class ProductFullScreenAlbumActivity extends PhotoViewProductAlbumPictureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> pictures = (ArrayList<String>) getIntent().getSerializableExtra(NewsListFullScreenAlbumActivity.keyPic);
        ArrayList<ModelNewsAlbumPictureList> list = new ArrayList<>();
        if (pictures != null) {
            for (String url : pictures) {
                ModelNewsAlbumPictureList item = new ModelNewsAlbumPictureList();
                item.setPicturePath(url);
                list.add(item);
            }
        }
        getIntent().putExtra(keyAlbumLists, list)
                .putExtra(keyProductId, getIntent().getStringExtra(NewsListFullScreenAlbumActivity.keyNewsId))
                .putExtra(keyRemove, "1");
        super.onCreate(savedInstanceState);
    }
}
