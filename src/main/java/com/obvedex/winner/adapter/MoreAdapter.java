/*
 * Fills a grid of menu entries from two parallel lists given at construction: an icon resource and
 * a title per position. The icon id is also stored as the row's view tag. An unread-count badge,
 * supplied through setNotification, is shown on one entry whose index depends on how many entries
 * there are. A fresh row view is inflated on every getView call.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.owater.library.CircleTextView;
import com.obvedex.winner.R;
import com.obvedex.winner.utility.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> list = null;
    /**
     * Must have at least as many entries as the icon list, since getView indexes both with the
     * same position.
     */
    private List<String> titleList = null;
    private String sizeRead = "0";
    /**
     * Only its size is used, as the number shown in the badge; it is null until setNotification
     * runs.
     */
    private ArrayList<String> readSize = null;
    private final String TAG = "MoreAdapter";

    //Gets the context so it can be used later
    public MoreAdapter(Context context, List<Integer> icons, List<String> title) {
        mContext = context;
        list = icons;
        titleList = title;
    }

    @Override
    public int getCount() {
        // The row count comes from the icon list alone.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid;
        // Inflates without a parent, and convertView is never reused, so each call builds a new
        // row.
        grid = inflater.inflate(R.layout.adapter_more_item, null);
        ImageView imageView = (ImageView) grid.findViewById(R.id.imageView);
        TextView title = (TextView) grid.findViewById(R.id.title);
        CircleTextView circleTextView = (CircleTextView) grid.findViewById(R.id.CircleTextView);
        imageView.setBackgroundResource(list.get(position));
        grid.setTag(list.get(position));
        title.setText(titleList.get(position));
        // Show the unread count badge on the notification item
        if (list.size() == 15) {
            // If setNotification has never run, the badge keeps whatever visibility the layout
            // declares.
            if (readSize != null) {
                if (readSize.size() != 0) {
                    if (list.size() - 14 == position) {
                        circleTextView.setVisibility(View.VISIBLE);
                        circleTextView.setText(String.valueOf(readSize.size()));
                        MyLog.MyLog(TAG, readSize.size() + "");
                    }
                } else {
                    // An empty unread list hides the badge on every row, not only the target one.
                    circleTextView.setVisibility(View.GONE);
                }
            }
        } else {
            if (readSize != null) {
                if (readSize.size() != 0) {
                    if (list.size() - 13 == position) {
                        circleTextView.setVisibility(View.VISIBLE);
                        circleTextView.setText(String.valueOf(readSize.size()));
                        MyLog.MyLog(TAG, readSize.size() + "");
                    }
                } else {
                    circleTextView.setVisibility(View.GONE);
                }
            }
        }
        return grid;
    }

    public void setNotification(ArrayList<String> unreadList) {
        if (readSize == null) {
            readSize = new ArrayList<>();
        }
        // The caller's list object is kept as it is, so unreadList must not be null, because its
        // size is logged next. notifyDataSetChanged then rebuilds the rows so the badge picks up
        // the new count.
        readSize = unreadList;
        Log.d(TAG, "setNotification = " + readSize.size());
        notifyDataSetChanged();
    }
}
