/*
 * Lets the user rename a sensor and choose its image, then posts both to a server and opens
 * EditSensorActivity. init finds the views and applies a theme from preferences. It then loads the
 * current name and image from the launching intent's extras. A new image goes from the camera or
 * picker through onActivityResult into a 400x400 crop, is saved as a JPEG and media-scanned, and
 * the scan callback passes its path to handler, which updates imgFile and the preview. imgFile,
 * imageStatus, real_image_name and nameImgChange are shared state set by these steps and read by
 * uploadData; the Next button uploads only when nameImgChange is "changed".
 */
package com.calsanor.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.MultipartUtility;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorNameImgActivity extends Activity implements OnClickListener {

	private EditText sensorNameET;
	private CircularImageView ovalImage;

	private TitilliumTextView nextSensorNameImg, use_default_img, nameYourSensor, takePhoto, chooseFromLibrary, chooseAnImage, back;

	private RelativeLayout loader, default_image_layout, sensor_name_img_main_layout;

	/**
	 * Values from preferences and the launching intent, copied back into the EditSensorActivity
	 * extras. gateWayMacAddress comes from preferences and is the one uploaded, while
	 * gateway_mac_address comes from the extras and is only passed on.
	 */
	private String userId = "", user_sensor_id = "", sensorName = "", gatewaySensorCode = "", sensorMacAddress = "", gateway_mac_address = "",
			gateWayMacAddress = "", real_image_name = "", ovalImg = "";

	private Activity mActivity = this;

	private View sensorsNameImgVIEW;

	/**
	 * Request codes that onActivityResult uses to tell the camera, picker and crop results apart.
	 */
	private int CAMERA_REQUEST = 1888, PICK_FROM_FILE = 2000, PIC_CROP = 3000;

	/**
	 * imgFile is the only file uploadData attaches; imgFileUrl receives the background copy of a
	 * web image made in getSensorDetail.
	 */
	private File imgFile = null, imgFileUrl = null;
	/**
	 * Path or URL of the current image, forwarded as the ovalImg extra; empty means the default
	 * image.
	 */
	private String sensorImagePath = "";

	private ImageView imgViewSensorNameImgLayoutDefault;

	private String theme = "";

	/**
	 * Set to "changed" by a new name, a new image or choosing the default image; Next uploads only
	 * in that case and otherwise just moves on.
	 */
	private String nameImgChange = "";

	private MediaScannerConnection msConn = null;

	private Dialog dialog;

	/**
	 * "Yes" while a picked or existing web image is in place, "No" for the default; uploadData
	 * sends it as the file_name_web form field.
	 */
	private String imageStatus = "No";

	/**
	 * The camera writes to this Uri, and the crop reads from it and writes its result back to it;
	 * onActivityResult reads the final bitmap from here.
	 */
	Uri imageUri;
	View view_default;

	Bitmap photo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_name_img_layout);

		init();
	}

	/* Initialize views,class with objects */
	private void init() {

		loader = (RelativeLayout) findViewById(R.id.loader);
		view_default = findViewById(R.id.view_default);

		default_image_layout = (RelativeLayout) findViewById(R.id.default_image_layout);

		sensorNameET = (EditText) findViewById(R.id.sensor_nameET);

		ovalImage = (CircularImageView) findViewById(R.id.imgViewSensorNameImgLayout);

		imgViewSensorNameImgLayoutDefault = (ImageView) findViewById(R.id.imgViewSensorNameImgLayoutDefault);
		nameYourSensor = (TitilliumTextView) findViewById(R.id.name_your_sensor);
		takePhoto = (TitilliumTextView) findViewById(R.id.take_photo);
		chooseFromLibrary = (TitilliumTextView) findViewById(R.id.choose_from_library);
		chooseAnImage = (TitilliumTextView) findViewById(R.id.choose_an_image);

		nextSensorNameImg = (TitilliumTextView) findViewById(R.id.sensor_name_img_next);
		use_default_img = (TitilliumTextView) findViewById(R.id.use_default_img);
		sensor_name_img_main_layout = (RelativeLayout) findViewById(R.id.sensor_name_img_main_layout);

		sensorsNameImgVIEW = findViewById(R.id.sensors_name_img_VIEW_FF);
		back = (TitilliumTextView) findViewById(R.id.nameImgActBackTV);
		// Same exit as onBackPressed: hide the keyboard, finish, and slide out to the right.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utills.hideSOftKeyboard(SensorNameImgActivity.this);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		Typeface typeface = Typeface.createFromAsset(getAssets(), "AvenirBook.otf");
		sensorNameET.setTypeface(typeface);

		takePhoto.setOnClickListener(this);
		chooseFromLibrary.setOnClickListener(this);
		default_image_layout.setOnClickListener(this);
		nextSensorNameImg.setOnClickListener(this);

		/* retriving data from shared preference */
		SharedPreferences prefs = getSharedPreferences("Oval", Context.MODE_PRIVATE);
		// Both values default to "", so a missing preference is uploaded as an empty form field.
		userId = prefs.getString("user_id", "");
		gateWayMacAddress = prefs.getString("gateway_mac_address", "");

		/* set theme from shared preference */
		theme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).getString("theme", "");

		// Any theme value other than the four listed, including the "" default, falls back to the
		// red colours.
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.color.view_blue);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.color.view_green);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.color.view_purple);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.color.view_grey);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.color.view_red);
		}

		// Must run after the views are found, since it fills sensorNameET and sets the image
		// views' visibility.
		getSensorDetail();

	}

	/* Button Click Events */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.sensor_name_img_next :
				if (isValid()) {

					// The typed name is trimmed and compared without case, so a change only in
					// letter case, e.g. "Door" to "door", doesn't count as a rename.
					if (!sensorNameET.getText().toString().trim().equalsIgnoreCase(sensorName)) {
						nameImgChange = "changed";
					}

					// An earlier image change may already have set the flag, so either kind of
					// change leads to the upload.
					if (nameImgChange.equalsIgnoreCase("changed")) {
						new AsynUpload().execute();

					} else {

						// Nothing changed: the server is skipped and the current values go
						// unchanged to EditSensorActivity.
						Utills.hideSOftKeyboard(this);
						finish();

						Intent intent = new Intent(mActivity, EditSensorActivity.class);
						intent.putExtra("sensorName", sensorNameET.getText().toString().trim());
						intent.putExtra("ovalImg", sensorImagePath);
						intent.putExtra("sensorMacAddress", sensorMacAddress);
						intent.putExtra("gateway_mac_address", gateway_mac_address);
						intent.putExtra("gatewaySensorCode", gatewaySensorCode);
						intent.putExtra("user_sensor_id", user_sensor_id);
						intent.putExtra("real_image_name", real_image_name);

						mActivity.startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

					}
				}
				break;

			// Choosing the default clears every image reference, so uploadData sends imageStatus
			// "No", an empty real_image_name and no file part, and the change is marked for
			// upload.
			case R.id.default_image_layout :
				Utills.hideSOftKeyboard(this);
				view_default.setVisibility(View.VISIBLE);
				sensorImagePath = "";
				imageStatus = "No";
				real_image_name = "";
				nameImgChange = "changed";
				imgFile = null;
				imgFileUrl = null;

				ovalImage.setVisibility(View.GONE);
				imgViewSensorNameImgLayoutDefault.setVisibility(View.VISIBLE);
				imgViewSensorNameImgLayoutDefault.setImageResource(R.drawable.oval_profile_img);

				break;

			case R.id.take_photo :
				Utills.hideSOftKeyboard(this);
				// When Utills.isMashmallow() is true the permission step runs first; otherwise the
				// camera opens directly.
				if (Utills.isMashmallow()) {
					checkCameraPermission();

				} else {
					uploadByCamera();
				}
				break;

			case R.id.choose_from_library :
				Utills.hideSOftKeyboard(this);

				if (Utills.isMashmallow()) {
					checkGalleryPermission();
				} else {
					uploadByGallery();
				}
				break;

		}

	}

	/* check if camera permission is given by user or not */
	private void checkCameraPermission() {
		// Below API 23 this method does nothing. Above it, CAMERA is requested whenever
		// Settings.System.canWrite reports false, and the camera opens without asking when it
		// reports true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(mActivity)) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 2909);
			} else {
				uploadByCamera();
			}
		}
	}

	/* check if gallery permission is given by user or not */
	private void checkGalleryPermission() {
		// Same gating as checkCameraPermission, with both storage permissions requested together
		// under code 2910.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(mActivity)) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2910);
			} else {
				uploadByGallery();
			}
		}
	}

	/* get result of permission */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Codes 2909 and 2910 match the requests above. Only the first grant result is checked, so
		// for the gallery READ_EXTERNAL_STORAGE alone decides; a denial does nothing.
		switch (requestCode) {
			case 2909 :
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					uploadByCamera();
				}
				break;

			case 2910 :
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					uploadByGallery();
				}
				break;

		}
	}

	/* validation for views */
	private boolean isValid() {
		Utills.hideSOftKeyboard(this);
		boolean isValid = true;
		// A name made only of spaces trims to empty and is rejected with the error dialog.
		if (TextUtils.isEmpty(sensorNameET.getText().toString().trim())) {
			isValid = false;
			showAlertDialog(getResources().getString(R.string.error_sensor_name));

		}

		return isValid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utills.trackScreenView(mActivity, "Sensor Name Image Change Screen");
	}

	/* for getting results from camera,gallary and cropping */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {

			// The full photo is already at imageUri because it was passed as EXTRA_OUTPUT, so it
			// is read back, rotated by Utills.rotateCameraImage and sent to the crop. If reading
			// or rotating throws, the exception is only printed and no crop starts.
			if (requestCode == CAMERA_REQUEST) {

				try {

					Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), imageUri);
					imageUri = Utills.rotateCameraImage(this, imageUri, bitmap);
					performCrop(imageUri, 400, 400);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == PIC_CROP) {

				// A cancelled crop leaves the preview and all image state unchanged.
				if (resultCode == Activity.RESULT_OK) {

					try {
						// The crop wrote its output to imageUri, so the cropped bitmap is read
						// from there.
						photo = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), imageUri);

						if (photo != null) {
							view_default.setVisibility(View.GONE);
							// savePhoto writes the file and starts the scan; imgFile and the
							// preview are updated later by handler, once the scan completes.
							savePhoto(photo);
						}
					} catch (IOException fe) {
						fe.printStackTrace();
					}
				}

			} else if (requestCode == PICK_FROM_FILE) {

				// If the picker was cancelled, data is null and the outer catch absorbs the
				// exception. Otherwise the picked image is decoded and passed to
				// Utills.getImageUri, whose Uri becomes imageUri for the crop.
				Uri selectedImageUri = data.getData();
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), selectedImageUri);
				imageUri = Utills.getImageUri(mActivity, bitmap);

				performCrop(imageUri, 400, 400);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Action for Choose via camera */

	private void uploadByCamera() {
		// An empty MediaStore entry is created first so its Uri can be handed to the camera as
		// EXTRA_OUTPUT; onActivityResult reads the full photo from it.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "New Picture");
		values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
		imageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	/* Action of Choose via Gallary */

	private void uploadByGallery() {

		Intent intent;

		// Before KitKat the generic GET_CONTENT picker is used; from KitKat on, OPEN_DOCUMENT
		// limited to openable images.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {

			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
		}
		startActivityForResult(Intent.createChooser(intent, "Please select Image"), PICK_FROM_FILE);

	}

	/* for performing cropping action after choosing image from camera/gallery */
	public void performCrop(Uri imageUri, int width, int height) {

		// The builder takes height first and width second, and both are 400 here. imageUri is both
		// the source and the builder's third argument, and onActivityResult reads the crop back
		// from imageUri.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(height, width, imageUri);
		cropImage.setOutlineColor(0xFF03A9F4);
		cropImage.setSourceImage(imageUri);

		startActivityForResult(cropImage.getIntent(mActivity), PIC_CROP);
	}

	/* save photo of cropped image profile picture in program folder */
	public void savePhoto(Bitmap bmp) {
		// Images go to an "Oval" folder on external storage; mkdir's result is ignored, so an
		// existing folder is reused.
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "Oval");

		imageFileFolder.mkdir();
		Calendar c = Calendar.getInstance();
		// Joins month, day, year, hour, minute and second with no padding or separators.
		// Calendar.MONTH is zero-based, so January contributes "0".
		String date = fromInt(c.get(Calendar.MONTH)) + fromInt(c.get(Calendar.DAY_OF_MONTH)) + fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY)) + fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));

		File imageFileName = new File(imageFileFolder, date + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imageFileName);
			// JPEG quality 50. The scan starts only after the stream is flushed and closed; if
			// writing fails, the error is printed and no scan happens.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
			scanPhoto(imageFileName.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plain decimal text with no zero padding, e.g. 7 gives "7".
	 */
	public String fromInt(int val) {
		return String.valueOf(val);
	}

	/* for path of image in memory */
	public void scanPhoto(final String imageFileName) {
		// The scan is asynchronous. connect leads to onMediaScannerConnected, which scans the
		// file; onScanCompleted then disconnects, records the path and posts what=0 to handler for
		// the UI work.
		msConn = new MediaScannerConnection(mActivity, new MediaScannerConnection.MediaScannerConnectionClient() {
			public void onMediaScannerConnected() {
				msConn.scanFile(imageFileName, null);

			}

			public void onScanCompleted(String path, Uri uri) {
				msConn.disconnect();
				Message msgHandler = handler.obtainMessage();
				// An empty path keeps the previous sensorImagePath.
				if (!path.equalsIgnoreCase("")) {
					sensorImagePath = path;
				}

				msgHandler.what = 0;
				handler.sendMessage(msgHandler);
			}
		});
		msConn.connect();
	}


	/* Handler for changing on screen */
	/* Handle message of handler */

	Handler handler = new Handler() {

		// The handler is created with the activity on the main thread, so messages posted from the
		// scanner callback run here on the UI thread. For what=0 it points imgFile at the saved
		// image and marks the change. If the file exists, it sets imageStatus "Yes", clears
		// real_image_name and shows the decoded bitmap.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				super.handleMessage(msg);

				if (!sensorImagePath.equalsIgnoreCase("")) {
					imgFile = null;
					imgFileUrl = null;
					imgFile = new File(sensorImagePath);
				}

				imgViewSensorNameImgLayoutDefault.setVisibility(View.GONE);
				ovalImage.setVisibility(View.VISIBLE);

				nameImgChange = "changed";
				if (imgFile.exists()) {
					imageStatus = "Yes";
					real_image_name = "";
					ovalImage.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

					ovalImage.setImageBitmap(myBitmap);
				}
			}
		}
	};

	/* handling click on back button */
	@Override
	public void onBackPressed() {
		Utills.hideSOftKeyboard(this);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Without extras, every field keeps its "" default and the image views stay as inflated.
	 */
	private void getSensorDetail() {
		Bundle extras = getIntent().getExtras();

		try {
			if (extras != null) {
				sensorName = extras.getString("sensorName");
				gatewaySensorCode = extras.getString("gatewaySensorCode");
				sensorMacAddress = extras.getString("sensorMacAddress");
				gateway_mac_address = extras.getString("gateway_mac_address");
				user_sensor_id = extras.getString("user_sensor_id");
				real_image_name = extras.getString("real_image_name");

				if (!TextUtils.isEmpty(sensorName)) {
					sensorNameET.setText(sensorName);
				}

				try {
					ovalImg = extras.getString("ovalImg");
					sensorImagePath = ovalImg;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(sensorName)) {
					sensorNameET.setText(sensorName);
				}

				// An http URL means the image lives on the server. Picasso shows it and
				// imageStatus becomes "Yes". imgFile is cleared so uploadData attaches no file
				// part and sends real_image_name instead.
				if (!ovalImg.equalsIgnoreCase("") && ovalImg.contains("http")) {// if
																				// web

					imgViewSensorNameImgLayoutDefault.setVisibility(View.GONE);
					ovalImage.setVisibility(View.VISIBLE);
					view_default.setVisibility(View.GONE);
					imageStatus = "Yes";
					imgFile = null;

					// The copy is downloaded off the UI thread, so a slow server cannot freeze the screen.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							// getBitmapFromURL returns null on failure; compress then throws, and
							// the catch only logs it.
							Bitmap bitmap = getBitmapFromURL(ovalImg);
							File file = getFilesDir();
							// imgFileUrl is assigned on the background thread, after Picasso's
							// load has already been started below.
							imgFileUrl = new File(file, "ImgFile.jpg");
							try {
								OutputStream os = new FileOutputStream(imgFileUrl);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
								os.flush();
								os.close();
							} catch (Exception e) {
								Log.e(SensorNameImgActivity.class.getSimpleName(), "Error writing bitmap", e);
							}
							return null;
						}
					}.execute();

					Picasso.with(mActivity).load(ovalImg).into(ovalImage);
				}

				// Empty ovalImg means there is no saved image, so the default drawable is shown
				// and the circular view hidden.
				if (ovalImg.equalsIgnoreCase("")) {// if no image is their from
					// web
					// service
					imgViewSensorNameImgLayoutDefault.setVisibility(View.VISIBLE);
					ovalImage.setVisibility(View.GONE);
					view_default.setVisibility(View.VISIBLE);
					imgFile = null;
					imgFile = new File(ovalImg);
					if (imgFile.exists()) {
						ovalImage.setImageDrawable(null);
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						ovalImage.setImageBitmap(myBitmap);
					}

					ovalImage.setVisibility(View.GONE);
					imgViewSensorNameImgLayoutDefault.setVisibility(View.VISIBLE);
					imgViewSensorNameImgLayoutDefault.setImageResource(R.drawable.oval_profile_img);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* asynctask for uploading the sensor name and image */

	class AsynUpload extends AsyncTask<String, String, String> {

		/**
		 * Holds the raw response; onPostExecute reads this field rather than its result argument,
		 * which carries the same value.
		 */
		private String respo = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Next is hidden while the request runs, so it can't start a second upload until
			// onPostExecute restores it.
			nextSensorNameImg.setVisibility(View.GONE);
			loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			respo = uploadData(userId, sensorNameET.getText().toString().trim(), sensorMacAddress, gateWayMacAddress, gatewaySensorCode);

			return respo;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			nextSensorNameImg.setVisibility(View.VISIBLE);
			loader.setVisibility(View.GONE);

			// uploadData returns "" on IOException, which leads to the network dialog. Otherwise
			// authCode picks the path: success opens EditSensorActivity and an error code shows
			// authMessage. Any other code does nothing, and a parse failure is only printed.
			if (!respo.equalsIgnoreCase("")) {
				String authCode = "", authMessage = "";
				try {
					JSONObject object = new JSONObject(respo);
					authCode = object.getString(ParserKeys.authCode.toString());
					authMessage = object.getString(ParserKeys.authMessage.toString());

					if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {

						Utills.hideSOftKeyboard(SensorNameImgActivity.this);

						Intent intent = new Intent(mActivity, EditSensorActivity.class);
						intent.putExtra("sensorName", sensorNameET.getText().toString().trim());
						intent.putExtra("ovalImg", sensorImagePath);
						intent.putExtra("sensorMacAddress", sensorMacAddress);
						intent.putExtra("gateway_mac_address", gateway_mac_address);
						intent.putExtra("gatewaySensorCode", gatewaySensorCode);
						intent.putExtra("user_sensor_id", user_sensor_id);
						intent.putExtra("real_image_name", real_image_name);

						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

					} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
						showAlertDialog(authMessage);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showDialogNetworkError();
			}

		}

	}

	/* net for uploading data */

	private String uploadData(String userId, String sensorName, String sensorMacAddress, String gateWayMacAddress, String gateWaySensorCode) {
		// Builds a multipart POST to the address in a system property, falling back to a fixed
		// default. Each form field comes from the arguments or the shared image state.
		String charset = "UTF-8";

		MultipartUtility multipart;
		try {
			multipart = new MultipartUtility(System.getProperty("calsanor.upload_url", "https://sensors-api.example/api/app-svc/sensors/add"), charset);

			multipart.addHeaderField("User-Agent", "CodeJava");
			multipart.addHeaderField("Test-Header", "Header-Value");

			multipart.addFormField(NetworkKeys.user_id.toString(), userId);
			multipart.addFormField(NetworkKeys.sensor_name.toString(), sensorName);
			multipart.addFormField(NetworkKeys.sensor_mac_address.toString(), sensorMacAddress);
			multipart.addFormField(NetworkKeys.gateway_mac_address.toString(), gateWayMacAddress);
			multipart.addFormField(NetworkKeys.gateway_sensor_code.toString(), gateWaySensorCode);
			multipart.addFormField(NetworkKeys.device_type.toString(), "android");
			multipart.addFormField(NetworkKeys.file_name_web.toString(), imageStatus);
			multipart.addFormField(NetworkKeys.absolute_path_url.toString(), real_image_name);

			// The file part is added only when imgFile exists, so a default or web image sends
			// fields alone; a FileNotFoundException just skips the part.
			if (imgFile != null && imgFile.exists()) {
				try {
					multipart.addFilePart(NetworkKeys.file.toString(), imgFile);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}
			}

			// Response lines are joined with newlines. Any IOException while building or sending
			// returns "", which AsynUpload treats as a network error.
			return TextUtils.join("\n", multipart.finishStr());

		} catch (IOException e2) {
			return "";
		}

	}

	/* setting custom theme for background */
	private void setCustomTheme(int bgTheme, int textColor, int rlcolor, int viewColor) {
		// textColor doubles as the divider view's background, and rlcolor fills the name field and
		// the option rows.
		sensor_name_img_main_layout.setBackgroundColor(getResources().getColor(bgTheme));
		sensorsNameImgVIEW.setBackgroundColor(getResources().getColor(textColor));

		view_default.setBackgroundColor(getResources().getColor(viewColor));

		nameYourSensor.setTextColor(getResources().getColor(textColor));
		chooseAnImage.setTextColor(getResources().getColor(textColor));

		sensorNameET.setBackgroundColor(getResources().getColor(rlcolor));
		default_image_layout.setBackgroundColor(getResources().getColor(rlcolor));
		use_default_img.setBackgroundColor(getResources().getColor(rlcolor));
		takePhoto.setBackgroundColor(getResources().getColor(rlcolor));
		chooseFromLibrary.setBackgroundColor(getResources().getColor(rlcolor));

		// The status bar colour is set only on Lollipop and later, with the flag that lets the
		// window draw the system bar background.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = getWindow();

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(bgTheme));
		}

	}

	/* to show a cdialog for error msg */
	private void showAlertDialog(String message) {

		// Each call creates a new Dialog in the shared dialog field, which the OK listener
		// dismisses; the network dialog reuses the same field.
		dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);

		alert_message.setText(message);

		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/* for getting a downloaded image from network */

	public static Bitmap getBitmapFromURL(String src) {

		// Stays null when the connection throws an IOException or the stream isn't a decodable
		// image, so callers must handle null.
		Bitmap bitmap = null;

		try {

			java.net.URL url = new java.net.URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {

		}
		return bitmap;

	}

	/* dialog for network error */

	private void showDialogNetworkError() {
		dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry starts a fresh AsynUpload, which reads the current name and image state
				// again.
				new AsynUpload().execute();
			}
		});

		dialog.show();
	}
}
