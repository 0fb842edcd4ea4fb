/*
 * Collects insert operations into one batch and applies them together through the contacts
 * provider. The first operation creates a raw contact with no account; the name row and each
 * number row then point back to it. Nothing is written when no number passes the blank check.
 */
package com.zalmevex.stjk.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Writes one address-book contact through the contacts provider: a raw contact, its display
 * name and one mobile row per number. Needs WRITE_CONTACTS; callers run it off the main thread.
 */
public class AddContactUtils {

    public static void addContact(Context context, String name, String... phones) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        boolean hasPhone = false;
        for (String phone : phones) {
            // Split phone fields can hold empty pieces; those get no number row.
            if (phone == null || phone.trim().length() == 0) {
                continue;
            }
            hasPhone = true;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.trim())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // When every number is blank, for example phones ("", " "), the batch is dropped and no
        // contact is created with only a name.
        if (!hasPhone) {
            return;
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
