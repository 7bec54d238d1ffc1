/*
 * Launcher screen whose title bar holds two buttons: the left one opens the settings root and the
 * right one opens the compose screen. After the views are wired, it starts an ad session named
 * after this class.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimetia.mms.util.HelperPeople;
import com.brimetia.mms4.ui.ComposeMessageActivityNoLockScreen;
import com.melnefen.newad.core.AdManager;

/**
 * The launcher: an iPhone-like navigation bar with Settings on the left and New message on the
 * right. It lists no conversations.
 */
public class ConversationList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HelperPeople.getLocalResourceId(this, "layout", "conversation_list_screen"));

        TextView title = (TextView) findViewById(HelperPeople.getLocalResourceId(this, "id", "ios_title"));
        // Shows the activity's label as the bar's title.
        title.setText(getTitle());

        Button settings = (Button) findViewById(HelperPeople.getLocalResourceId(this, "id", "buttonLeft"));
        settings.setText(HelperPeople.getLocalResourceString(this, "string", "preferences_title"));
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ConversationList.this, MessagingPreferenceActivity.class));
            }
        });

        Button compose = (Button) findViewById(HelperPeople.getLocalResourceId(this, "id", "buttonRight"));
        compose.setText(HelperPeople.getLocalResourceString(this, "string", "new_message"));
        compose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the compose screen with no extras, so it starts with an empty message.
                startActivity(new Intent(ConversationList.this, ComposeMessageActivityNoLockScreen.class));
            }
        });

        // Called after the views are set up, once for each creation of this activity.
        AdManager.startAdSession(this, ConversationList.class.getName(), "");
    }
}
