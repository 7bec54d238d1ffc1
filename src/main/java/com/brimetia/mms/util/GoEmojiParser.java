package com.brimetia.mms.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * Turns the SoftBank codes (U+E001 and on) that messages from older phones carry into the same
 * emoji images as EmojiParser: the text of each row is its SoftBank code, and rows without one are
 * left out.
 */
public class GoEmojiParser extends EmojiParser {
    private static GoEmojiParser sGoInstance;

    private GoEmojiParser(Context context) {
        super(context);
    }

    /**
     * Builds the parser again. EmojiParser keeps its resource ids in a static list: this parser
     * collects its own in a list of its own, and EmojiParser's list is put back afterwards.
     */
    public static void init(Context context) {
        // The constructor collects ids into mSmileResIDs, so an empty list swapped in keeps this
        // parser's ids apart from EmojiParser's.
        ArrayList<Integer> emojiResIDs = mSmileResIDs;
        mSmileResIDs = new ArrayList<Integer>();
        try {
            sGoInstance = new GoEmojiParser(context);
        } finally {
            // In finally, so EmojiParser's list comes back even when the constructor throws;
            // sGoInstance then keeps its old value.
            mSmileResIDs = emojiResIDs;
        }
    }

    /**
     * Null until init has run.
     */
    public static GoEmojiParser getInstance() {
        return sGoInstance;
    }

    /** The plugin's tables before version 3: the code is in the name, as in emoji_e415. */
    @Override
    protected String getGoUnicode(String name, String text) {
        // Exactly three lowercase hex digits after emoji_e: emoji_e415 gives "e415", so U+E415.
        // Any other name gives the empty string, and its row is left out.
        if (name.matches("emoji_e[0-9a-f]{3}")) {
            return String.valueOf((char) Integer.parseInt(name.substring(6), 16));
        }
        return "";
    }

    /** The plugin's tables from version 3 on: the code is column 2. */
    @Override
    protected String getGoUnicode(String[] icon) {
        return icon[2];
    }

    /** Without the plugin, the local emoji: the code is PartSmileys' third column. */
    @Override
    protected String getPartUnicode(String[] icon) {
        return icon[2];
    }
}
