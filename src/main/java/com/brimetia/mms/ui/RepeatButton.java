package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class RepeatButton extends ImageButton {
    public interface RepeatListener {
        void onRepeat(View v, long duration, int repeatcount);
    }

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatListener(RepeatListener l, long interval) {
    }
}
