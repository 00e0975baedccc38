/*
 * Singleton over the contact table, keyed by owner userId plus toUserId. createContact fills a
 * missing owner from the logged-in user, then updates the row when the key exists and inserts it
 * otherwise. getContactsByToUserId reads the rows with that key.
 */
package com.dradenex.TV.db.dao;

import android.text.TextUtils;

import com.dradenex.TV.bean.Contact;
import com.dradenex.TV.db.SQLiteHelper.Table;

import java.util.List;

/**
 * Phone contacts the server matched with users, per logged-in user (Contact.userId).
 */
public class ContactDao {
    private static ContactDao instance;

    final Table<Contact> mTable = new Table<>("contact", Contact.class, new String[]{"userId", "toUserId"});

    public static synchronized ContactDao getInstance() {
        if (instance == null) {
            instance = new ContactDao();
        }
        return instance;
    }

    private ContactDao() {
    }

    /** Stores a contact not known yet (a known one is updated); true only for a new one. */
    public boolean createContact(Contact contact) {
        if (TextUtils.isEmpty(contact.getUserId())) {
            contact.setUserId(FriendDao.loginUserId());
        }
        if (contact.getUserId() == null || contact.getToUserId() == null) {
            return false;
        }
        String where = "userId = ? AND toUserId = ?";
        // A count is taken before the write, so an existing row is still rewritten with the
        // contact's values, yet the call returns false. Without a login user the contact is
        // neither stored nor updated.
        if (mTable.count(where, contact.getUserId(), contact.getToUserId()) > 0) {
            mTable.update(mTable.values(contact, true), where, contact.getUserId(), contact.getToUserId());
            return false;
        }
        return mTable.insert(contact, null) != -1;
    }

    public List<Contact> getContactsByToUserId(String ownerId, String toUserId) {
        return mTable.query("userId = ? AND toUserId = ?", new String[]{ownerId, toUserId}, null, null);
    }
}
