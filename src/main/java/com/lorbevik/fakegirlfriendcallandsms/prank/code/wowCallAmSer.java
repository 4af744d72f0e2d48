/*
 * Waits a delay given in the start intent, then records a call-log entry and opens the call screen
 * that matches the requested type. onStart copies the number, type and delay from the intent's
 * extras into fields, then starts a countdown timer. The timer's onFinish reads those fields
 * through addToCallLog and openCallScreen, so they are only used after onStart has filled them.
 * The type strings "incoming", "outgoing" and "missed" each select one screen; any other value
 * opens none.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.CallLog;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

public class wowCallAmSer extends Service {
	private String wownum, wowstrname, callType;
	/**
	 * Tick interval in milliseconds for the countdown; onTick does nothing, so only the total time
	 * passed to the timer decides when the call fires.
	 */
	final int wowinter = 1000;
	int startTime, wowtem;
	KeyguardManager.KeyguardLock keyguardLock;
	private CountDownTimer wowcontDownTim;
	static final String MY_ACTION = "MY_ACTION";


	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// If the intent or its extras are absent, the exception is printed and no timer starts.
		try {
			Bundle wowlocalbndl = intent.getExtras();
			wownum = (String) wowlocalbndl.getCharSequence("extraSmsNumber");

			wowstrname = (String) wowlocalbndl.getCharSequence("contact");
			callType = (String) wowlocalbndl.getCharSequence("type");
			// Bundle.getInt yields 0 when "time" is absent, and a zero-length countdown finishes
			// almost at once; a "time" of 5000 opens the screen about five seconds after the
			// service starts.
			wowtem = wowlocalbndl.getInt("time");

			

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		startTime = wowtem;

		wowcontDownTim = new wowmycountdowntm(startTime, wowinter);
		wowcontDownTim.start();

	}

	private void openCallScreen() {

		if (callType.equals("incoming")) {

			Intent wowlocalint = new Intent(getApplicationContext(),
					wowCallScreen.class);
			wowlocalint.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(wowlocalint);
			
		}

		if (callType.equals("outgoing")) {
			Intent scrOutIntent = new Intent(getApplicationContext(),
					wowCallScrOut.class);
			scrOutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(scrOutIntent);
			
		}
		if (callType.equals("missed")) {
			Intent missedIntent = new Intent(getApplicationContext(),
					wowCallScrnMiss.class);

			missedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(missedIntent);
			
		}

	}

	/**
	 * The type is compared with string resources here but with literals in openCallScreen, so both
	 * must hold the same text for the log entry and the screen to agree.
	 */
	private void addToCallLog() {

		// The entry is stamped with the moment the timer finishes, not the moment the service was
		// started.
		long wowstartlongtime = System.currentTimeMillis();
		wowCaLogUtiy wowlocalcallloguti = new wowCaLogUtiy();
		if (callType.equals(getResources().getString(R.string.incoming1))) {
			wowlocalcallloguti.AddNumToCallLog(getBaseContext()
					.getContentResolver(), wownum, CallLog.Calls.INCOMING_TYPE,
					wowstartlongtime);

		}
		if (callType.equals(getResources().getString(R.string.outgoing1))) {
			wowlocalcallloguti.AddNumToCallLog(getBaseContext()
					.getContentResolver(), wownum, CallLog.Calls.OUTGOING_TYPE,
					wowstartlongtime);

		}

		if (callType.equals(getResources().getString(R.string.missed1))) {

			wowlocalcallloguti.AddNumToCallLog(getBaseContext()
					.getContentResolver(), wownum, CallLog.Calls.MISSED_TYPE,
					wowstartlongtime);
		}
	}

	/**
	 * Inner class so onFinish can reach the service's fields and private methods.
	 */
	public class wowmycountdowntm extends CountDownTimer {
		public wowmycountdowntm(int startTime, int wowinter) {
			super(startTime, wowinter);
		}
		@Override
		public void onFinish() {
			// The log entry is written before the screen is shown.
			addToCallLog();
			
			openCallScreen();
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {


		}

	}
}
