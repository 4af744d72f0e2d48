/*
 * Checks wowcustomlist, the adapter for the theme list: a row is visible only when a file exists
 * at wowDataBase's path for its theme name, and tapping a visible row opens that theme's link.
 */
package com.lorbevik.fakegirlfriendcallandsms.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** Job 12: only themes whose image is kept show, and a tap opens their link. */
@RunWith(RobolectricTestRunner.class)
public class wowcustomlistTest {

    @Test
    public void rowsWithAThemeImageShowItAndOpenTheirLink() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Writes an 8 by 8 PNG only for the first theme, so the second theme has no file.
        FileOutputStream image = new FileOutputStream(new wowDataBase(activity).getthemepath("Rose"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        image.close();
        ListView list = new ListView(activity);
        list.setAdapter(new wowcustomlist(activity, new String[] {"Rose", "Lily"},
                new String[] {"market://details?id=rose", "market://details?id=lily"}));
        activity.setContentView(list);
        // Idling lets the ListView lay out, so getChildAt returns the two rows.
        shadowOf(Looper.getMainLooper()).idle();

        View rose = list.getChildAt(0).findViewById(R.id.mainl);
        assertEquals(View.VISIBLE, rose.getVisibility());
        assertNotNull(((ImageView) rose.findViewById(R.id.iv1)).getDrawable());
        rose.performClick();
        assertEquals("market://details?id=rose", shadowOf(activity).getNextStartedActivity().getDataString());
        // The theme without a file must have its row hidden as GONE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mainl).getVisibility());
    }
}
