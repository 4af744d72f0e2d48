/*
 * Robolectric tests that drive the call setup screen, the delayed call service, and the incoming,
 * outgoing and missed call screens through the main looper's controlled clock. Before every test,
 * phoneHasARingtone sets a known ringtone length and presets the static name, number and photo in
 * wowC and imgutil, because the screens read those statics rather than intent extras. Time moves
 * only when idle advances the looper, which lets the tests check delays and the in-call timer
 * exactly. closeAndCheckReleased checks that a screen gives back its wake lock and keyguard when
 * it is destroyed.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

/** Jobs 4-8: fake call setup, the call service and the three call screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the round photo and shows windows, so the call timer ticks
public class FakeCallTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneHasARingtone() {
        // Registers the default ringtone with ShadowMediaPlayer as a 30000 ms clip so the screens'
        // MediaPlayer can prepare and play it; the no-ringtone test clears this registration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Static fields survive between tests in one JVM, so they are reset here before each test.
        wowC.wownames = "Anna";
        wowC.wownum = "555 0101";
        // Clearing the photo makes the screens open without a caller picture unless a test sets
        // one.
        imgutil.bitmap = null;
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /**
     * Advances the paused main looper by the given milliseconds and runs every message due by
     * then, including delayed posts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads isEnabled from the shadow of a keyguard lock obtained here; the checks rely on it
     * reflecting what the call screen did with its own lock.
     */
    private boolean keyguardEnabled() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        return ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled();
    }

    /** Closes a call screen and checks that it lets the phone sleep and lock again. */
    private void closeAndCheckReleased(ActivityController<?> screen) {
        // Takes the most recent wake lock created, which is taken to be the screen's; it must be
        // held, and the keyguard disabled, while the screen is up.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertFalse(keyguardEnabled());
        // Running the lifecycle through to destroy must release both; the checks after it fail if
        // either is still held.
        screen.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
        assertTrue(keyguardEnabled());
    }

    @Test
    public void setupRefusesAnEmptyNumberAndSchedulesTheCall() {
        wowC setup = Robolectric.setupActivity(wowC.class);
        // Clicking Set with an empty number must start no service and leave only the toast.
        setup.findViewById(R.id.wowset).performClick();
        assertNull(shadowOf(setup).getNextStartedService());
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());

        // The gallery's answer is the phone's part.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Encodes a 40 by 20 PNG and registers it as the stream the content resolver returns for
        // the picked image's URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(setup.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        setup.findViewById(R.id.wowpick).performClick();
        // The pick intent is captured instead of launched, and receiveResult then calls
        // onActivityResult as if the gallery had answered with the URI.
        Intent pick = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // A width of 40 shows the decoded bitmap kept its size, and assertSame shows both statics
        // hold the same object.
        assertEquals(40, wowC.bmp.getWidth());
        assertSame(wowC.bmp, imgutil.bitmap);

        ((EditText) setup.findViewById(R.id.wowname)).setText("Bea");
        ((EditText) setup.findViewById(R.id.wownumber)).setText("555 0199");
        ((RadioButton) setup.findViewById(R.id.wowmissed)).setChecked(true);
        ((Spinner) setup.findViewById(R.id.wowdelay)).setSelection(1);
        // The second click runs with the fields filled: spinner position 1 must become 10000 ms,
        // so that item reads 10 seconds, and the missed button's label gives type missed.
        setup.findViewById(R.id.wowset).performClick();
        Intent service = shadowOf(setup).getNextStartedService();
        assertEquals(wowCallAmSer.class.getName(), service.getComponent().getClassName());
        assertEquals("555 0199", service.getStringExtra("extraSmsNumber"));
        assertEquals("Bea", service.getStringExtra("contact"));
        assertEquals("missed", service.getStringExtra("type"));
        assertEquals(10000, service.getIntExtra("time", 0));
        assertEquals("Bea", wowC.wownames);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void serviceLogsEachTypeAfterTheDelayAndOpensItsScreen() {
        // The arrays line up by index: type i must log call log type i + 1 and open screens[i].
        String[] types = {"incoming", "outgoing", "missed"};
        Class<?>[] screens = {wowCallScreen.class, wowCallScrOut.class, wowCallScrnMiss.class};
        for (int i = 0; i < types.length; i++) {
            Intent start = new Intent().putExtra("extraSmsNumber", "555 010" + i).putExtra("contact", "Anna")
                    .putExtra("type", types[i]).putExtra("time", 5000);
            // Every loop builds a new service, but the content resolver shadow is shared, so
            // inserts accumulate and row i belongs to this loop.
            wowCallAmSer service = Robolectric.buildService(wowCallAmSer.class, start).create().startCommand(0, 1).get();
            ShadowContentResolver log = shadowOf(service.getBaseContext().getContentResolver());
            // At 4000 of the 5000 ms nothing has started yet; the next 1000 ms crosses the delay,
            // after which the log row and the screen must both exist.
            idle(4000);
            assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
            idle(1000);
            ShadowContentResolver.InsertStatement row = log.getInsertStatements().get(i);
            assertEquals(CallLog.Calls.CONTENT_URI, row.getUri());
            assertEquals("555 010" + i, row.getContentValues().getAsString(CallLog.Calls.NUMBER));
            // Incoming, outgoing and missed must map to 1, 2 and 3, the CallLog.Calls type
            // constants.
            assertEquals(i + 1, (int) row.getContentValues().getAsInteger(CallLog.Calls.TYPE));
            Intent screen = shadowOf(service.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
        }
        // Started again by the phone with no extras, it schedules nothing.
        wowCallAmSer restarted = Robolectric.buildService(wowCallAmSer.class, new Intent()).create().startCommand(0, 1).get();
        idle(1000);
        assertNull(shadowOf(restarted.getApplication()).getNextStartedActivity());
    }

    @Test
    public void incomingCallRingsShowsTheRoundPhotoAndAnswers() {
        // A solid red 40 by 20 photo gives a round crop 20 wide: its corner (0,0) lies outside the
        // circle and stays transparent, while (10,10) is the centre and stays red.
        imgutil.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        imgutil.bitmap.eraseColor(Color.RED);
        ActivityController<wowCallScreen> screen = Robolectric.buildActivity(wowCallScreen.class).setup();
        wowCallScreen call = screen.get();
        // The ringtone plays and vibration runs as soon as setup returns; wowmp and vibrator are
        // the screen's own fields, read directly.
        assertTrue(call.wowmp.isPlaying());
        assertTrue(shadowOf(call.vibrator).isVibrating());
        // The name is shown in txtstatus and the number in tvsone.
        assertEquals("Anna", text(call, R.id.txtstatus));
        assertEquals("555 0101", text(call, R.id.tvsone));
        Bitmap round = ((BitmapDrawable) ((ImageView) call.findViewById(R.id.climg)).getDrawable()).getBitmap();
        assertEquals(20, round.getWidth());
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.RED, round.getPixel(10, 10));

        // A full back press, down then up, must not finish the incoming screen.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(call.isFinishing());

        // removcall opens the end screen and stops vibration, and pluscall opens the in-call
        // screen and stops the ringtone; the screen stays alive, so closeAndCheckReleased can
        // still close it.
        call.findViewById(R.id.removcall).performClick();
        assertEquals(wowLast.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(call.vibrator).isVibrating());
        call.findViewById(R.id.pluscall).performClick();
        assertEquals(wowCallScrOut.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertFalse(call.wowmp.isPlaying());
        closeAndCheckReleased(screen);
    }

    @Test
    public void callScreensOpenOnAPhoneWithNoRingtone() {
        // Clearing ShadowMediaPlayer's registered media leaves no playable ringtone, yet the
        // screens must still open, vibrate and, for the missed screen, close on time.
        ShadowMediaPlayer.resetStaticState();
        wowCallScreen call = Robolectric.setupActivity(wowCallScreen.class);
        assertTrue(shadowOf(call.vibrator).isVibrating());
        call.findViewById(R.id.pluscall).performClick();
        assertFalse(shadowOf(call.vibrator).isVibrating());
        wowCallScrnMiss missed = Robolectric.setupActivity(wowCallScrnMiss.class);
        // After 4000 ms the missed screen finishes on its own even without a ringtone.
        idle(4000);
        assertTrue(missed.isFinishing());
    }

    @Test
    public void inCallTimerRunsUntilEndCall() {
        // An empty caller name must be shown as the fallback text Unknown Number.
        wowC.wownames = "";
        // The phone reports the call service as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Listing the call service as running lets the outgoing screen find it before stopping it
        // at End call.
        running.service = new ComponentName(app, wowCallAmSer.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ActivityController<wowCallScrOut> screen = Robolectric.buildActivity(wowCallScrOut.class).setup();
        wowCallScrOut call = screen.get();
        assertEquals("Unknown Number", text(call, R.id.outtxtstatus));
        assertEquals("555 0101", text(call, R.id.outtxttvs));
        // The timer shows minutes and seconds with two digits each, so 3000 ms reads 00:03.
        idle(3000);
        assertEquals("00:03", text(call, R.id.chroout));

        // After End call the clock must stop: three more seconds still show 00:03.
        call.findViewById(R.id.endbtn).performClick();
        idle(3000);
        assertEquals("00:03", text(call, R.id.chroout));
        // End call must stop wowCallAmSer and then open the end screen.
        assertEquals(wowCallAmSer.class.getName(),
                shadowOf(call.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(wowLast.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        closeAndCheckReleased(screen);
    }

    @Test
    public void missedCallRingsThenClosesAfterFourSeconds() {
        ActivityController<wowCallScrnMiss> screen = Robolectric.buildActivity(wowCallScrnMiss.class).setup();
        wowCallScrnMiss call = screen.get();
        assertTrue(call.wowplaymp.isPlaying());
        assertTrue(shadowOf(call.vibrator).isVibrating());
        assertEquals("Anna", text(call, R.id.txtstatus));
        // At 3500 ms the screen is still open; the next 500 ms reaches 4000 ms, when it must
        // finish with the ringtone and vibration stopped.
        idle(3500);
        assertFalse(call.isFinishing());
        idle(500);
        assertTrue(call.isFinishing());
        assertFalse(call.wowplaymp.isPlaying());
        assertFalse(shadowOf(call.vibrator).isVibrating());
        // The wake lock and keyguard must be released on destroy even though the screen already
        // finished itself.
        closeAndCheckReleased(screen);
    }
}
