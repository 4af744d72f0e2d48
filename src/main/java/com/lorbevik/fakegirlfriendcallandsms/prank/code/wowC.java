/*
 * Collects the fake caller's name and number, an optional gallery photo, the call type and a
 * delay, then starts wowCallAmSer with these as extras and closes. The name, number and decoded
 * photo are also left in static fields, and the same photo goes into imgutil.bitmap, so screens
 * opened later can read them without extras. The pick button starts the gallery, onActivityResult
 * decodes its answer, and the Set button runs wowsetcall.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorbevik.fakegirlfriendcallandsms.prank.R;

import java.io.InputStream;

/**
 * Fake call setup: the caller's name, number and photo, the call type and the delay. Set hands
 * them to wowCallAmSer, and the call screens read the name, number and photo kept here.
 */
public class wowC extends Activity {
	/**
	 * These are static, so they outlive this activity: they start empty and each successful Set
	 * overwrites the name and number.
	 */
	public static String wownames = "", wownum = "";
	public static Bitmap bmp;
	/**
	 * The request code for the gallery pick; onActivityResult matches it to recognise the
	 * gallery's answer.
	 */
	static final int wowpickphoto = 1;
	private EditText wowname, wownumber;
	private ImageView wowphoto;
	private RadioGroup wowtype;
	private Spinner wowdelay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowlaycall);
		wowname = (EditText) findViewById(R.id.wowname);
		wownumber = (EditText) findViewById(R.id.wownumber);
		wowphoto = (ImageView) findViewById(R.id.wowphoto);
		wowtype = (RadioGroup) findViewById(R.id.wowtype);
		wowdelay = (Spinner) findViewById(R.id.wowdelay);
		findViewById(R.id.wowpick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), wowpickphoto);
			}
		});
		findViewById(R.id.wowset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wowsetcall();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a missing result intent returns early and
		// leaves the previous photo in place.
		if (requestCode != wowpickphoto || resultCode != RESULT_OK || data == null) {
			return;
		}
		// Any exception while opening or reading the picked image ends in the toast below.
		try {
			InputStream wowin = getContentResolver().openInputStream(data.getData());
			bmp = BitmapFactory.decodeStream(wowin);
			wowin.close();
			imgutil.bitmap = bmp;
			wowphoto.setImageBitmap(bmp);
		} catch (Exception e) {
			Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
		}
	}

	private void wowsetcall() {
		String number = wownumber.getText().toString().trim();
		// Only the number is required; a blank name is passed on as an empty string.
		if (number.length() == 0) {
			Toast.makeText(this, "Enter a number", Toast.LENGTH_SHORT).show();
			return;
		}
		wownames = wowname.getText().toString();
		wownum = number;
		// The label text of the checked button, not its id, becomes the type extra; for example,
		// the missed button gives missed.
		RadioButton type = (RadioButton) findViewById(wowtype.getCheckedRadioButtonId());
		Intent wowser = new Intent(this, wowCallAmSer.class);
		wowser.putExtra("extraSmsNumber", wownum);
		wowser.putExtra("contact", wownames);
		wowser.putExtra("type", type.getText().toString());
		// The spinner lists seconds; the service takes milliseconds.
		wowser.putExtra("time", Integer.parseInt(wowdelay.getSelectedItem().toString()) * 1000);
		// The activity finishes right after starting the service, so the call arrives after the
		// delay with this screen already gone.
		startService(wowser);
		finish();
	}
}
