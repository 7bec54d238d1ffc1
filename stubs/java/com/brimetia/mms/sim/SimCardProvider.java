/*
 * Stand-in for the phone's SIM card messages, which the phone's telephony provider serves at
 * content://sms/icc. The SIM is the device's, not the app's: the app's manifest does not list this
 * provider; runs and tests register it under the authority "sms". The messages live in memory.
 */
package com.brimetia.mms.sim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * content://sms/icc lists the messages (columns _id, index_on_icc, address, body; _id is the
 * index). insert on content://sms/icc with "address" and "body" puts one in the lowest free slot
 * and answers content://sms/icc/&lt;index&gt;; delete of that Uri removes it.
 */
public class SimCardProvider extends ContentProvider {
    public static final Uri ICC_URI = Uri.parse("content://sms/icc");
    private static final String[] COLUMNS = { "_id", "index_on_icc", "address", "body" };

    /** Slot index to { address, body }. */
    private final TreeMap<Integer, String[]> mMessages = new TreeMap<Integer, String[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Map.Entry<Integer, String[]> message : mMessages.entrySet()) {
            cursor.addRow(new Object[] { message.getKey(), message.getKey(), message.getValue()[0],
                    message.getValue()[1] });
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int index = 0;
        while (mMessages.containsKey(index)) {
            index++;
        }
        mMessages.put(index, new String[] { values.getAsString("address"), values.getAsString("body") });
        return Uri.withAppendedPath(ICC_URI, String.valueOf(index));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return mMessages.remove(Integer.valueOf(uri.getLastPathSegment())) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
