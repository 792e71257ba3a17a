/*
 * Shows a grid of picture-in-picture frame thumbnails and turns a tapped frame into the photos the
 * editing screen needs. onCreate fills frameList with one thumbnail per numbered asset in
 * pip_thumbs and then one per entry of the app's pipandroid folder, and hands the list to
 * PIPFrameAdapter together with the shared ImageLoader. itemClickOnGrid stores the frame index in
 * ImageUtill.pos and counts the files in asset folder pip/frame<pos> to decide whether one or two
 * photos are needed. It then opens the image picker. onActivityResult decodes the chosen photos
 * into ImageUtill.b1 and b2, sized to the scaled frame area and rotated by EXIF, then starts
 * PIP_photo_Activity and closes this screen.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverio.pipcollagemaker.Interface.FrameDataLoaded;
import com.pelverio.pipcollagemaker.Interface.FrameDownloadListener;
import com.pelverio.pipcollagemaker.adapter.PIPFrameAdapter;
import com.pelverio.pipcollagemaker.bitmapUtils.BitmapCompression;
import com.pelverio.pipcollagemaker.bitmapUtils.ImageUtill;
import com.pelverio.pipcollagemaker.datafromserver.GetFreams;
import com.pelverio.pipcollagemaker.model.FrameModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class PIPGridAcivity extends Activity implements FrameDataLoaded,
		FrameDownloadListener {

	/**
	 * Request code for the image picker; onActivityResult acts only on results that carry this
	 * code.
	 */
	private final static int INTENT_REQUEST_GET_IMAGES = 13;
	public static final int RESULT_FROM_PIP_CAMERA = 1;
	public static final int RESULT_FROM_PIP_GALLERY = 2;
	public static final int RESULT_FROM_INSTA_CAMERA = 3;
	public static final int RESULT_FROM_INSTA_GALLERY = 4;
	/**
	 * Target file for camera captures; onCreate puts it on external storage when that is mounted,
	 * otherwise in the app's private files directory.
	 */
	public static File mFileTemp;
	/**
	 * URIs from the last picker run; they are sent to the picker as the "image_uris" extra and
	 * replaced by its result.
	 */
	ArrayList<Uri> image_uris = new ArrayList<Uri>();
	GridView pipgridview;
	String[] assetData;
	PIPFrameAdapter adapter;
	ImageView camera, gallery;
	PopupWindow popupWindow;
	RelativeLayout llEditor;
	/**
	 * Screen height and width in pixels, and the frame area scaled from them; fl_height and
	 * fl_width bound the size of each decoded photo.
	 */
	int h, w, fl_height, fl_width;
	/**
	 * Photo count the picker must get, set from the frame's asset file count.
	 */
	int minselect, maxselect;
	/**
	 * Grid thumbnails; asset frames take the first positions, numbered the same way as the
	 * pip/frame<position> folders.
	 */
	ArrayList<FrameModel> frameList = new ArrayList<FrameModel>();
	/**
	 * Page index handed to GetFreams.
	 */
	int pos = 0;
	ImageLoader imgLoader;
	private InterstitialAd iad;
	DisplayMetrics metrics;
	Uri selectedImageUri;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// Finishes first, then shows the interstitial only if it has already loaded; otherwise the
		// screen just closes.
		finish();
		System.gc();
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pip_img_grid);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.cruisefull));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		iad.loadAd(adRequest1);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Keeps the screen on while visible; onStop clears the flag and onRestart sets it again.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		h = metrics.heightPixels;
		w = metrics.widthPixels;

		// scale the 710x1100 reference size (on a 720x1280 screen) to this display
		fl_height = 1100;
		fl_width = 710;

		// Multiplying before dividing keeps integer precision: a 1080x1920 display gives fl_height
		// 1920*1100/1280 = 1650 and fl_width 1080*710/720 = 1065.
		fl_height = h * fl_height / 1280;
		fl_width = w * fl_width / 720;

		findById();
		// Asset thumbnails are added before the local folders, which fixes their grid positions.
		getAssetPIPName();
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			mFileTemp = new File(this.getFilesDir(), "temp_photo.jpg");
		}
		llEditor = (RelativeLayout) this.findViewById(R.id.mainlin);

		File root = new File(getFilesDir() + "/pipandroid");
		if (!root.exists())
			root.mkdirs();
		// listFiles returns null when the folder can't be listed, hence the check; each entry maps
		// to its own thumb.png.
		File[] localList = root.listFiles();
		if (localList != null) {
			for (final File path : localList) {
				frameList.add(new FrameModel("file://" + path.getAbsolutePath()
						+ "/thumb.png", true));
			}
		}
		// GetFreams receives this activity and the page index.
		new GetFreams(this, pos).execute();
		// The loader must be initialised before the adapter is given it.
		initImageLoader();
		adapter = new PIPFrameAdapter(this, frameList, imgLoader);
		pipgridview.setAdapter(adapter);

	}

	void getAssetPIPName() {
		try {
			// Only the number of listed names is used; each entry is replaced by an index-based
			// path, so three assets give pip_thumbs/0.png through pip_thumbs/2.png.
			assetData = getAssets().list("pip_thumbs");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < assetData.length; i++) {
			assetData[i] = "pip_thumbs/" + i + ".png";
			frameList.add(new FrameModel("assets://" + assetData[i], true));
		}
	}

	private void initImageLoader() {
		// RGB_565 stores 2 bytes per pixel instead of 4; thumbnails are cached in memory and on
		// disc and fade in over 400 ms.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		// ImageLoader is a singleton, so this configuration applies to the shared instance.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	// convert dp to pixels
	public int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Example: 3 dp at density 1.5 is 4.5, which rounds to 5.
		return Math.round(dp * density);
	}

	void findById() {
		pipgridview = (GridView) findViewById(R.id.PipGrid);
		((TextView) findViewById(R.id.txt_frame_title)).setText("PIP Frame");
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back goes through onBackPressed so the interstitial may show; the close button
				// below only finishes.
				onBackPressed();

			}
		});
		Button closepopup = (Button) findViewById(R.id.btnClose);
		closepopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	@Override
	protected void onStop() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	protected void onDestroy() {
		System.gc();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The disc and memory caches belong to the shared ImageLoader instance and are emptied
		// here.
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
		super.onDestroy();

	}

	public void itemClickOnGrid(int position) {
		// Must be set before getImage, which reads it to choose the asset folder.
		ImageUtill.pos = position;

		// With pipflag set, the picker is skipped and the photos already in ImageUtill are reused;
		// a frame whose folder holds two files takes one photo, so the second photo is dropped.
		if (ImageUtill.pipflag == true) {

			ImageUtill.pos = position;
			int no = 0;
			try {
				List<String> AListOfFiles = getImage(this.getApplicationContext());
				no = AListOfFiles.size();
				ImageUtill.frmano = no;
				if (no == 2) {
					ImageUtill.b2 = null;
					ImageUtill.img2 = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent newIntent1 = new Intent(this, PIP_photo_Activity.class);
			this.startActivity(newIntent1);
			// Reset so the next tap goes through the picker.
			ImageUtill.pipflag = false;
			PIPGridAcivity.this.finish();
		} else {
			try {
				List<String> AListOfFiles = getImage(this.getApplicationContext());
				int no = AListOfFiles.size();
				ImageUtill.frmano = no;
				// A folder with exactly two files means a one-photo frame, and any other count
				// asks for two; if listing throws, minselect and maxselect keep their earlier
				// values.
				if (no == 2) {
					minselect = 1;
					maxselect = 1;
				} else {
					minselect = 2;
					maxselect = 2;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Minimum and limit are equal, so the picker requires exactly that many photos.
			Config config = new Config();
			config.setCameraHeight(R.dimen.app_camera_height);
			config.setToolbarTitleRes(R.string.app_name);
			config.setSelectionMin(minselect);
			config.setSelectionLimit(maxselect);
			config.setSelectedBottomHeight(R.dimen.bottom_height);
			config.setFlashOn(true);
			getImages(config);

		}
	}

	private void getImages(Config config) {
		ImagePickerActivity.setConfig(config);
		Intent intent = new Intent(PIPGridAcivity.this, ImagePickerActivity.class);
		if (image_uris != null) {
			intent.putParcelableArrayListExtra("image_uris", image_uris);
		}
		startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK
				&& requestCode == INTENT_REQUEST_GET_IMAGES) {
			// Replaces the stored URIs with the picker's selection.
			image_uris = intent
					.getParcelableArrayListExtra("image_uris");
			if (image_uris != null) {
				ExifInterface exi = null;
				// The first URI becomes the main photo; its string form is used as a file path
				// both for EXIF and for decoding.
				ImageUtill.img1 = image_uris.get(0);
				String filePath = ImageUtill.img1.toString();

				try {
					exi = new ExifInterface(filePath);
				} catch (Exception ex) {
				}
				// Orientation defaults to 0 when the tag is absent or the file can't be read.
				int orientation = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

				// Decoded to fit fl_height by fl_width, then rotated by the EXIF orientation
				// value.
				ImageUtill.b1 = BitmapCompression.decodeFile(
						new File(filePath), fl_height, fl_width);
				ImageUtill.b1 = BitmapCompression.rotateBitmapnew(
						ImageUtill.b1, orientation);

				if (image_uris.size() > 1) {
					ImageUtill.img2 = image_uris.get(1);
					filePath = ImageUtill.img2.toString();

					try {
						exi = new ExifInterface(filePath);

					} catch (Exception ex) {
						// Reset so that a failed read of the second file can't reuse the first
						// file's EXIF data.
						exi = null;
					}
					orientation = exi == null ? 0 : exi.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 0);

					ImageUtill.b2 = BitmapCompression.decodeFile(new File(
							filePath), fl_height, fl_width);
					ImageUtill.b2 = BitmapCompression.rotateBitmapnew(
							ImageUtill.b2, orientation);

				}

				// The editor starts and this screen finishes before the interstitial is shown.
				Intent intent1 = new Intent(this, PIP_photo_Activity.class);
				this.startActivity(intent1);
				PIPGridAcivity.this.finish();
				if (iad.isLoaded()) {
					iad.show();
				}
			}

		}
	}

	private List<String> getImage(Context context) throws IOException {
		AssetManager assetManager = context.getAssets();
		// The number of files in pip/frame<pos> tells the callers how many photos the frame takes.
		String[] AListOfFiles = assetManager.list("pip/frame" + ImageUtill.pos);
		return Arrays.asList(AListOfFiles);
	}

	@Override
	public void isOnline(boolean isAvailable) {
	}

	@Override
	public void onFrameLoaded(final String[] frameNames) {
		// isAdd ends true only when some item's parent folder name equals the server name; it is
		// reset after each item that does not match.
		Boolean isAdd = false;
		for (int i = 0; i < frameNames.length; i++) {
			for (FrameModel item : frameList) {
				File file = new File(item.FramePath);
				if (file.getParentFile().getName().equals(frameNames[i])) {
					isAdd = true;
					break;
				}
				isAdd = false;
			}
			if (!isAdd) {
				String path = "http://frames.example/a_pip/pipandroid/"
						+ frameNames[i] + "/thumb.png";

			}
		}

		adapter.notifyData(frameList);

	}

	@Override
	public void onDownloadCompleted(String destPath) {
		// Returns the downloaded folder to the caller as "dirPath" with RESULT_OK.
		Intent it = new Intent();
		it.putExtra("dirPath", destPath);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onDownloadInterrupted() {
	}

	@Override
	public void isInternetNotAvailable() {
	}

	@Override
	public void onDownloadStarted(String srcLink) {
	}

	protected void PIP_option_popup() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View vPIP = inflater.inflate(R.layout.activity_main, null);

		// Full-screen, focusable popup centred over llEditor.
		popupWindow = new PopupWindow(vPIP, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(vPIP);

		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(llEditor, Gravity.CENTER, 0, 0);
		camera = (ImageView) vPIP.findViewById(R.id.btnCamera);

		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to mFileTemp; the result returns with request code
				// RESULT_FROM_PIP_CAMERA.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mFileTemp));
				startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);
			}
		});

		gallery = (ImageView) vPIP.findViewById(R.id.btnGallery);
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// The gallery pick returns with request code RESULT_FROM_PIP_GALLERY.
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent,
							RESULT_FROM_PIP_GALLERY);
				

			}
		});

	}

}
