/*
 * A TextView that replaces any typeface from its attributes with a font read from the app's
 * assets, loaded again for each view.
 */
package com.obvedex.winner.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithFont extends TextView {

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/supermarket.ttf"));
    }
}
