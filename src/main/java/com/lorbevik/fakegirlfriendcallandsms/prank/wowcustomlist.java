/*
 * List adapter that shows one row per name, with a preview image decoded from the file path that
 * wowDataBase returns for that name. A row's clickable area is shown only when that file exists.
 * Tapping it opens the link at the same index through an ACTION_VIEW intent. The name and link
 * arrays are parallel, so link must be at least as long as appname.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class wowcustomlist extends ArrayAdapter<String>{

	private final Activity wowcontext;
	private final String[] wowappname;
	private final String[] wowlink;
	wowDataBase wowdatabase;
	
	public wowcustomlist(Context context, String[] appname,String[] link) {
		super(context, R.layout.wowlist_item, appname);
		// The cast requires an Activity, which getView uses for its layout inflater and to start
		// activities.
		this.wowcontext = (Activity) context; 
		this.wowappname = appname;
		this.wowlink =link;
		wowdatabase = new wowDataBase(context);
	}

	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the recycled view passed in is never reused.
		View wowrowview = wowcontext.getLayoutInflater().inflate(R.layout.wowlist_item, null, true);
		TextView wowappn = (TextView) wowrowview.findViewById(R.id.tvName);
		LinearLayout wowmainl = (LinearLayout) wowrowview.findViewById(R.id.mainl);
		ImageView wowdiv1 = (ImageView) wowrowview.findViewById(R.id.iv1);
		
		File f = new File(wowdatabase.getthemepath(wowappname[position]));
		
		wowappn.setText(wowappname[position]);
		if(f.exists()) {
			wowmainl.setVisibility(View.VISIBLE);
			Bitmap bm =BitmapFactory.decodeFile(wowdatabase.getthemepath(wowappname[position]));
			wowdiv1.setImageBitmap(bm);
		} else {
			wowmainl.setVisibility(View.GONE);
		}	
		
		wowmainl.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				wowcontext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(wowlink[position])));
			
			}
		} );	
		
		return wowrowview;
	}
}
