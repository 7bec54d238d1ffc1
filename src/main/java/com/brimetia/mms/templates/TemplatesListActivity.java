/*
 * Keeps the templates in one in-memory list that is loaded before the adapter wraps it, so the
 * ListView shows that same list and a context-menu position is also an index into it. Every add,
 * edit or delete changes the list first and then calls saveTemplates, which refreshes the view and
 * rewrites the whole stored array. Once anything has been saved, even an empty list, the stored
 * value replaces the resource defaults on every later start.
 */
package com.brimetia.mms.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brimetia.mms.util.HelperPeople;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The message templates: listed, added with the button, edited and deleted through the context
 * menu. They are kept in the default preferences as a JSON array under KEY_TEMPLATES; until the
 * first change the list is the quick_template_list array.
 */
public class TemplatesListActivity extends Activity {
    public static final String KEY_TEMPLATES = "pref_key_templates";

    /**
     * Backs both the adapter and the stored JSON; changing it without calling saveTemplates leaves
     * the screen and the preferences out of date.
     */
    private final ArrayList<String> mTemplates = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HelperPeople.getLocalResourceId(this, "layout", "templates_list"));
        // Must run before the adapter is built, because the adapter is handed this list and shows
        // its contents.
        loadTemplates();
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mTemplates);
        ListView list = (ListView) findViewById(HelperPeople.getLocalResourceId(this, "id", "template_lv"));
        list.setAdapter(mAdapter);
        registerForContextMenu(list);
        findViewById(HelperPeople.getLocalResourceId(this, "id", "create_new_message_template"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 makes the editor add a new template instead of replacing one.
                        showEditor(-1);
                    }
                });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(HelperPeople.getLocalResourceId(this, "menu", "templates_list_context_menu"), menu);
        menu.setHeaderTitle(HelperPeople.getLocalResourceString(this, "string", "template_ctx_menu_title"));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Valid as an index into mTemplates because the adapter shows that list in its own order.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        if (item.getItemId() == HelperPeople.getLocalResourceId(this, "id", "template_edit")) {
            showEditor(position);
        } else if (item.getItemId() == HelperPeople.getLocalResourceId(this, "id", "template_delete")) {
            mTemplates.remove(position);
            saveTemplates();
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /** Opens the editor on the template at position, or on a new one when position is -1. */
    private void showEditor(final int position) {
        final EditText edit = new EditText(this);
        if (position >= 0) {
            edit.setText(mTemplates.get(position));
        }
        new AlertDialog.Builder(this)
                .setTitle(HelperPeople.getLocalResourceString(this, "string",
                        position < 0 ? "template_new_title" : "template_edit_title"))
                .setView(edit)
                .setPositiveButton(HelperPeople.getLocalResourceString(this, "string", "template_save"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Surrounding spaces are dropped; an empty or all-blank entry
                                // closes the dialog with nothing changed or saved.
                                String text = edit.getText().toString().trim();
                                if (text.length() == 0) {
                                    return;
                                }
                                if (position < 0) {
                                    mTemplates.add(text);
                                } else {
                                    // The position was fixed when the editor opened, so the
                                    // template at that index is replaced in place.
                                    mTemplates.set(position, text);
                                }
                                saveTemplates();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void loadTemplates() {
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_TEMPLATES, null);
        // No stored value means nothing was ever saved, so the resource list is the start; a
        // stored "[]" gives an empty list instead.
        if (saved == null) {
            mTemplates.addAll(Arrays.asList(getResources().getStringArray(
                    HelperPeople.getLocalResourceId(this, "array", "quick_template_list"))));
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                mTemplates.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A stored value that does not parse as a JSON array makes onCreate fail instead of
            // showing a partial list.
            throw new IllegalStateException(e);
        }
    }

    private void saveTemplates() {
        // Redraws the list from mTemplates before the list is stored.
        mAdapter.notifyDataSetChanged();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Stores the full list each time, for example ["Call me","Late"] after "Late" is added to
        // a list holding only "Call me".
        editor.putString(KEY_TEMPLATES, new JSONArray(mTemplates).toString());
        // commit writes synchronously, so the new list is stored before the dialog or menu action
        // returns.
        editor.commit();
    }
}
