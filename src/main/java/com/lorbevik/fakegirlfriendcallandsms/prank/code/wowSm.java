/*
 * Reads a sender number, a message, a target box and a delay, then requires a non-blank number and
 * text. It then starts wowSmsAlarmService with these as extras and finishes. Unlike the call
 * setup, it keeps nothing in static fields, so each request carries all its data in its own
 * intent.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

/**
 * Fake SMS setup: the sender's number, the message, the box it lands in and the delay. Set hands
 * them to wowSmsAlarmService.
 */
public class wowSm extends Activity {
	private EditText wownumber, wowtext;
	private RadioGroup wowbox;
	private Spinner wowdelay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowlaysms);
		wownumber = (EditText) findViewById(R.id.wownumber);
		wowtext = (EditText) findViewById(R.id.wowtext);
		wowbox = (RadioGroup) findViewById(R.id.wowbox);
		wowdelay = (Spinner) findViewById(R.id.wowdelay);
		findViewById(R.id.wowset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wowsetsms();
			}
		});
	}

	private void wowsetsms() {
		String number = wownumber.getText().toString().trim();
		String text = wowtext.getText().toString();
		// The text is checked after trimming but sent untrimmed, so leading and trailing spaces
		// reach the service.
		if (number.length() == 0 || text.trim().length() == 0) {
			Toast.makeText(this, "Enter a number and a message", Toast.LENGTH_SHORT).show();
			return;
		}
		RadioButton box = (RadioButton) findViewById(wowbox.getCheckedRadioButtonId());
		Intent wowser = new Intent(this, wowSmsAlarmService.class);
		// The checked button's label, for example sent, is what the service receives as the box
		// name.
		wowser.putExtra("type", box.getText().toString());
		wowser.putExtra("extraSmsNumber", number);
		wowser.putExtra("extraSmsText", text);
		// The spinner lists seconds; the service takes milliseconds.
		wowser.putExtra("time", Integer.parseInt(wowdelay.getSelectedItem().toString()) * 1000);
		startService(wowser);
		finish();
	}
}
