package com.brimetia.mms.ui.iosactivity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimetia.mms.ui.ios.IosLikeListContainer;
import com.brimetia.mms.ui.ios.IosStatusBarLikeActivity;
import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingsController;
import com.brimetia.mms.util.HelperPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings screen: an iPhone-like navigation bar with a back button and the title given to
 * setTitle, over sections of rows that subclasses add in setupViews(). Coming back to the screen
 * reads every row again.
 */
public class IosCommonSettingActivity extends IosStatusBarLikeActivity {
    private SettingsController mController;
    private final List<IosLikeListContainer> mContainers = new ArrayList<IosLikeListContainer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, which adds sections into linearContainer.
        setContentView(My.R.layout.ios_abs_setting_activity);
        Button back = (Button) findViewById(My.R.id.buttonLeft);
        back.setText(My.R.string.return_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(My.R.id.buttonRight).setVisibility(View.GONE);
        // Made before setupViews, so subclasses can use getController there. One controller serves
        // every section, so each callback class has one instance per screen.
        mController = new SettingsController(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the rows again on return, for example from a row's activity, so values changed
        // there show.
        update();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // setTitle reaches here, which puts the title into the navigation bar as well.
        super.onTitleChanged(title, color);
        ((TextView) findViewById(My.R.id.ios_title)).setText(title);
    }

    /** Adds the screen's sections; the base screen has none. */
    protected void setupViews() {
    }

    public SettingsController getController() {
        return mController;
    }

    /** Adds a section under header (none when empty) with the rows of the array arrayId. */
    public IosLikeListContainer addSettingItem(SettingsController controller, int arrayId, String header) {
        IosLikeListContainer container = addContainer(header);
        container.setRows(controller.getSettings(arrayId));
        return container;
    }

    /**
     * Adds a section for each pair of names: a string-array of rows, and the string of its header
     * ("" for none).
     */
    protected void addSettingItems(String... arrayAndHeader) {
        // Names come in pairs; an odd count throws ArrayIndexOutOfBoundsException at the last one.
        for (int i = 0; i < arrayAndHeader.length; i += 2) {
            // The header name "" means no header. Any other name is looked up as a string
            // resource.
            addSettingItem(mController, HelperPeople.getLocalResourceId(this, "array", arrayAndHeader[i]),
                    arrayAndHeader[i + 1].length() == 0 ? ""
                            : HelperPeople.getLocalResourceString(this, "string", arrayAndHeader[i + 1]));
        }
    }

    /** Adds an empty section under header, for a list the screen fills itself. */
    protected IosLikeListContainer addContainer(String header) {
        ViewGroup parent = (ViewGroup) findViewById(My.R.id.linearContainer);
        IosLikeListContainer container = (IosLikeListContainer) LayoutInflater.from(this).inflate(
                My.R.layout.list_container_listview, parent, false);
        container.setHeader(header);
        parent.addView(container);
        // Kept so that update() reaches every section.
        mContainers.add(container);
        return container;
    }

    /** Reads every row again: switch states, values and footer drawables. */
    public void update() {
        for (IosLikeListContainer container : mContainers) {
            container.update();
        }
    }

    /** A stored setting as text, whatever type it was stored as; defaultValue when unset. */
    public static String getValue(Context context, String key, String defaultValue) {
        // getAll returns the value whatever its stored type, so an int 5 comes back as "5" and a
        // boolean as "true". getString would throw ClassCastException on those.
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A stored int setting as text; defaultValue, which must parse as an int, when unset. The
     * callers pass false for the last argument, which this does not read.
     */
    public static String getIntValue(Context context, String key, String defaultValue, boolean b) {
        // The default is parsed even when the key is set, so a non-numeric default throws
        // NumberFormatException. A value stored as a type other than int makes getInt throw
        // ClassCastException.
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt(key,
                Integer.parseInt(defaultValue)));
    }
}
