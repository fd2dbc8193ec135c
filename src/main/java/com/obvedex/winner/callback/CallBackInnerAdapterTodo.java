/*
 * Callback for to-do rows with four outcomes: success with the row's views, delete by id, edit by
 * id with new text, and failure.
 */
package com.obvedex.winner.callback;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public interface CallBackInnerAdapterTodo {
    void onSuccess(String msg, LinearLayout llItem, RelativeLayout rlCheckbox);
    void onDelete(String id);
    void onEdit(String id, String text);
    void onFail(String msg);
}
