/*
 * Draws a row of page indicator dots for a ScrollLayout, or a plain Recents label in RECENT mode.
 * bindScrollViewGroup records the layout's child count and rebuilds the row on every screen
 * change, and setCurrentIndex rebuilds it on demand. Each rebuild clears the row and shows at most
 * 15 dots, the group holding the current page, with the focused drawable on that page. Drawable
 * ids and spacing are chosen in init, with an alternate set when SendingRingCb.IsIos7 returns
 * true.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.util.EmojiParser;

public class PageControlView extends LinearLayout {
    private static final String TAG = "PageControlView";
    public static final int RECENT = 0;
    public static final int PAGES = 1;
    private int mType = PAGES;
    /**
     * Page total captured when bindScrollViewGroup runs; later changes to the layout's children
     * are not seen until it is bound again.
     */
    private int count;
    // 小页码
    private static int mSmallPage = 0;
    // 小页面焦点
    private static int mSmallPageFocus = 0;
    private Context context;
    /**
     * Left and right margin in pixels for each dot; zero leaves the default layout params
     * untouched.
     */
    private int mPadding = 0;

    public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
        this.count = scrollViewGroup.getChildCount();
        generatePageControl(scrollViewGroup.getCurrentScreenIndex());
        scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int currentIndex) {
                generatePageControl(currentIndex);
            }
        });
    }

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCurrentIndex(int currentIndex) {
        generatePageControl(currentIndex);
    }

    /**
     * Only stores the mode; the row changes at the next rebuild.
     */
    public void setMode(int type) {
        mType = type;
    }

    private void init(Context context) {
        this.context = context;
        // The two drawable ids are static, so each new instance's init replaces them for every
        // instance.
        mSmallPageFocus = getResourceId("page_indicator_focused", "drawable");
        mSmallPage = getResourceId("page_indicator", "drawable");
        // Runs after the default ids are set so that its alternate drawables and padding override
        // them.
        applyIOS7();
    }

    private void generatePageControl(int currentIndex) {
        removeAllViews();

        if (mType == RECENT) {
            TextView text = new TextView(context);
            text.setText("Recents");
            addView(text);
            return;        
        }
        // Dots per group. currentNum is where the group starts: for currentIndex 14, pageNo 15
        // takes the exact-multiple branch and gives 0, showing pages 1 to 15; for currentIndex 15,
        // pageNo 16 gives 15, showing pages 16 to 30, capped at count.
        int pageNum = 15;
        int pageNo = currentIndex + 1;
        int pageSum = count;
        // With zero or one page the row stays empty after removeAllViews.
        if (pageSum > 1) {
            int currentNum = 0; // pages shown before the current group of indicators
            if (pageNo % pageNum == 0) {
                currentNum = (pageNo / pageNum - 1) * pageNum;
            } else {
                currentNum = pageNo / pageNum * pageNum;
            }
            // A currentIndex of -1 makes pageNo 0 and the first branch -15, so the start is
            // clamped to the first group.
            if (currentNum < 0) {
                currentNum = 0;
            }

            for (int i = 0; i < pageNum; i++) {
                if ((currentNum + i + 1) <= pageSum) {
                    if (pageSum < 2) {
                        break;
                    }
                    ImageView imageView = new ImageView(context);
                    if ((currentNum + i + 1) == pageNo) {// current page
                        imageView.setImageResource(mSmallPageFocus);
                    } else {
                        imageView.setImageResource(mSmallPage);
                    }
                    addView(imageView);
                    // Margins are set after addView because the view only gets its LinearLayout
                    // params once it is added.
                    if (mPadding != 0) {
                        ((LayoutParams)imageView.getLayoutParams()).leftMargin = mPadding;
                        ((LayoutParams)imageView.getLayoutParams()).rightMargin = mPadding;
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap getSmallBitmap(Context context, int id) {
        Bitmap bitmap = null;
        if (null != context) {

            Resources res = context.getResources();
            
            BitmapDrawable bmpDraw = (BitmapDrawable) res.getDrawable(id);  
            Bitmap b = bmpDraw.getBitmap(); 
            
            int w = b.getWidth() / 2 ;
            int h = b .getHeight() / 2;
            bitmap = Bitmap.createScaledBitmap(b, w, h, true);
        }
        return bitmap;
    }

    private int getResourceId(String name, String type) {
        EmojiParser parser = EmojiParser.getInstance();
        return parser.getLocalResourceID(name, type);
    }
    
    /**
     * Converts density-independent pixels to pixels and truncates, so 2dp at density 1.5 becomes
     * 3.
     */
    private int dip2px(float paramFloat) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, getResources()
                .getDisplayMetrics());
    }

    private void applyIOS7() {
        if (SendingRingCb.IsIos7(getContext())) {
            mPadding = dip2px(2.0f);
            mSmallPageFocus = getResourceId("page_indicator_focused_ios7", "drawable");
            mSmallPage = getResourceId("page_indicator_ios7", "drawable");
        }
    }
}
