/*
 * Holds one public static Bitmap, null until some code assigns it.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.graphics.Bitmap;

public class imgutil {
	public static Bitmap bitmap = null;
	
	
}
