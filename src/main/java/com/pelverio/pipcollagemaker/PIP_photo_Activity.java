/*
 * Builds a picture-in-picture collage from one or two photos. It decodes the photos chosen earlier
 * (the static ImageUtill.img1 and img2) or, failing that, a temporary camera file, at a size
 * derived from the screen. A background task then loads the chosen frame's overlay, masks and
 * layout model, and its UI-thread step shows a blurred copy of the first photo behind one or two
 * masked photo windows. The import and add buttons open a picker, and its result re-decodes the
 * photos and runs the masking task again. Save and share capture the editor FrameLayout as a
 * bitmap and write it to a PNG in the app folder or a JPEG temp file. The bitmaps and model are
 * fields written in the background and read on the UI thread, and croppBlur must be set before
 * masking runs because blurBG reads it.
 */
package com.pelverio.pipcollagemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelverio.pipcollagemaker.bitmapUtils.BitmapCompression;
import com.pelverio.pipcollagemaker.bitmapUtils.BlurPIPUtils;
import com.pelverio.pipcollagemaker.bitmapUtils.ImageUtill;
import com.pelverio.pipcollagemaker.customImageView.PanZoomView;
import com.pelverio.pipcollagemaker.customImageView.PanZoomViewDraw;
import com.pelverio.pipcollagemaker.dimens.PIPFrameDimensions;
import com.pelverio.pipcollagemaker.model.PIPModel;
import com.pelverio.pipcollagemaker.model.PIPModelWrap;
import com.google.gson.Gson;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class PIP_photo_Activity extends Activity {
	String tag = "PIP_photo_Activity";
	// Define key REQUEST_CODE for selecting photo from gallery and take photo
	// from camera
	public static final int RESULT_FROM_PIP_CAMERA = 3;
	/**
	 * Request code for the gallery pick started from the photo-source dialog.
	 */
	public static final int RESULT_FROM_PIP_GALLERY = 4;
	/**
	 * Request code passed when opening the frame grid screen.
	 */
	public static final int RESULT_FROM_BACK_GRID = 5;

	/**
	 * Written to the external storage root, and deleted and rewritten on every share.
	 */
	public static final String TEMP_SHARE_FILE_NAME = "temp_share_photo.jpg";

	// Store photo file from camera, and update gallery
	private File mFileTemp;
	/**
	 * Assigned by saveShareImage and read by shareTask.onPostExecute, so the save must run before
	 * the share intent is built.
	 */
	private File mFileShareTemp;
	Uri screenshotUri;
	// Store photo folder from gallery
	private File mGalleryFolder;
	// Store application folder name
	private static String FOLDER_NAME = "";

	// FrameLayout for used export bitmap of project
	FrameLayout flEditor;

	// Use motion image view by middle of project
	PanZoomView ivBackImage = null;
	PanZoomViewDraw ivMaskImage = null;
	PanZoomViewDraw ivMaskImage1 = null;
	// Use image view to show photo for user upload
	ImageView ivPhotoImages, iv_mobyImage;
	// Declare Button to show photo
	Button btnBack, btnImport, btnSave, btnFrames, btnShare;

	String applicationName, imagepath2;
	PIPModel model, model1;
	Uri selectedImageUri, selectedImageUri1;
	/**
	 * Copied from ImageUtill.pos in onCreate; it picks both the asset folder pip/frameN and the
	 * index into PIPFrameDimensions.models.
	 */
	static int subSelected = 0;
	static boolean isFromAsset = true;

	/**
	 * cropImage and cropImage1 hold the first and second photo, croppBlur the center crop of the
	 * first that feeds the blurred background, mask and mask1 the scaled window masks, and moby
	 * the full-frame overlay.
	 */
	Bitmap cropImage, croppBlur, mask, mask1, cropImage1, moby, blured_bg;

	FrameLayout.LayoutParams params, params1;
	ProgressDialog pd;
	static String destPath = "";
	/**
	 * fl_width and fl_height size the frame on this screen; all asset scaling below maps 705x1000
	 * reference units onto them.
	 */
	int fl_height, fl_width, h, w;
	DisplayMetrics metrics;
	BlurPIPUtils u;
	Display display;

	private NotificationManager notificationManager;
	private Notification myNotification;

	private static final int MY_NOTIFICATION_ID = 1;
	int minselect;
	int maxselect;
	private final static int INTENT_REQUEST_GET_IMAGES = 13;
	/**
	 * Replaced by each picker result and passed back to the picker as its preselection.
	 */
	ArrayList<Uri> image_uris = new ArrayList<Uri>();
	ImageView addimage;
	/**
	 * Marks a pick started from the add button, so onActivityResult replaces only the second
	 * photo.
	 */
	boolean addimageclicked = false;
	Uri mImageUri;
	Boolean isImageEffectable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		// Keeps the screen on while editing. onStop clears the flag, onRestart sets it again and
		// onDestroy clears it.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		metrics = new DisplayMetrics();
		subSelected = ImageUtill.pos;
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		h = metrics.heightPixels;
		w = metrics.widthPixels;
		// Scale the 705x1000 frame area from a 720x1280 reference screen
		fl_height = 1000;
		fl_width = 705;
		// Multiplying before dividing keeps precision in integer math.
		fl_height = h * fl_height / 1280;
		fl_width = w * fl_width / 720;

		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = applicationName;
		mGalleryFolder = createFolders();
		// mFileTemp is used only when no photo URI was handed over, and is also the camera output
		// file in selectPipPhoto.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}

		findviewByID();
		ExifInterface exi = null;

		// A photo URI left by the previous screen takes priority over the camera temp file.
		if (ImageUtill.img1 != null) {
			selectedImageUri = ImageUtill.img1;

			if (ImageUtill.img2 != null) {
				selectedImageUri1 = ImageUtill.img2;
				imagepath2 = selectedImageUri1.getPath();
			}
			String path1 = selectedImageUri.getPath();

			try {
				// The URI's full string, not getPath(), is used from here on, so EXIF reading and
				// decoding work only when that string is a plain file path.
				path1 = ImageUtill.img1.toString();

				try {
					exi = new ExifInterface(path1);
				} catch (Exception e) {

				}
				// An unreadable EXIF block gives orientation 0, which is passed on to the rotation
				// helper.
				int orientation = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

				cropImage = BitmapCompression.decodeFile(new File(path1), fl_height, fl_width);

				cropImage = BitmapCompression.rotateBitmapnew(cropImage, orientation);

				if (ImageUtill.img2 != null) {
					String pathsecond = ImageUtill.img2.toString();

					try {
						exi = new ExifInterface(pathsecond);
					} catch (Exception e) {
						exi = null;
					}
					int orientationsecond = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

					cropImage1 = BitmapCompression.decodeFile(new File(pathsecond), fl_height, fl_width);

					cropImage1 = BitmapCompression.rotateBitmapnew(cropImage1, orientationsecond);
				}

				if (cropImage != null) {
					// copy with isMutable true gives an editable ARGB_8888 bitmap for the masked
					// view.
					cropImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
					if (cropImage1 != null)
						cropImage1 = cropImage1.copy(Bitmap.Config.ARGB_8888, true);

					// The blur source comes from the first photo only, and masking starts only
					// once it exists, because blurBG reads croppBlur.
					croppBlur = BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);

					pipMaskingImage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// The camera path corrects rotation from the file itself rather than from an EXIF
				// value read here.
				cropImage = BitmapCompression.decodeFile(mFileTemp, fl_height, fl_width);
				cropImage = BitmapCompression.adjustImageOrientation(mFileTemp, cropImage);

				if (cropImage != null) {
					cropImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
					croppBlur = BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);
					pipMaskingImage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Looks up the MediaStore DATA column for the URI; the URI must resolve to a row with that
	 * column, or the cursor calls fail.
	 */
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String filePath = cursor.getString(column_index);

		cursor.close();

		return filePath;
	}

	/**
	 * Same lookup as getPath, but the finally block closes the cursor even when reading the column
	 * throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Clearing the field first makes the null check always pass, so every call builds a new blur
	 * of croppBlur with radius 40.
	 */
	public Bitmap blurBG() {
		blured_bg = null;
		if (blured_bg == null) {
			u = new BlurPIPUtils(this);
			blured_bg = u.fastblur(croppBlur, 40);
		}
		return blured_bg;

	}

	/**
	 * Loads the assets of frame subSelected off the UI thread, then lays out the mask windows and
	 * sets the bitmaps on the UI thread. It is rerun after every pick so the windows match the
	 * current photos.
	 */
	private void pipMaskingImage() {
		new AsyncTask<Void, Void, Void>() {
			// This dialog belongs to the task and is separate from the activity's pd field.
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(PIP_photo_Activity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {
					moby = Bitmap
							.createScaledBitmap(BitmapFactory.decodeStream(getAssets()
									.open("pip/frame" + subSelected + "/moby.png")), fl_width, fl_height, false);

					// The instance is created and dropped before the static models list is read,
					// and that list is indexed by the same subSelected used for the asset folder.
					new PIPFrameDimensions();
					model = PIPFrameDimensions.models.get(subSelected);

					mask = BitmapFactory.decodeStream(getAssets().open("pip/frame" + subSelected + "/mask.png"));
					// Example: a 400x500 mask on the 1057x1500 frame becomes 1057*400/705 = 599 by
					// 1500*500/1000 = 750 pixels.
					mask = Bitmap.createScaledBitmap(mask, (fl_width * mask.getWidth()) / 705,
							(fl_height * mask.getHeight()) / 1000, false);

					// The second mask exists only when frmano is above 2, the same threshold at
					// which the import picker requires two photos.
					if (ImageUtill.frmano > 2) {
						mask1 = BitmapFactory.decodeStream(getAssets().open("pip/frame" + subSelected + "/mask1.png"));
						mask1 = Bitmap.createScaledBitmap(mask1, (fl_width * mask1.getWidth()) / 705,
								(fl_height * mask1.getHeight()) / 1000, false);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread and reads mask and model as doInBackground left them.
				ivBackImage.setImageBitmap(blurBG());

				ivMaskImage.setMask(mask);

				params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());

				// Mask offsets in the model are in 705x1000 units; for example mask_x 150 gives
				// 1057*150/705 = 224 pixels.
				params.leftMargin = (fl_width * model.mask_x) / 705;
				params.topMargin = (fl_height * model.mask_y) / 1000;
				if (mask1 != null) {
					ivMaskImage1.setVisibility(View.VISIBLE);
					ivMaskImage1.setMask(mask1);

					params1 = new FrameLayout.LayoutParams(mask1.getWidth(), mask1.getHeight());

					params1.leftMargin = (fl_width * model.mask_x1) / 705;
					params1.topMargin = (fl_height * model.mask_y1) / 1000;
					ivMaskImage1.setLayoutParams(params1);
					// With no second photo, the add button takes the second window's exact size
					// and position so a tap there picks it.
					if (cropImage1 == null) {
						addimage.setVisibility(View.VISIBLE);
						Bitmap add = BitmapFactory.decodeResource(getResources(), R.drawable.addimagenew);
						addimage.setLayoutParams(params1);
						addimage.setImageBitmap(add);

					}

					if (cropImage1 != null) {
						ivMaskImage1.setImageBitmap(cropImage1);
						ivMaskImage1.invalidate();
						addimage.setVisibility(View.GONE);
					}
				}
				ivMaskImage.setLayoutParams(params);

				ivMaskImage.setImageBitmap(cropImage);
				ivMaskImage.invalidate();
				iv_mobyImage.setImageBitmap(moby);
				pd.dismiss();
			}
		}.execute();
	}

	/**
	 * Variant that loads a frame from a directory: overlay moby.png, mask mask.png and layout
	 * an_layout.json, with positions scaled from a 710x1100 reference instead of 705x1000 and only
	 * one photo window.
	 */
	private void PIPMaskingImage(final String dirPath) {
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(PIP_photo_Activity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@SuppressWarnings("static-access")
			@Override
			protected Void doInBackground(Void... params) {

				try {
					Log.d("main", "pos: " + subSelected);

					String mobyPath = dirPath + "/moby.png";
					String jsonPath = dirPath + "/an_layout.json";
					String moby_maskpath = dirPath + "/mask" + ".png";
					// A missing overlay file makes decodeFile return null, so scaling throws and
					// the outer catch skips the mask loading too.
					moby = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(mobyPath), fl_width, fl_height, false);

					try {
						// A null JSON string makes Gson return null, so reading frame_0 throws and
						// the catch below falls back to the first built-in model.
						String json = loadJSONFromDir(jsonPath);
						Gson gson = new Gson();
						PIPModelWrap pipWrap = gson.fromJson(json, PIPModelWrap.class);
						model = pipWrap.frame_0;

						if (model == null) {
							new PIPFrameDimensions();
							model = PIPFrameDimensions.models.get(0);
						}

					} catch (Exception e) {
						if (model == null) {
							new PIPFrameDimensions();
							model = PIPFrameDimensions.models.get(0);
						}
					}

					// Loading Mask Bitmap
					mask = BitmapFactory.decodeFile(moby_maskpath);
					// Example: a 400x500 mask on the 1057x1500 frame becomes 1057*400/710 = 595 by
					// 1500*500/1100 = 681 pixels.
					mask = Bitmap.createScaledBitmap(mask, (fl_width * mask.getWidth()) / 710,
							(fl_height * mask.getHeight()) / 1100, false);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ivBackImage.setImageBitmap(blurBG());
				ivMaskImage.setMask(mask);
				params = new FrameLayout.LayoutParams(mask.getWidth(), mask.getHeight());
				params.leftMargin = (fl_width * model.mask_x) / 710;
				params.topMargin = (fl_height * model.mask_y) / 1100;
				ivMaskImage.setLayoutParams(params);
				ivMaskImage.setImageBitmap(cropImage);
				ivMaskImage.invalidate();
				iv_mobyImage.setImageBitmap(moby);
				pd.dismiss();
			}
		}.execute();
	}

	/**
	 * Reads the bytes reported by available() in a single read and decodes them as UTF-8; returns
	 * null on any IOException.
	 */
	String loadJSONFromDir(String url) {
		String json = null;
		try {
			FileInputStream is = new FileInputStream(new File(url));
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * 
	 * Mapping value with our control Also Mapping the event
	 * 
	 */
	private void findviewByID() {

		// flEditor is the view captured by getFrameBitmap, so its children make up the saved
		// image.
		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		// Mapping Id with xml elements
		iv_mobyImage = (ImageView) findViewById(R.id.iv_mobyImage);
		ivMaskImage = (PanZoomViewDraw) findViewById(R.id.ivMaskImage);
		ivMaskImage1 = (PanZoomViewDraw) findViewById(R.id.ivMaskImage1);
		ivBackImage = (PanZoomView) findViewById(R.id.ivBackImage);
		btnImport = (Button) findViewById(R.id.btnImport);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnFrames = (Button) findViewById(R.id.btnFrames);

		btnImport.setOnClickListener(onclickGallery);
		btnSave.setOnClickListener(onclickSave);
		btnShare.setOnClickListener(onclickShare);
		btnFrames.setOnClickListener(onclickPIP);

		// The add button is placed over the second mask window in pipMaskingImage.
		addimage = (ImageView) findViewById(R.id.addimageview);
		ivMaskImage.setOnClickListener(onclickmask);

		btnBack = (Button) findViewById(R.id.btnBack);
		addimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Set before opening the picker so the result goes to the second-photo branch,
				// with the selection held at exactly one image.
				addimageclicked = true;
				Config c = new Config();
				c.setCameraHeight(R.dimen.app_camera_height);
				c.setToolbarTitleRes(R.string.app_name);
				c.setSelectionMin(1);
				c.setSelectionLimit(1);
				c.setSelectedBottomHeight(R.dimen.bottom_height);
				c.setFlashOn(true);
				getImages(c);

			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});

	}

	OnClickListener onclickSave = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// On success saveImage has already started ShareImageActivity and finished this one
			// before the toast appears.
			if (saveImage()) {
				Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();

			}
		}
	};

	OnClickListener onclickShare = new OnClickListener() {

		@Override
		public void onClick(View v) {

			new shareTask().execute();

		}
	};

	OnClickListener onclickGallery = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Frames with frmano above 2 have two windows, so exactly two photos are required;
			// other frames take exactly one.
			if (ImageUtill.frmano > 2) {
				minselect = 2;
				maxselect = 2;

			} else {
				minselect = 1;
				maxselect = 1;
			}
			Config c = new Config();
			c.setCameraHeight(R.dimen.app_camera_height);
			c.setToolbarTitleRes(R.string.app_name);
			c.setSelectionMin(minselect);
			c.setSelectionLimit(maxselect);
			c.setSelectedBottomHeight(R.dimen.bottom_height);
			c.setFlashOn(true);

			getImages(c);
		}
	};

	/* Save the frame to a temporary file and share it */
	private class shareTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			// The boolean result is dropped, so onPostExecute builds the share intent whether or
			// not writing succeeded.
			saveShareImage();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			String appnameString = getResources().getString(R.string.app_name);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
			// mFileShareTemp is assigned before saveShareImage's try block, so it is set even when
			// writing fails; this local hides the screenshotUri field.
			Uri screenshotUri = Uri.fromFile(mFileShareTemp);
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}

	OnClickListener onclickPIP = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets the ImageUtill.pipflag static before the grid screen opens.
			ImageUtill.pipflag = true;
			Intent in = new Intent(getApplicationContext(), PIPGridAcivity.class);
			finish();
			startActivityForResult(in, RESULT_FROM_BACK_GRID);

		}
	};

	OnClickListener onclickmask = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "mask1", 2000).show();
		}
	};

	OnClickListener onclickMore = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));

		}
	};

	/**
	 * 
	 * Event select image from your camera or gallery
	 * 
	 */

	private void selectPipPhoto() {
		// Choices are matched by their label text, so renaming a label requires changing the
		// matching branch below.
		final CharSequence[] options = { "Take Photo", "Choose from Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent it_cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo into mFileTemp, the same file onCreate falls
					// back to.
					it_cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
					startActivityForResult(it_cam, RESULT_FROM_PIP_CAMERA);

				} else if (options[item].equals("Choose from Gallery")) {
					Intent it_gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(it_gallery, RESULT_FROM_PIP_GALLERY);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * 
	 * Reading text by specific path file
	 * 
	 */
	ArrayList<String> ReadText(String url) {
		// Returns each line without its line break; an IOException keeps the lines read so far,
		// and the list is empty if the file can't be opened.
		String Read;
		ArrayList<String> ss = new ArrayList<String>();
		try {
			FileReader in = new FileReader(url);
			BufferedReader br = new BufferedReader(in);
			StringBuilder total = new StringBuilder();
			while ((Read = br.readLine()) != null) {
				total.append(Read + "\n");
				ss.add(Read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}

	private void getImages(Config c1) {
		ImagePickerActivity.setConfig(c1);
		Intent intent = new Intent(PIP_photo_Activity.this, ImagePickerActivity.class);

		// The current URIs are sent as the picker's starting selection.
		if (image_uris != null) {
			intent.putParcelableArrayListExtra("image_uris", image_uris);
		}

		startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		ExifInterface exi = null;
		// Cancelled picks leave the current photos unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case INTENT_REQUEST_GET_IMAGES: {

				// Add-button result: only the second photo and ImageUtill.img2 change, and the
				// first photo and blur source stay as they were.
				if (addimageclicked) {
					if (image_uris != null) {

						image_uris = intent.getParcelableArrayListExtra("image_uris");
						ImageUtill.img2 = image_uris.get(0);
						String path1 = image_uris.get(0).toString();
						try {
							exi = new ExifInterface(path1);
						} catch (Exception e) {

						}
						int orientation = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

						cropImage1 = BitmapCompression.decodeFile(new File(path1), fl_height, fl_width);
						cropImage1 = BitmapCompression.rotateBitmapnew(cropImage1, orientation);
						// A photo that can't be read leaves the second window to the add button.
						if (cropImage1 != null)
							cropImage1 = cropImage1.copy(Bitmap.Config.ARGB_8888, true);

						addimageclicked = false;
						// Masking reloads the frame assets and rebuilds the blur from the
						// unchanged croppBlur.
						pipMaskingImage();
					}
				} else {
					// Import result: the first URI replaces the first photo and the blur source,
					// and a second URI is used only when exactly two came back.
					image_uris = intent.getParcelableArrayListExtra("image_uris");

					if (image_uris != null) {
						Log.d("image", "" + image_uris);
						ImageUtill.img1 = image_uris.get(0);
						String path1 = image_uris.get(0).toString();
						try {
							exi = new ExifInterface(path1);
						} catch (Exception e) {

						}
						int orientation = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
						cropImage = BitmapCompression.decodeFile(new File(path1), fl_height, fl_width);
						cropImage = BitmapCompression.rotateBitmapnew(cropImage, orientation);
						// A photo that can't be read leaves the first window empty and the blur as it was.
						if (cropImage != null) {
							cropImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
							croppBlur = BitmapCompression.scaleCenterCrop(cropImage, fl_height, fl_width);
						}
						if (image_uris.size() == 2) {
							ImageUtill.img2 = image_uris.get(1);
							String path2 = image_uris.get(1).toString();

							try {
								exi = new ExifInterface(path2);
							} catch (Exception e) {
								exi = null;
							}
							int orientation1 = exi == null ? 0 : exi.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

							cropImage1 = BitmapCompression.decodeFile(new File(path2), fl_height, fl_width);
							cropImage1 = BitmapCompression.rotateBitmapnew(cropImage1, orientation1);
							if (cropImage1 != null)
								cropImage1 = cropImage1.copy(Bitmap.Config.ARGB_8888, true);
						}
					}
					// Runs whenever the pick returned OK, redrawing the frame with whatever photos
					// are now held.
					pipMaskingImage();

				}

				break;

			}

			}

		}
	}

	/**
	 * 
	 * Function save image When click event is change to new activity
	 * 
	 */
	private Boolean saveImage() {
		// If the gallery folder is missing, file stays null, file.getPath() throws, and the catch
		// makes the method return false.
		File file = null;
		if (mGalleryFolder != null) {
			if (mGalleryFolder.exists()) {
				// A millisecond timestamp keeps successive saves from overwriting each other.
				file = new File(mGalleryFolder, "cameff_" + System.currentTimeMillis() + ".png");
			}
		}

		try {
			Bitmap selectedImage = getFrameBitmap();
			mImageUri = Uri.parse("file://" + file.getPath());

			isImageEffectable = true;

			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 50 is ignored.
			selectedImage.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.flush();
			fos.close();

			// The media scan makes the new file show up in gallery apps.
			MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, new String[] { "image/png" }, null);
			Intent ii = new Intent(this, ShareImageActivity.class);
			ii.putExtra("ImagePath", file.getAbsolutePath());

			startActivity(ii);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private Boolean saveShareImage() {

		// Any earlier share file is deleted so each share writes a fresh image.
		File sdCard = Environment.getExternalStorageDirectory();
		mFileShareTemp = new File(sdCard, TEMP_SHARE_FILE_NAME);

		if (mFileShareTemp.exists()) {
			mFileShareTemp.delete();
		}
		try {
			Bitmap selectedImage = getFrameBitmap();
			mImageUri = Uri.parse("file://" + mFileShareTemp.getPath());

			isImageEffectable = true;

			FileOutputStream fos = new FileOutputStream(mFileShareTemp);
			// JPEG at quality 70 keeps the shared file smaller than the saved PNG.
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Renders flEditor and its children into its drawing cache and copies the result, so the
	 * returned bitmap outlives destroyDrawingCache.
	 */
	public Bitmap getFrameBitmap() {

		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();
		return bm;
	}

	/**
	 * Returns the folder named after the app under external storage, creating it when needed, and
	 * falls back to the storage root when mkdirs fails; applicationName must be set before it is
	 * called.
	 */
	private File createFolders() {
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, applicationName);
		if (aviaryFolder.exists())
			return aviaryFolder;
		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		// Ends this screen and restarts StartPip as the root of a fresh task, clearing the back
		// stack.
		finish();
		Intent newIntent = new Intent(PIP_photo_Activity.this, StartPip.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(newIntent);
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the activity-level dialog only when the activity is being destroyed without
		// finishing and the dialog is still showing.
		if (!isFinishing() && pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		System.gc();
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
