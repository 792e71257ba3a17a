/*
 * One-screen launcher: inflates its layout and wires one button to an explicit intent; nothing is
 * passed along.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/** The home screen: its Start button opens the frame grid. */
public class StartPip extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_pip);
		findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras or flags: the grid starts fresh, and this screen stays on the back
				// stack since it is not finished.
				startActivity(new Intent(StartPip.this, PIPGridAcivity.class));
			}
		});
	}
}
