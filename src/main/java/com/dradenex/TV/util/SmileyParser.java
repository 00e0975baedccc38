package com.dradenex.TV.util;

import android.content.Context;

import com.dradenex.TV.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in message text. Emoji are written as tags like "[smile]" (the set EmojiInputFilter
 * draws); sticker messages name a bundled image such as "dance.gif".
 */
public class SmileyParser {
    private static SmileyParser instance;
    private final Context mContext;
    private Pattern mPattern;

    private SmileyParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notifyUpdate();
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser(context);
        }
        return instance;
    }

    /** Rebuilds what the parser matches (after the emoji set changed). */
    public void notifyUpdate() {
        mPattern = Pattern.compile("\\[[A-Za-z0-9_]+\\]");
    }

    /** The emoji tags in text, in order, e.g. ["[smile]", "[ok]"]. */
    public List<String> findEmojiName(String text) {
        List<String> names = new ArrayList<>();
        if (text == null) {
            return names;
        }
        Matcher m = mPattern.matcher(text);
        while (m.find()) {
            names.add(m.group());
        }
        return names;
    }

    public static class Gifs {

        /** The drawable (or mipmap) of a bundled sticker named like "dance.gif", or -1 if there is none. */
        public static int textMapId(String name) {
            if (name == null || name.isEmpty()) {
                return -1;
            }
            String base = name.toLowerCase();
            int dot = base.lastIndexOf('.');
            if (dot > 0) {
                base = base.substring(0, dot);
            }
            base = base.replaceAll("[^a-z0-9_]", "_");
            Context ctx = MyApplication.getContext();
            int id = ctx.getResources().getIdentifier(base, "drawable", ctx.getPackageName());
            if (id == 0) {
                id = ctx.getResources().getIdentifier(base, "mipmap", ctx.getPackageName());
            }
            return id == 0 ? -1 : id;
        }
    }
}
