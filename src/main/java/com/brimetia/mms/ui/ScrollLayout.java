package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScrollLayout extends ViewGroup {
    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);
    }

    public interface OnScreenChangeListenerDataLoad {
        void onScreenChange(int currentIndex);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public int getCurScreen() {
        return 0;
    }

    public int getCurrentScreenIndex() {
        return 0;
    }

    public void snapToScreen(int whichScreen, boolean animate) {
    }

    public void setNoScroll(boolean noScroll) {
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
    }

    public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
    }
}
