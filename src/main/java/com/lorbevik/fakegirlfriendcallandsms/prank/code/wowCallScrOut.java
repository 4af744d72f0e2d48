/*
 * Shows a call already in progress: it wakes the screen, lifts the keyguard and counts call time
 * with a chronometer. Name, number and photo come from static state shared with the other screens
 * (wowC and imgutil.bitmap), read in onStart rather than from the intent. The end button stops the
 * chronometer, clears wowC.bmp, stops wowCallAmSer if it is running and opens wowLast. The wake
 * lock is taken in onCreate and onResume and dropped in onPause, while the keyguard is lifted in
 * onCreate and restored in onDestroy.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

public class wowCallScrOut extends Activity {

    TextView statusText, wowstatno;
    ImageView imageView, wowcontimg;
    Vibrator vibrator;
    private Button wowendcall;
    MediaPlayer wowplayer;
    KeyguardManager.KeyguardLock wowkeylock;
    KeyguardManager wowkguardman;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    AssetFileDescriptor wowassetfiledesc;

    private Chronometer wowchronmtr;
    String wownumberstr;

    private void wowcallinfo() {
    }

    /**
     * Takes the named column from the first call-log row into wownumberstr; with no rows the field
     * is left as it was, and any exception is printed and also leaves it unchanged.
     */
    private void getwowinfocall() {
        try {
            Cursor wowlocalcur = managedQuery(CallLog.Calls.CONTENT_URI, null,
                    null, null, null);
            int columnIndex = wowlocalcur
                    .getColumnIndex("extraSmsNumber");
            if (wowlocalcur.moveToFirst()) {
                wownumberstr = wowlocalcur.getString(columnIndex);
            }
            wowlocalcur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wowkguardman = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        wowkeylock = wowkguardman.newKeyguardLock("INFO");
        // FULL_WAKE_LOCK keeps screen and keyboard lit, ACQUIRE_CAUSES_WAKEUP turns the screen on
        // when acquired, and ON_AFTER_RELEASE lets it stay on briefly after release.
        wakeLock = powerManager
                .newWakeLock(PowerManager.FULL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE,
                        "INFO");
        // Not reference-counted, so the one release in onPause undoes this acquire and the one in
        // onResume.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        // Lets this screen appear over the lock screen; reenableKeyguard in onDestroy restores it.
        wowkeylock.disableKeyguard();
        setContentView(R.layout.wowlaycallerviewout);
        // Must follow setContentView so the content view already holds the inflated layout whose
        // text views get the font.
        overrideFonts(this, findViewById(android.R.id.content));

        wowchronmtr = (Chronometer) findViewById(R.id.chroout);

        wowcontimg = (ImageView) findViewById(R.id.cont_photo);

        wowendcall = (Button) findViewById(R.id.endbtn);
        statusText = (TextView) findViewById(R.id.outtxtstatus);
        wowstatno = (TextView) findViewById(R.id.outtxttvs);
        wowcallinfo();

        wowendcall.setVisibility(View.VISIBLE);

        wowendcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wowchronmtr.stop();
                wowC.bmp = null;

                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Searches every running service and stops wowCallAmSer only when its class name
                // is among them.
                for (ActivityManager.RunningServiceInfo service : manager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    if (wowCallAmSer.class.getName().equals(
                            service.service.getClassName())) {
                        getApplicationContext()
                                .stopService(
                                        new Intent(getApplicationContext(),
                                                wowCallAmSer.class));
                    }
                }

                Intent endScreenIntent = new Intent(getApplicationContext(),
                        wowLast.class);
                startActivity(endScreenIntent);

            }

        });
    }

    /**
     * Walks the view tree depth-first and gives every TextView leaf, buttons included, the Lato
     * font from assets. Each call catches its own exceptions, so a failure on one view does not
     * stop its siblings, and a missing font file leaves the default typefaces.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(
                        context.getAssets(), "fonts/LATO-REGULAR.TTF"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wowkeylock.reenableKeyguard();

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onResume() {

        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // start() does not reset the chronometer's base, so after the activity is stopped and
        // started again the shown time still counts from the same base.
        wowchronmtr.start();

        if (imgutil.bitmap != null) {
            RoundShape_Crop roundShapeCrop = new RoundShape_Crop();
            Bitmap roundBitmap = roundShapeCrop.getCroppedBitmap(imgutil.bitmap);
            wowcontimg.setImageBitmap(roundBitmap);

        }

        getwowinfocall();

        // An empty name shows "Unknown Number" above the number. Any other name meets the next
        // test, which holds for every non-null pair because a length is never negative, so the
        // name and number are shown; for example "Anna" with "555" shows both.
        if (wowC.wownames.equalsIgnoreCase("")) {
            statusText.setText("Unknown Number");
            wowstatno.setText(wowC.wownum);

        } else if (wowC.wownum.length() >= 0 && wowC.wownames.length() >= 0) {
            statusText.setText(wowC.wownames);
            wowstatno.setText(wowC.wownum);

        } else if (wowC.wownum.length() >= 0) {
            statusText.setText(wowC.wownames);
            wowstatno.setText("");

        } else if (wowC.wownames.length() >= 1) {
            statusText.setText("Unknown Number");
            wowstatno.setText(wowC.wownum);

        } else if (wowC.wownames.equalsIgnoreCase(wowC.wownum)) {
            statusText.setText("Unknown Number");
            wowstatno.setText(wowC.wownum);

        }

    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new ARGB_8888
     * bitmap of its intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap wowbitmap;

        if (drawable instanceof BitmapDrawable) {
            wowbitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            wowbitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas wowcanvas = new Canvas(wowbitmap);
            drawable.setBounds(0, 0, wowcanvas.getWidth(), wowcanvas.getHeight());
            drawable.draw(wowcanvas);
        }
        return wowbitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is passed on as another key so it does not close the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyCode = KeyEvent.KEYCODE_1;
        }
        return super.onKeyDown(keyCode, event);
    }
}
