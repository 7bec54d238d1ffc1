package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A section of a settings screen: a header over a list of rows, drawn from the layout
 * list_container_listview. The list is as tall as its rows, since the screen scrolls as a whole.
 */
public class IosLikeListContainer extends LinearLayout {

    /** A ListView that takes the height of all its rows instead of scrolling. */
    public static class FullHeightListView extends ListView {
        public FullHeightListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a huge size makes ListView measure all its rows, not one screen's
            // worth. The shift by two keeps the size within the bits MeasureSpec leaves for it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    public IosLikeListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView getListView() {
        return (ListView) findViewById(My.R.id.list_view);
    }

    /** Shows header above the list, or no header when it is empty. */
    public void setHeader(String header) {
        TextView text = (TextView) findViewById(My.R.id.list_container_header_text);
        text.setText(header);
        // Both null and "" hide the header.
        text.setVisibility(header == null || header.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Lists rows; a tap on one is handed to the row, then every row is read again. */
    public void setRows(final List<CommonSettingInfo> rows) {
        final RowAdapter adapter = new RowAdapter(rows);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rows.get(position).onClick(getContext());
                // Redraws every row at once, so a switch or value that the tap changed shows
                // without waiting for update().
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Reads every row's title, switch state or value again. */
    public void update() {
        // Does nothing while the list has no adapter.
        if (getListView().getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getListView().getAdapter()).notifyDataSetChanged();
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final List<CommonSettingInfo> mRows;

        RowAdapter(List<CommonSettingInfo> rows) {
            // The caller's list is kept as is, not copied, so later changes to it show on the next
            // notify.
            mRows = rows;
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so both the toggle and the footer get their visibility set
            // every time. Otherwise a reused view would keep the last row's look.
            View line = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(My.R.layout.setting_line, parent, false);
            CommonSettingInfo info = mRows.get(position);
            ((TextView) line.findViewById(My.R.id.body_text)).setText(info.getTitleId());
            CompoundButton toggle = (CompoundButton) line.findViewById(My.R.id.toggle_footer);
            TextView footer = (TextView) line.findViewById(My.R.id.text_footer);
            toggle.setVisibility(info.isSwitch() ? View.VISIBLE : View.GONE);
            footer.setVisibility(info.isSwitch() ? View.GONE : View.VISIBLE);
            if (info.isSwitch()) {
                // A switch row's getValue must return a non-null Boolean; SwitchSettingCb's does.
                toggle.setChecked((Boolean) info.mCallback.getValue(getContext(), info));
            } else {
                // A row with an activity and no callback shows an empty footer.
                Object value = info.mCallback == null ? "" : info.mCallback.getValue(getContext(), info);
                footer.setText(String.valueOf(value));
                Drawable[] d = info.mFootDrawables;
                footer.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
            }
            return line;
        }
    }
}
