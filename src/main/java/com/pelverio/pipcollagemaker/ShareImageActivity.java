/*
 * Decodes the image file named by the "ImagePath" extra into the screen's picture. On Share, it
 * sends that same file through the system share chooser.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

/** Shows the image the editor saved, at the "ImagePath" extra, and shares it. */
public class ShareImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image);
		// Read once and kept final so the click listener shares exactly the file on screen.
		final String path = getIntent().getStringExtra("ImagePath");
		((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/*");
				// The stream is a file URI of the same path, not a copy of the pixels.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			}
		});
	}
}
