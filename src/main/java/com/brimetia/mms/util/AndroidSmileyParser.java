package com.brimetia.mms.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns Android's text smileys, such as :-), into images. The texts come from the array
 * default_smiley_texts; the image of each is emo_im_ followed by its name from
 * default_smiley_names, in lower case with "_" for spaces ("Tongue sticking out" gives
 * emo_im_tongue_sticking_out).
 */
public class AndroidSmileyParser {
    private static AndroidSmileyParser sInstance;
    private final Context mContext;
    private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
    private final Pattern mPattern;

    private AndroidSmileyParser(Context context) {
        mContext = context;
        String[] texts = context.getResources().getStringArray(
                HelperPeople.getLocalResourceId(context, "array", "default_smiley_texts"));
        String[] names = context.getResources().getStringArray(
                HelperPeople.getLocalResourceId(context, "array", "default_smiley_names"));
        StringBuilder pattern = new StringBuilder();
        // Texts and names are paired by index, so names must be at least as long as texts.
        for (int i = 0; i < texts.length; i++) {
            String image = "emo_im_" + names[i].toLowerCase(Locale.US).replace(' ', '_');
            mSmileyToRes.put(texts[i], HelperPeople.getLocalResourceId(context, "drawable", image));
            // Quoted so that ":-)" matches as literal text. At each position the alternatives are
            // tried in array order, so a smiley listed after a shorter one that begins it never
            // matches whole.
            pattern.append(pattern.length() == 0 ? "" : "|").append(Pattern.quote(texts[i]));
        }
        mPattern = Pattern.compile(pattern.toString());
    }

    public static void init(Context context) {
        // Each call replaces the instance. getInstance returns null until init has run.
        sInstance = new AndroidSmileyParser(context);
    }

    public static AndroidSmileyParser getInstance() {
        return sInstance;
    }

    /** The text with an image span over every smiley in it; the text itself when it holds none. */
    public CharSequence addSmileySpans(CharSequence text) {
        Matcher matcher = mPattern.matcher(text);
        // Text with no smiley is returned unchanged, and no copy is made.
        if (!matcher.find()) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        do {
            // Exclusive on both ends, so text typed at a smiley's edge does not join its image.
            builder.setSpan(new ImageSpan(mContext, mSmileyToRes.get(matcher.group())),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } while (matcher.find());
        return builder;
    }
}
