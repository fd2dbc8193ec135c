/*
 * Shows a list of ModelDesCase items as pages of a ViewPager through PageAdapter. The list comes
 * in through the constructor, and the no-argument constructor supplies an empty list, so
 * modelDesCases is never null.
 */
package com.obvedex.winner.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.PageAdapter;
import com.obvedex.winner.model.ModelDesCase;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProductDetailDescaseFragment extends BaseFragment {
    private ViewPager mViewPager;
    private View view = null;
    private ArrayList<ModelDesCase> modelDesCases;

    /**
     * The system uses this constructor when it re-creates the fragment. The list is not kept in
     * the arguments, so a re-created fragment shows an empty pager.
     */
    public ProductDetailDescaseFragment() {
        this(new ArrayList<ModelDesCase>());
    }

    public ProductDetailDescaseFragment(ArrayList<ModelDesCase> modelDesCases) {
        this.modelDesCases = modelDesCases;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dest_case, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.container);
        settingpage();
        return view;
    }

    /**
     * Depends on onCreateView having assigned view first, because the pager is looked up in it.
     */
    private void settingpage() {
        PageAdapter pageAdapter = new PageAdapter(getActivity(), modelDesCases);

        mViewPager = (ViewPager) view.findViewById(R.id.container);
        mViewPager.setAdapter(pageAdapter);

    }


}
