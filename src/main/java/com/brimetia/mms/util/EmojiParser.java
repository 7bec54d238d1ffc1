/*
 * Finds emoji characters in message text and covers each one with an inline image, and also hands
 * emoji drawables and resource ids to other callers. init builds one shared instance. That
 * instance fills a list of emoji texts and a matching list of drawable ids. If a package context
 * can be made for the emoji plugin, the lists come from the five category tables; if not, they
 * come from a short local table whose drawables live in this app. The constructor then turns the
 * two lists into a text-to-id map and one alternation regex. addSmileySpans runs that regex and
 * places a scaled ImageSpan over each hit, while checkEmoji rebuilds the shared instance when the
 * plugin appears, goes away or reports a higher version code.
 */
package com.brimetia.mms.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.brimetia.mms.ConstSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class for annotating a CharSequence with spans to convert textual emoticons
 * to graphical ones.
 */
public class EmojiParser {

    /**
     * Fallback table of 32 rows, read only when no plugin context exists. Column 0 names a
     * drawable in this app, column 1 is the text to match, and column 2 is not read by the default
     * getPartUnicode.
     */
    static class PartSmileys {
		/**
		 * Row order becomes the index order of mSmileyTexts and mSmileResIDs, so moving a row
		 * moves both its text and its id together.
		 */
		private static final String[][] sIconIds = {
			{"emoji_1", "\uD83D\uDE04", "\uE415" },
			{"emoji_2", "\uD83D\uDE0A", "\uE056" },
			{"emoji_3", "\uD83D\uDE03", "\uE057" },
			{"emoji_4", "\u263A", "\uE414" },

			{"emoji_5", "\uD83D\uDE09", "\uE405" },
			{"emoji_6", "\uD83D\uDE0D", "\uE106" },
			{"emoji_7", "\uD83D\uDE18", "\uE418" },
			{"emoji_8", "\uD83D\uDE1A", "\uE417" },

			{"emoji_9", "\uD83D\uDE33", "\uE40D" },

			{"emoji_10", "\uD83D\uDE0C", "\uE40A" },
			{"emoji_11", "\uD83D\uDE01", "\uE404" },
			{"emoji_12", "\uD83D\uDE1C", "\uE105" },

			{"emoji_13", "\uD83D\uDE1D", "\uE409" },
			{"emoji_14", "\uD83D\uDE12", "\uE40E" },
			{"emoji_15", "\uD83D\uDE0F", "\uE402" },
			{"emoji_16", "\uD83D\uDE13", "\uE108" },

			{"emoji_17", "\uD83D\uDE14", "\uE403" },
			{"emoji_18", "\uD83D\uDE1E", "\uE058" },
			{"emoji_19", "\uD83D\uDE16", "\uE407" },
			{"emoji_20", "\uD83D\uDE25", "\uE401" },

			{"emoji_21", "\uD83D\uDE30", "\uE40F" },
			{"emoji_22", "\uD83D\uDE28", "\uE40B" },
			{"emoji_23", "\uD83D\uDE23", "\uE406" },
			{"emoji_24", "\uD83D\uDE22", "\uE413" },

			{"emoji_25", "\uD83D\uDE2D", "\uE411" },
			{"emoji_26", "\uD83D\uDE02", "\uE412" },
			{"emoji_27", "\uD83D\uDE32", "\uE410" },
			{"emoji_28", "\uD83D\uDE31", "\uE107" },

			{"emoji_29", "\uD83D\uDE20", "\uE059" },
			{"emoji_30", "\uD83D\uDE21", "\uE416" },
			{"emoji_31", "\uD83D\uDE2A", "\uE408" },
			{"emoji_32", "\uD83D\uDE37", "\uE40C" },

			};
	}

    /**
     * First category table, with two-column rows: a drawable name looked up in the plugin's
     * resources, then the text to match. initEmoji loads it first in the low-version path, and
     * getEmojiOffset places it at offset 0.
     */
    public static class Smileys {
        /**
         * Its length feeds getEmojiNum and every later offset in getEmojiOffset. Adding or
         * removing a row here shifts the offsets reported for all four tables that follow.
         */
        public static final String[][] sIconIds = {
            {"emoji_e415", "\uD83D\uDE04" },
            {"emoji_e057", "\uD83D\uDE03" },
            {"emoji_u1f600", "\uD83D\uDE00" },
            {"emoji_e056", "\uD83D\uDE0A" },
            {"emoji_e414", "\u263A" },
            {"emoji_e405", "\uD83D\uDE09" },
            {"emoji_e106", "\uD83D\uDE0D" },
            {"emoji_e418", "\uD83D\uDE18" },
            {"emoji_e417", "\uD83D\uDE1A" },
            {"emoji_u1f617", "\uD83D\uDE17" },
            {"emoji_u1f619", "\uD83D\uDE19" },
            {"emoji_e105", "\uD83D\uDE1C" },
            {"emoji_e409", "\uD83D\uDE1D" },
            {"emoji_u1f61b", "\uD83D\uDE1B" },
            {"emoji_e40d", "\uD83D\uDE33" },
            {"emoji_e404", "\uD83D\uDE01" },
            {"emoji_e403", "\uD83D\uDE14" },
            {"emoji_e40a", "\uD83D\uDE0C" },
            {"emoji_e40e", "\uD83D\uDE12" },
            {"emoji_e058", "\uD83D\uDE1E" },
            {"emoji_e406", "\uD83D\uDE23" },
            {"emoji_e413", "\uD83D\uDE22" },
            {"emoji_e412", "\uD83D\uDE02" },
            {"emoji_e411", "\uD83D\uDE2D" },
            {"emoji_e408", "\uD83D\uDE2A" },
            {"emoji_e401", "\uD83D\uDE25" },
            {"emoji_e40f", "\uD83D\uDE30" },
            {"emoji_u1f605", "\uD83D\uDE05" },
            {"emoji_e108", "\uD83D\uDE13" },
            {"emoji_u1f629", "\uD83D\uDE29" },
            {"emoji_u1f62b", "\uD83D\uDE2B" },
            {"emoji_e40b", "\uD83D\uDE28" },
            {"emoji_e107", "\uD83D\uDE31" },
            {"emoji_e059", "\uD83D\uDE20" },
            {"emoji_e416", "\uD83D\uDE21" },
            {"emoji_u1f624", "\uD83D\uDE24" },
            {"emoji_e407", "\uD83D\uDE16" },
            {"emoji_u1f606", "\uD83D\uDE06" },
            {"emoji_u1f60b", "\uD83D\uDE0B" },
            {"emoji_e40c", "\uD83D\uDE37" },
            {"emoji_u1f60e", "\uD83D\uDE0E" },
            {"emoji_u1f634", "\uD83D\uDE34" },
            {"emoji_u1f635", "\uD83D\uDE35" },
            {"emoji_e410", "\uD83D\uDE32" },
            {"emoji_u1f61f", "\uD83D\uDE1F" },
            {"emoji_u1f626", "\uD83D\uDE26" },
            {"emoji_u1f627", "\uD83D\uDE27" },
            {"emoji_u1f608", "\uD83D\uDE08" },
            {"emoji_e11a", "\uD83D\uDC7F" },
            {"emoji_u1f62e", "\uD83D\uDE2E" },
            {"emoji_u1f62c", "\uD83D\uDE2C" },
            {"emoji_u1f610", "\uD83D\uDE10" },
            {"emoji_u1f615", "\uD83D\uDE15" },
            {"emoji_u1f62f", "\uD83D\uDE2F" },
            {"emoji_u1f636", "\uD83D\uDE36" },
            {"emoji_u1f607", "\uD83D\uDE07" },
            {"emoji_e402", "\uD83D\uDE0F" },
            {"emoji_u1f611", "\uD83D\uDE11" },
            {"emoji_e516", "\uD83D\uDC72" },
            {"emoji_e517", "\uD83D\uDC73" },
            {"emoji_e152", "\uD83D\uDC6E" },
            {"emoji_e51b", "\uD83D\uDC77" },
            {"emoji_e51e", "\uD83D\uDC82" },
            {"emoji_e51a", "\uD83D\uDC76" },
            {"emoji_e001", "\uD83D\uDC66" },
            {"emoji_e002", "\uD83D\uDC67" },
            {"emoji_e004", "\uD83D\uDC68" },
            {"emoji_e005", "\uD83D\uDC69" },
            {"emoji_e518", "\uD83D\uDC74" },
            {"emoji_e519", "\uD83D\uDC75" },
            {"emoji_e515", "\uD83D\uDC71" },
            {"emoji_e04e", "\uD83D\uDC7C" },
            {"emoji_e51c", "\uD83D\uDC78" },
            {"emoji_u1f63a", "\uD83D\uDE3A" },
            {"emoji_u1f638", "\uD83D\uDE38" },
            {"emoji_u1f63b", "\uD83D\uDE3B" },
            {"emoji_u1f63d", "\uD83D\uDE3D" },
            {"emoji_u1f63c", "\uD83D\uDE3C" },
            {"emoji_u1f640", "\uD83D\uDE40" },
            {"emoji_u1f63f", "\uD83D\uDE3F" },
            {"emoji_u1f639", "\uD83D\uDE39" },
            {"emoji_u1f63e", "\uD83D\uDE3E" },
            {"emoji_u1f479", "\uD83D\uDC79" },
            {"emoji_u1f47a", "\uD83D\uDC7A" },
            {"emoji_u1f648", "\uD83D\uDE48" },
            {"emoji_u1f649", "\uD83D\uDE49" },
            {"emoji_u1f64a", "\uD83D\uDE4A" },
            {"emoji_e11c", "\uD83D\uDC80" },
            {"emoji_e10c", "\uD83D\uDC7D" },
            {"emoji_e05a", "\uD83D\uDCA9" },
            {"emoji_e11d", "\uD83D\uDD25" },
            {"emoji_e32e", "\u2728" },
            {"emoji_e335", "\uD83C\uDF1F" },
            {"emoji_u1f4ab", "\uD83D\uDCAB" },
            {"emoji_u1f4a5", "\uD83D\uDCA5" },
            {"emoji_e334", "\uD83D\uDCA2" },
            {"emoji_e331", "\uD83D\uDCA6" },
            {"emoji_u1f4a7", "\uD83D\uDCA7" },
            {"emoji_e13c", "\uD83D\uDCA4" },
            {"emoji_e330", "\uD83D\uDCA8" },
            {"emoji_e41b", "\uD83D\uDC42" },
            {"emoji_e419", "\uD83D\uDC40" },
            {"emoji_e41a", "\uD83D\uDC43" },
            {"emoji_u1f445", "\uD83D\uDC45" },
            {"emoji_e41c", "\uD83D\uDC44" },
            {"emoji_e00e", "\uD83D\uDC4D" },
            {"emoji_e421", "\uD83D\uDC4E" },
            {"emoji_e420", "\uD83D\uDC4C" },
            {"emoji_e00d", "\uD83D\uDC4A" },
            {"emoji_e010", "\u270A" },
            {"emoji_e011", "\u270C" },
            {"emoji_e41e", "\uD83D\uDC4B" },
            {"emoji_e012", "\u270B" },
            {"emoji_e422", "\uD83D\uDC50" },
            {"emoji_e22e", "\uD83D\uDC46" },
            {"emoji_e22f", "\uD83D\uDC47" },
            {"emoji_e231", "\uD83D\uDC49" },
            {"emoji_e230", "\uD83D\uDC48" },
            {"emoji_e427", "\uD83D\uDE4C" },
            {"emoji_e41d", "\uD83D\uDE4F" },
            {"emoji_e00f", "\u261D" },
            {"emoji_e41f", "\uD83D\uDC4F" },
            {"emoji_e14c", "\uD83D\uDCAA" },
            {"emoji_e201", "\uD83D\uDEB6" },

            {"emoji_e115", "\uD83C\uDFC3" },
            {"emoji_e51f", "\uD83D\uDC83" },
            {"emoji_e428", "\uD83D\uDC6B" },
            {"emoji_u1f46a", "\uD83D\uDC6A" },
            {"emoji_u1f46c", "\uD83D\uDC6C" },
            {"emoji_u1f46d", "\uD83D\uDC6D" },
            {"emoji_e111", "\uD83D\uDC8F" },
            {"emoji_e425", "\uD83D\uDC91" },
            {"emoji_e429", "\uD83D\uDC6F" },
            {"emoji_e424", "\uD83D\uDE46" },
            {"emoji_e423", "\uD83D\uDE45" },
            {"emoji_e253", "\uD83D\uDC81" },
            {"emoji_u1f64b", "\uD83D\uDE4B" },
            {"emoji_e31e", "\uD83D\uDC86" },
            {"emoji_e31f", "\uD83D\uDC87" },
            {"emoji_e31d", "\uD83D\uDC85" },
            {"emoji_u1f470", "\uD83D\uDC70" },
            {"emoji_u1f64e", "\uD83D\uDE4E" },
            {"emoji_u1f64d", "\uD83D\uDE4D" },
            {"emoji_e426", "\uD83D\uDE47" },
            {"emoji_u1f3a9", "\uD83C\uDFA9" },
            {"emoji_u1f451", "\uD83D\uDC51" },
            {"emoji_u1f452", "\uD83D\uDC52" },
            {"emoji_u1f45f", "\uD83D\uDC5F" },
            {"emoji_u1f45e", "\uD83D\uDC5E" },
            {"emoji_u1f461", "\uD83D\uDC61" },
            {"emoji_u1f460", "\uD83D\uDC60" },
            {"emoji_u1f462", "\uD83D\uDC62" },
            {"emoji_u1f455", "\uD83D\uDC55" },
            {"emoji_u1f454", "\uD83D\uDC54" },
            {"emoji_u1f45a", "\uD83D\uDC5A" },
            {"emoji_u1f457", "\uD83D\uDC57" },
            {"emoji_u1f3bd", "\uD83C\uDFBD" },
            {"emoji_u1f456", "\uD83D\uDC56" },
            {"emoji_u1f458", "\uD83D\uDC58" },
            {"emoji_u1f459", "\uD83D\uDC59" },
            {"emoji_u1f4bc", "\uD83D\uDCBC" },
            {"emoji_u1f45c", "\uD83D\uDC5C" },
            {"emoji_u1f45d", "\uD83D\uDC5D" },
            {"emoji_u1f45b", "\uD83D\uDC5B" },
            {"emoji_u1f453", "\uD83D\uDC53" },
            {"emoji_u1f380", "\uD83C\uDF80" },
            {"emoji_u1f302", "\uD83C\uDF02" },
            {"emoji_u1f484", "\uD83D\uDC84" },
            {"emoji_e32c", "\uD83D\uDC9B" },
            {"emoji_e32a", "\uD83D\uDC99" },
            {"emoji_e32d", "\uD83D\uDC9C" },
            {"emoji_e32b", "\uD83D\uDC9A" },
            {"emoji_e022", "\u2764" },
            {"emoji_e023", "\uD83D\uDC94" },
            {"emoji_e328", "\uD83D\uDC97" },
            {"emoji_e327", "\uD83D\uDC93" },
            {"emoji_u1f495", "\uD83D\uDC95" },
            {"emoji_u1f496", "\uD83D\uDC96" },
            {"emoji_u1f49e", "\uD83D\uDC9E" },
            {"emoji_e329", "\uD83D\uDC98" },
            {"emoji_u1f48c", "\uD83D\uDC8C" },
            {"emoji_e003", "\uD83D\uDC8B" },
            {"emoji_u1f48d", "\uD83D\uDC8D" },
            {"emoji_u1f48e", "\uD83D\uDC8E" },
            {"emoji_u1f464", "\uD83D\uDC64" },
            {"emoji_u1f465", "\uD83D\uDC65" },
            {"emoji_u1f4ac", "\uD83D\uDCAC" },
            {"emoji_e536", "\uD83D\uDC63" },
            {"emoji_u1f4ad", "\uD83D\uDCAD" },
        };
    }

    /**
     * Second category table, loaded right after Smileys. getEmojiOffset reports its start as the
     * length of Smileys.
     */
    public static class Flowerys {
		/**
		 * Rows keep the same name-then-text shape that getEmojiResources reads, with the text at
		 * index 1.
		 */
		public static final String[][] sIconIds = {
			{"emoji_e052", "\uD83D\uDC36" },
			{"emoji_e52a", "\uD83D\uDC3A" },
			{"emoji_e04f", "\uD83D\uDC31" },
			{"emoji_e053", "\uD83D\uDC2D" },
			{"emoji_e524", "\uD83D\uDC39" },
			{"emoji_e52c", "\uD83D\uDC30" },
			{"emoji_e531", "\uD83D\uDC38" },
			{"emoji_e050", "\uD83D\uDC2F" },
			{"emoji_e527", "\uD83D\uDC28" },
			{"emoji_e051", "\uD83D\uDC3B" },
			{"emoji_e10b", "\uD83D\uDC37" },
			{"emoji_u1f43d", "\uD83D\uDC3D" },
			{"emoji_e52b", "\uD83D\uDC2E" },
			{"emoji_e52f", "\uD83D\uDC17" },
			{"emoji_e109", "\uD83D\uDC35" },
			{"emoji_e528", "\uD83D\uDC12" },
			{"emoji_e01a", "\uD83D\uDC34" },
			{"emoji_e529", "\uD83D\uDC11" },
			{"emoji_e526", "\uD83D\uDC18" },
			{"emoji_u1f43c", "\uD83D\uDC3C" },
			{"emoji_e055", "\uD83D\uDC27" },
			{"emoji_e521", "\uD83D\uDC26" },
			{"emoji_e523", "\uD83D\uDC24" },
			{"emoji_u1f425", "\uD83D\uDC25" },
			{"emoji_u1f423", "\uD83D\uDC23" },
			{"emoji_e52e", "\uD83D\uDC14" },
			{"emoji_e52d", "\uD83D\uDC0D" },
			{"emoji_u1f422", "\uD83D\uDC22" },
			{"emoji_e525", "\uD83D\uDC1B" },
			{"emoji_u1f41d", "\uD83D\uDC1D" },
			{"emoji_u1f41c", "\uD83D\uDC1C" },
			{"emoji_u1f41e", "\uD83D\uDC1E" },
			{"emoji_u1f40c", "\uD83D\uDC0C" },
			{"emoji_e10a", "\uD83D\uDC19" },
			{"emoji_e441", "\uD83D\uDC1A" },
			{"emoji_e522", "\uD83D\uDC20" },
			{"emoji_e019", "\uD83D\uDC1F" },
			{"emoji_e520", "\uD83D\uDC2C" },
			{"emoji_e054", "\uD83D\uDC33" },
			{"emoji_u1f40b", "\uD83D\uDC0B" },
			{"emoji_u1f404", "\uD83D\uDC04" },
			{"emoji_u1f40f", "\uD83D\uDC0F" },
			{"emoji_u1f400", "\uD83D\uDC00" },
			{"emoji_u1f403", "\uD83D\uDC03" },
			{"emoji_u1f405", "\uD83D\uDC05" },
			{"emoji_u1f407", "\uD83D\uDC07" },
			{"emoji_u1f409", "\uD83D\uDC09" },
			{"emoji_e134", "\uD83D\uDC0E" },
			{"emoji_u1f410", "\uD83D\uDC10" },
			{"emoji_u1f413", "\uD83D\uDC13" },
			{"emoji_u1f415", "\uD83D\uDC15" },
			{"emoji_u1f416", "\uD83D\uDC16" },
			{"emoji_u1f401", "\uD83D\uDC01" },
			{"emoji_u1f402", "\uD83D\uDC02" },
			{"emoji_u1f432", "\uD83D\uDC32" },
			{"emoji_u1f421", "\uD83D\uDC21" },
			{"emoji_u1f40a", "\uD83D\uDC0A" },
			{"emoji_e530", "\uD83D\uDC2B" },
			{"emoji_u1f42a", "\uD83D\uDC2A" },
			{"emoji_u1f406", "\uD83D\uDC06" },
			{"emoji_u1f408", "\uD83D\uDC08" },
			{"emoji_u1f429", "\uD83D\uDC29" },
			{"emoji_u1f43e", "\uD83D\uDC3E" },
			{"emoji_e306", "\uD83D\uDC90" },
			{"emoji_e030", "\uD83C\uDF38" },
			{"emoji_e304", "\uD83C\uDF37" },
			{"emoji_e110", "\uD83C\uDF40" },
			{"emoji_e032", "\uD83C\uDF39" },
			{"emoji_e305", "\uD83C\uDF3B" },
			{"emoji_e303", "\uD83C\uDF3A" },
			{"emoji_e118", "\uD83C\uDF41" },
			{"emoji_e447", "\uD83C\uDF43" },
			{"emoji_e119", "\uD83C\uDF42" },
			{"emoji_u1f33f", "\uD83C\uDF3F" },
			{"emoji_e444", "\uD83C\uDF3E" },
			{"emoji_u1f344", "\uD83C\uDF44" },
			{"emoji_e308", "\uD83C\uDF35" },
			{"emoji_e307", "\uD83C\uDF34" },
			{"emoji_u1f332", "\uD83C\uDF32" },
			{"emoji_u1f333", "\uD83C\uDF33" },
			{"emoji_u1f330", "\uD83C\uDF30" },
			{"emoji_u1f331", "\uD83C\uDF31" },
			{"emoji_u1f33c", "\uD83C\uDF3C" },
			{"emoji_u1f310", "\uD83C\uDF10" },
			{"emoji_u1f31e", "\uD83C\uDF1E" },
			{"emoji_u1f31d", "\uD83C\uDF1D" },
			{"emoji_u1f31a", "\uD83C\uDF1A" },
			{"emoji_u1f311", "\uD83C\uDF11" },
			{"emoji_u1f312", "\uD83C\uDF12" },
			{"emoji_u1f313", "\uD83C\uDF13" },
			{"emoji_u1f314", "\uD83C\uDF14" },
			{"emoji_u1f315", "\uD83C\uDF15" },
			{"emoji_u1f316", "\uD83C\uDF16" },
			{"emoji_u1f317", "\uD83C\uDF17" },
			{"emoji_u1f318", "\uD83C\uDF18" },
			{"emoji_u1f31c", "\uD83C\uDF1C" },
			{"emoji_u1f31b", "\uD83C\uDF1B" },
			{"emoji_e04c", "\uD83C\uDF19" },
			{"emoji_u1f30d", "\uD83C\uDF0D" },
			{"emoji_u1f30e", "\uD83C\uDF0E" },
			{"emoji_u1f30f", "\uD83C\uDF0F" },
			{"emoji_u1f30b", "\uD83C\uDF0B" },
			{"emoji_u1f30c", "\uD83C\uDF0C" },
			{"emoji_u1f320", "\uD83C\uDF20" },
			{"emoji_u2b50", "\u2B50" },
			{"emoji_e04a", "\u2600" },
			{"emoji_u26c5", "\u26C5" },
			{"emoji_e049", "\u2601" },
			{"emoji_e13d", "\u26A1" },
			{"emoji_e04b", "\u2614" },
			{"emoji_u2744", "\u2744"},
			{"emoji_e048", "\u26C4" },
			{"emoji_e443", "\uD83C\uDF00" },
			{"emoji_u1f301", "\uD83C\uDF01" },
			{"emoji_u1f308", "\uD83C\uDF08" },
			{"emoji_e43e", "\uD83C\uDF0A" },
		};
	}

    /**
     * Third category table. Its offset is the sum of the Smileys and Flowerys lengths.
     */
    public static class Bellys {
		/**
		 * Only columns 0 and 1 are read, through getGoUnicode and getEmojiResourceID.
		 */
		public static final String[][] sIconIds = {
			{"emoji_e436", "\uD83C\uDF8D" },
			{"emoji_e437", "\uD83D\uDC9D" },
			{"emoji_e438", "\uD83C\uDF8E" },
			{"emoji_e43a", "\uD83C\uDF92" },
			{"emoji_e439", "\uD83C\uDF93" },
			{"emoji_e43b", "\uD83C\uDF8F" },
			{"emoji_e117", "\uD83C\uDF86" },
			{"emoji_e440", "\uD83C\uDF87" },
			{"emoji_e442", "\uD83C\uDF90" },
			{"emoji_e446", "\uD83C\uDF91" },
			{"emoji_e445", "\uD83C\uDF83" },
			{"emoji_e11b", "\uD83D\uDC7B" },
			{"emoji_e448", "\uD83C\uDF85" },
			{"emoji_e033", "\uD83C\uDF84" },
			{"emoji_e112", "\uD83C\uDF81" },
			{"emoji_u1f38b", "\uD83C\uDF8B" },
			{"emoji_e312", "\uD83C\uDF89" },
			{"emoji_u1f38a", "\uD83C\uDF8A" },
			{"emoji_e310", "\uD83C\uDF88" },
			{"emoji_u1f38c", "\uD83C\uDF8C" },
			{"emoji_u1f52e", "\uD83D\uDD2E" },
			{"emoji_e03d", "\uD83C\uDFA5" },
			{"emoji_e008", "\uD83D\uDCF7" },
			{"emoji_u1f4f9", "\uD83D\uDCF9" },
			{"emoji_e129", "\uD83D\uDCFC" },
			{"emoji_e126", "\uD83D\uDCBF" },
			{"emoji_e127", "\uD83D\uDCC0" },
			{"emoji_e316", "\uD83D\uDCBD" },
			{"emoji_u1f4be", "\uD83D\uDCBE" },
			{"emoji_e00c", "\uD83D\uDCBB" },
			{"emoji_e00a", "\uD83D\uDCF1" },
			{"emoji_e009", "\u260E" },
			{"emoji_u1f4de", "\uD83D\uDCDE" },
			{"emoji_u1f4df", "\uD83D\uDCDF" },
			{"emoji_e00b", "\uD83D\uDCE0" },
			{"emoji_e14b", "\uD83D\uDCE1" },
			{"emoji_e12a", "\uD83D\uDCFA" },
			{"emoji_e128", "\uD83D\uDCFB" },
			{"emoji_e141", "\uD83D\uDD0A" },
			{"emoji_u1f509", "\uD83D\uDD09" },
			{"emoji_u1f508", "\uD83D\uDD08" },
			{"emoji_u1f507", "\uD83D\uDD07" },
			{"emoji_e325", "\uD83D\uDD14" },
			{"emoji_u1f515", "\uD83D\uDD15" },
			{"emoji_e142", "\uD83D\uDCE2" },
			{"emoji_e317", "\uD83D\uDCE3" },
			{"emoji_u23f3", "\u23F3" },
			{"emoji_u231b", "\u231B" },
			{"emoji_u23f0", "\u23F0" },
			{"emoji_u231a", "\u231A" },
			{"emoji_e145", "\uD83D\uDD13" },
			{"emoji_e144", "\uD83D\uDD12" },
			{"emoji_u1f50f", "\uD83D\uDD0F" },
			{"emoji_u1f510", "\uD83D\uDD10" },
			{"emoji_e03f", "\uD83D\uDD11" },
			{"emoji_u1f50e", "\uD83D\uDD0E" },
			{"emoji_e10f", "\uD83D\uDCA1" },
			{"emoji_u1f526", "\uD83D\uDD26" },
			{"emoji_u1f506", "\uD83D\uDD06" },
			{"emoji_u1f505", "\uD83D\uDD05" },
			{"emoji_u1f50c", "\uD83D\uDD0C" },
			{"emoji_u1f50b", "\uD83D\uDD0B" },
			{"emoji_e114", "\uD83D\uDD0D" },
			{"emoji_u1f6c1", "\uD83D\uDEC1" },
			{"emoji_e13f", "\uD83D\uDEC0" },
			{"emoji_u1f6bf", "\uD83D\uDEBF" },
			{"emoji_e140", "\uD83D\uDEBD" },
			{"emoji_u1f527", "\uD83D\uDD27" },
			{"emoji_u1f529", "\uD83D\uDD29" },
			{"emoji_e116", "\uD83D\uDD28" },
			{"emoji_u1f6aa", "\uD83D\uDEAA" },
			{"emoji_e30e", "\uD83D\uDEAC" },
			{"emoji_e311", "\uD83D\uDCA3" },
			{"emoji_e113", "\uD83D\uDD2B" },
			{"emoji_u1f52a", "\uD83D\uDD2A" },
			{"emoji_e30f", "\uD83D\uDC8A" },
			{"emoji_e13b", "\uD83D\uDC89" },
			{"emoji_e12f", "\uD83D\uDCB0" },
			{"emoji_u1f4b4", "\uD83D\uDCB4" },
			{"emoji_u1f4b5", "\uD83D\uDCB5" },
			{"emoji_u1f4b7", "\uD83D\uDCB7" },
			{"emoji_u1f4b6", "\uD83D\uDCB6" },
			{"emoji_u1f4b3", "\uD83D\uDCB3" },
			{"emoji_u1f4b8", "\uD83D\uDCB8" },
			{"emoji_e104", "\uD83D\uDCF2" },
			{"emoji_u1f4e7", "\uD83D\uDCE7" },
			{"emoji_u1f4e5", "\uD83D\uDCE5" },
			{"emoji_u1f4e4", "\uD83D\uDCE4" },
			{"emoji_u2709", "\u2709" },
			{"emoji_e103", "\uD83D\uDCE9" },
			{"emoji_u1f4e8", "\uD83D\uDCE8" },
			{"emoji_u1f4ef", "\uD83D\uDCEF" },
			{"emoji_e101", "\uD83D\uDCEB" },
			{"emoji_u1f4ea", "\uD83D\uDCEA" },
			{"emoji_u1f4ec", "\uD83D\uDCEC" },
			{"emoji_u1f4ed", "\uD83D\uDCED" },
			{"emoji_e102", "\uD83D\uDCEE" },
			{"emoji_u1f4e6", "\uD83D\uDCE6" },
			{"emoji_e301", "\uD83D\uDCDD" },
			{"emoji_u1f4c4", "\uD83D\uDCC4" },
			{"emoji_u1f4c3", "\uD83D\uDCC3" },
			{"emoji_u1f4d1", "\uD83D\uDCD1" },
			{"emoji_u1f4ca", "\uD83D\uDCCA" },
			{"emoji_u1f4c8", "\uD83D\uDCC8" },
			{"emoji_u1f4c9", "\uD83D\uDCC9" },
			{"emoji_u1f4dc", "\uD83D\uDCDC" },
			{"emoji_u1f4cb", "\uD83D\uDCCB" },
			{"emoji_u1f4c5", "\uD83D\uDCC5" },
			{"emoji_u1f4c6", "\uD83D\uDCC6" },
			{"emoji_u1f4c7", "\uD83D\uDCC7" },
			{"emoji_u1f4c1", "\uD83D\uDCC1" },
			{"emoji_u1f4c2", "\uD83D\uDCC2" },
			{"emoji_e313", "\u2702" },
			{"emoji_u1f4cc", "\uD83D\uDCCC" },
			{"emoji_u1f4ce", "\uD83D\uDCCE" },
			{"emoji_u2712", "\u2712" },
			{"emoji_u270f", "\u270F" },
			{"emoji_u1f4cf", "\uD83D\uDCCF" },
			{"emoji_u1f4d0", "\uD83D\uDCD0" },
			{"emoji_u1f4d5", "\uD83D\uDCD5" },
			{"emoji_u1f4d7", "\uD83D\uDCD7" },
			{"emoji_u1f4d8", "\uD83D\uDCD8" },
			{"emoji_u1f4d9", "\uD83D\uDCD9" },
			{"emoji_u1f4d3", "\uD83D\uDCD3" },
			{"emoji_u1f4d4", "\uD83D\uDCD4" },
			{"emoji_u1f4d2", "\uD83D\uDCD2" },
			{"emoji_u1f4da", "\uD83D\uDCDA" },
			{"emoji_e148", "\uD83D\uDCD6" },
			{"emoji_u1f516", "\uD83D\uDD16" },
			{"emoji_u1f4db", "\uD83D\uDCDB" },
			{"emoji_u1f52c", "\uD83D\uDD2C" },
			{"emoji_u1f52d", "\uD83D\uDD2D" },
			{"emoji_u1f4f0", "\uD83D\uDCF0" },
			{"emoji_e502", "\uD83C\uDFA8" },
			{"emoji_e324", "\uD83C\uDFAC" },
			{"emoji_e03c", "\uD83C\uDFA4" },
			{"emoji_e30a", "\uD83C\uDFA7" },
			{"emoji_u1f3bc", "\uD83C\uDFBC" },
			{"emoji_u1f3b5", "\uD83C\uDFB5" },
			{"emoji_u1f3b6", "\uD83C\uDFB6" },
			{"emoji_u1f3b9", "\uD83C\uDFB9" },
			{"emoji_u1f3bb", "\uD83C\uDFBB" },
			{"emoji_e042", "\uD83C\uDFBA" },
			{"emoji_e040", "\uD83C\uDFB7" },
			{"emoji_e041", "\uD83C\uDFB8" },
			{"emoji_e12b", "\uD83D\uDC7E" },
			{"emoji_u1f3ae", "\uD83C\uDFAE" },
			{"emoji_u1f0cf", "\uD83C\uDCCF" },
			{"emoji_u1f3b4", "\uD83C\uDFB4" },
			{"emoji_e12d", "\uD83C\uDC04" },
			{"emoji_u1f3b2", "\uD83C\uDFB2" },
			{"emoji_e130", "\uD83C\uDFAF" },
			{"emoji_e42b", "\uD83C\uDFC8" },
			{"emoji_e42a", "\uD83C\uDFC0" },
			{"emoji_e018", "\u26BD" },
			{"emoji_e016", "\u26BE" },
			{"emoji_e015", "\uD83C\uDFBE" },
			{"emoji_e42c", "\uD83C\uDFB1" },
			{"emoji_u1f3c9", "\uD83C\uDFC9" },
			{"emoji_u1f3b3", "\uD83C\uDFB3" },
			{"emoji_e014", "\u26F3" },
			{"emoji_u1f6b5", "\uD83D\uDEB5" },
			{"emoji_u1f6b4", "\uD83D\uDEB4" },
			{"emoji_u1f3c1", "\uD83C\uDFC1" },
			{"emoji_u1f3c7", "\uD83C\uDFC7" },
			{"emoji_e131", "\uD83C\uDFC6" },
			{"emoji_e013", "\uD83C\uDFBF" },
			{"emoji_u1f3c2", "\uD83C\uDFC2" },
			{"emoji_u1f3ca", "\uD83C\uDFCA" },
			{"emoji_e017", "\uD83C\uDFC4" },
			{"emoji_u1f3a3", "\uD83C\uDFA3" },
			{"emoji_e045", "\u2615" },
			{"emoji_e338", "\uD83C\uDF75" },
			{"emoji_e30b", "\uD83C\uDF76" },
			{"emoji_u1f37c", "\uD83C\uDF7C" },
			{"emoji_e047", "\uD83C\uDF7A" },
			{"emoji_e30c", "\uD83C\uDF7B" },
			{"emoji_e044", "\uD83C\uDF78" },
			{"emoji_u1f379", "\uD83C\uDF79" },
			{"emoji_u1f377", "\uD83C\uDF77" },
			{"emoji_e043", "\uD83C\uDF74" },
			{"emoji_u1f355", "\uD83C\uDF55" },
			{"emoji_e120", "\uD83C\uDF54" },
			{"emoji_e33b", "\uD83C\uDF5F" },
			{"emoji_u1f357", "\uD83C\uDF57" },
			{"emoji_u1f356", "\uD83C\uDF56" },
			{"emoji_e33f", "\uD83C\uDF5D" },
			{"emoji_e341", "\uD83C\uDF5B" },
			{"emoji_u1f364", "\uD83C\uDF64" },
			{"emoji_e34c", "\uD83C\uDF71" },
			{"emoji_e344", "\uD83C\uDF63" },
			{"emoji_u1f365", "\uD83C\uDF65" },
			{"emoji_e342", "\uD83C\uDF59" },
			{"emoji_e33d", "\uD83C\uDF58" },
			{"emoji_e33e", "\uD83C\uDF5A" },
			{"emoji_e340", "\uD83C\uDF5C" },
			{"emoji_e34d", "\uD83C\uDF72" },
			{"emoji_e343", "\uD83C\uDF62" },
			{"emoji_e33c", "\uD83C\uDF61" },
			{"emoji_e147", "\uD83C\uDF73" },
			{"emoji_e339", "\uD83C\uDF5E" },
			{"emoji_u1f369", "\uD83C\uDF69" },
			{"emoji_u1f36e", "\uD83C\uDF6E" },
			{"emoji_e33a", "\uD83C\uDF66" },
			{"emoji_u1f368", "\uD83C\uDF68" },
			{"emoji_e43f", "\uD83C\uDF67" },
			{"emoji_e34b", "\uD83C\uDF82" },
			{"emoji_e046", "\uD83C\uDF70" },
			{"emoji_u1f36a", "\uD83C\uDF6A" },
			{"emoji_u1f36b", "\uD83C\uDF6B" },
			{"emoji_u1f36c", "\uD83C\uDF6C" },
			{"emoji_u1f36d", "\uD83C\uDF6D" },
			{"emoji_u1f36f", "\uD83C\uDF6F" },
			{"emoji_e345", "\uD83C\uDF4E" },
			{"emoji_u1f34f", "\uD83C\uDF4F" },
			{"emoji_e346", "\uD83C\uDF4A" },
			{"emoji_u1f34b", "\uD83C\uDF4B" },
			{"emoji_u1f352", "\uD83C\uDF52" },
			{"emoji_u1f347", "\uD83C\uDF47" },
			{"emoji_e348", "\uD83C\uDF49" },
			{"emoji_e347", "\uD83C\uDF53" },
			{"emoji_u1f351", "\uD83C\uDF51" },
			{"emoji_u1f348", "\uD83C\uDF48" },
			{"emoji_u1f34c", "\uD83C\uDF4C" },
			{"emoji_u1f350", "\uD83C\uDF50" },
			{"emoji_u1f34d", "\uD83C\uDF4D" },
			{"emoji_u1f360", "\uD83C\uDF60" },
			{"emoji_e34a", "\uD83C\uDF46" },
			{"emoji_e349", "\uD83C\uDF45" },
			{"emoji_u1f33d", "\uD83C\uDF3D" },
		};
	}

    /**
     * Fourth category table. getEmojiOffset starts it after Smileys, Flowerys and Bellys.
     */
    public static class Vehicleys {
		/**
		 * Some texts here are longer than one surrogate pair. Each whole string becomes one quoted
		 * alternative in buildPattern, so such a text is matched and spanned as a single unit.
		 */
		public static final String[][] sIconIds = {
			{"emoji_e036", "\uD83C\uDFE0" },
			{"emoji_u1f3e1", "\uD83C\uDFE1" },
			{"emoji_e157", "\uD83C\uDFEB" },
			{"emoji_e038", "\uD83C\uDFE2" },
			{"emoji_e153", "\uD83C\uDFE3" },
			{"emoji_e155", "\uD83C\uDFE5" },
			{"emoji_e14d", "\uD83C\uDFE6" },
			{"emoji_e156", "\uD83C\uDFEA" },
			{"emoji_e501", "\uD83C\uDFE9" },
			{"emoji_e158", "\uD83C\uDFE8" },
			{"emoji_e43d", "\uD83D\uDC92" },
			{"emoji_e037", "\u26EA" },
			{"emoji_e504", "\uD83C\uDFEC" },
			{"emoji_u1f3e4", "\uD83C\uDFE4" },
			{"emoji_e44a", "\uD83C\uDF07" },
			{"emoji_e146", "\uD83C\uDF06" },
			{"emoji_e505", "\uD83C\uDFEF" },
			{"emoji_e506", "\uD83C\uDFF0" },
			{"emoji_e122", "\u26FA" },
			{"emoji_e508", "\uD83C\uDFED" },
			{"emoji_e509", "\uD83D\uDDFC" },
			{"emoji_u1f5fe", "\uD83D\uDDFE" },
			{"emoji_e03b", "\uD83D\uDDFB" },
			{"emoji_e04d", "\uD83C\uDF04" },
			{"emoji_e449", "\uD83C\uDF05" },
			{"emoji_e44b", "\uD83C\uDF03" },
			{"emoji_e51d", "\uD83D\uDDFD" },
			{"emoji_u1f309", "\uD83C\uDF09" },
			{"emoji_u1f3a0", "\uD83C\uDFA0" },
			{"emoji_e124", "\uD83C\uDFA1" },
			{"emoji_e121", "\u26F2" },
			{"emoji_e433", "\uD83C\uDFA2" },
			{"emoji_e202", "\uD83D\uDEA2" },
			{"emoji_e01c", "\u26F5" },
			{"emoji_e135", "\uD83D\uDEA4" },
			{"emoji_u1f6a3", "\uD83D\uDEA3" },
			{"emoji_u2693", "\u2693" },
			{"emoji_e10d", "\uD83D\uDE80" },
			{"emoji_e01d", "\u2708" },
			{"emoji_u1f4ba", "\uD83D\uDCBA" },
			{"emoji_u1f681", "\uD83D\uDE81" },
			{"emoji_u1f682", "\uD83D\uDE82" },
			{"emoji_u1f68a", "\uD83D\uDE8A" },
			{"emoji_e039", "\uD83D\uDE89" },
			{"emoji_u1f68e", "\uD83D\uDE8E" },
			{"emoji_u1f686", "\uD83D\uDE86" },
			{"emoji_e435", "\uD83D\uDE84" },
			{"emoji_e01f", "\uD83D\uDE85" },
			{"emoji_u1f688", "\uD83D\uDE88" },
			{"emoji_u1f687", "\uD83D\uDE87" },
			{"emoji_u1f69d", "\uD83D\uDE9D" },
			{"emoji_u1f68b", "\uD83D\uDE8B" },
			{"emoji_e01e", "\uD83D\uDE83" },
			{"emoji_u1f68e", "\uD83D\uDE8E" },
			{"emoji_e159", "\uD83D\uDE8C" },
			{"emoji_u1f68d", "\uD83D\uDE8D" },
			{"emoji_e42e", "\uD83D\uDE99" },
			{"emoji_u1f698", "\uD83D\uDE98" },
			{"emoji_e01b", "\uD83D\uDE97" },
			{"emoji_e15a", "\uD83D\uDE95" },
			{"emoji_u1f696", "\uD83D\uDE96" },
			{"emoji_u1f69b", "\uD83D\uDE9B" },
			{"emoji_e42f", "\uD83D\uDE9A" },
			{"emoji_u1f6a8", "\uD83D\uDEA8" },
			{"emoji_e432", "\uD83D\uDE93" },
			{"emoji_u1f694", "\uD83D\uDE94" },
			{"emoji_e430", "\uD83D\uDE92" },
			{"emoji_e431", "\uD83D\uDE91" },
			{"emoji_u1f690", "\uD83D\uDE90" },
			{"emoji_e136", "\uD83D\uDEB2" },
			{"emoji_u1f6a1", "\uD83D\uDEA1" },
			{"emoji_u1f69f", "\uD83D\uDE9F" },
			{"emoji_u1f6a0", "\uD83D\uDEA0" },
			{"emoji_u1f69c", "\uD83D\uDE9C" },
			{"emoji_e320", "\uD83D\uDC88" },
			{"emoji_e150", "\uD83D\uDE8F" },
			{"emoji_e125", "\uD83C\uDFAB" },
			{"emoji_u1f6a6", "\uD83D\uDEA6" },
			{"emoji_e14e", "\uD83D\uDEA5" },
			{"emoji_e252", "\u26A0" },
			{"emoji_e137", "\uD83D\uDEA7" },
			{"emoji_e209", "\uD83D\uDD30" },
			{"emoji_e03a", "\u26FD" },
			{"emoji_u1f3ee", "\uD83C\uDFEE" },
			{"emoji_e133", "\uD83C\uDFB0" },
			{"emoji_e123", "\u2668" },
			{"emoji_u1f5ff", "\uD83D\uDDFF" },
			{"emoji_u1f3aa", "\uD83C\uDFAA" },
			{"emoji_u1f3ad", "\uD83C\uDFAD" },
			{"emoji_u1f4cd", "\uD83D\uDCCD" },
			{"emoji_u1f6a9", "\uD83D\uDEA9" },
			{"emoji_e50b", "\uD83C\uDDEF\uD83C\uDDF5" },
			{"emoji_e514", "\uD83C\uDDF0\uD83C\uDDF7" },
			{"emoji_e50e", "\uD83C\uDDE9\uD83C\uDDEA" },
			{"emoji_e513", "\uD83C\uDDE8\uD83C\uDDF3" },
			{"emoji_e50c", "\uD83C\uDDFA\uD83C\uDDF8" },
			{"emoji_e50d", "\uD83C\uDDEB\uD83C\uDDF7" },
			{"emoji_e511", "\uD83C\uDDEA\uD83C\uDDF8" },
			{"emoji_e50f", "\uD83C\uDDEE\uD83C\uDDF9" },
			{"emoji_e512", "\uD83C\uDDF7\uD83C\uDDFA" },
			{"emoji_e510", "\uD83C\uDDEC\uD83C\uDDE7" },
		};
	}

    /**
     * Fifth and last category table. Its offset is the sum of all four earlier table lengths.
     */
    public static class Numberys {
		/**
		 * Some texts begin with a plain ASCII character such as a digit or '#'. A bare digit in a
		 * message still does not match, because each alternative needs its full string.
		 */
		public static final String[][] sIconIds = {
			{"emoji_e21c", "1\u20E3" },
			{"emoji_e21d", "2\u20E3" },
			{"emoji_e21e", "3\u20E3" },
			{"emoji_e21f", "4\u20E3" },
			{"emoji_e220", "5\u20E3" },
			{"emoji_e221", "6\u20E3" },
			{"emoji_e222", "7\u20E3" },
			{"emoji_e223", "8\u20E3"},
			{"emoji_e224", "9\u20E3" },
			{"emoji_e225", "0\u20E3" },
			{"emoji_u1f51f", "\uD83D\uDD1F" },
			{"emoji_u1f522", "\uD83D\uDD22" },
			{"emoji_e210", "#\u20E3" },
			{"emoji_u1f523", "\uD83D\uDD23" },
			{"emoji_e232", "\u2B06" },
			{"emoji_e233", "\u2B07" },
			{"emoji_e235", "\u2B05" },
			{"emoji_e234", "\u27A1" },
			{"emoji_u1f520", "\uD83D\uDD20" },
			{"emoji_u1f521", "\uD83D\uDD21" },
			{"emoji_u1f524", "\uD83D\uDD24" },
			{"emoji_e236", "\u2197" },
			{"emoji_e237", "\u2196" },
			{"emoji_e238", "\u2198" },
			{"emoji_e239", "\u2199" },
			{"emoji_u2194", "\u2194"},
			{"emoji_u2195", "\u2195"},
			{"emoji_u1f504", "\uD83D\uDD04" },
			{"emoji_e23b", "\u25C0" },
			{"emoji_e23a", "\u25B6" },
			{"emoji_u1f53c", "\uD83D\uDD3C" },
			{"emoji_u1f53d", "\uD83D\uDD3D" },
			{"emoji_u21a9", "\u21A9" },
			{"emoji_u21aa", "\u21AA" },
			{"emoji_u2139", "\u2139" },
			{"emoji_e23d", "\u23EA" },
			{"emoji_e23c", "\u23E9" },
			{"emoji_u23eb", "\u23EB" },
			{"emoji_u23ec", "\u23EC" },
			{"emoji_u2935", "\u2935" },
			{"emoji_u2934", "\u2934" },
			{"emoji_e24d", "\uD83C\uDD97" },
			{"emoji_u1f500", "\uD83D\uDD00" },
			{"emoji_u1f501", "\uD83D\uDD01" },
			{"emoji_u1f502", "\uD83D\uDD02" },
			{"emoji_e212", "\uD83C\uDD95" },
			{"emoji_e213", "\uD83C\uDD99" },
			{"emoji_e214", "\uD83C\uDD92" },
			{"emoji_u1f193", "\uD83C\uDD93" },
			{"emoji_u1f196", "\uD83C\uDD96" },
			{"emoji_e20b", "\uD83D\uDCF6" },
			{"emoji_e507", "\uD83C\uDFA6" },
			{"emoji_e203", "\uD83C\uDE01" },
			{"emoji_e22c", "\uD83C\uDE2F" },
			{"emoji_e22b", "\uD83C\uDE33" },
			{"emoji_e22a", "\uD83C\uDE35" },
			{"emoji_u1f234", "\uD83C\uDE34" },
			{"emoji_u1f232", "\uD83C\uDE32" },
			{"emoji_e226", "\uD83C\uDE50" },
			{"emoji_e227", "\uD83C\uDE39" },
			{"emoji_e22d", "\uD83C\uDE3A" },
			{"emoji_e215", "\uD83C\uDE36" },
			{"emoji_e216", "\uD83C\uDE1A" },
			{"emoji_e151", "\uD83D\uDEBB" },
			{"emoji_e138", "\uD83D\uDEB9" },
			{"emoji_e139", "\uD83D\uDEBA" },
			{"emoji_e13a", "\uD83D\uDEBC" },
			{"emoji_e309", "\uD83D\uDEBE" },
			{"emoji_u1f6b0", "\uD83D\uDEB0" },
			{"emoji_u1f6ae", "\uD83D\uDEAE" },
			{"emoji_e14f", "\uD83C\uDD7F" },
			{"emoji_e20a", "\u267F" },
			{"emoji_e208", "\uD83D\uDEAD" },
			{"emoji_e217", "\uD83C\uDE37" },
			{"emoji_e218", "\uD83C\uDE38" },
			{"emoji_e228", "\uD83C\uDE02" },
			{"emoji_u24c2", "\u24C2" },
			{"emoji_u1f6c2", "\uD83D\uDEC2" },
			{"emoji_u1f6c4", "\uD83D\uDEC4" },
			{"emoji_u1f6c5", "\uD83D\uDEC5" },
			{"emoji_u1f6c3", "\uD83D\uDEC3" },
			{"emoji_u1f251", "\uD83C\uDE51" },
			{"emoji_e315", "\u3299" },
			{"emoji_e30d", "\u3297" },
			{"emoji_u1f191", "\uD83C\uDD91" },
			{"emoji_u1f198", "\uD83C\uDD98" },
			{"emoji_e229", "\uD83C\uDD94" },
			{"emoji_u1f6ab", "\uD83D\uDEAB" },
			{"emoji_e207", "\uD83D\uDD1E" },
			{"emoji_u1f4f5", "\uD83D\uDCF5" },
			{"emoji_u1f6af", "\uD83D\uDEAF" },
			{"emoji_u1f6b1", "\uD83D\uDEB1" },
			{"emoji_u1f6b3", "\uD83D\uDEB3" },
			{"emoji_u1f6b7", "\uD83D\uDEB7" },
			{"emoji_u1f6b8", "\uD83D\uDEB8" },
			{"emoji_u26d4", "\u26D4" },
			{"emoji_e206", "\u2733" },
			{"emoji_u2747", "\u2747" },
			{"emoji_u274e", "\u274E" },
			{"emoji_u2705", "\u2705" },
			{"emoji_e205", "\u2734" },
			{"emoji_e204", "\uD83D\uDC9F" },
			{"emoji_e12e", "\uD83C\uDD9A" },
			{"emoji_e250", "\uD83D\uDCF3" },
			{"emoji_e251", "\uD83D\uDCF4" },
			{"emoji_e532", "\uD83C\uDD70" },
			{"emoji_e533", "\uD83C\uDD71" },
			{"emoji_e534", "\uD83C\uDD8E" },
			{"emoji_e535", "\uD83C\uDD7E" },
			{"emoji_u1f4a0", "\uD83D\uDCA0" },
			{"emoji_u27bf", "\u27BF" },
			{"emoji_u267b", "\u267B" },
			{"emoji_e23f", "\u2648" },
			{"emoji_e240", "\u2649" },
			{"emoji_e241", "\u264A" },
			{"emoji_e242", "\u264B" },
			{"emoji_e243", "\u264C" },
			{"emoji_e244", "\u264D" },
			{"emoji_e245", "\u264E" },
			{"emoji_e246", "\u264F" },
			{"emoji_e247", "\u2650" },
			{"emoji_e248", "\u2651" },
			{"emoji_e249", "\u2652" },
			{"emoji_e24a", "\u2653" },
			{"emoji_e24b", "\u26CE" },
			{"emoji_e23e", "\uD83D\uDD2F" },
			{"emoji_u1f3e7", "\uD83C\uDFE7" },
			{"emoji_e14a", "\uD83D\uDCB9" },
			{"emoji_u1f4b2", "\uD83D\uDCB2" },
			{"emoji_e149", "\uD83D\uDCB1" },
			{"emoji_e24e", "\u00A9" },
			{"emoji_e24f", "\u00AE" },
			{"emoji_e537", "\u2122" },
			{"emoji_u303d", "\u303D" },
			{"emoji_u3030", "\u3030" },
			{"emoji_e24c", "\uD83D\uDD1D" },
			{"emoji_u1f51a", "\uD83D\uDD1A" },
			{"emoji_u1f519", "\uD83D\uDD19" },
			{"emoji_u1f51b", "\uD83D\uDD1B" },
			{"emoji_u1f51c", "\uD83D\uDD1C" },
			{"emoji_e333", "\u274C" },
			{"emoji_e332", "\u2B55" },
			{"emoji_u2757", "\u2757" },
			{"emoji_u2753", "\u2753" },
			{"emoji_u2755", "\u2755" },
			{"emoji_u2754", "\u2754" },
			{"emoji_u1f503", "\uD83D\uDD03" },
			{"emoji_e02f", "\uD83D\uDD5B" },
			{"emoji_u1f567", "\uD83D\uDD67" },
			{"emoji_e024", "\uD83D\uDD50" },
			{"emoji_u1f55c", "\uD83D\uDD5C" },
			{"emoji_e025", "\uD83D\uDD51" },
			{"emoji_u1f55d", "\uD83D\uDD5D" },
			{"emoji_e026", "\uD83D\uDD52" },
			{"emoji_u1f55e", "\uD83D\uDD5E" },
			{"emoji_e027", "\uD83D\uDD53" },
			{"emoji_u1f55f", "\uD83D\uDD5F" },
			{"emoji_e028", "\uD83D\uDD54" },
			{"emoji_u1f560", "\uD83D\uDD60" },
			{"emoji_e029", "\uD83D\uDD55" },
			{"emoji_u1f561", "\uD83D\uDD61" },
			{"emoji_e02a", "\uD83D\uDD56" },
			{"emoji_u1f562", "\uD83D\uDD62" },
			{"emoji_e02b", "\uD83D\uDD57" },
			{"emoji_u1f563", "\uD83D\uDD63" },
			{"emoji_e02c", "\uD83D\uDD58" },
			{"emoji_u1f564", "\uD83D\uDD64" },
			{"emoji_e02d", "\uD83D\uDD59" },
			{"emoji_u1f565", "\uD83D\uDD65" },
			{"emoji_e02e", "\uD83D\uDD5A" },
			{"emoji_u1f566", "\uD83D\uDD66" },
			{"emoji_u2716", "\u2716" },
			{"emoji_u2795", "\u2795" },
			{"emoji_u2796", "\u2796" },
			{"emoji_u2797", "\u2797" },
			{"emoji_u2660", "\u2660" },
			{"emoji_u2665", "\u2665" },
			{"emoji_u2663", "\u2663" },
			{"emoji_u2666", "\u2666" },
			{"emoji_u1f4ae", "\uD83D\uDCAE" },
			{"emoji_u1f4af", "\uD83D\uDCAF" },
			{"emoji_u2714", "\u2714" },
			{"emoji_u2611", "\u2611" },
			{"emoji_u1f518", "\uD83D\uDD18" },
			{"emoji_u1f517", "\uD83D\uDD17" },
			{"emoji_u27b0", "\u27B0" },
			{"emoji_u1f531", "\uD83D\uDD31" },
			{"emoji_e21a", "\uD83D\uDD32" },
			{"emoji_e21b", "\uD83D\uDD33" },
			{"emoji_u25fc", "\u25FC" },
			{"emoji_u25fb", "\u25FB" },
			{"emoji_u25fe", "\u25FE" },
			{"emoji_u25fd", "\u25FD" },
			{"emoji_u25aa", "\u25AA" },
			{"emoji_u25ab", "\u25AB" },
			{"emoji_u1f53a", "\uD83D\uDD3A" },
			{"emoji_u2b1c", "\u2B1C" },
			{"emoji_u2b1b", "\u2B1B" },
			{"emoji_u26ab", "\u26AB" },
			{"emoji_u26aa", "\u26AA" },
			{"emoji_e219", "\uD83D\uDD34" },
			{"emoji_u1f535", "\uD83D\uDD35" },
			{"emoji_u1f53b", "\uD83D\uDD3B" },
			{"emoji_u1f536", "\uD83D\uDD36" },
			{"emoji_u1f537", "\uD83D\uDD37" },
			{"emoji_u1f538", "\uD83D\uDD38" },
			{"emoji_u1f539", "\uD83D\uDD39" },
		};
	}

    /**
     * Shared instance that init sets and checkEmoji clears before rebuilding. It stays null until
     * init has run once.
     */
    private static EmojiParser sInstance;
    /**
     * Compiled once in the constructor from mSmileyTexts. Texts added to that list afterwards are
     * not matched by this pattern.
     */
    private final Pattern mPattern;
    /**
     * Context passed to init. It is used for lookups in this app's resources and to create the
     * plugin package context.
     */
    private final Context mContext;
    /**
     * Plugin package context, or null when it could not be created. Null selects the local
     * fallback table here and this app's resources in addSmileySpans.
     */
    protected Context mEmojiContext;

    public final static int DEFAULT_SMILEY_TEXTS = 0;
    /**
     * Plugin version code recorded by initEmoji and compared by checkEmoji. It is static and is
     * only written when a plugin context exists, so a rebuild without a plugin keeps the earlier
     * value.
     */
    private static int mVersionCode = 0;
    /**
     * Category codes accepted by getEmojiNum and getEmojiOffset. Their order 0 to 4 follows the
     * order in which initEmoji loads the nested tables.
     */
    public static final int EMOJI_SMILE = 0;
    public static final int EMOJI_FLOWER = 1;
    public static final int EMOJI_BELL = 2;
    public static final int EMOJI_VEHICLE = 3;
    public static final int EMOJI_NUMBER = 4;
    /**
     * Per-instance emoji texts. The entry at index i pairs with the id at the same index in
     * mSmileResIDs.
     */
    public final ArrayList<String> mSmileyTexts = new ArrayList<String>();
    /**
     * Static, so it outlives any one instance, and only init clears it. Building an instance some
     * other way would append ids after the old ones while mSmileyTexts starts empty, and
     * buildSmileyToRes would throw.
     */
    public static ArrayList<Integer> mSmileResIDs = new ArrayList<Integer>();
    /**
     * Maps each emoji text to its drawable id. addSmileySpans uses it to turn a regex hit into an
     * id.
     */
    private final HashMap<String, Integer> mSmileyToRes;
    /**
     * Package name of this app, set by init before the constructor runs. Until then it is empty,
     * so local lookups made earlier search under an empty package name.
     */
    private static String LOCAL_PKG_NAME = "";

    /**
     * Returns null before init, and after a rebuild it returns the new instance rather than any
     * reference a caller kept earlier.
     */
    public static EmojiParser getInstance() {
        return sInstance;
    }

    /**
     * Does nothing while an instance exists, so a rebuild needs sInstance set to null first, which
     * checkEmoji does.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            // Needed because ids are static but texts belong to each instance. Ids left over from
            // an earlier instance would make the size check in buildSmileyToRes fail.
            if (mSmileResIDs != null) {
                mSmileResIDs.clear();
            }
            // Must come before the constructor, because getPartSmileyResources resolves local
            // drawable ids under this name.
            LOCAL_PKG_NAME = context.getPackageName();
            try{
                // Probes the configured plugin package only to decide whether a different name is
                // needed. The context made here is dropped, and initEmoji creates its own.
                Context ctxt = context.createPackageContext(ConstSetting.EMOJI_PKG_NAME, Context.CONTEXT_IGNORE_SECURITY);
                // Overwrites the shared setting. Every later plugin lookup in this class reads
                // ConstSetting.EMOJI_PKG_NAME, so the replacement name takes effect at once.
                if(ctxt == null)
                    ConstSetting.EMOJI_PKG_NAME = HelperPeople.getEmojiPlugin(context);       
            } catch (Exception e) {
                // createPackageContext throws NameNotFoundException for a package that is not
                // installed, so this catch is the usual path when the configured plugin is absent.
                ConstSetting.EMOJI_PKG_NAME = HelperPeople.getEmojiPlugin(context);       
            }

            // The constructor reads the possibly replaced package name through initEmoji.
            sInstance = new EmojiParser(context);
        }
    }

    /**
     * The order in the constructor matters. initEmoji fills both lists, buildSmileyToRes checks
     * that their sizes match and pairs them, and buildPattern reads the texts. A size mismatch
     * ends construction with an IllegalStateException.
     */
    public EmojiParser(Context context) {
        mContext = context;
        initEmoji();
        mSmileyToRes = buildSmileyToRes();
        mPattern = buildPattern();
    }
    
    /**
     * Resolves a drawable name against the plugin's resources and delegates to the int overload.
     * It returns null whenever no plugin context exists.
     */
    public Drawable getEmojiDrawable(String f) {
        Drawable d = null;
        if (mEmojiContext != null) {
            Resources res = mEmojiContext.getResources();
            int id = res.getIdentifier(f, "drawable",
                    ConstSetting.EMOJI_PKG_NAME);
            // A name that is not found gives id 0, which the int overload answers with null.
            d = getEmojiDrawable(id);
        }
        return d;
    }

    // re-initializes the parser when the emoji plugin appeared, disappeared or was upgraded
    public EmojiParser checkEmoji() {
        // Makes a fresh plugin context to compare against the one captured when this instance was
        // built.
        Context curEmojiContext = null;
        try {
            curEmojiContext = mContext.createPackageContext(ConstSetting.EMOJI_PKG_NAME,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            // A failed lookup leaves curEmojiContext null, which the checks below read as the
            // plugin being gone.
            e.printStackTrace();
        }
        // Because mEmojiContext is null in this branch, the first test only asks whether
        // curEmojiContext is non-null, meaning a plugin has become available since construction.
        if (curEmojiContext != mEmojiContext && mEmojiContext == null) {
            sInstance = null;
            init(mContext);
        } else if (curEmojiContext == null && mEmojiContext != null) {
            // A plugin existed before and can no longer be loaded, so the rebuild falls back to
            // the local table.
            sInstance = null;
            init(mContext);
        } else if (curEmojiContext != null && mEmojiContext != null
                && mVersionCode < HelperPeople.getAppVersionCode(curEmojiContext)) {
            // Reached only when both contexts exist. For example, with mVersionCode 2 and the
            // plugin now reporting 3, the rebuild switches initEmoji to the hex-id loader; an
            // equal or lower version keeps the current instance.
            sInstance = null;
            init(mContext);
        }
        // After a rebuild this is a new object rather than this one, so callers should keep the
        // returned reference.
        return sInstance;
    }

    private void initEmoji() {
        // Always null during construction, since the field starts unset. The guard only matters if
        // initEmoji runs a second time.
        if (mEmojiContext == null) {
            try {
                // CONTEXT_IGNORE_SECURITY lets the plugin package's context be created without the
                // usual security restrictions on another package.
                mEmojiContext = mContext.createPackageContext(ConstSetting.EMOJI_PKG_NAME,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (Exception e) {
                // A failed lookup leaves mEmojiContext null, which selects the local fallback
                // below.
                e.printStackTrace();
            }
        }
        // No plugin, so only the 32 local rows are loaded, each with an id from this app's
        // resources.
        if (mEmojiContext == null) {
            getPartSmileyResources();
        } else {
            // Stored in the static field that checkEmoji compares against later.
            mVersionCode = HelperPeople.getAppVersionCode(mEmojiContext);
            // The same threshold of 3 appears in checkPluginInstall and isLowVersion. At 3 or
            // above, ids are read directly from each row; below 3, each drawable name is looked up
            // with getIdentifier.
            if(mVersionCode >= 3){
            	// these tables are the package-level classes, not the nested ones
            	getEmojiResourcesEx(com.brimetia.mms.util.Smileys.sIconIds);
            	getEmojiResourcesEx(com.brimetia.mms.util.Flowerys.sIconIds);
            	getEmojiResourcesEx(com.brimetia.mms.util.Bellys.sIconIds);
            	getEmojiResourcesEx(com.brimetia.mms.util.Vehicleys.sIconIds);
            	getEmojiResourcesEx(com.brimetia.mms.util.Numberys.sIconIds);
            }else{
            	// The load order Smileys, Flowerys, Bellys, Vehicleys, Numberys is the order in
            	// which getEmojiOffset adds table lengths. List indices line up with those offsets
            	// as long as getGoUnicode keeps every row.
            	getEmojiResources(Smileys.sIconIds);
            	getEmojiResources(Flowerys.sIconIds);
            	getEmojiResources(Bellys.sIconIds);
            	getEmojiResources(Vehicleys.sIconIds);
            	getEmojiResources(Numberys.sIconIds);
            }
        }
    }
    //check added emoji plugin
    public boolean checkEmojiPlugin(){
    	// True for a plugin of any version. addSmileySpans uses it to choose which context
    	// resolves the ids.
    	return mEmojiContext != null;
    }
    
    //check emoji plugin installed or not
    public boolean checkPluginInstall(){
    	// Reads the version again on each call instead of using mVersionCode. It is true only for
    	// version 3 and above.
    	return mEmojiContext != null && HelperPeople.getAppVersionCode(mEmojiContext) >= 3;
    }
    
    //check emoji plugin version
    public boolean isLowVersion() {
        // While a plugin is present this is the opposite of checkPluginInstall. With no plugin,
        // both return false.
        return mEmojiContext != null && HelperPeople.getAppVersionCode(mEmojiContext) < 3;
    }

    /*
     * get emojis resource ID from this package
     * store in R file ,e.g. emoji_e416
     */
    public int getLocalEmojiResourceID(String f) {
        // Stays 0 when mContext is null, and getIdentifier also returns 0 when the name is not
        // found.
        int id = 0;
        if (mContext != null) {
            Resources res = mContext.getResources();
            // Before init, LOCAL_PKG_NAME is empty, so a lookup made at that point searches under
            // an empty package name.
            id = res.getIdentifier(f, "drawable", LOCAL_PKG_NAME);
        }
        return id;
    }

    /*
     * get "id" resource ID from this package
     */
    public int getLocalIdResourceID(String f) {
        // Same lookup as getLocalEmojiResourceID, but in the "id" resource type instead of
        // "drawable". It returns 0 when not found.
        int id = 0;
        if (mContext != null) {
            Resources res = mContext.getResources();
            id = res.getIdentifier(f, "id", LOCAL_PKG_NAME);
        }
        return id;
    }
    
    /*
     * get resource ID of the given type from this package
     */
    public int getLocalResourceID(String str, String type){
        // General form of the two lookups above, where the caller names the resource type, such as
        // "drawable" or "id".
        int id = 0;
        if (mContext != null) {
            Resources res = mContext.getResources();
            id = res.getIdentifier(str, type, LOCAL_PKG_NAME);
        }
        return id;
    }

    /*
     * Method for get emoji drawable
     */
    public Drawable getLocalEmojiDrawable(int id) {
        // An id of 0 or an unknown id makes getDrawable throw Resources.NotFoundException. This
        // method catches it and returns null.
        Drawable d = null;
        try {
            if (mContext != null) {
                Resources res = mContext.getResources();
                d = res.getDrawable(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
    
    /*
     * get emoji resource ID from emoji plugin
     */
    int getEmojiResourceID(String f) {
        // Package-private. It returns 0 when there is no plugin or the name is missing, and
        // getEmojiResources still stores such zeros; addSmileySpans later leaves those texts
        // without an image.
        int id = 0;
        try {
            if (mEmojiContext != null) {
                Resources res = mEmojiContext.getResources();
                id = res.getIdentifier(f, "drawable", ConstSetting.EMOJI_PKG_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /*
     * from emoji plugin get emoji drawable
     */
    public Drawable getEmojiDrawable(int id) {
        // Only id 0 is turned away here. Any other unknown id makes getDrawable throw, and nothing
        // here catches it.
        Drawable d = null;
        if (mEmojiContext != null && id != 0 ) {
            Resources res = mEmojiContext.getResources();
            d = res.getDrawable(id);
        }
        return d;
    }
         
    /*
     * get bitmap according to resource id, scaled to 2/3
     */
    public Bitmap getEmojiBitmap(Context context, int id) {
        // The context decides which package's resources resolve the id, so it must belong to the
        // same package that produced the id.
        Bitmap bitmap = null;
        Drawable d = null;
        if(context != null) {
            Resources res = context.getResources();
	    try{
		// Only OutOfMemoryError is caught below. A NotFoundException from this call, or a
		// ClassCastException from the cast that follows, reaches the caller.
		d = res.getDrawable(id);
		if (d != null) {
		    // The resource must be a BitmapDrawable for this cast to succeed.
		    Bitmap b = ((BitmapDrawable) d).getBitmap();
		    // Integer division truncates: 72 by 72 becomes 48 by 48, and 100 by 50 becomes 66 by
		    // 33. A side of 1 pixel scales to 0, which createScaledBitmap rejects.
		    int scaleW = b.getWidth() * 2 / 3;
		    int scaleH = b.getHeight() * 2 / 3;
		    // The filter flag set to true smooths the downscaled image.
		    bitmap = Bitmap.createScaledBitmap(b, scaleW, scaleH, true);
		}
	    } catch (OutOfMemoryError ex){
		    // Running out of memory yields a null bitmap, and addSmileySpans then leaves that
		    // occurrence as plain text.
		    ex.printStackTrace();
	    }
        }
        return bitmap;
    }

    /**
     * Subclass hook that can rewrite the text of a two-column row. Returning "" drops the row from
     * both lists, so the lists stay aligned.
     */
    protected String getGoUnicode(String name, String text){
        return text;
    }
    /**
     * Same hook for the rows read by getEmojiResourcesEx. By default it returns column 1.
     */
    protected String getGoUnicode(String[] icon) {
        return icon[1];
    }
    
    /**
     * Subclass hook. When it returns false, the loaders record texts but no ids, and
     * buildSmileyToRes accepts that only if mSmileyTexts is also empty.
     */
    protected boolean loadResID(){
        return true;
    }
    
    /**
     * Hook for the local table. By default it returns column 1, and an override could choose
     * another of the three columns.
     */
    protected String getPartUnicode(String[] icon){
        return icon[1];
    }
    
    public void getPartSmileyResources() {
        // Appends to both lists without clearing them first. The map and pattern are already built
        // by then, so a call after construction changes only what the two getters return.
        boolean bLoadResID = loadResID();
        for (int i = 0; i < PartSmileys.sIconIds.length; i++) {
            if (bLoadResID) {
                // Resolves the name among this app's own drawables and gives 0 when it is missing.
                int sResID = getLocalEmojiResourceID(PartSmileys.sIconIds[i][0]);
                mSmileResIDs.add(sResID);
            }
            try{
                mSmileyTexts.add(getPartUnicode(PartSmileys.sIconIds[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
             
        }
    }

    /*
     * get Emojis and resource ID
     * @ param: emoji resource ID array
     */
    public void getEmojiResources(String[][] icons) {
        // Start time used for the elapsed-time log at the end.
        long start = System.currentTimeMillis();
        boolean bLoadResID = loadResID();
        // The flag is tested once and the loop is written twice, so each row is not re-checked.
        if (bLoadResID) {
            int sResID;
            String code;
            for (int i = 0; i < icons.length; i++) {
                code = getGoUnicode(icons[i][0], icons[i][1]);
                // Empty texts are skipped before any id is added, so a dropped row leaves both
                // lists the same length.
                if (code.length() > 0) {
                    // One getIdentifier lookup per row. The Ex variant below reads the id from the
                    // row instead.
                    sResID = getEmojiResourceID(icons[i][0]);
                    mSmileResIDs.add(sResID);       
                    mSmileyTexts.add(code);
                }
            }
        } else {
            String code;
            for (int i = 0; i < icons.length; i++) {
                code = getGoUnicode(icons[i][0], icons[i][1]);
                if (code.length() > 0) {
                    mSmileyTexts.add(code);
                }
            }
        }
        // Logs the elapsed time in milliseconds through the package's one-argument Log helper.
        Log.e("getEmojiResources:" + (System.currentTimeMillis() - start));

    }

    // the resource ID is read as a hex string from the fourth column
    public void getEmojiResourcesEx(String[][] icons) {
        // Same two-branch structure as getEmojiResources, but ids are not looked up by name.
        long start = System.currentTimeMillis();
        boolean bLoadResID = loadResID();
        if (bLoadResID) {
            String code;
            for (int i = 0; i < icons.length; i++) {
                code = getGoUnicode(icons[i]);
                if (code.length() > 0) {
                    // For example, "7f020001" parses to 2130837505. A non-hex string, or one above
                    // 7fffffff, throws NumberFormatException. These ids are used against the
                    // plugin's resources without any lookup, so they must match that package.
                    mSmileResIDs.add(Integer.parseInt(icons[i][3],16));
                    mSmileyTexts.add(code);
                }
            }
        } else {
            String code;
            for (int i = 0; i < icons.length; i++) {
                code = getGoUnicode(icons[i]);
                if (code.length() > 0) {
                    mSmileyTexts.add(code);
                }
            }
        }
        // Logs the elapsed time in milliseconds for the hex-id loader.
        Log.e("getEmojiResourcesEx:" + (System.currentTimeMillis() - start));

    }
    
    /**
     * Returns the list object itself. Index i lines up with index i of getSmileResIDs.
     */
    public ArrayList<String> getSmileyTexts() {
        return mSmileyTexts;
    }

    /**
     * Returns the static list shared across instances, which init clears on each rebuild.
     */
    public ArrayList<Integer> getSmileResIDs(){
    	return mSmileResIDs;
    }
    private HashMap<String, Integer> buildSmileyToRes() {
        // The map pairs entries by index, so lists of unequal length cannot be paired, and
        // construction stops here.
        if (mSmileResIDs.size() != mSmileyTexts.size()) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        // The initial capacity is only a sizing hint for the expected number of texts.
        HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(mSmileyTexts.size());
        for (int i = 0; i < mSmileyTexts.size(); i++) {
            // If the same text appears twice, the later index wins. For example, with the text at
            // indices 3 and 10, it maps to the id stored at index 10.
            smileyToRes.put(mSmileyTexts.get(i), mSmileResIDs.get(i));
        }

        return smileyToRes;
    }

    private Pattern buildPattern() {
        // We combine all the smiley texts into a single regex of the form
        // (<text>|<text>|...) and look for occurrences of that regex.
        StringBuilder patternString = new StringBuilder(mSmileyTexts.size() * 3);

        // The outer "()" is important so that the matcher.group() below will
        // return the entire
        // smiley that was matched.
        patternString.append('(');
        // Regex alternation tries the alternatives left to right and takes the first that matches.
        // If "ab" were listed before "abc", the input "abc" would match only "ab", so list order
        // decides which overlapping text wins.
        for (String s : mSmileyTexts) {
            // Pattern.quote wraps the text so that regex metacharacters such as '*' or '+' match
            // literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }

        // replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        // Compiled once here. Each call then makes its own Matcher from this shared Pattern.
        return Pattern.compile(patternString.toString());
    }

    public boolean checkEmojiExist(CharSequence text){
        // Stops at the first hit anywhere in the text and adds no spans.
        Matcher matcher = mPattern.matcher(text);
        return matcher.find();
    }
    
    public CharSequence addSmileySpans(CharSequence text) {

        SpannableStringBuilder builder = null;
        Matcher matcher = mPattern.matcher(text);

        // When nothing matches, the same CharSequence object is returned and no builder is made.
        CharSequence result = text;
        // Iterate over all instances of the pattern
        if (matcher.find()) {
            // The builder copies the text, but the matcher still scans the original. Spans do not
            // change length, so match offsets stay valid in the builder.
            builder = new SpannableStringBuilder(text);
            result = builder;
            do {
                String emojiText = matcher.group();
                // Every hit is one of the strings in mSmileyTexts, which are also the map's keys,
                // so the lookup is non-null before it is unboxed to int.
                int resId = mSmileyToRes.get(emojiText);
                // An id of 0 means the name was not resolved, so that occurrence stays as plain
                // text.
                if (resId != 0) {

                    Context context = null;
                    // The context is chosen to match where the ids came from: plugin ids resolve
                    // in the plugin context, and the local table's ids resolve in this app's
                    // context.
                    if(checkEmojiPlugin()) {
                        context = mEmojiContext;
                    } else {
                        context = mContext;
                    }
                    // A new scaled bitmap is made for each occurrence, so the same emoji appearing
                    // twice produces two bitmaps.
                    Bitmap icon = getEmojiBitmap(context, resId);
                    if (icon != null) {
                        // The context passed here lets the span take display density from that
                        // context's resources.
                        ImageSpan span = new ImageSpan(context, icon);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the emoji
                        // outside the image span.
                        builder.setSpan(span, matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } while (matcher.find());
        }

        return result;
    }

    /*
     * return emoji count in this package
     */
    public int getPartEmojiNum(){
        // Row count of the local fallback table, which is 32.
        return PartSmileys.sIconIds.length;
    }

    /*
     * return emoji count according to type of emoji
     * @param: type of emoji
     */
    public int getEmojiNum(int titleType){
        // Counts come from the nested tables in this class. Any code outside 0 to 4 gives 0.
        if(EMOJI_SMILE == titleType){
            return Smileys.sIconIds.length;
        } else if(EMOJI_FLOWER == titleType){
            return Flowerys.sIconIds.length;
        } else if(EMOJI_BELL == titleType){
            return Bellys.sIconIds.length; 
        } else if(EMOJI_VEHICLE == titleType){
            return Vehicleys.sIconIds.length;
        } else if(EMOJI_NUMBER == titleType){
            return Numberys.sIconIds.length;
        } else {
            return 0;
        }
    }
    
    /*
     * @param: type of emoji
     * return the index of the first emoji of this type
     */
    public int getEmojiOffset(int titleType){
        // Adds the lengths of the tables loaded before the requested one. For example, if Smileys
        // had 10 rows and Flowerys had 5, EMOJI_BELL would give 15.
        int offset = 0;
        if(EMOJI_SMILE == titleType) {
            // smileys come first, offset stays 0
        } else if(EMOJI_FLOWER == titleType){
           // Flowerys starts right after all Smileys rows.
           offset = Smileys.sIconIds.length;
        } else if(EMOJI_BELL == titleType){
           offset = Smileys.sIconIds.length + Flowerys.sIconIds.length;
        } else if(EMOJI_VEHICLE == titleType){
           // Vehicleys starts after the first three tables.
           offset = Smileys.sIconIds.length + Flowerys.sIconIds.length + 
                        Bellys.sIconIds.length;
        } else if(EMOJI_NUMBER == titleType){
           offset = Smileys.sIconIds.length + Flowerys.sIconIds.length + 
                        Bellys.sIconIds.length + Vehicleys.sIconIds.length;
        }
        // Any unknown type code gives 0, the same as EMOJI_SMILE.
        return offset;
    }
    
}
