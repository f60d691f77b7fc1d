/*
 * Checks HomeLauncherPhoneDBHelper's speed-dial table under Robolectric's application context.
 * Rows keyed by phone ID are added, tested for existence, read, updated and deleted, and a second
 * add on an existing ID leaves the first row in place. The slot helper fills every field the phone
 * page sets, so the read-back can check the name, number, flags and contact URI.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.renvetro.jkts.jvcremoteapp.openlink.models.HomeLauncherPhoneModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncherPhoneDBHelperTest {

    /** A speed-dial slot as the phone page stores it after picking a contact. */
    private static HomeLauncherPhoneModel slot(int id, String name, String number) {
        HomeLauncherPhoneModel c = new HomeLauncherPhoneModel();
        c.setPhoneID(id);
        c.setName(name);
        c.setPhoneLabelType("Mobile");
        c.setPhoneNumber(number);
        c.setPhoneNumberEnabled(true);
        // The URI is built from the id, so the row read back for slot 3 can be compared with an
        // exactly equal Uri.
        c.setUri(Uri.parse("content://contacts/people/" + id));
        return c;
    }

    @Test
    public void speedDialRowsAreStoredReadUpdatedAndDeletedBySlot() {
        HomeLauncherPhoneDBHelper db = new HomeLauncherPhoneDBHelper(RuntimeEnvironment.getApplication());
        db.addContact(slot(3, "Ann", "555-0100"));
        // A second add on a taken slot is refused and keeps the first row.
        db.addContact(slot(3, "Bob", "555-0199"));

        assertTrue(db.getContactExists(3));
        assertFalse(db.getContactExists(4));
        HomeLauncherPhoneModel read = db.getContact(3);
        assertEquals("Ann", read.getName());
        assertEquals("555-0100", read.getPhoneNumber());
        assertTrue(read.isPhoneNumberEnabled());
        // slot never sets the Skype flag, so it reads back false.
        assertFalse(read.isSkypeIDEnabled());
        assertEquals(Uri.parse("content://contacts/people/3"), read.getUri());

        // updateContact returns the number of rows changed: 1 for slot 3, and 0 for slot 5, which
        // has no row.
        assertEquals(1, db.updateContact(slot(3, "Bob", "555-0199")));
        assertEquals("Bob", db.getContact(3).getName());
        assertEquals(0, db.updateContact(slot(5, "Nobody", "0")));

        db.deleteContact(3);
        assertFalse(db.getContactExists(3));
        // A count of 0 right after deleting slot 3 shows that the refused duplicate add left no
        // second row.
        assertEquals(0, db.getContactsCount());
        db.close();
    }
}
