/*
 * Sends a text message straight from an incoming intent without user confirmation, or hands the
 * intent to a compose screen when asked. onHandleIntent checks the action, the extras and the
 * recipients taken from the intent's data URI by getRecipients. It then either starts the compose
 * activity or builds an SmsMessageSender for the split recipient list. A failed check only logs.
 */
package com.brimetia.mms.ui;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brimetia.mms.transaction.SmsMessageSender;

public class NoConfirmationSendService extends IntentService {
    private static final String TAG = "Mms/NoConfirmationSendService";

    public static final String SEND_NO_CONFIRM_INTENT_ACTION =
        "com.brimetia.mms.intent.action.SENDTO_NO_CONFIRMATION";

    public NoConfirmationSendService() {
        super(NoConfirmationSendService.class.getName());
        // Asks for the service to be restarted with the same intent if its process dies before
        // onHandleIntent returns, so a pending send is delivered again instead of dropped.
        setIntentRedelivery(true);
    }

    private static void log(String logMsg) {
        Thread current = Thread.currentThread();
        long tid = current.getId();
        StackTraceElement[] stack = current.getStackTrace();
        // Index 3 is taken as the calling method, so log must be called directly from the method
        // to be named; calling it through another helper would shift the frame.
        String methodName = stack[3].getMethodName();
        Log.d(TAG, "[" + tid + "] [" + methodName + "] " + logMsg);
    }

    /**
     * Keeps the part after the scheme and before any query: smsto:123;456?body=hi gives 123;456,
     * which onHandleIntent splits on semicolons into two destinations.
     */
    public static String getRecipients(Uri uri) {
        String base = uri.getSchemeSpecificPart();
        int pos = base.indexOf('?');
        return (pos == -1) ? base : base.substring(0, pos);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        log("NoConfirmationSendService onHandleIntent");
        String action = intent.getAction();
        if (!SEND_NO_CONFIRM_INTENT_ACTION.equals(action)) {
            log("NoConfirmationSendService onHandleIntent wrong action: " + action);
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                log("Called to send SMS but no extras");
            } else {
                String message = extras.getString(Intent.EXTRA_TEXT);

                Uri intentUri = intent.getData();
                String recipients = intentUri == null ? null : getRecipients(intentUri);
                if (TextUtils.isEmpty(recipients)) {
                    log("Recipient(s) cannot be empty");
                } else {
                    // With showUI set, the unchanged intent, data and extras included, is rerouted
                    // by class name to the compose activity, and no message text is required; the
                    // new-task flag is needed to start an activity from a service.
                    boolean showInputDialog = extras.getBoolean("showUI", false);
                    if (showInputDialog) {
                        intent.setClassName(this, "com.brimetia.mms4.ui.ComposeMessageActivityNoLockScreen");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            log("Message cannot be empty");
                        } else {
                            String[] dests = TextUtils.split(recipients, ";");
                            long threadId = 0;
                            SmsMessageSender smsMessageSender = new SmsMessageSender(this, dests, message,
                                    threadId);
                            // A send failure is logged here and not rethrown, so the intent still
                            // counts as handled.
                            try {
                                smsMessageSender.sendMessage(threadId);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to send SMS message, threadId=" + threadId, e);
                            }
                        }
                    }
                }
            }
        }
    }
}
