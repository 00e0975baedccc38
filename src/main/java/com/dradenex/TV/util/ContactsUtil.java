package com.dradenex.TV.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dradenex.TV.bean.Contacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone's address book, uploaded in increments: numbers already handed out are remembered per
 * user, so each call returns only contacts added since.
 */
public class ContactsUtil {
    private static final String SP = "contacts_upload";

    /** Forgets which numbers were handed out, so the next call returns the whole book. */
    public static void cleanLocalCache(Context context, String userId) {
        sp(context).edit().remove(userId).apply();
    }

    /** Contacts whose number was not returned before for this user; they count as returned from now. */
    public static List<Contacts> getNewAdditionContacts(Context context, String userId) {
        Map<String, String> book = readBook(context);
        Set<String> done = new HashSet<>(sp(context).getStringSet(userId, new HashSet<>()));
        List<Contacts> added = new ArrayList<>();
        for (Map.Entry<String, String> e : book.entrySet()) {
            if (done.add(e.getKey())) {
                Contacts c = new Contacts();
                c.setTelephone(e.getKey());
                c.setName(e.getValue());
                added.add(c);
            }
        }
        if (!added.isEmpty()) {
            sp(context).edit().putStringSet(userId, done).apply();
        }
        return added;
    }

    /** number (digits only, without +86) → display name */
    private static Map<String, String> readBook(Context context) {
        Map<String, String> book = new LinkedHashMap<>();
        String[] cols = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols,
                null, null, null)) {
            while (c != null && c.moveToNext()) {
                String number = normalize(c.getString(1));
                if (!TextUtils.isEmpty(number) && !book.containsKey(number)) {
                    String name = c.getString(0);
                    book.put(number, TextUtils.isEmpty(name) ? number : name);
                }
            }
        }
        return book;
    }

    private static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[^0-9+]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n.replace("+", "");
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }
}
