package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The cells of one keyboard page, a drawable each. Given the emoji index of every cell, a tap on a
 * cell inserts that emoji at the cursor and adds it to the recents; the pages built that way have
 * no item click listener of their own.
 */
public class GridAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Drawable> mList;
    private final ArrayList<Integer> mEmoji;

    public GridAdapter(Context context, ArrayList<Drawable> list, ArrayList<Integer> emoji) {
        mContext = context;
        mList = list;
        mEmoji = emoji;
    }

    /**
     * The count follows the drawables, so mEmoji, when given, needs at least as many entries as
     * mList.
     */
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is one this adapter returned, so it is always an ImageView.
        ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(mContext);
        // 6 dp in pixels, truncated: density 2.0 gives 12 px, density 1.5 gives 9 px.
        int padding = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setImageDrawable(mList.get(position));
        // With no emoji indexes the cell gets no listener, and taps are left to the grid's own
        // item click listener.
        if (mEmoji != null) {
            final int index = mEmoji.get(position);
            // Set on every bind, so a recycled cell drops the listener of the emoji it showed
            // before.
            cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EmojiKeyboard.insertEmoji(index);
                    EmojiKeyboard.addRecents(v.getContext(), index);
                }
            });
        }
        return cell;
    }
}
