/*
 * Shows one page at a time from a row of child pages, each laid out a full view width apart, by
 * setting the view's horizontal scroll offset. The intercept and touch handlers share the down and
 * last positions: once a horizontal move passes the touch slop, the touch is taken from the child
 * page, and each move shifts the offset. On lift, snapToScreen picks the page and starts the
 * Scroller, and computeScroll then advances the offset frame by frame.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each, of which one is shown. A horizontal swipe of more than
 * a quarter of the width turns to the next or previous page; shorter ones fall back. Both screen
 * change listeners hear of every new current page.
 */
public class ScrollLayout extends ViewGroup {
    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);
    }

    public interface OnScreenChangeListenerDataLoad {
        void onScreenChange(int currentIndex);
    }

    /**
     * Drives the animated snaps; computeScroll reads its position on every redraw.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Index of the shown page; snapToScreen keeps it within the pages there are, and at 0 when
     * there are none.
     */
    private int mCurScreen = 0;
    private boolean mNoScroll = false;
    private boolean mDragging = false;
    /**
     * Start of the whole swipe, which decides the page on lift; mLastMotionX holds only the
     * previous move, for step-by-step scrolling.
     */
    private float mDownX;
    private float mLastMotionX;
    private OnScreenChangeListener mOnScreenChangeListener;
    private OnScreenChangeListenerDataLoad mOnScreenChangeListenerDataLoad;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every page is measured to exactly this view's size, so each fills one screen.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i starts at i times the width: with a width of 480, page 2 spans 960 to 1440.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Skipped while a snap is animating, so a relayout does not cut the animation short.
        if (mScroller.isFinished()) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, which stops the redraw loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public int getCurrentScreenIndex() {
        return mCurScreen;
    }

    /**
     * Shows the page, kept within the pages there are; the listeners hear of it when the current
     * page changes.
     */
    public void snapToScreen(int whichScreen, boolean animate) {
        // Clamps to the pages there are: with 3 pages, 5 gives 2 and -1 gives 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        mScroller.abortAnimation();
        if (animate && delta != 0) {
            // Lasts one millisecond per pixel, so a 360 px snap takes 360 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        } else {
            scrollTo(whichScreen * getWidth(), 0);
        }
        // The listeners hear of the new page at once, before an animation ends.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnScreenChangeListener != null) {
                mOnScreenChangeListener.onScreenChange(whichScreen);
            }
            if (mOnScreenChangeListenerDataLoad != null) {
                mOnScreenChangeListenerDataLoad.onScreenChange(whichScreen);
            }
        }
    }

    /** With noScroll the pages stay put under a moving finger and only turn when it lifts. */
    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mOnScreenChangeListener = listener;
    }

    public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
        mOnScreenChangeListenerDataLoad = listener;
    }

    /** Taps go on to the page; a horizontal move past the touch slop becomes a swipe. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastMotionX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts; vertical moves never start
                // a swipe.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent, which may miss the down
        // event; that is why the positions are set here too.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mNoScroll) {
                    // The content follows the finger: a finger moving 10 px left scrolls 10 px
                    // right.
                    scrollBy((int) (mLastMotionX - x), 0);
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
                float moved = mDownX - x;
                // Integer quarter of the width: at 480 wide, a leftward swipe of more than 120 px
                // turns to the next page.
                if (moved > getWidth() / 4) {
                    snapToScreen(mCurScreen + 1, true);
                } else if (-moved > getWidth() / 4) {
                    snapToScreen(mCurScreen - 1, true);
                } else {
                    snapToScreen(mCurScreen, true);
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToScreen(mCurScreen, true);
                mDragging = false;
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true;
    }
}
