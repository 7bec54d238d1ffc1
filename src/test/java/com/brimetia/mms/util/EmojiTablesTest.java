package com.brimetia.mms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.brimetia.mms.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTablesTest {
    /**
     * The package-level tables hold the nested tables' rows in their order (the keyboard's page
     * offsets count those), with the SoftBank code of each name, and the id that the plugin's
     * drawable of that name has (aapt numbers them in file order).
     */
    @Test
    public void tablesMatchTheNestedTablesAndThePluginIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Installs the plugin package so that its resources can be looked up by name below.
        TestDevice.installEmojiPlugin(app, 3);
        Resources plugin = app.createPackageContext(TestDevice.EMOJI_PLUGIN, 0).getResources();
        String[][][] tables = {Smileys.sIconIds, Flowerys.sIconIds, Bellys.sIconIds,
                Vehicleys.sIconIds, Numberys.sIconIds};
        String[][][] nested = {EmojiParser.Smileys.sIconIds, EmojiParser.Flowerys.sIconIds,
                EmojiParser.Bellys.sIconIds, EmojiParser.Vehicleys.sIconIds,
                EmojiParser.Numberys.sIconIds};
        for (int t = 0; t < tables.length; t++) {
            assertEquals(nested[t].length, tables[t].length);
            for (int i = 0; i < tables[t].length; i++) {
                String[] row = tables[t][i];
                assertEquals(nested[t][i][0], row[0]);
                assertEquals(nested[t][i][1], row[1]);
                // An empty third column is allowed only for names not of the emoji_e form.
                // Otherwise the name is "emoji_" plus the hex of the code's first char, e.g. char
                // 0xE001 gives emoji_e001.
                assertTrue(row[2].isEmpty() ? !row[0].startsWith("emoji_e")
                        : row[0].equals("emoji_" + Integer.toHexString(row[2].charAt(0))));
                // The fourth column is the plugin's drawable id in hex; the name is the message on
                // a mismatch.
                assertEquals(row[0], Integer.parseInt(row[3], 16),
                        plugin.getIdentifier(row[0], "drawable", TestDevice.EMOJI_PLUGIN));
            }
            // Only each table's first id is loaded, to check that it resolves to a bitmap.
            assertTrue(plugin.getDrawable(Integer.parseInt(tables[t][0][3], 16))
                    instanceof android.graphics.drawable.BitmapDrawable);
        }
    }
}
