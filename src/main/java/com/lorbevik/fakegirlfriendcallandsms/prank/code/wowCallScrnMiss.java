/*
 * Imitates a missed call: it wakes the screen, lifts the keyguard, rings and vibrates, then about
 * four seconds later silences both and closes itself. It reuses the incoming-call layout but looks
 * up only the name, number and photo views, filled in onStart from static state shared with the
 * other call screens. The wake lock is not reference-counted; it is taken in onCreate and onResume
 * and released in onPause, while onDestroy silences the ring again and restores the keyguard.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

public class wowCallScrnMiss extends Activity {
	TextView nameText, wownum;
	ImageView wowiv, wowcallimg;
	MediaPlayer wowplaymp;
	Vibrator vibrator;
	String wowPhonenum;
	KeyguardManager wowkeyman;
	KeyguardManager.KeyguardLock wowkeyguard;
	PowerManager wowpowman;
	PowerManager.WakeLock wowpowwake;

	private void startRinging() {

		wowplaymp = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
		if (wowplaymp != null) wowplaymp.start();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] vibrationPattern = {0, 200, 500};
		// The patterned call replaces this 3-second one; the 0/200/500 ms pattern repeats until it
		// is cancelled by the delayed task or by onDestroy.
		vibrator.vibrate(3 * 1000);
		vibrator.vibrate(vibrationPattern, 0);

	}

	/**
	 * Stores CallLog.Calls.NUMBER of the first call-log row; with no sort order the provider's
	 * default decides which row is first, and exceptions are printed and leave wowPhonenum
	 * unchanged.
	 */
	private void getInfo() {

		try {
			Cursor wowlocalCur = managedQuery(CallLog.Calls.CONTENT_URI, null,
					null, null, null);
			int columnIndex = wowlocalCur
					.getColumnIndex(CallLog.Calls.NUMBER);
			if (wowlocalCur.moveToFirst()) {
				wowPhonenum = wowlocalCur.getString(columnIndex);
			}
			wowlocalCur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wowpowman = (PowerManager) getSystemService(POWER_SERVICE);
		wowkeyman = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		wowkeyguard = wowkeyman.newKeyguardLock("INFO");
		wowpowwake = wowpowman
				.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "INFO");
		wowpowwake.setReferenceCounted(false);
		wowpowwake.acquire();
		wowkeyguard.disableKeyguard();
		// Uses the incoming-call layout, but its answer and decline buttons are never looked up,
		// so they get no listeners here.
		setContentView(R.layout.wowcallerview);
		overrideFonts(this, findViewById(android.R.id.content));

		nameText = (TextView) findViewById(R.id.txtstatus);
		wownum = (TextView) findViewById(R.id.tvsone);
		wowcallimg = (ImageView) findViewById(R.id.climg);

		startRinging();

		// The Handler is built on the main thread, so the task runs there 4000 ms later; finish()
		// then leads to onDestroy, which cancels vibration and stops the player once more.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				vibrator.cancel();
				if (wowplaymp != null) wowplaymp.stop();
				finish();

			}
		}, 4000);

	}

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
	protected void onDestroy() {
		super.onDestroy();
		vibrator.cancel();
		if (wowplaymp != null) wowplaymp.stop();
		wowkeyguard.reenableKeyguard();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The wake lock is not reference-counted, so this one release undoes the acquires in
		// onCreate and onResume.
		wowpowwake.release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		wowpowwake.acquire();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (imgutil.bitmap != null) {
			RoundShape_Crop roundShapeCrop = new RoundShape_Crop();
			Bitmap roundBitmap = roundShapeCrop.getCroppedBitmap(imgutil.bitmap);
			wowcallimg.setImageBitmap(roundBitmap);
		}

		getInfo();

		// Same checks as the incoming screen: only a one-space name shows "Unknown Number", and
		// any other non-null name shows both name and number.
		if (wowC.wownames.equalsIgnoreCase(" ")) {
			nameText.setText("Unknown Number");

			wownum.setText(wowC.wownum);

		} else if (wowC.wownum.length() >= 0 && wowC.wownames.length() >= 0) {
			nameText.setText(wowC.wownames);

			wownum.setText(wowC.wownum);

		} else if (wowC.wownum.length() >= 0) {
			nameText.setText(wowC.wownames);

			wownum.setText("");

		} else if (wowC.wownames.length() >= 1) {
			nameText.setText("Unknown Number");

			wownum.setText(wowC.wownum);

		} else if (wowC.wownames.equalsIgnoreCase(wowC.wownum)) {
			nameText.setText("Unknown Number");

			wownum.setText(wowC.wownum);

		} else {
			nameText.setText(wowC.wownames);

			wownum.setText(wowC.wownum);

		}

	}

}
