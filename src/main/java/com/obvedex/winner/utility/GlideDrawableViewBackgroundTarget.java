/*
 * A Glide target that sets the loaded drawable as the view's background; the animation argument is
 * ignored, so the drawable appears with no transition.
 */
package com.obvedex.winner.utility;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideDrawableViewBackgroundTarget extends ViewTarget<View, GlideDrawable> {

    public GlideDrawableViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setBackground(resource);
    }
}
