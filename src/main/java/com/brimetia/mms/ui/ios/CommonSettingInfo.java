package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.brimetia.mms.ui.ios.cb.SwitchSettingCb;

/**
 * A settings row with its title, and either the callback that handles it or the activity that a
 * tap opens. A row whose callback is a SwitchSettingCb shows a switch; any other row shows the
 * callback's getValue() as footer text, with the footer drawables beside it.
 */
public class CommonSettingInfo extends SettingInfo {
    public interface SettingCallback {
        void onClick(Context context, CommonSettingInfo info, Object args);

        Object getValue(Context context, CommonSettingInfo info);

        void updateStatus(Context context, CommonSettingInfo info, Object status);
    }

    int mTitleId;
    SettingCallback mCallback;
    Class<?> mActivity;
    /**
     * Kept in the order left, top, right, bottom, as setCompoundDrawablesWithIntrinsicBounds takes
     * them. A null slot draws nothing.
     */
    final Drawable[] mFootDrawables = new Drawable[4];

    public int getTitleId() {
        return mTitleId;
    }

    public void setFootDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mFootDrawables[0] = left;
        mFootDrawables[1] = top;
        mFootDrawables[2] = right;
        mFootDrawables[3] = bottom;
    }

    boolean isSwitch() {
        // Decided by the callback's class alone; a row with no callback is never a switch.
        return mCallback instanceof SwitchSettingCb;
    }

    /** A tap on the row: opens its activity, or hands the tap to its callback. */
    void onClick(Context context) {
        // An activity wins over a callback. With neither set a tap does nothing here, and the
        // callback always gets null args.
        if (mActivity != null) {
            context.startActivity(new Intent(context, mActivity));
        } else if (mCallback != null) {
            mCallback.onClick(context, this, null);
        }
    }
}
