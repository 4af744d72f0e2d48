/*
 * Builds a menu screen. After loading the layout it applies an asset font to every text view,
 * loads a banner ad, starts a looping fade on the call image, and wires five buttons. Two buttons
 * start wowC and wowSm, two open store links from string resources, and one sends the share link
 * through a chooser. Back key handling and the rate dialog work as in wowLast and share the
 * "isFirstRun" flag in the "PREFERENCE" preferences, which this activity reads once in onCreate.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorbevik.fakegirlfriendcallandsms.prank.R;

public class wowNStartActivity extends Activity {
	private Button wowbtncall, wowbtnmsg, wowbtnrate, wowbtnmore, wowbtnshare;
	/**
	 * Holds the flag as read in onCreate; it stays unchanged for this instance even if the dialog
	 * in wowLast later clears the stored value.
	 */
	Boolean isFirstRun;

	private Animation wowhomanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowlaymain);
		// Runs right after setContentView, because the recursive walk only reaches views already
		// inflated under the content root.
		overrideFonts(this,findViewById(android.R.id.content));
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The emulator and one listed device get test ads rather than live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B38F5B425B4ED84AD3389CBB29E9A4F4").build();
		adView.loadAd(adRequest);

        SharedPreferences wowapprater=getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Defaults to true when the key was never written.
        isFirstRun=wowapprater.getBoolean("isFirstRun", true);
		wowbtncall = (Button) findViewById(R.id.btn_call);
		wowbtnmsg = (Button) findViewById(R.id.btn_message);
		wowbtnmore = (Button) findViewById(R.id.btn_more);
		wowbtnrate = (Button) findViewById(R.id.btn_rate);
		wowbtnshare = (Button) findViewById(R.id.btn_share);
		ImageView wowfackcall = (ImageView) findViewById(R.id.text_call);
		// Endless fade in/out of the call label
		wowhomanim = new AlphaAnimation(0.0f, 1.0f);
		// Opacity goes from 0 to 1 over 800 ms, and REVERSE then plays it back from 1 to 0. This
		// gives a 1.6 s fade cycle that INFINITE keeps repeating while the view shows the
		// animation.
		wowhomanim.setDuration(800);
		wowhomanim.setStartOffset(50);
		wowhomanim.setRepeatMode(Animation.REVERSE);
		wowhomanim.setRepeatCount(Animation.INFINITE);
		wowfackcall.startAnimation(wowhomanim);
		wowbtncall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent quickcallactivity = new Intent(wowNStartActivity.this, wowC.class);
				// No finish() here, so back from the call screen returns to this menu.
				startActivity(quickcallactivity);
			}
		});
		wowbtnmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent quicksmsactivity = new Intent(wowNStartActivity.this, wowSm.class);
				startActivity(quicksmsactivity);
			}
		});
		wowbtnmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent wowgoToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(getResources().getString(R.string.morelink)));
				startActivity(wowgoToMarket);
			}
		});
		wowbtnrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent wowgoToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(getResources().getString(R.string.ratelink)));
				startActivity(wowgoToMarket);
			}
		});
		wowbtnshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent wowsharingIntent = new Intent(Intent.ACTION_SEND);
				// The sharelink string becomes the plain-text body, and createChooser shows the
				// app picker with the given title even if a default handler is set.
				String url = getString(R.string.sharelink);
				wowsharingIntent.setType("text/plain");
				wowsharingIntent
						.putExtra(Intent.EXTRA_TEXT, url);
				wowsharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				startActivity(Intent.createChooser(wowsharingIntent,
						"Share Fack Call And Sms"));
			}
		});
	}
	 // Applies the asset font to every TextView in the view tree.
	 private void overrideFonts(final Context context, final View v) {
	        try {
	            // ViewGroup is tested first so that containers are descended into. Buttons are
	            // TextView subclasses, so they receive the font too; for example, content root →
	            // layout → Button gets the typeface.
	            if (v instanceof ViewGroup) {
	                ViewGroup vg = (ViewGroup) v;
	                for (int i = 0; i < vg.getChildCount(); i++) {
	                    View child = vg.getChildAt(i);
	                    overrideFonts(context, child);
	                }
	            } else if (v instanceof TextView) {
	            	((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LATO-REGULAR.TTF"));


	            }
	        } catch (Exception e) {
	        }
	    }
	    @Override
	    public void onBackPressed() {
	       // Back doesn't call super; with the flag true it shows the dialog, otherwise it
	       // finishes.
	       SharedPreferences wowapprater=getSharedPreferences("apprater", MODE_PRIVATE);
	        if (isFirstRun){
	           open();
	                  
	        }
	        else {
	                  finish();
	        }

	    }

	    // Shows the rate dialog; "Ok" stops further prompts and opens the store page.
	    public void open() {
	        AlertDialog.Builder wowbuilder = new AlertDialog.Builder(this);
	        wowbuilder.setTitle("Rate App");
	        wowbuilder.setMessage("If you enjoy using "+
	    	          getResources().getString(R.string.app_name)+
	    	          ", please take a moment to rate it. Thanks for your support!");
			wowbuilder.setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        SharedPreferences wowapprater=getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		        		    // commit() writes synchronously, so the flag is stored before the
		        		    // store opens and the screen finishes.
		        		    wowapprater.edit().putBoolean("isFirstRun", false).commit();

	                          Intent wowintent = new Intent(Intent.ACTION_VIEW);
	                          wowintent.setData(Uri.parse("market://details?id="
	                                  + getPackageName()));
	                          startActivity(wowintent);
	        			      finish();
	                    }
	                });

	        wowbuilder.setNegativeButton( "Remind me later",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int id) {
	                          // Keeps the flag, so the next back press prompts again; dismissing
	                          // the dialog without a button leaves this screen open.
	                          finish();
	                    }
	                });
	        AlertDialog wowalertDialog = wowbuilder.create();
	        wowalertDialog.show();
	    }
	
}
