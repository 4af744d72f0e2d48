/*
 * Rings as an incoming call until the user answers or declines it. onCreate wakes the screen,
 * lifts the keyguard, inflates the layout, starts a blinking status line and then starts the
 * ringtone and vibration. onStart fills the photo, name and number from static state shared with
 * the other screens. Answering opens wowCallScrOut and silences the ring, declining opens wowLast,
 * and onDestroy stops and releases the player, releases the wake lock and restores the keyguard.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

@SuppressLint("Wakelock")
public class wowCallScreen extends Activity {

	TextView nameText, wowstatus, wownostatus;
	ImageView wowiv, wowcallimg;
	MediaPlayer wowmp;
	Vibrator vibrator;
	Button wowbtncallacpt,declineButton;
	Context contex;
	String wowphNum, phoneNumberTwo;
	KeyguardManager keyguardManager;
	KeyguardManager.KeyguardLock keyguardLock;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	private Animation wowtpblink;

	private void startRinging() {
		// MediaPlayer.create returns null when the ringtone cannot be prepared, which is why every
		// use of wowmp is guarded.
		wowmp = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
		if (wowmp != null) wowmp.start();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern in milliseconds: wait 0, vibrate 200, pause 500; repeat index 0 loops it from
		// the start until cancel(), and that patterned call replaces the 30-second vibration
		// started just before it.
		long[] vibrationPattern = {0, 200, 500};
		vibrator.vibrate(30 * 1000);
		vibrator.vibrate(vibrationPattern, 0);

	}

	/**
	 * Reads the named column from the first call-log row into wowphNum; any exception is printed
	 * and leaves the field as it was.
	 */
	private void getwowcallinfo() {
		try {
			Cursor wowlocalcur = managedQuery(CallLog.Calls.CONTENT_URI, null,
					null, null, null);
			int columnIndex = wowlocalcur
					.getColumnIndex("extraSmsNumber");
			if (wowlocalcur.moveToFirst()) {
				wowphNum = wowlocalcur.getString(columnIndex);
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
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("INFO");
		wakeLock = powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "INFO");
		// Reference-counted by default and acquired once here, matched by the single release in
		// onDestroy.
		wakeLock.acquire();
		keyguardLock.disableKeyguard();
		setContentView(R.layout.wowcallerview);
		overrideFonts(this, findViewById(android.R.id.content));

		wowbtncallacpt = (Button) findViewById(R.id.pluscall);
		declineButton = (Button) findViewById(R.id.removcall);
		nameText = (TextView) findViewById(R.id.txtstatus);
		wownostatus = (TextView) findViewById(R.id.tvsone);
		wowstatus = (TextView) findViewById(R.id.tvstwo);
		wowcallimg = (ImageView) findViewById(R.id.climg);

		// Fades the status text from invisible to opaque over 500 ms after a 50 ms offset, then
		// back again, without end.
		wowtpblink = new AlphaAnimation(0.0f, 1.0f);
		wowtpblink.setDuration(500);
		wowtpblink.setStartOffset(50);
		wowtpblink.setRepeatMode(Animation.REVERSE);
		wowtpblink.setRepeatCount(Animation.INFINITE);
		wowstatus.startAnimation(wowtpblink);

		wowbtncallacpt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent callOutIntent = new Intent(getApplicationContext(),
						wowCallScrOut.class);
				startActivity(callOutIntent);
				// Opens the in-call screen first, then stops sound and vibration; this screen is
				// not finished here.
				if (wowmp != null) wowmp.stop();
				vibrator.cancel();
			}
		});
		declineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only vibration is cancelled here; the ringtone is stopped and released in
				// onDestroy.
				vibrator.cancel();
				Intent endScreenIntent = new Intent(getApplicationContext(),
						wowLast.class);
				startActivity(endScreenIntent);
			}
		});

		startRinging();
	}

	private void overrideFonts(final Context context, final View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View wowchild = vg.getChildAt(i);
					overrideFonts(context, wowchild);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTypeface(Typeface.createFromAsset(
						context.getAssets(), "fonts/LATO-REGULAR.TTF"));
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wowmp != null) {
			wowmp.stop();
			wowmp.release();
		}
		wakeLock.release();
		keyguardLock.reenableKeyguard();

		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (imgutil.bitmap != null) {

			RoundShape_Crop roundShapeCrop = new RoundShape_Crop();
			Bitmap roundBitmap = roundShapeCrop.getCroppedBitmap(imgutil.bitmap);
			wowcallimg.setImageBitmap(roundBitmap);
			// FIT_XY stretches the cropped bitmap to the view's bounds, ignoring its aspect ratio.
			wowcallimg.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		getwowcallinfo();

		// Only a name of exactly one space shows "Unknown Number". An empty name, unlike on the
		// in-call screen, passes to the next test, which holds for any non-null pair, so " " with
		// "555" shows "Unknown Number" over 555 while "" shows a blank name over 555.
		if (wowC.wownames.equalsIgnoreCase(" ")) {
			nameText.setText("Unknown Number");

			wownostatus.setText(wowC.wownum);

		} else if (wowC.wownum.length() >= 0 && wowC.wownames.length() >= 0) {

			nameText.setText(wowC.wownames);

			wownostatus.setText(wowC.wownum);

		} else if (wowC.wownum.length() >= 0) {
			nameText.setText(wowC.wownames);

			wownostatus.setText("");

		} else if (wowC.wownames.length() >= 1) {
			nameText.setText("Unknown Number");

			wownostatus.setText(wowC.wownum);

		} else if (wowC.wownames.equalsIgnoreCase(wowC.wownum)) {
			nameText.setText("Unknown Number");

			wownostatus.setText(wowC.wownum);

		} else {
			nameText.setText(wowC.wownames);

			wownostatus.setText(wowC.wownum);

		}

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
