/*
 * Builds and drives an in-app emoji keyboard panel that inserts emoji spans into one shared text
 * editor. Tab buttons pick one of five emoji types, and each type's drawables become grid pages
 * placed in a ScrollLayout, with a PageControlView showing the current page. Drawables are cached
 * per type in a static map, and built grid pages are cached per instance, so a tab switch after
 * the first one reuses views. Recently used emoji are kept in a static list, restored from and
 * saved to default shared preferences as comma-separated indices. showEmojiKeyboard(true) builds
 * the layout lazily, and the static helpers turn raw text into text with emoji spans.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.brimetia.mms.license.License;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.util.AndroidSmileyParser;
import com.brimetia.mms.util.EmojiParser;
import com.brimetia.mms.util.GoEmojiParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmojiKeyboard extends LinearLayout {
    /**
     * Filled lazily by getSysPrefs and shared by all instances; restoreRecents and saveRecents
     * need it already set.
     */
    private static SharedPreferences mPrefs;
    private static long mClickTime = 0;
    /**
     * Static, so every keyboard instance and every static helper writes into the same editor;
     * insertEmoji fails if it is still null.
     */
    private static EditText mTextEditor = null;
    /**
     * Emoji indices, newest first, shared across instances; addRecents keeps the list near one
     * page long.
     */
    private static ArrayList<Integer> mEmojiRecents = new ArrayList<Integer>();
    /**
     * Keyed by the emoji type as a string; survives resetKeyboard, so drawables are decoded at
     * most once per type per process.
     */
    private static Map<String, ArrayList<Drawable>> mEmojiDrawables = new HashMap<String, ArrayList<Drawable>>();
    /**
     * Built grid pages per type for this instance; resetKeyboard clears it so pages are rebuilt
     * for the new layout.
     */
    private Map<String, ArrayList<GridView>> mEmojiPages = new HashMap<String, ArrayList<GridView>>();
    /**
     * Set by the static reset(); the rebuild happens on the next showEmojiKeyboard(true) call.
     */
    private static boolean mResetFlag = false;

    /**
     * Cells per page in portrait, 7 columns by 3 rows; landscape uses one less, 10 columns by 2
     * rows.
     */
    private static final int APP_PAGE_SIZE = 21;

    private ScrollLayout mScrollLayout = null;
    private View.OnClickListener mEmojiBtnListener = null;
    /**
     * Resource ids of the six tab buttons, used by clearEmojis to deselect them all.
     */
    private ArrayList<Integer> mEmojiIDS = new ArrayList<Integer>();
    /**
     * One remembered page per emoji type, indexed by the type number 0 to 4, so a tab opens where
     * the user left it.
     */
    private ArrayList<Integer> mEmojiIndexHistory = new ArrayList<Integer>( 5 );
    /**
     * Type of the pages now shown; used to compute a clicked emoji's global index and to record
     * page history.
     */
    private int mCurrentEmojiType = 0;
    private PageControlView mPageControl;
    private Handler mHandler = new Handler();
    private DataLoading mDataLoad;
    private Context mContext;

    /**
     * Preloading starts four seconds after construction so building the view is not slowed down.
     */
    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                preloadEmoji();
            }}, 4000);
    }

    private void preloadEmoji() {
        EmojiParser parser = EmojiParser.getInstance();
        // Preloading only happens when the plugin check passes; otherwise loadEmojiView shows the
        // install tip and needs no pages.
        if(parser.checkEmoji().checkPluginInstall()) {
            // Types then load one at a time, two seconds apart: type 0 at about 4 s, then 1, 2, 3
            // and 4 at roughly 6, 8, 10 and 12 s, each filling the page caches.
            loadEmojiResource(0, mEmojiListener);
            preloadEmoji2();
        }
    }

    private void preloadEmoji2() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadEmojiResource(1, mEmojiListener);
                preloadEmoji3();
            }}, 2000);
    }

    private void preloadEmoji3() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadEmojiResource(2, mEmojiListener);
                preloadEmoji4();
            }}, 2000);
    }

    private void preloadEmoji4() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadEmojiResource(3, mEmojiListener);
                preloadEmoji5();
            }}, 2000);
    }

    private void preloadEmoji5() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadEmojiResource(4, mEmojiListener);
            }}, 2000);
    }

    /**
     * Only raises the flag; the view is rebuilt by resetKeyboard on the next show.
     */
    public static void reset() {
        mResetFlag = true;
    }

    public void resetKeyboard(Context context) {
        // The flag is cleared only after the rebuild, so a failure during the rebuild leaves it
        // set for the next attempt.
        if(mResetFlag) {
            mEmojiPages.clear();
            initEmoji();
            initRecents(context);
            mResetFlag = false;
        }
    }

    /**
     * Finds the editor by resource name in the hosting activity, only when none was set; the
     * context must be an Activity because of the cast.
     */
    private void initEmojiEdit(Context context) {
        if(mTextEditor == null) {
            int editId = getResourceId( "embedded_text_editor", "id");
            mTextEditor = (EditText)((Activity)context).findViewById(editId);
        }
    }

    /**
     * Overrides the shared static editor for every instance and for insertEmoji.
     */
    public void setEmojiEdit(EditText edit) {
        mTextEditor = edit;
    }

    /**
     * Initialises the three parsers that the static replace helpers use and logs how long it took
     * in milliseconds.
     */
    public static void initAllEmoji(Context context) {
        long s = System.currentTimeMillis();
        AndroidSmileyParser.init(context);
        EmojiParser.init(context);
        GoEmojiParser.init(context);
        Log.e("LOADEMOJI", "initAllEmoji:" + (System.currentTimeMillis() - s));
    }

    /**
     * Any orientation other than landscape gets 21 cells; landscape gets 20, matching the column
     * counts in newPage.
     */
    private static int getPageSize(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? APP_PAGE_SIZE : APP_PAGE_SIZE-1;
    }

    private static long click_time = 0;

    private static int click_count = 0;
    /**
     * Maps a grid cell to a global emoji index. Example: portrait, page 2, position 3 gives
     * offset(type) + 21 * 2 + 3 = offset + 45.
     */
    public AdapterView.OnItemClickListener mEmojiListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            EmojiParser parser = EmojiParser.getInstance();
            Log.e("EMOJI", "Click..." + (click_count++));
            try {
                // The current screen of the scroll layout is the page within the current type,
                // because each type's pages are added starting at screen 0.
                int page = mScrollLayout.getCurScreen();
                int index = parser.getEmojiOffset(mCurrentEmojiType) + (getPageSize(getContext()) * page) + position;
                // Any failure, such as a null editor or an index outside the text table, is
                // printed and the click is dropped.
                insertEmoji(index);
            } catch(Exception e1) {
                e1.printStackTrace();
            }
            click_time = System.currentTimeMillis();
        }
    };

    /**
     * The position maps straight into mEmojiRecents. The recent page must therefore list the
     * entries in the same order, starting at 0. An entry that the current table lacks, saved while
     * the plugin was installed, inserts nothing.
     */
    public AdapterView.OnItemClickListener mRecentListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The recents page is built from this same list, so a position in the grid is also a
            // position in the list.
            int index = mEmojiRecents.get(position);
            if(index < EmojiParser.getInstance().getSmileyTexts().size()) {
                insertEmoji(index);
            }
        }
    };

    /**
     * Loads preferences and the saved recents first, so the recent tab has data before its first
     * click.
     */
    private void initRecents(Context context) {
        getSysPrefs(context);
        restoreRecents();

        ImageButton btnRecent = (ImageButton)this.findViewById(getResourceId("recent", "id"));
        btnRecent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EmojiParser parser = EmojiParser.getInstance();
                parser = parser.checkEmoji();
                ArrayList<Drawable> list = new ArrayList<Drawable>();
                // At most one page of recents is shown. A drawable that comes back null, or an
                // entry that the current table lacks, keeps its cell empty, so that each position
                // still matches its entry in mEmojiRecents.
                for(int i = 0 ; i < mEmojiRecents.size() && i < getPageSize(v.getContext()) ; i++) {
                    Drawable drawable;
                    // When the plugin is present the drawable is loaded through the plugin;
                    // otherwise the local table is used after a bounds check.
                    if(parser.checkEmojiPlugin()) {
                        drawable = parser.getEmojiDrawable(parser.getSmileResIDs().get(mEmojiRecents.get(i).intValue()));
                    } else if(mEmojiRecents.get(i) < parser.getSmileResIDs().size()) {
                        drawable = parser.getLocalEmojiDrawable(parser.getSmileResIDs().get(mEmojiRecents.get(i)));
                    } else {
                        drawable = null;
                    }
                    list.add(drawable);
                }
                // Clears the current pages and deselects every tab before the recents page is
                // added and its button is selected.
                clearEmojis();
                loadEmojiView(list, mRecentListener);
                v.setSelected(true);
                // Unlike the type tabs, the recents view sets no-scroll to false, and the page
                // control switches to mode 0 with index 0.
                mScrollLayout.setNoScroll(false);
                mScrollLayout.snapToScreen(0, false);
                mPageControl.setMode(0);
                mPageControl.setCurrentIndex(0);
            }
        });
    }

    /**
     * Inflates one of two layouts, chosen by the SendingRingCb style check, into this view, then
     * wires the type tabs, the keyboard-hide button and the backspace button.
     */
    private void initEmoji() {
        long start = System.currentTimeMillis();
        // Removing old children first lets this method run again from resetKeyboard without
        // stacking two layouts.
        this.removeAllViews();
        if(SendingRingCb.IsIos7(getContext())) {
            ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourceId( "keyboard_ios7", "layout"), this);
        } else {
            ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourceId( "keyboard", "layout"), this);
        }
        clearEmojis();
        // Must exist before loadEmojiView, which binds it to the scroll layout.
        mDataLoad = new DataLoading();
        mScrollLayout = (ScrollLayout)findViewById(getResourceId( "ScrollLayoutTest", "id"));
        mCurrentEmojiType = 0;
        // Type 0 is shown first, matching the smile button being selected below.
        loadEmojiView(0, mEmojiListener);

        mScrollLayout.setNoScroll(true);
        // Adds one history slot per emoji type, so the get and set by type in the tab listener and
        // DataLoading stay in range.
        for(int i = 0 ; i < 5 ; i ++) {
            mEmojiIndexHistory.add(0);
        }
        // Shared by the five type tabs; each tab's tag holds its type number, read back as text
        // and parsed.
        mEmojiBtnListener = new View.OnClickListener() {
            public void onClick(View v) {
                mClickTime = System.currentTimeMillis();
                clearEmojis();
                if(v.getTag() != null) {
                    int type = Integer.valueOf(v.getTag().toString());
                    v.setSelected(true);
                    mCurrentEmojiType = type;
                    loadEmojiView(type, mEmojiListener);
                    // Restores the remembered page for this type; snapping without animation puts
                    // the view straight there.
                    int page = mEmojiIndexHistory.get(type);
                    mScrollLayout.setNoScroll(true);
                    mScrollLayout.snapToScreen(page, false);
                    if(mPageControl != null) {
                        mPageControl.setMode(1);
                        mPageControl.setCurrentIndex(page);
                    }
                    Log.e( "Switch emoji", "click time:"+(System.currentTimeMillis()-mClickTime) );
                }
            }
        };
        // Six ids are recorded, but only the five type buttons get tags; the recent button is
        // wired in initRecents.
        mEmojiIDS.add(getResourceId( "smile", "id"));
        mEmojiIDS.add(getResourceId( "flower", "id"));
        mEmojiIDS.add(getResourceId( "bell", "id"));
        mEmojiIDS.add(getResourceId( "vehicle", "id"));
        mEmojiIDS.add(getResourceId( "symbol", "id"));
        mEmojiIDS.add(getResourceId( "recent", "id"));
        ImageButton btnSmile = (ImageButton)this.findViewById(getResourceId( "smile", "id"));
        // Tags 0 to 4 are the type numbers passed to the parser for offsets and counts.
        btnSmile.setTag(0);
        btnSmile.setOnClickListener(mEmojiBtnListener);
        btnSmile.setSelected(true);

        ImageButton btnFlower = (ImageButton)this.findViewById(getResourceId( "flower", "id"));
        btnFlower.setTag(1);
        btnFlower.setOnClickListener(mEmojiBtnListener);

        ImageButton btnBell = (ImageButton)this.findViewById(getResourceId( "bell", "id"));
        btnBell.setTag(2);
        btnBell.setOnClickListener(mEmojiBtnListener);

        ImageButton btnVehicle = (ImageButton)this.findViewById(getResourceId( "vehicle", "id"));
        btnVehicle.setTag(3);
        btnVehicle.setOnClickListener(mEmojiBtnListener);

        ImageButton btnSymbol = (ImageButton)this.findViewById(getResourceId( "symbol", "id"));
        btnSymbol.setTag(4);
        btnSymbol.setOnClickListener(mEmojiBtnListener);

        // The keyboard button hides this panel, which also saves the recents.
        ImageButton btnKeyboard = (ImageButton)this.findViewById(getResourceId( "keyboard", "id"));
        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showEmojiKeyboard(false);
            }
        });

        RepeatButton btnBackspace = (RepeatButton)findViewById(getResourceId( "backemoji", "id"));
        btnBackspace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mTextEditor != null){
                    backspaceEmoji();
                }
            }
        });
        // While backspace is held, the repeat listener deletes again at the given 50 ms interval.
        btnBackspace.setRepeatListener(new RepeatButton.RepeatListener() {
            public void onRepeat(View v, long duration, int repeatcount) {
                if(mTextEditor != null){
                    backspaceEmoji();
                }
            }
        }, 50);

        Log.e("LOADEMOJI", "initEmoji:" + (System.currentTimeMillis() - start));
    }

    /**
     * Empties the scroll layout and deselects all tabs; callers then select one tab and add new
     * pages.
     */
    private void clearEmojis() {
        if(mScrollLayout != null){
            mScrollLayout.removeAllViews();
        }
        for(int i = 0 ; i < mEmojiIDS.size() ; i++) {
            ImageButton btn = (ImageButton)this.findViewById(mEmojiIDS.get(i));
            if(btn != null) {
                btn.setSelected(false);
            }
        }
    }

    /**
     * Splits a type's drawables into full pages plus one short page. Example: 50 drawables with
     * page size 21 give two full pages and a last page of 8.
     */
    private ArrayList<GridView> loadEmojiPages(int type, ArrayList<Drawable> list, AdapterView.OnItemClickListener listener) {
        ArrayList<GridView> pages = new ArrayList<GridView>();
        Context context = getContext();
        int pageSize = getPageSize(context);
        int pageNo = list.size()/pageSize;
        int lastPageNum = list.size()%pageSize;
        EmojiParser parser = EmojiParser.getInstance();

        for(int i = 0 ; i < pageNo ; i++) {
            ArrayList<Drawable> pageList = new ArrayList<Drawable>();
            ArrayList<Integer> pageIndex = new ArrayList<Integer>();
            for(int j = 0 ; j < pageSize ; j++) {
                pageList.add(list.get(i*pageSize+j));
                // Each cell also gets its global emoji index, offset(type) + pageSize * page +
                // cell, the same formula that mEmojiListener uses.
                pageIndex.add(parser.getEmojiOffset(type)+getPageSize(context)*i+j);
            }
            GridView view = newPage(pageList, pageIndex, listener);
            pages.add(view);
        }

        // Adds a final partial page only when a remainder exists, so an empty list gives no pages
        // at all.
        if(lastPageNum != 0) {
            ArrayList<Drawable> pageList = new ArrayList<Drawable>();
            ArrayList<Integer> pageIndex = new ArrayList<Integer>();
            for(int j = 0 ; j < lastPageNum ; j++) {
                pageList.add(list.get(pageNo * pageSize + j));
                pageIndex.add(parser.getEmojiOffset(type) + getPageSize(getContext()) * pageNo + j);
            }
            GridView view = newPage(pageList, pageIndex, listener);
            pages.add(view);
        }

        return pages;
    }

    /**
     * Builds pages from drawables that are not cached, used for recents, then binds page control
     * and page history to the new screens.
     */
    private void loadEmojiView(ArrayList<Drawable> list, AdapterView.OnItemClickListener listener) {
        int pageSize = getPageSize(getContext());
        int pageNo = list.size()/pageSize;
        int lastPageNum = list.size()%pageSize;

        for(int i = 0 ; i < pageNo ; i++) {
            ArrayList<Drawable> pageList = new ArrayList<Drawable>();
            for(int j = 0 ; j < pageSize ; j++) {
                pageList.add(list.get(i*pageSize+j));
            }
            GridView page = newPage(pageList, listener);
            mScrollLayout.addView(page);
        }

        if(lastPageNum != 0) {
            ArrayList<Drawable> pageList = new ArrayList<Drawable>();
            for(int j = 0 ; j < lastPageNum ; j++) {
                pageList.add(list.get(pageNo * pageSize + j));
            }
            GridView page = newPage(pageList, listener);
            mScrollLayout.addView(page);
        }

        // The page control is looked up again here and rebound, so its page count follows the
        // pages just added.
        mPageControl = (PageControlView)findViewById(getResourceId( "pageControl", "id"));
        mPageControl.bindScrollViewGroup(mScrollLayout);
        mDataLoad.bindScrollViewGroup(mScrollLayout);
    }

    /**
     * Opens the app's store page in a web browser, used when no store app is found.
     */
    private static void rateBrowser(Context context){
        Uri uri = Uri.parse("http://market.android.com/details?id=com.brimetia.mms.emoji");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Opens the same listing through a market URI for the store app.
     */
    private static void rateMarket(Context context){
        Uri uri = Uri.parse("market://details?id=com.brimetia.mms.emoji&feature=top-free");
        Intent intent = new Intent();
        intent.setData(uri);
        context.startActivity(intent);
    }
    /**
     * The store app counts as present when a package context for it can be created; any exception
     * leaves the context null, so the result is false.
     */
    private static boolean checkGooglePlay(Context context){
        Context c = null;
        try {
            c = context.createPackageContext("com.android.vending",Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(c!=null)
            return true;
        else
            return false;
    }
    /**
     * Picks the store-app route when one is present, otherwise the browser route; failures such as
     * no activity for the intent are only printed.
     */
    public static void install(Context context){
        try {
            if(checkGooglePlay(context)){
                rateMarket(context);
            }else{
                rateBrowser(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pages for a type from the instance cache, or builds them, first taking drawables
     * from the static cache or decoding them and storing both.
     */
    private ArrayList<GridView> loadEmojiResource(int type, AdapterView.OnItemClickListener listener) {
        long start = System.currentTimeMillis();
        ArrayList<GridView> pages;
        EmojiParser parser = EmojiParser.getInstance();
        parser = parser.checkEmoji();

        if(mEmojiPages.containsKey( "" + type )){
            pages = mEmojiPages.get( "" + type );
        }else {
            ArrayList<Drawable> list;
            // Drawables for a type come from the slice of the parser's resource ids that starts at
            // getEmojiOffset(type) and holds getEmojiNum(type) entries.
            if(!mEmojiDrawables.containsKey( "" + type )) {
                list = new ArrayList<Drawable>();
                int offset = parser.getEmojiOffset(type);
                for (int i = 0; i < parser.getEmojiNum(type); i++) {
                    Drawable drawable = parser.getEmojiDrawable(parser.getSmileResIDs().get(i + offset).intValue());
                    list.add(drawable);
                }
                Log.e("LOAD EMOJI", "load first.");
                mEmojiDrawables.put( "" + type, list );
            }else{
                list = mEmojiDrawables.get( "" + type );
            }
            // Even when drawables were cached, pages are rebuilt here after a reset because
            // mEmojiPages was cleared.
            pages = loadEmojiPages(type, list, listener);
            mEmojiPages.put( "" + type, pages );
        }
        Log.e("LOADEMOJI", "loadEmojiResource:" + (System.currentTimeMillis() - start));
        return pages;
    }

    /**
     * Fills the scroll layout for one type: either with a tappable install or update tip, or with
     * the type's cached pages.
     */
    private void loadEmojiView(int type, AdapterView.OnItemClickListener listener) {
        EmojiParser parser = EmojiParser.getInstance();
        parser = parser.checkEmoji();
        if(!parser.checkPluginInstall()) {
            TextView emojiTip = new TextView(mContext);
            // The tip text depends on whether the parser reports a low version; both tips run
            // install when tapped.
            if(parser.isLowVersion()) {
                emojiTip.setText(Html.fromHtml( "<u>" + "Pls update to ios6 emojis support..."+"</u>"));
            } else {
                emojiTip.setText(Html.fromHtml( "<u>" + "Install EmojiPlugin for more emojis..."+"</u>"));
            }
            emojiTip.setTextColor(Color.BLUE);
            emojiTip.setGravity(Gravity.CENTER_HORIZONTAL);
            emojiTip.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        install(mContext);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mScrollLayout.addView(emojiTip);
        } else {
            ArrayList<GridView> pages = loadEmojiResource(type, listener);
            for(int i = 0 ; i < pages.size() ; i++) {
                // A cached page may still be attached to a previous parent
                if (pages.get(i).getParent() != null) {
                    ((ViewGroup)pages.get(i).getParent()).removeAllViews();
                }
                mScrollLayout.addView(pages.get(i));
            }
            // Rebinding after the pages are added lets the page control and page history see the
            // new page count.
            mPageControl = (PageControlView)findViewById(getResourceId( "pageControl", "id"));
            mPageControl.bindScrollViewGroup(mScrollLayout);
            mDataLoad.bindScrollViewGroup( mScrollLayout );
        }
    }

    /**
     * Grid for one page of a type; unlike the two-argument form, it gives the adapter each cell's
     * emoji index, uses a transparent selector and sets no item listener on the grid.
     */
    private GridView newPage(ArrayList<Drawable> list, ArrayList<Integer> emoji, AdapterView.OnItemClickListener listener) {
        GridView appPage = (GridView)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourceId( "container_grid", "layout"), null, false);
        appPage.setAdapter(new GridAdapter(mContext, list, emoji));
        appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Columns must match getPageSize: 7 × 3 = 21 in portrait, 10 × 2 = 20 in landscape.
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            appPage.setNumColumns(7);
        } else {
            appPage.setNumColumns(10);
        }
        appPage.setLongClickable(false);
        return appPage;
    }

    /**
     * Grid for the recents page: the adapter gets no index list, and the given listener handles
     * cell clicks.
     */
    private GridView newPage(ArrayList<Drawable> list, AdapterView.OnItemClickListener listener) {
        GridView appPage = (GridView)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResourceId( "container_grid", "layout"), null, false);
        appPage.setAdapter(new GridAdapter(mContext, list, null));
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            appPage.setNumColumns(7);
        } else {
            appPage.setNumColumns(10);
        }
        appPage.setOnItemClickListener(listener);
        appPage.setLongClickable(false);
        return appPage;
    }

    /**
     * Sends a delete key-down to the editor, so deletion follows the editor's own key handling,
     * including its span handling.
     */
    private void backspaceEmoji() {
        try {
            mTextEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts emoji text at the cursor as spans, by rebuilding the whole text and moving the
     * cursor past the emoji. The editor must already be set.
     */
    public static void insertEmoji(int index) {
        EmojiParser parser = EmojiParser.getInstance();
        int insert = mTextEditor.getSelectionStart();
        Editable edit = mTextEditor.getEditableText();
        String text = parser.getSmileyTexts().get(index);
        SpannableStringBuilder buf = new SpannableStringBuilder();
        // The original input type is kept so the no-suggestions flag can be taken off again after
        // the text changes.
        int type = mTextEditor.getInputType();
        try{
            // Turn off suggestions while the text is replaced, restored afterwards
            mTextEditor.setInputType(type | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            // At the start of the text, including empty text, the emoji goes before all existing
            // text.
            if(insert == 0) {
                CharSequence emoji = executeEmojiReplaceWithoutGo(text.toString());
                buf.append(emoji);
                buf.append(mTextEditor.getText());
                insert += emoji.length();
            } else if(insert == edit.length()) {
                CharSequence emoji = executeEmojiReplaceWithoutGo(text.toString());
                buf.append(mTextEditor.getText());
                buf.append(emoji);
                insert = edit.length()+emoji.length();
            } else {
                // In the middle the text is split at the cursor. Example: "abc", cursor 1, emoji
                // span of length 2 gives "a" + emoji + "bc" and cursor 3.
                CharSequence s = mTextEditor.getText().subSequence(0, insert);
                CharSequence e = mTextEditor.getText().subSequence(insert, edit.length());
                buf.append(s);
                CharSequence emoji = executeEmojiReplaceWithoutGo(text.toString());
                buf.append(emoji);
                buf.append(e);
                insert += emoji.length();
            }
            // Setting the whole buffer replaces the editor's content; the cursor is then put back
            // explicitly.
            mTextEditor.setText(buf);
            mTextEditor.setSelection(insert, insert);
            mTextEditor.setInputType(type & ~EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } catch(Exception e) {
            // On failure the raw emoji text is inserted at the cursor, and the whole field is then
            // re-parsed for spans.
            edit.insert(insert, text);
            replaceEmoji(mTextEditor);
            mTextEditor.setInputType(type & ~EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            e.printStackTrace();
        }
    }

    /**
     * Applies only EmojiParser spans; the Go and Android smiley parsers are left out, unlike
     * executeEmojiReplace.
     */
    public static CharSequence executeEmojiReplaceWithoutGo(CharSequence s) {
        CharSequence ret = s;
        EmojiParser parser = EmojiParser.getInstance();
        if(parser != null){
            ret = parser.addSmileySpans(s.toString());
        }
        return ret;
    }

    /**
     * Reports false whenever the emoji plugin check fails, whatever the text holds.
     */
    public static boolean checkEmojiExist(CharSequence s) {
        boolean ret = false;
        EmojiParser parser = EmojiParser.getInstance();
        if(parser.checkEmojiPlugin() && parser != null){
            ret = parser.checkEmojiExist(s);
        }
        return ret;
    }

    /**
     * Applies up to three passes, each on the previous result: EmojiParser and GoEmojiParser spans
     * only when the plugin check passes, then AndroidSmileyParser spans always.
     */
    public static CharSequence executeEmojiReplace(CharSequence s) {
        EmojiParser parser = EmojiParser.getInstance();
        if(parser.checkEmojiPlugin()) {
            if(parser != null){
                s = parser.addSmileySpans(s.toString());
            }
            GoEmojiParser goParser = GoEmojiParser.getInstance();
            if(goParser != null){
                s = goParser.addSmileySpans(s);
            }
        }
        AndroidSmileyParser androidParser = AndroidSmileyParser.getInstance();
        if(androidParser != null) {
            s = androidParser.addSmileySpans(s);
        }
        return s;
    }

    /**
     * Rebuilds the shared editor's text with all emoji spans and keeps the cursor position; empty
     * text is left untouched.
     */
    private void replaceEmoji( CharSequence s ) {
        if(s.toString().length() > 0) {
            int start = mTextEditor.getSelectionStart();
            SpannableStringBuilder buf = new SpannableStringBuilder();
            buf.append(executeEmojiReplace(s.toString()));
            mTextEditor.setText(buf);
            mTextEditor.setSelection(start, start);
        }
    }
    /**
     * Same as the instance form but for any editor; the text is taken as a plain string first, so
     * existing spans are dropped before re-parsing.
     */
    public static void replaceEmoji(EditText edit) {
        CharSequence s = edit.getText().toString();
        if(s.toString().length() > 0) {
            int start = edit.getSelectionStart();
            SpannableStringBuilder buf = new SpannableStringBuilder();
            buf.append(executeEmojiReplace(s.toString()));
            edit.setText(buf);
            edit.setSelection(start, start);
        }
    }

    /**
     * The saved list is parsed from its last entry, because addRecents puts each one in front:
     * the saved order comes back. Parsing stops at the first entry from the end that is not a
     * number, and entries after it are kept.
     */
    private void restoreRecents() {
        String str = mPrefs.getString( "plugin_emoji_recent_list", "" );
        if (str!=null && str.length()>0) {
            // Entries are stored newest first and separated by commas, as saveRecents writes them.
            String[] arrayString = str.split( "," );
            if (arrayString != null) {
                int i = arrayString.length - 1;
                while (i >= 0) {
                    try {
                        addRecents(getContext(), Integer.parseInt(arrayString[i]));
                        i--;
                    } catch (Exception e) {
                        // A bad entry ends the restore at once; entries already added from the end
                        // of the list stay.
                        return;
                    }
                }
            }
        }
    }

    /**
     * The list is first trimmed to at most max + 1 entries. With max 21 and 25 entries, indices 24
     * to 22 are removed and 22 remain. A duplicate is ignored, and a new index goes to the front.
     */
    public static void addRecents(Context context, int index) {
        // The limit depends on orientation, so turning the device can change how many recents are
        // kept.
        int max = getPageSize(context);
        if(mEmojiRecents.size() > max){
            for(int i = mEmojiRecents.size()-1 ; i > max ; i--){
                mEmojiRecents.remove(i);
            }
        }
        // Compares boxed Integer to int, so the values are compared after unboxing.
        for(int i = 0 ; i < mEmojiRecents.size(); i++) {
            if(mEmojiRecents.get(i) == index){
                return;
            }
        }
        mEmojiRecents.add(0, index);
    }

    /**
     * Writes recents newest first. Example: [5, 12] gives "5,12"; an empty list writes an empty
     * string.
     */
    private void saveRecents(){
        if (mEmojiRecents.size() > 0) {
            StringBuffer str = new StringBuffer();
            for(int i = 0 ; i < mEmojiRecents.size(); i ++) {
                str.append(String.valueOf(mEmojiRecents.get(i))+",");
            }
            SharedPreferences.Editor editor = mPrefs.edit();

            // The substring drops the trailing comma that the loop adds after each entry.
            editor.putString( "plugin_emoji_recent_list", str.toString().substring(0,str.length()-1) );
            editor.commit();
        } else {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString( "plugin_emoji_recent_list", "" );
            editor.commit();
        }
    }

    /**
     * The first context passed in decides which preferences are used; later calls return the same
     * object.
     */
    public static SharedPreferences getSysPrefs( Context context )
    {
        if (mPrefs == null) {
            mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPrefs;
    }

    /**
     * Resolves resources by name and type through the parser instead of generated resource
     * constants.
     */
    private int getResourceId(String name, String type){
        EmojiParser parser = EmojiParser.getInstance();
        return parser.getLocalResourceID(name, type);
    }

    public void showEmojiKeyboard(boolean v) {
        // Showing may run a license check, rebuilds after a reset, and builds the keyboard on
        // first use.
        if(v) {
            License license = License.getInstance(getContext());
            // The check runs only when the remote config parameter "license_check" is "true" and
            // the stored license state is not yet true.
            if(MobclickAgent.getConfigParams(getContext(), "license_check").equals("true") && license != null && !license.getCheckState()) {
                license.setHandler(new Handler());
                license.setCheckerCallback(new LicenseCheckerCallback () {
                    // A positive result sets the stored state, so later shows skip the check.
                    public void allow(int reason) {
                        license.setCheckState(true);
                    }

                    public void dontAllow(int reason) {
                        license.setCheckState(false);
                        // A negative result clears the state and shows the purchase dialog.
                        license.showBuyDialog(getContext());
                    }

                    public void applicationError(int errorCode) {
                    }
                });
                license.doCheck();
            }
            resetKeyboard(getContext());
            // A null scroll layout means the view was never built, so this is the lazy first
            // build.
            if(mScrollLayout == null){
                initEmoji();
                initRecents(getContext());
            }
            setVisibility(VISIBLE);
        } else {
            // Hiding before the first build does nothing, so empty recents are never saved over
            // stored ones.
            if(mScrollLayout != null){
                setVisibility(GONE);
                saveRecents();
            }
        }
        Log.e("EmojiKeyboard", "showEmojiKeyboard:" + v);
    }

    void checkSystemTime(){
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int hour = time.hour;
        int second = time.second;
        if(year > 2012|| month>8 || (month<=8 && day > 12)) {
            System.exit(0);
        }
    }


    /**
     * Ties a scroll layout to page history: every screen change records the new page for the
     * current type.
     */
    class DataLoading
    {

        private int count;

        public void bindScrollViewGroup( ScrollLayout scrollViewGroup )
        {
            // Counts the pages present when bound; each loadEmojiView call binds again.
            this.count = scrollViewGroup.getChildCount();

            // Remember the current page of each emoji type
            scrollViewGroup.setOnScreenChangeListenerDataLoad( new ScrollLayout.OnScreenChangeListenerDataLoad() {
                public void onScreenChange( int currentIndex )
                {
                    generatePageControl( currentIndex );
                    // Keyed by mCurrentEmojiType, so the type must be set before its pages are
                    // shown and scrolled.
                    EmojiKeyboard.this.mEmojiIndexHistory.set(EmojiKeyboard.this.mCurrentEmojiType, currentIndex);
                }
            } );
        }

        private void generatePageControl( int currentIndex )
        {
        }
    }
    /**
     * Runs the first preload step from doInBackground and returns 0; the pre- and post-execute
     * hooks do nothing.
     */
    private class EmojiLoadAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            preloadEmoji();
            return 0;
        }

        protected void onPostExecute(Integer result) {
        }
    }
}
