/*
 * Shows a screen with a banner ad and three buttons. One returns to wowNStartActivity, one opens
 * the store link from the ratelink string, and one shows the rate dialog. The "isFirstRun" flag in
 * the "PREFERENCE" preferences, which wowNStartActivity reads and writes under the same name and
 * key, is read once in onCreate. It decides whether the back key asks for a rating or just closes
 * the screen, and the dialog's Ok button sets it to false.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorbevik.fakegirlfriendcallandsms.prank.R;

public class wowLast extends Activity {

	Button wowbtnratedialog, wowbtnrate, wowtrynext;
	Intent intent;
    /**
     * Cached copy of the stored flag, set in onCreate; later writes to preferences don't change it
     * while this instance lives.
     */
    Boolean isFirstRun;
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowactitryndstore);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The emulator and one listed device are registered as test devices, so they get test ads
		// instead of live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B38F5B425B4ED84AD3389CBB29E9A4F4").build();
		adView.loadAd(adRequest);

        SharedPreferences wowapprater=getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install prompts on back.
        isFirstRun=wowapprater.getBoolean("isFirstRun", true);
		wowtrynext = (Button) findViewById(R.id.btntry);

		wowtrynext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intent = new Intent(wowLast.this, wowNStartActivity.class);
				// With CLEAR_TOP, if wowNStartActivity is already in the task, the activities
				// above it are removed instead of a second copy being stacked; finish() then drops
				// this screen as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				 finish();
			}
		});

		wowbtnrate = (Button) findViewById(R.id.btnrate);
		wowbtnrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse(getResources().getString(R.string.ratelink)));
				startActivity(goToMarket);
			}
		});

		// Despite the btnshare id, this button shows the rate dialog and does not share.
		wowbtnratedialog = (Button) findViewById(R.id.btnshare);
		wowbtnratedialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open();
			}
		});
	}
    /**
     * Back doesn't call super, so the key closes the screen only through finish(): directly when
     * the flag is false, or through a dialog button when it is true.
     */
    @Override
    public void onBackPressed() {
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
	        		    // commit() writes synchronously, so the flag is stored before the store
	        		    // opens and this screen finishes.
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
                          // Leaves the flag unchanged, so a later back press prompts again.
                          finish();
                    }
                });
        AlertDialog wowalertDialog = wowbuilder.create();
        wowalertDialog.show();
    }

}
