/*
 * Lists the SIM's messages through a cursor adapter that starts with no cursor and is filled by
 * refresh, which queries the provider again. The adapter is built with no flags, so it does not
 * watch the cursor for changes, and after a delete the list is brought up to date only by the
 * explicit refresh.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.brimetia.mms.util.HelperPeople;

/**
 * The messages on the SIM card, as the telephony provider gives them at content://sms/icc: each
 * shown by its address and body. The context menu deletes one, at content://sms/icc/<index_on_icc>.
 */
public class ManageSimMessages extends Activity {
    public static final Uri ICC_URI = Uri.parse("content://sms/icc");
    private static final int MENU_DELETE = 1;

    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HelperPeople.getLocalResourceId(this, "layout", "sim_list"));
        ListView list = (ListView) findViewById(HelperPeople.getLocalResourceId(this, "id", "messages"));
        list.setEmptyView(findViewById(HelperPeople.getLocalResourceId(this, "id", "empty_message")));
        // Two-line rows with the address in the first text view and the body in the second; there
        // is no cursor until refresh runs.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[] { "address", "body" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        list.setAdapter(mAdapter);
        registerForContextMenu(list);
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Swapping in null closes the current cursor before the activity goes.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    private void refresh() {
        // changeCursor closes the previous cursor; a null query result leaves the list empty and
        // shows the empty view.
        mAdapter.changeCursor(getContentResolver().query(ICC_URI, null, null, null, null));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, MENU_DELETE, 0, HelperPeople.getLocalResourceString(this, "string", "sim_delete"));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DELETE) {
            return super.onContextItemSelected(item);
        }
        Cursor cursor = (Cursor) mAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        String index = cursor.getString(cursor.getColumnIndexOrThrow("index_on_icc"));
        getContentResolver().delete(Uri.withAppendedPath(ICC_URI, index), null, null);
        refresh();
        return true;
    }
}
