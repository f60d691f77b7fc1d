/*
 * Drives the home launcher's phone page from end to end. A fake contacts provider answers every
 * query with the same one-number row. The test opens Home and then Phone, taps the first empty
 * slot, and answers the contact picker that the add screen starts. It passes the add screen's
 * result back to the phone screen and checks the slot's name and the stored number. Tapping the
 * filled slot then opens a screen that starts a call to that number. A long press enters edit
 * mode, where the slot's delete button removes the stored entry.
 */
package com.renvetro.jkts.jvcremoteapp.homeLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvetro.jkts.jvcremoteapp.openlink.AppHost;
import com.renvetro.jkts.jvcremoteapp.openlink.R;
import com.renvetro.jkts.jvcremoteapp.openlink.localdb.HomeLauncherPhoneDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class JK_HomeLauncherPhoneFragTest {

    /**
     * Destroys the services openHome created and ends their threads, so nothing carries into the
     * next test.
     */
    @After
    public void stop() {
        AppHost.shutdown();
    }

    /** The phone's contacts: one number, Ann's mobile. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the uri, selection and args, so the contact lookup and the phone-number lookup
         * both get this one row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor matches the row's values to the caller's projection by position, and
            // addRow throws when the projection doesn't have exactly five columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Ann", Phone.TYPE_MOBILE, null, "555-0100", null});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Idles the main looper first, so pending fragment transactions have run. Then it returns the
     * view of the attached page fragment at position 0, or null if there is none. Each tap looks
     * the page up again rather than keeping a view, so it acts on the fragment that is attached
     * now.
     */
    private static View firstPage(JK_HomeLauncherPhone phone) {
        AppHost.idle();
        for (Fragment f : phone.getSupportFragmentManager().getFragments()) {
            if (f instanceof JK_HomeLauncherPhoneFrag && ((JK_HomeLauncherPhoneFrag) f).getPosition() == 0) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void anEmptySlotAddsAPickedContactAFilledOneCallsItAndEditModeDeletesIt() throws Exception {
        // Registers the fake under the contacts authority before any screen opens, so every
        // contacts query the screens make reaches it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        JK_HomeLauncher home = JK_HomeLauncherTest.openHome();
        JK_HomeLauncherTest.button(home, "Phone").performClick();
        JK_HomeLauncherPhone phone = (JK_HomeLauncherPhone) AppHost.next(home);

        firstPage(phone).findViewById(R.id.buttonLayout1).performClick();
        Intent toAdd = shadowOf(phone).getNextStartedActivity();
        // The add screen starts the contact picker in turn, and the next line answers that picker
        // with a phone-data uri.
        Activity add = AppHost.start(toAdd);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        // Passes the add screen's result back with toAdd as the request, so the phone screen can
        // match it to the request it sent.
        shadowOf(phone).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("Ann", ((TextView) firstPage(phone).findViewById(R.id.nameView1)).getText().toString());
        // Slot 1 on screen is the database entry with id 1, which both the number check and the
        // delete check use.
        HomeLauncherPhoneDBHelper db = new HomeLauncherPhoneDBHelper(phone);
        assertEquals("555-0100", db.getContact(1).getPhoneNumber());

        firstPage(phone).findViewById(R.id.buttonLayout1).performClick();
        // A tap on a filled slot opens an intermediate screen, and that screen starts the call
        // intent.
        Activity call = AppHost.next(phone);
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:555-0100", dial.getData().toString());

        // The long press puts the page in edit mode, which the delete button needs.
        firstPage(phone).findViewById(R.id.buttonLayout1).performLongClick();
        firstPage(phone).findViewById(R.id.deleteButton1).performClick();
        assertFalse(db.getContactExists(1));
    }
}
