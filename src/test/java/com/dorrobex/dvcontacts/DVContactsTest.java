/*
 * Tests contact updates and group moves against the in-memory ContactsStore provider. Each test
 * starts from one seeded raw contact and two groups, then calls the module and reads the data
 * table back with a query step. The printed callbacks and the rendered rows are matched as text. A
 * second store that refuses note rows shows that a failed update leaves the earlier rows in place.
 */
package com.dorrobex.dvcontacts;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import host.ContactsStore;
import host.HostCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DVContactsTest extends HostCase {
    /**
     * Prefix of a host step that calls a module method; the method name and its JSON argument
     * follow.
     */
    private static final String M = "call com.dorrobex.dvcontacts.DVContacts ";
    private static final String DATA = "content://com.android.contacts/data";

    /**
     * Every part must appear somewhere in the output, which is also printed if the assertion
     * fails.
     */
    private static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out, out.contains(part));
        }
    }

    /**
     * Seeds raw contact 1 with a name, a phone and an email. It also adds live group 1 and group 2
     * flagged deleted; the ids follow from AUTOINCREMENT on empty tables.
     */
    @Before
    public void contact() {
        run("insert content://com.android.contacts/raw_contacts {}",
                "insert " + DATA + " {\"raw_contact_id\":1,\"mimetype\":\"vnd.android.cursor.item/name\",\"data1\":\"张三\"}",
                "insert " + DATA + " {\"raw_contact_id\":1,\"mimetype\":\"vnd.android.cursor.item/phone_v2\",\"data1\":\"13800000001\"}",
                "insert " + DATA + " {\"raw_contact_id\":1,\"mimetype\":\"vnd.android.cursor.item/email_v2\",\"data1\":\"old@a.cn\"}",
                "insert content://com.android.contacts/groups {\"title\":\"客户\"}",
                "insert content://com.android.contacts/groups {\"title\":\"旧\",\"deleted\":1}");
    }

    @Test
    public void updateReplacesNamePhonesEmailsAndSetsNote() {
        // The second call names raw contact 999, which was never inserted, so it gives the status
        // false, code 1 callback.
        String out = run(M + "updateContact {\"id\":\"1\",\"firstName\":\"四\",\"lastName\":\"李\",\"phones\":[{\"手机\":\"139\"},"
                + "{\"单位\":\"010\"}],\"emails\":[{\"工作\":\"ls@work.cn\"}],\"note\":\"老客户\"}", "query " + DATA,
                M + "updateContact {\"id\":\"999\",\"firstName\":\"x\"}");
        // The name row joins lastName then firstName into data1 ("李四"), with the given name in
        // data2 and the family name in data3. Phone types come out as 2 for 手机 and 3 for 单位, and
        // the email as type 2, each label kept in data3.
        assertHas(out, "callback updateContact error {\"status\":true} {\"code\":0}",
                "row _id=1 raw_contact_id=1 mimetype=vnd.android.cursor.item/name data1=李四 data2=四 data3=李\n",
                "phone_v2 data1=139 data2=2 data3=手机\n", "phone_v2 data1=010 data2=3 data3=单位\n",
                "email_v2 data1=ls@work.cn data2=2 data3=工作\n", "note data1=老客户\n",
                "callback updateContact error {\"status\":false} {\"code\":1}");
        // The seeded phone and email are gone, so an update replaces those rows rather than adding
        // to them.
        assertTrue(out, !out.contains("13800000001") && !out.contains("old@a.cn"));
    }

    @Test
    public void updateStoresImProtocolsAndEachAddressOnItsOwn() {
        String out = run(M + "updateContact {\"id\":\"1\",\"instantMessageAddresses\":[{\"QQ\":\"12345\"},{\"微信\":\"wx1\"}],"
                + "\"address\":[{\"家庭\":{\"Street\":\"a\",\"City\":\"北京\"}},{},{\"工作\":{\"Street\":\"b\"}}]}", "query " + DATA);
        // QQ is stored as protocol 4, while 微信 gets -1 with its name in data6. Each address map
        // becomes a separate postal row of type 1 or 2, with Street in data4 and City in data7.
        assertHas(out, "callback updateContact error {\"status\":true} {\"code\":0}", "im data1=12345 data5=4 data6=QQ\n",
                "im data1=wx1 data5=-1 data6=微信\n", "postal-address_v2 data2=1 data4=a data7=北京\n", "postal-address_v2 data2=2 data4=b\n");
    }

    /** A store that takes no note rows, so an update that sets a note fails. */
    public static class NoNotesStore extends ContactsStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri is how this store refuses a note row; every other row is inserted as
            // usual.
            return "vnd.android.cursor.item/note".equals(values.getAsString("mimetype")) ? null : super.insert(uri, values);
        }
    }

    @Test
    public void failedUpdateKeepsTheOldPhonesAndEmails() {
        // The new provider opens its own in-memory database, so the contact has to be seeded again
        // before the update.
        Robolectric.setupContentProvider(NoNotesStore.class, ContactsContract.AUTHORITY);
        contact();
        String out = run(M + "updateContact {\"id\":\"1\",\"phones\":[{\"手机\":\"139\"}],\"emails\":[{\"工作\":\"ls@work.cn\"}],"
                + "\"note\":\"老客户\"}", "query " + DATA);
        // Code -1 comes with the old phone and email still present: the phone and email
        // replacement is undone together with the refused note.
        assertHas(out, "callback updateContact error {\"status\":false} {\"code\":-1}", "data1=13800000001\n", "data1=old@a.cn\n");
        assertTrue(out, !out.contains("data1=139\n"));
    }

    @Test
    public void moveAddsMembershipOnlyForALiveGroup() {
        // Group 2 is flagged deleted and group 9 does not exist, so only the third move, to group
        // 1, writes a membership row.
        String out = run(M + "moveContact {\"id\":\"1\",\"groupId\":\"2\"}", M + "moveContact {\"id\":\"1\",\"groupId\":\"9\"}",
                M + "moveContact {\"id\":\"1\",\"groupId\":\"1\"}", "query " + DATA + " mimetype LIKE '%group_membership'");
        // The first expected string ties both code 2 failures to their calls: the failure for
        // group 2 comes just before the line for the group 9 call and its own failure.
        assertHas(out, "callback moveContact error {\"status\":false} {\"code\":2}\n> " + M + "moveContact {\"id\":\"1\",\"groupId\":\"9\"}\n"
                + "callback moveContact error {\"status\":false} {\"code\":2}",
                "callback moveContact error {\"status\":true} {\"code\":0}", "group_membership data1=1\n");
    }
}
