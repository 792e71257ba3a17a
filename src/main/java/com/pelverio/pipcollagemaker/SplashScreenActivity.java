/*
 * Splash screen that loads an interstitial ad, waits seven seconds on a background thread, then
 * opens StartPip either at once or after the ad is closed. Pressing back ends the whole process.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity  extends Activity {

	private InterstitialAd iad;
	AdRequest adRequest;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Ends the process, so the timer thread's later step never runs.
		System.exit(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		
			setContentView(R.layout.mainsplash_screen);

			iad = new InterstitialAd(this);
			iad.setAdUnitId(getString(R.string.cruisefull));

			 adRequest = new AdRequest.Builder().build();
			iad.loadAd(adRequest);

			// after the splash delay, show the interstitial if ready, otherwise go straight on
			Thread timerThread = new Thread() {
				public void run() {
					try {
						// The wait runs off the UI thread; the finally block makes sure the UI
						// step runs even when the sleep is interrupted.
						sleep(7000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						runOnUiThread(new Runnable() {
							public void run() {
								if (iad.isLoaded()) {
									iad.show();
								} else {
									SplashScreenActivity.this.finish();
									Intent intent = new Intent(
											SplashScreenActivity.this,
											StartPip.class);
									startActivity(intent);
								}
								iad.setAdListener(new AdListener() {
									@Override
									public void onAdOpened() {
										super.onAdOpened();
									}

									@Override
									public void onAdClosed() {
										// Closing the ad finishes the splash and opens StartPip,
										// the same step the not-loaded branch takes.
										SplashScreenActivity.this.finish();
										Intent intent = new Intent(
												SplashScreenActivity.this,
												StartPip.class);
										startActivity(intent);
									}

								});
							}
						});
					}

				}
			};
			timerThread.start();

		}
	}
