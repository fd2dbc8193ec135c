/*
 * Callback for scroll changes of a ScrollViewExt, receiving the new and previous x and y offsets.
 */
package com.obvedex.winner.utility;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldx, int oldy);
}
