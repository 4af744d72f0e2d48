/*
 * Inserts one row into the system call log through the given ContentResolver, with zero duration
 * and marked as new.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;

/**
 * Writes fake calls into the phone's call log.
 */
public class wowCaLogUtiy {

	// type is CallLog.Calls INCOMING_TYPE (1), OUTGOING_TYPE (2) or MISSED_TYPE (3).
	public void AddNumToCallLog(ContentResolver resolver, String number, int type, long date) {
		ContentValues wowvalues = new ContentValues();
		wowvalues.put(CallLog.Calls.NUMBER, number);
		wowvalues.put(CallLog.Calls.TYPE, type);
		wowvalues.put(CallLog.Calls.DATE, date);
		wowvalues.put(CallLog.Calls.DURATION, 0);
		wowvalues.put(CallLog.Calls.NEW, 1);
		// The insert goes straight to the platform call log provider, so the app needs permission
		// to write the call log, and date is in epoch milliseconds.
		resolver.insert(CallLog.Calls.CONTENT_URI, wowvalues);
	}
}
