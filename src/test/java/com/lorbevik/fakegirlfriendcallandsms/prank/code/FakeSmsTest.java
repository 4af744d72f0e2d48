/*
 * Robolectric tests for the SMS setup screen and wowSmsAlarmService, with SmsStore registered as
 * the provider for the sms authority so the service's writes can be queried back. Each service
 * test starts the service, advances the main looper past its delay, then reads the inbox or outbox
 * table and the posted notifications. start builds the same extras that wowSm sends, and deliver
 * runs one full delayed delivery.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import telephony.SmsStore;

/** Jobs 9-10: fake SMS setup and the SMS service. */
@RunWith(RobolectricTestRunner.class)
public class FakeSmsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneHasAnSmsStore() {
        // A new SmsStore is set up before each test, so sms URIs resolve to it during that test.
        Robolectric.setupContentProvider(SmsStore.class, "sms");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Intent start(String box, String text, int time) {
        return new Intent().putExtra("type", box).putExtra("extraSmsNumber", "555 0101")
                .putExtra("extraSmsText", text).putExtra("time", time);
    }

    /**
     * Starts the service with a 5000 ms delay and idles exactly 5000 ms, the earliest time at
     * which the delayed write is due.
     */
    private void deliver(String box) {
        Robolectric.buildService(wowSmsAlarmService.class, start(box, "Miss you", 5000)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    }

    @Test
    public void setupRefusesAnEmptyMessageAndSchedulesTheSms() {
        wowSm setup = Robolectric.setupActivity(wowSm.class);
        ((EditText) setup.findViewById(R.id.wownumber)).setText("555 0101");
        // A number with an empty message must be refused with the shared toast and no service.
        setup.findViewById(R.id.wowset).performClick();
        assertNull(shadowOf(setup).getNextStartedService());
        assertEquals("Enter a number and a message", ShadowToast.getTextOfLatestToast());

        ((EditText) setup.findViewById(R.id.wowtext)).setText("Miss you");
        ((RadioButton) setup.findViewById(R.id.wowsent)).setChecked(true);
        setup.findViewById(R.id.wowset).performClick();
        Intent service = shadowOf(setup).getNextStartedService();
        assertEquals(wowSmsAlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals("sent", service.getStringExtra("type"));
        assertEquals("555 0101", service.getStringExtra("extraSmsNumber"));
        assertEquals("Miss you", service.getStringExtra("extraSmsText"));
        // No delay was chosen, so the spinner's first item must be 5 seconds, which gives 5000.
        assertEquals(5000, service.getIntExtra("time", 0));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void serviceWritesTheInboxMessageAndNotifies() {
        deliver("inbox");
        Cursor inbox = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        assertTrue(inbox.moveToFirst());
        assertEquals("555 0101", inbox.getString(inbox.getColumnIndex("address")));
        assertEquals("Miss you", inbox.getString(inbox.getColumnIndex("body")));
        // A count of exactly 1 shows the message was written only once.
        assertEquals(1, inbox.getCount());
        inbox.close();
        // Notification id 1 must report one unread message, use the email icon and open the
        // messaging app by its MIME type.
        Notification posted = notifications().getNotification(1);
        assertEquals("1 unread messages.", shadowOf(posted).getContentText().toString());
        assertEquals(android.R.drawable.ic_dialog_email, posted.getSmallIcon().getResId());
        assertEquals("vnd.android-dir/mms-sms", shadowOf(posted.contentIntent).getSavedIntent().getType());
    }

    @Test
    public void twoPendingMessagesEachKeepTheirOwnText() {
        // Two start commands on one service instance are due at 5 and 10 seconds; if the service
        // shared a single text field between them, both rows would read Second.
        Robolectric.buildService(wowSmsAlarmService.class, start("inbox", "First", 5000)).create().startCommand(0, 1)
                .withIntent(start("inbox", "Second", 10000)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        // Sorting by _id returns the rows in insertion order, First then Second.
        Cursor inbox = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "_id");
        assertEquals(2, inbox.getCount());
        inbox.moveToFirst();
        assertEquals("First", inbox.getString(inbox.getColumnIndex("body")));
        inbox.moveToNext();
        assertEquals("Second", inbox.getString(inbox.getColumnIndex("body")));
        inbox.close();
    }

    @Test
    public void serviceIgnoresAnUnknownBox() {
        // The outbox is not a box the service writes to, so there must be no row and no
        // notification.
        deliver("outbox");
        Cursor outbox = app.getContentResolver().query(Uri.parse("content://sms/outbox"), null, null, null, null);
        assertEquals(0, outbox.getCount());
        outbox.close();
        assertEquals(0, notifications().size());
    }
}
