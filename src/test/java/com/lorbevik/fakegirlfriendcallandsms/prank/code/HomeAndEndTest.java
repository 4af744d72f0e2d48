/*
 * Robolectric tests for the home screen, the rate-app prompt and the end screen shown after a
 * call. click presses a button and returns the activity intent it started, and prefs reads the
 * file where the prompt keeps its isFirstRun flag. The prompt is expected to be an AppCompat
 * AlertDialog titled Rate App, shown by a back press at home and by the end screen's share button.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: home screen, rate prompt and end screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndEndTest {

    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the name PREFERENCE must match the file the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0);
    }

    private static AlertDialog rateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from AppCompat's alertTitle view because this is a support
        // AlertDialog.
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Rate App", title.getText().toString());
        return dialog;
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLinks() {
        wowNStartActivity home = Robolectric.setupActivity(wowNStartActivity.class);
        Typeface font = ((Button) home.findViewById(R.id.btn_call)).getTypeface();
        // The shadow records the asset path the button's typeface was loaded from.
        assertEquals("fonts/LATO-REGULAR.TTF", shadowOf(font).getFontDescription().getFamilyName());
        assertEquals(wowC.class.getName(), click(home, R.id.btn_call).getComponent().getClassName());
        assertEquals(wowSm.class.getName(), click(home, R.id.btn_message).getComponent().getClassName());
        // The more, rate and share links are read from string resources, so the test stays in step
        // with them.
        assertEquals(home.getString(R.string.morelink), click(home, R.id.btn_more).getDataString());
        assertEquals(home.getString(R.string.ratelink), click(home, R.id.btn_rate).getDataString());
        Intent chooser = click(home, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.sharelink), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnHomeAsksForRatingUntilAccepted() {
        wowNStartActivity home = Robolectric.setupActivity(wowNStartActivity.class);
        home.onBackPressed();
        // Accepting the prompt must set isFirstRun to false, open the store details page for this
        // package and finish home; idle lets the click handling posted by the dialog run.
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("isFirstRun", true));
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());

        // With the flag now false in the same prefs, a back press on the end screen must just
        // finish it without a prompt.
        wowLast last = Robolectric.setupActivity(wowLast.class);
        last.onBackPressed();
        assertTrue(last.isFinishing());
    }

    @Test
    public void endScreenRemindLaterKeepsThePrompt() {
        wowLast last = Robolectric.setupActivity(wowLast.class);
        last.findViewById(R.id.btnshare).performClick();
        // The negative button means remind later: it finishes the end screen but leaves isFirstRun
        // true, and a new end screen reads it back as true.
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last.isFinishing());
        assertTrue(prefs().getBoolean("isFirstRun", true));
        assertTrue(Robolectric.setupActivity(wowLast.class).isFirstRun);
    }

    @Test
    public void endScreenTriesAgainAndRates() {
        wowLast last = Robolectric.setupActivity(wowLast.class);
        assertEquals(last.getString(R.string.ratelink), click(last, R.id.btnrate).getDataString());
        Intent home = click(last, R.id.btntry);
        assertEquals(wowNStartActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the tap return to the existing home screen instead of stacking a new
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(last.isFinishing());
    }
}
