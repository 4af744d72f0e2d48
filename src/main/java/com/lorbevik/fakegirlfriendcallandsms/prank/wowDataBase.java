/*
 * Maps a theme name to a path under the app's private files directory; nothing is read or created
 * here.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank;

import android.content.Context;

import java.io.File;

/**
 * Knows where the theme images are kept: one file per theme name in the app's files folder.
 */
public class wowDataBase {

	/**
	 * Held only to reach getFilesDir when a path is asked for.
	 */
	private final Context wowcontext;

	public wowDataBase(Context context) {
		this.wowcontext = context;
	}

	// The file may not exist yet; callers check before decoding it.
	public String getthemepath(String name) {
		return new File(wowcontext.getFilesDir(), name).getPath();
	}
}
