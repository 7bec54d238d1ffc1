// Stands in for the ad network's card view: a plain list of the names of the offered apps.
package com.melnefen.newad.core.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnefen.newad.core.model.InstalledAppInfo;

import java.util.ArrayList;

public class AdListView extends LinearLayout {
    public AdListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setApps(ArrayList apps, boolean fromService) {
        removeAllViews();
        for (Object app : apps) {
            TextView nameView = new TextView(getContext());
            nameView.setTextColor(Color.WHITE);
            nameView.setText(((InstalledAppInfo) app).name);
            addView(nameView);
        }
    }
}
