package com.brimetia.mms.ui.iosactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.cb.ShowChoiceListCb;
import com.brimetia.mms.util.HelperPeople;

import java.util.Arrays;

/**
 * The choice list that ShowChoiceListCb opens. Its extras: the values and names either as the
 * names of two string-array resources (arrayvalue, arrayname) or as string arrays
 * (dynamicarrayvalue, dynamicarrayname); the setting's key and defaultvalue; the title
 * (dialogtitle); and for some lists the row's title id as text (id). The stored choice is
 * checked; a tap stores the tapped value and closes the list, except the LED colour list's
 * "Custom" entry, which opens the LED colour dialog instead. The notification icon's "custom"
 * value also opens the picture picker for notify_custom.png, at the built-in icon's size.
 */
public class ListChoiceActivity extends IosCommonSettingActivity {

    @Override
    protected void setupViews() {
        Intent it = getIntent();
        final String key = it.getStringExtra("key");
        final String[] values;
        String[] names;
        // The dynamic arrays win when both kinds are given. Values and names are paired by index,
        // so they must be the same length.
        if (it.hasExtra("dynamicarrayvalue")) {
            values = it.getStringArrayExtra("dynamicarrayvalue");
            names = it.getStringArrayExtra("dynamicarrayname");
        } else {
            values = getResources().getStringArray(
                    HelperPeople.getLocalResourceId(this, "array", it.getStringExtra("arrayvalue")));
            names = getResources().getStringArray(
                    HelperPeople.getLocalResourceId(this, "array", it.getStringExtra("arrayname")));
        }
        // The id extra arrives as text and is compared with the resource id of
        // pref_title_led_color written as a decimal number.
        final boolean ledList = String.valueOf(HelperPeople.getLocalResourceId(this, "string",
                "pref_title_led_color")).equals(it.getStringExtra("id"));
        setTitle(it.getStringExtra("dialogtitle"));

        // One section with no header, filled here rather than through setRows. update() still
        // reaches it, since ArrayAdapter is a BaseAdapter.
        ListView list = addContainer("").getListView();
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // The stored value, or defaultvalue when unset, is matched against values by exact text.
        list.setItemChecked(Arrays.asList(values).indexOf(
                ShowChoiceListCb.getValue(this, key, "", it.getStringExtra("defaultvalue"))), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The LED "Custom" entry stores nothing here, and the list stays open until the
                // colour dialog is dismissed.
                if (ledList && "Custom".equals(values[position])) {
                    MessagingPreferenceActivity.showLedColorSelectDialog(ListChoiceActivity.this)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                } else {
                    // Stored before the picker opens, so the icon setting is "custom" even if no
                    // picture is picked.
                    ShowChoiceListCb.saveValue(ListChoiceActivity.this, key, "", values[position]);
                    if ("pref_key_notify_icon".equals(key) && "custom".equals(values[position])) {
                        Drawable icon = getResources().getDrawable(HelperPeople.getLocalResourceId(
                                ListChoiceActivity.this, "drawable", "stat_notify_sms"));
                        startActivity(new Intent(ListChoiceActivity.this, PictureSelectActivity.class)
                                .putExtra("filename", "notify_custom.png")
                                .putExtra("width", icon.getIntrinsicWidth())
                                .putExtra("height", icon.getIntrinsicHeight()));
                    }
                    // Runs after startActivity, so the picker still opens while this list closes
                    // beneath it.
                    finish();
                }
            }
        });
    }
}
