package com.brimetia.mms.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

/**
 * A button that, held down past the long press time, calls its repeat listener at every interval
 * until it is let go. A press that repeated makes no click when it ends; a short one clicks.
 */
public class RepeatButton extends ImageButton {
    public interface RepeatListener {
        void onRepeat(View v, long duration, int repeatcount);
    }

    private RepeatListener mListener;
    private long mInterval = 500;
    private long mStartTime;
    private int mRepeatCount;

    /**
     * Reposts itself every mInterval until an up or cancel removes it. mRepeatCount counts the
     * runs, so the first repeat reports 1.
     */
    private final Runnable mRepeater = new Runnable() {
        public void run() {
            mRepeatCount++;
            if (mListener != null) {
                mListener.onRepeat(RepeatButton.this, SystemClock.elapsedRealtime() - mStartTime,
                        mRepeatCount);
            }
            postDelayed(this, mInterval);
        }
    };

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The interval is in milliseconds. */
    public void setRepeatListener(RepeatListener l, long interval) {
        mListener = l;
        mInterval = interval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartTime = SystemClock.elapsedRealtime();
                mRepeatCount = 0;
                // Clears any repeater still queued, so a second down without an up in between
                // cannot leave two running at once.
                removeCallbacks(mRepeater);
                // The first repeat comes after the system long press timeout, and later ones every
                // mInterval.
                postDelayed(mRepeater, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mRepeater);
                // Only a press that repeated at least once becomes a cancel. A shorter one reaches
                // super as an up and clicks.
                if (mRepeatCount > 0) {
                    // The repeats did the work: the press ends as cancelled, with no click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mRepeater);
                break;
        }
        return super.onTouchEvent(event);
    }
}
