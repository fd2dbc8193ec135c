/*
 * Subclass of the support TabLayout whose constructors and overrides only delegate to the parent,
 * so it behaves exactly like TabLayout under its own type.
 */
package com.obvedex.winner.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class Tap extends TabLayout {

    /**
     * The three constructors match the signatures used for view inflation, so the class can be
     * declared in layout XML.
     */
    public Tap(Context context) {
        super(context);
    }

    public Tap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        return super.getTabAt(index);
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
    }
}
