/*
 * Collects a name and an optional picture for one sensor and registers it with a server through a
 * multipart form post. A picture is taken with the camera or picked from the gallery, then sent to
 * a 400x400 crop. The crop result is saved as a JPEG and passed to the media scanner, and the
 * scanner's completion posts a message that fills imgFile and the preview. Next validates the name
 * and runs AsynUpload, which calls uploadData off the main thread. On success it stores the
 * returned ids and opens NotificationActivityFirst. imageUri, sensorImagePath, imgFile,
 * imageStatus and real_image_name carry state between these steps.
 */
package com.calsanor.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the take-photo, choose-from-library, Next and default-image views; the back
 * label has its own listener.
 */
public class SensorNameImgFirstActivity extends Activity implements OnClickListener {

	private EditText sensorNameET;
	private CircularImageView ovalImage;
	private ImageView imgViewSensorNameImgLayoutDefault;

	private TitilliumTextView	nameYourSensor;
	private TitilliumTextView	takePhoto;
	private TitilliumTextView	chooseFromLibrary;
	private TitilliumTextView	useDefaultImg;
	private TitilliumTextView	chooseAnImage;
	private TitilliumTextView   nextSensorNameImg;
	private RelativeLayout  loader;

	private TitilliumTextView nameImgActBackTV;

	private RelativeLayout sensor_name_img_main_layout;

	private RelativeLayout              default_image_layout;

	private View sensorsNameImgVIEW;

	private Context 		   mContext;

	/**
	 * userId and gateWayMacAddress come from the "Oval" preferences; the sensor fields below come
	 * from intent extras in getSensorDetail.
	 */
	private String userId="";
	private String sensorName		  ="";
	private String sensor_id		  ="";
	private String gatewaySensorCode  ="";
	private String sensorMacAddress   ="";
	private String       sensorRegister  ="";
	private String       gateWayMacAddress="";

	private String ovalImg = "";

	/**
	 * These three request codes tell the three results apart in onActivityResult, so they must
	 * stay distinct.
	 */
	private int CAMERA_REQUEST = 1888;
	private int PICK_FROM_FILE = 2000;
	private int PIC_CROP       = 3000;

	/**
	 * The saved JPEG that uploadData attaches; null means no picture is sent. It is set by the
	 * handler and cleared when the default image is chosen.
	 */
	private File imgFile=null;

	/**
	 * The path reported by the media scanner; it is also forwarded to NotificationActivityFirst.
	 */
	private String sensorImagePath  = "";

	private String theme="";

	private String editNameImgComeFrom="";

	View view_default;

	/**
	 * Sent as file_name_web: "Yes" once a saved picture file exists, "No" after a reset.
	 * real_image_name is sent as absolute_path_url and is only ever set to empty in this code.
	 */
	private String imageStatus = "No";
	private String real_image_name="";

	/**
	 * Reused across the picture steps: the camera output URI, then the rotated or gallery-copy
	 * URI, which is also where the crop result is read back from.
	 */
	Uri imageUri;

	/**
	 * Kept in a field so the anonymous client can call scanFile and disconnect on the same
	 * connection.
	 */
	private MediaScannerConnection msConn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_name_img_layout);

		init();
	}

	/**
	 * getSensorDetail runs last because it writes into sensorNameET, which must already be looked
	 * up.
	 */
	private void init() {
		mContext        = this;
		view_default=findViewById(R.id.view_default);
		loader          = (RelativeLayout)findViewById(R.id.loader);
		default_image_layout=(RelativeLayout) findViewById(R.id.default_image_layout);
		sensorNameET    = (EditText)findViewById(R.id.sensor_nameET);
		ovalImage       = (CircularImageView)findViewById(R.id.imgViewSensorNameImgLayout);

		imgViewSensorNameImgLayoutDefault = (ImageView)findViewById(R.id.imgViewSensorNameImgLayoutDefault);

		nameYourSensor  = (TitilliumTextView) findViewById(R.id.name_your_sensor);
		takePhoto       = (TitilliumTextView) findViewById(R.id.take_photo);
		chooseFromLibrary = (TitilliumTextView) findViewById(R.id.choose_from_library);
		useDefaultImg	= (TitilliumTextView) findViewById(R.id.use_default_img);
		chooseAnImage	= (TitilliumTextView) findViewById(R.id.choose_an_image);
		nextSensorNameImg = (TitilliumTextView) findViewById(R.id.sensor_name_img_next);
		sensor_name_img_main_layout = (RelativeLayout)findViewById(R.id.sensor_name_img_main_layout);

		sensorsNameImgVIEW = findViewById(R.id.sensors_name_img_VIEW_FF);

		imgViewSensorNameImgLayoutDefault.setImageResource(R.drawable.oval_profile_img);

		nameImgActBackTV = (TitilliumTextView) findViewById(R.id.nameImgActBackTV);

		nameImgActBackTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utills.hideSOftKeyboard(SensorNameImgFirstActivity.this);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});

		Typeface typeface = Typeface.createFromAsset(getAssets(), "AvenirBook.otf");
		sensorNameET.setTypeface(typeface);

		takePhoto.setOnClickListener(this);
		chooseFromLibrary.setOnClickListener(this);
		nextSensorNameImg.setOnClickListener(this);
		nextSensorNameImg.setText("Next");

		SharedPreferences prefs = getSharedPreferences("Oval", Context.MODE_PRIVATE);
		userId = prefs.getString("user_id","");
		gateWayMacAddress = prefs.getString("gateway_mac_address","");

		SharedPreferences prefsTheme = getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		theme = prefsTheme.getString("theme","");

		// Any stored theme other than the four names, including none at all, falls through to the
		// red colours.
		if(theme.equalsIgnoreCase("BLUE"))
		{
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg,R.color.view_blue);
		}
		else if(theme.equalsIgnoreCase("GREEN"))
		{
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg,R.color.view_green);
		}
		else if(theme.equalsIgnoreCase("PURPLE"))
		{
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg,R.color.view_purple);
		}
		else if(theme.equalsIgnoreCase("GRAY"))
		{
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg,R.color.view_grey);
		}
		else
		{
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg,R.color.view_red);
		}

		// Tapping the default-image area resets the picture state in onClick.
		default_image_layout.setOnClickListener(this);

		getSensorDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The upload starts only when isValid passes; otherwise isValid has already shown an
		// alert.
		case R.id.sensor_name_img_next:
			if(isValid()){
				new AsynUpload().execute();
			}
			break;
		case R.id.default_image_layout:
			Utills.hideSOftKeyboard(this);
			view_default.setVisibility(View.VISIBLE);
			// Clears every piece of picture state, so the next upload sends "No", an empty name
			// and no file part.
			sensorImagePath="";
			imgFile=null;
			imageStatus="No";
			real_image_name="";
			ovalImage.setVisibility(View.GONE);

			imgViewSensorNameImgLayoutDefault.setVisibility(View.VISIBLE);
			imgViewSensorNameImgLayoutDefault.setImageResource(R.drawable.oval_profile_img);
			break;
		case R.id.take_photo:
			Utills.hideSOftKeyboard(SensorNameImgFirstActivity.this);
			uploadByCamera();
			break;
		case R.id.choose_from_library:
			Utills.hideSOftKeyboard(SensorNameImgFirstActivity.this);
			uploadByGallery();
			break;
		default:
			break;
		}

	}

	/**
	 * The name is trimmed before the check, so a name of only spaces, such as "   ", is rejected
	 * like an empty one.
	 */
	private boolean isValid(){
		boolean valid = true;
		Utills.hideSOftKeyboard(this);
		// for sensor name should not be empty
		if (TextUtils.isEmpty(sensorNameET.getText().toString().trim())) {
			showAlertDialog(getResources().getString(R.string.error_sensor_name));
			valid = false;
		} 

		return valid;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	Bitmap photo=null;
	/**
	 * Built while the activity is constructed on the main thread, so messages sent from the
	 * scanner callback are handled on the main thread, where the views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			// What 0 is the only message sent, from scanPhoto once a scan completes.
			if(msg.what == 0){

				// An empty scanned path keeps the previous imgFile instead of replacing it.
				if(!sensorImagePath.equalsIgnoreCase("")){
					imgFile=new File(sensorImagePath);
				}
				imgViewSensorNameImgLayoutDefault.setVisibility(View.GONE);
				ovalImage.setVisibility(View.VISIBLE);
				// imageStatus and the preview change only when the saved file really exists on
				// disk.
				if(imgFile.exists())
				{
					imageStatus = "Yes";
					real_image_name = "";
					ovalImage.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					ovalImage.setImageBitmap(myBitmap);
				}

			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Runs a chain of steps: a camera or gallery result starts a crop, and the crop result is
	 * saved and scanned. Any exception is only logged, which leaves the screen unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Reads the full photo from the MediaStore URI made in uploadByCamera. The URI
			// returned by Utills.rotateCameraImage replaces imageUri before cropping.
			if(requestCode==CAMERA_REQUEST) 
			{

				try{
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
					imageUri=Utills.rotateCameraImage(SensorNameImgFirstActivity.this, imageUri, bitmap);
					performCrop(imageUri,400,400);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==PIC_CROP && resultCode == RESULT_OK) 
			{
				try{
					// The cropped picture is read back from imageUri, the same URI given to the
					// crop builder. view_default is hidden only when a bitmap was obtained.
					photo = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
					if(photo!=null){
						view_default.setVisibility(View.GONE);
						savePhoto(photo);
					}

				}catch (IOException fe) {
					fe.printStackTrace();
				}
			}
			else if(requestCode==PICK_FROM_FILE) 
			{
				// The picked image is copied through Utills.getImageUri into a new URI, and the
				// crop then works on that copy.
				Uri selectedImageUri = data.getData();
				Bitmap bitmap=MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImageUri);
				imageUri = Utills.getImageUri(mContext,bitmap);
				performCrop(imageUri,400,400);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts a MediaStore row first to get a content URI for the camera to write into. imageUri
	 * keeps it for onActivityResult.
	 */
	private void uploadByCamera() 
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "New Picture");
		values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
		imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_REQUEST);
	}


	@SuppressLint("NewApi")
	private void uploadByGallery() {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
		{
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} 
		else
		{
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
		}
		// The chooser wraps the picker, and its result comes back under PICK_FROM_FILE.
		startActivityForResult(Intent.createChooser(intent,"Please select Image"), PICK_FROM_FILE);
	}

	public void performCrop(Uri picUri,int width,int height) 
	{
		// The builder takes height before width; both callers pass 400 and 400, so the order has
		// no effect there.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(height, width, picUri);
		cropImage.setOutlineColor(0xFF03A9F4);
		cropImage.setSourceImage(picUri); 	
		startActivityForResult(cropImage.getIntent(mContext), PIC_CROP);
	}

	/**
	 * Writes the bitmap into an "Oval" folder at the external storage root. mkdir's result is not
	 * checked, so an existing folder is simply reused.
	 */
	public void savePhoto(Bitmap bmp) 
	{
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),"Oval");
		imageFileFolder.mkdir();

		Calendar c = Calendar.getInstance();
		// The file name joins month, day, year, hour, minute and second with no separators or
		// padding. For example, hour 9, minute 5 and second 30 give "9530" at the end.
		String date = fromInt(c.get(Calendar.MONTH))
				+ fromInt(c.get(Calendar.DAY_OF_MONTH)) + fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY)) + fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));

		File imageFileName = new File(imageFileFolder, date + ".jpg");
		

		try 
		{
			FileOutputStream out = new FileOutputStream(imageFileName);
			// Saved as a JPEG at quality 80, and the stream is closed before scanning so the
			// scanner sees the finished file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();

			// Scanning drives the rest of the flow: its completion triggers the handler that sets
			// imgFile and the preview.
			scanPhoto(imageFileName.toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Turns a number into its decimal text with no padding, e.g. 7 becomes "7".
	 */
	public String fromInt(int val) 
	{
		return String.valueOf(val);
	}

	/**
	 * connect() is asynchronous, so scanFile is called only from onMediaScannerConnected.
	 * onScanCompleted disconnects, records the path and posts message 0 to the handler.
	 */
	public void scanPhoto(final String imageFileName) 
	{
		msConn = new MediaScannerConnection(mContext, new MediaScannerConnectionClient() {
			public void onMediaScannerConnected() 
			{
				msConn.scanFile(imageFileName, null);
			}

			public void onScanCompleted(String path, Uri uri) 
			{
				msConn.disconnect();
				Message msgHandler = handler.obtainMessage();
				// An empty path leaves sensorImagePath as it was.
				if(!path.equalsIgnoreCase("")){
					sensorImagePath = path;
				}

				msgHandler.what=0;
				handler.sendMessage(msgHandler);

			}
		});
		msConn.connect();
	}


	/**
	 * Same behaviour as the back label: hide the keyboard, finish and slide out to the right.
	 */
	@Override
	public void onBackPressed() {
		Utills.hideSOftKeyboard(this);
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Reads the sensor details passed in by the caller. A missing key gives null, and the name
	 * field is filled only when the name is not empty.
	 */
	private void getSensorDetail()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				sensorName  = extras.getString("sensorName");
				gatewaySensorCode= extras.getString("gatewaySensorCode");
				sensorMacAddress = extras.getString("sensorMacAddress");
				sensorRegister   = extras.getString("sensor_register");
				sensor_id	=	extras.getString("sensor_id");
				
				if(!TextUtils.isEmpty(sensorName)){
					sensorNameET.setText(sensorName);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the AsyncTask worker thread. It returns the server reply, or an empty string when an
	 * IOException occurs, and onPostExecute treats that empty string as a network error.
	 */
	private String uploadData(String userId, String sensorName, String sensorMacAdd,String gateWayMacAdd,String gateWaySensorCode)
	{
		String response="";
        try {
        	
            String charset = "UTF-8";
            // The endpoint comes from the system property calsanor.upload_url, with a built-in
            // default used when the property is unset.
            MultipartUtility multipart = new MultipartUtility(System.getProperty("calsanor.upload_url", "https://sensors-api.example/api/app-svc/sensors/add"), charset);
             
            multipart.addHeaderField("User-Agent", "CodeJava");
            multipart.addHeaderField("Test-Header", "Header-Value");
             
            multipart.addFormField(NetworkKeys.user_id.toString(), userId);
            multipart.addFormField(NetworkKeys.device_type.toString(), "android");
            multipart.addFormField(NetworkKeys.sensor_name.toString(), sensorName.trim());
            multipart.addFormField(NetworkKeys.sensor_mac_address.toString(), sensorMacAdd.trim());
            multipart.addFormField(NetworkKeys.gateway_mac_address.toString(), gateWayMacAdd.trim());
            multipart.addFormField(NetworkKeys.gateway_sensor_code.toString(), gateWaySensorCode.trim());
            // These two fields tell the server whether a picture file accompanies the request.
            multipart.addFormField(NetworkKeys.file_name_web.toString(),imageStatus);
            multipart.addFormField(NetworkKeys.absolute_path_url.toString(),real_image_name);

            // The file part is added only for an existing imgFile. A FileNotFoundException is
            // logged and the form is still sent without the file.
            if(imgFile!=null){
            	if(imgFile.exists()){
                    try {
						multipart.addFilePart(NetworkKeys.file.toString(), imgFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
            	}

            }

            // The reply lines are rejoined with newlines so the whole body can be parsed as JSON.
            List<String> response1 = multipart.finishStr();
            response=TextUtils.join("\n", response1);

        } catch (IOException ex) {
            Log.d("hii",ex.toString());
        }
		return response;
	}

	/**
	 * Colours the screen from four colour resources; textColor also paints the divider view. The
	 * status bar colour is set only on Lollipop and later, where setStatusBarColor exists.
	 */
	private void setCustomTheme(int bgColor, int textColor, int textBGColor, int viewColor)
	{

		sensor_name_img_main_layout.setBackgroundColor(getResources().getColor(bgColor));
		view_default.setBackgroundColor(getResources().getColor(viewColor));
		sensorsNameImgVIEW.setBackgroundColor(getResources().getColor(textColor));
		nameYourSensor.setTextColor(getResources().getColor(textColor));
		chooseAnImage.setTextColor(getResources().getColor(textColor));
		sensorNameET.setBackgroundColor(getResources().getColor(textBGColor));
		useDefaultImg.setBackgroundColor(getResources().getColor(textBGColor));
		takePhoto.setBackgroundColor(getResources().getColor(textBGColor));
		chooseFromLibrary.setBackgroundColor(getResources().getColor(textBGColor));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(
					getResources().getColor(bgColor));
		}

	}

	/**
	 * Shared by both dialogs, so each button listener dismisses whichever dialog was created last.
	 */
	Dialog dialog;

	private void showAlertDialog(String msgs) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView ok_text = (TextView)dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView)dialog.findViewById(R.id.alert_message);
		alert_message.setText(msgs);

		ok_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Retry starts a fresh AsynUpload that reads the current field and EditText values again.
	 */
	private void showDialogNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
		TextView retry  = (TextView)dialog.findViewById(R.id.retry);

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
				new AsynUpload().execute();
			}
		});

		dialog.show();
	}

	/**
	 * The params are unused; every value comes from the activity's fields and the name field.
	 */
	class AsynUpload extends AsyncTask<String, String, String>{
		private String respo="";
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader replaces the Next button so a second upload cannot be started while one
			// is running.
			loader.setVisibility(View.VISIBLE);
			nextSensorNameImg.setVisibility(View.GONE);
		}
		protected String doInBackground(String... params) {
			// upload data on server
			respo = uploadData(userId,
					sensorNameET.getText().toString().trim(), 
					sensorMacAddress, 
					gateWayMacAddress,
					gatewaySensorCode);

			return respo;
		}

		@Override
		protected void onPostExecute( final String result ) {
			super.onPostExecute(result);
			nextSensorNameImg.setVisibility(View.VISIBLE);
			loader.setVisibility(View.GONE);
			// An empty reply means uploadData failed, so the network error dialog is shown. A
			// reply with a missing key throws JSONException, which is only logged and shows
			// nothing.
			if(!respo.equalsIgnoreCase("")) {
				loader.setVisibility(View.GONE);
				nextSensorNameImg.setVisibility(View.VISIBLE);
				try{
					JSONObject object=new JSONObject(respo);	
					String authCode=object.getString(ParserKeys.authCode.toString());
					String authMessage=object.getString(ParserKeys.authMessage.toString());
					// On success, sensorData is itself a JSON string and is parsed a second time
					// for the ids. The ids are saved through Utills.saveSensorData before the next
					// screen opens.
					if(authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE))
					{
						String sensorData=object.getString(ParserKeys.sensorData.toString());
						JSONObject jsonSensorData =new JSONObject(sensorData);
						String gateway_sensor_code=jsonSensorData.getString(ParserKeys.gateway_sensor_code.toString());
						String user_sensor_id	  =jsonSensorData.getString(ParserKeys.user_sensor_id.toString());

						Utills.saveSensorData(mContext,user_sensor_id,gateway_sensor_code);

						Intent intent = new Intent(mContext,NotificationActivityFirst.class);
						intent.putExtra("sensorImagePath",sensorImagePath);
						intent.putExtra("sensorName",sensorNameET.getText().toString().trim());
						intent.putExtra("user_sensor_id",user_sensor_id);
						// The next screen gets the gatewaySensorCode from this activity's extras,
						// not the code returned by the server.
						intent.putExtra("gatewaySensorCode",gatewaySensorCode);
						intent.putExtra("sensorMacAddress",sensorMacAddress);                    
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

					}
					else if(authCode.equalsIgnoreCase(AppConstants.ERROR_CODE))
					{
						showAlertDialog(authMessage);
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				showDialogNetworkError();
			}

		}

	}

}
