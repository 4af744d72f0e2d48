/*
 * Returns a new square bitmap of the smaller side that holds the centre of the picture inside a
 * circle and is transparent outside it; the input bitmap is only read.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Crops a caller photo to a circle for the call screens.
 */
public class RoundShape_Crop {

	// Returns a new square bitmap of the smaller side: the centre of the picture inside a circle,
	// transparent outside it.
	public Bitmap getCroppedBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap wowoutput = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas wowcanvas = new Canvas(wowoutput);
		Paint wowpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle is drawn first because SRC_IN on the next draw keeps picture pixels
		// only where this circle already lies.
		wowcanvas.drawCircle(size / 2f, size / 2f, size / 2f, wowpaint);
		wowpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Both offsets are zero or negative, which centres the longer side: a 40 by 20 picture
		// gives size 20 and is drawn at x = -10, y = 0, so source columns 10 to 29 fill the
		// square.
		wowcanvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, wowpaint);
		return wowoutput;
	}
}
