package com.brimetia.mms4.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brimetia.mms.transaction.SmsMessageSender;
import com.brimetia.mms.ui.EmojiKeyboard;
import com.brimetia.mms.ui.NoConfirmationSendService;
import com.brimetia.mms.util.HelperPeople;

/**
 * The compose screen. Recipients come from the intent's sms: or smsto: data, separated by ';' as
 * NoConfirmationSendService reads them, and the text from Intent.EXTRA_TEXT. Send closes the
 * screen once the text is handed to the radio.
 */
public class ComposeMessageActivityNoLockScreen extends Activity {
    private static final String TAG = "Mms/Compose";

    private EditText mRecipientsEditor;
    private EditText mTextEditor;
    private EmojiKeyboard mEmojiKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLocalId("layout", "compose_message_activity"));
        mRecipientsEditor = (EditText) findViewById(getLocalId("id", "recipients_editor"));
        mTextEditor = (EditText) findViewById(getLocalId("id", "embedded_text_editor"));
        mEmojiKeyboard = (EmojiKeyboard) findViewById(getLocalId("id", "emojikeyboard"));
        // The keyboard inserts into and deletes from the message text, not the recipients field.
        mEmojiKeyboard.setEmojiEdit(mTextEditor);

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // Started without data, as from the list's New message button, the recipients field
            // stays empty.
            mRecipientsEditor.setText(NoConfirmationSendService.getRecipients(data));
        }
        // A missing extra sets null, which leaves the editor empty.
        mTextEditor.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

        findViewById(getLocalId("id", "smiley_icon")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles: shown when not visible, hidden otherwise.
                mEmojiKeyboard.showEmojiKeyboard(mEmojiKeyboard.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(getLocalId("id", "send_button")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private int getLocalId(String type, String name) {
        return HelperPeople.getLocalResourceId(this, type, name);
    }

    /** A failed send is logged and leaves the screen open, so the user can mend it. */
    private void sendMessage() {
        // Empty text gives an empty array, and empty entries are kept: "a;b;" gives "a", "b" and
        // "".
        String[] dests = TextUtils.split(mRecipientsEditor.getText().toString(), ";");
        SmsMessageSender sender = new SmsMessageSender(this, dests, mTextEditor.getText().toString(), 0);
        try {
            sender.sendMessage(0);
            // finish comes only after sendMessage returns, so a throw keeps the screen and what
            // was typed.
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Failed to send SMS message", e);
        }
    }
}
