package com.pelverio.pipcollagemaker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    @Test
    public void showsTheSavedImageAndSharesIt() throws Exception {
        File saved = Screens.photo("saved.jpg", Color.RED);
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("ImagePath", saved.getAbsolutePath())).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivShareImage)).getDrawable();
        // Screens.photo writes 400 pixels wide, so the shown bitmap is the file at its full width.
        assertEquals(400, shown.getBitmap().getWidth());

        screen.findViewById(R.id.btnShare).performClick();
        // Robolectric records started intents instead of launching them, so the chooser is read
        // back here.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
