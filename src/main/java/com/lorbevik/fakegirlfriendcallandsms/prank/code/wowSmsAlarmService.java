/*
 * Waits a given number of milliseconds after each start request, then writes one message with the
 * requested address and body into the device SMS provider's inbox, sent or draft folder, and posts
 * a status-bar notification. onStartCommand copies the start extras into shared fields and starts
 * a countdown timer. When the timer finishes, it calls fakeSms, which inserts the row and calls
 * makeNotification. makeNotification queries unread rows of the same folder into the shared
 * cursor, and notification counts them, closes the cursor and shows the notice.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

@SuppressLint("NewApi")
public class wowSmsAlarmService extends Service {
	int time;
	int stTime;
	private CountDownTimer countsmstimer;
	private String smsNumbtosend;
	private String smstxttosend;
	private String smsType;
	/**
	 * Tick interval in milliseconds for every timer; since onTick is empty, it only sets how often
	 * the timer wakes.
	 */
	final int intsms = 1000;
	/**
	 * Set by makeNotification and consumed and closed by notification, so notification needs a
	 * fresh query before it runs.
	 */
	Cursor cur;
	Notification myNotication;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through start requests.
		return null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The folder match ignores case, so "Inbox" and "INBOX" both write to the inbox; any other
	 * type writes nothing and posts no notification.
	 */
	private void fakeSms() {
		ContentValues values = new ContentValues();
		values.put("address", smsNumbtosend); // phone number to send
		values.put("body", smstxttosend);
		if (smsType.equalsIgnoreCase("inbox")) {
			getContentResolver().insert(Uri.parse("content://sms/inbox"),
					values);
			makeNotification();
		} else if (smsType.equalsIgnoreCase("sent")) {
			getContentResolver().insert(Uri.parse("content://sms/sent"), values);
			makeNotification();
		} else if (smsType.equalsIgnoreCase("draft")) {
			getContentResolver()
					.insert(Uri.parse("content://sms/draft"), values);
			makeNotification();
		}
	}

	private void makeNotification() {
		if (smsType.equalsIgnoreCase("inbox")) {
			Log.println(Log.ASSERT, "vishal", "yes");
			Uri mSmsQueryUri = Uri.parse("content://sms/inbox");
			cur = getContentResolver().query(mSmsQueryUri, null,
					"read = 0", null, null);// query all unread from inbox

			notification();

		} else if (smsType.equalsIgnoreCase("sent")) {
			Log.println(Log.ASSERT, "vishal", "yes1");
			Uri mSmsQueryUri = Uri.parse("content://sms/sent");
			cur = getContentResolver().query(mSmsQueryUri, null,
					"read = 0", null, null);// query all unread from sent
			notification();
		} else if (smsType.equalsIgnoreCase("draft")) {
			Log.println(Log.ASSERT, "vishal", "yes2");
			Uri mSmsQueryUri = Uri.parse("content://sms/draft");
			cur = getContentResolver().query(mSmsQueryUri, null,
					"read = 0", null, null);// query all unread from drafts
			notification();
		}

	}
	private void notification(){
		try {

			// The count is read before close because a closed cursor can no longer report it; two
			// unread rows give the text "2 unread messages.".
			int unreadMessagesCount = cur.getCount();
			cur.close();

			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mnotificationmanager = (NotificationManager) getSystemService(ns);
			int icon = android.R.drawable.ic_dialog_email;
			CharSequence tickerText = smsNumbtosend + ": " + smstxttosend
					+ "17301504";
			long when = System.currentTimeMillis();
			Notification mNotification = new Notification(icon, tickerText,
					when);
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			Context context = getApplicationContext();
			CharSequence contentText = unreadMessagesCount
					+ " unread messages.";
			Intent mNotificationIntent = new Intent(Intent.ACTION_MAIN);
			mNotificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
			mNotificationIntent.setType("vnd.android-dir/mms-sms");

			// Tapping the notice opens whatever activity handles the SMS/MMS directory type.
			PendingIntent mContentIntent = PendingIntent.getActivity(context,
					0, mNotificationIntent, 0);
			Notification.Builder builder = new Notification.Builder(this);
			builder.setSmallIcon(icon);
			builder.setAutoCancel(false);
			builder.setContentTitle("Girlfriend Prank Call and Sms Notification");
			builder.setContentText(contentText);
			builder.setOngoing(true);
			builder.build();
			builder.setContentIntent(mContentIntent);
			mNotification = builder.getNotification();
			// The fixed id 1 makes each new message replace the previous notice instead of adding
			// another.
			mnotificationmanager.notify(1, mNotification);

		} catch (Exception e) {
			// A failure here is only printed; the message inserted by fakeSms stays in the
			// provider.
			e.printStackTrace();
		}
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			// "time" is the delay in milliseconds; a missing key gives 0 from getInt, so the timer
			// finishes at once. With time 5000, the message appears after about five seconds.
			Bundle b = intent.getExtras();
			smsType = (String) b.getCharSequence("type");
			smsNumbtosend = (String) b.getCharSequence("extraSmsNumber");
			smstxttosend = (String) b.getCharSequence("extraSmsText");
			time = b.getInt("time");
			stTime = time;
			// Each start builds a new timer and earlier ones keep running. Each timer keeps the
			// values of its own start and puts them back before writing.
			countsmstimer = new MyCountDownTimer(stTime, intsms);
			countsmstimer.start();

		} catch (Exception e) {
		}

		return super.onStartCommand(intent, flags, startId);

	}

	@SuppressLint("NewApi")
	public class MyCountDownTimer extends CountDownTimer {
		/**
		 * These initializers run when the timer is constructed, right after onStartCommand fills
		 * the outer fields, so each timer holds its own start's values.
		 */
		private final String type = smsType, number = smsNumbtosend, text = smstxttosend;

		public MyCountDownTimer(int startTime, int interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			smsType = type;
			smsNumbtosend = number;
			smstxttosend = text;
			fakeSms();
			// Stops the timer once the message is written, so this timer writes it once.
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
