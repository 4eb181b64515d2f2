/*
 * Shows the saved presets for one sensor in two lists and lets the user apply one or swipe to
 * delete one, talking to the server through RestHttpClient. onCreate runs init, which reads the
 * stored user id and theme, wires the list listeners and calls getPreviousData; that reads the
 * sensor details from the launching intent and posts the preset request. Every server reply comes
 * back through onResponse and is routed by request type to one parser. Tapping a row fills
 * user_sensor_preset_id and presetName, which the confirmation dialog then reads. A swipe delete
 * fills presetID, which deleteSensorResponse reads. Results go back to other screens through the
 * static setters on Common.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.adapter.OvalPresetAdapter;
import com.calsanor.app.adapter.PresetAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.OvalPresetModel;
import com.calsanor.app.model.PresetModel;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.swipe.SwipeMenu;
import com.calsanor.app.swipe.SwipeMenuCreator;
import com.calsanor.app.swipe.SwipeMenuItem;
import com.calsanor.app.swipe.SwipeMenuListView;
import com.calsanor.app.swipe.SwipeMenuListView.OnMenuItemClickListener;
import com.calsanor.app.swipe.SwipeMenuListView.OnMenuStateChangeListener;
import com.calsanor.app.swipe.SwipeMenuListView.OnSwipeListener;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.CircularImageView;
import com.calsanor.app.utilities.Common;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResponseHandler for each request it posts, so a single onResponse and onError pair
 * serves the preset list, delete and save calls, which are told apart only by the request type
 * integer.
 */
public class PresetMainActivity extends Activity implements
		ResponseHandler {
	/**
	 * Colored by setCustomTheme. monitor_main_layout takes the background color, and the other two
	 * take the first name background color.
	 */
	private RelativeLayout monitor_main_layout,monitor_first_Layout,preset_default;
	private View monitor_VIEW_FF;
	private Context mContext;
	private ListView oval_preset_list;
	private CircularImageView sensorImgRoundPresetAct;
	private TitilliumTextView backClick, sensorNamePresetAct;
	private ImageView sensorImgOvalPresetAct;
	private TextView preset_oval_tv;
	private RelativeLayout loader,preset_txt;
	/**
	 * Each dialog field is replaced by a new Dialog every time its method runs, so it always
	 * refers to the most recently shown one.
	 */
	private Dialog dialog,dialogSetPreset,dialogSavePreset;
	private RelativeLayout loaderSetPreset;
	
	private SwipeMenuListView listPresets;
	
	/**
	 * Built from the oval_preset array of the preset response. Row positions in oval_preset_list
	 * index straight into this list.
	 */
	private ArrayList<OvalPresetModel> arrayOfOvalPreset;
	/**
	 * Built from the preset array of the response. Row positions in listPresets, for clicks and
	 * swipe menus alike, index into this list.
	 */
	private ArrayList<PresetModel> arrayOfPresets;
	
	/**
	 * user_id comes from the Oval preferences and theme from OvalTheme, both defaulting to empty.
	 * The other values are filled from intent extras in getPreviousData.
	 */
	private String user_id = "", theme = "", user_sensor_id = "",sensorName = "";
	private String sensorThumb="",ovalImg="",sensorMacAddress = "",gateway_mac_address = "",gatewaySensorCode = "";
	
	/**
	 * presetID is written only by the swipe delete handler and read back in deleteSensorResponse,
	 * so it names the preset whose delete request was sent last.
	 */
	String presetID = "",presetName="";
	
	/**
	 * Set by a row click in either list just before dialogSetPreset. The yes button then sends it
	 * as the preset to apply.
	 */
	String user_sensor_preset_id ="";
	/**
	 * setContentView must run before init, because init looks up every widget by id in this
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preset_main_layout);
		init();
	}

	// Here initialize all widgets
	private void init() {
		mContext = this;

		oval_preset_list = (ListView)findViewById(R.id.oval_preset_list);
		
		listPresets = (SwipeMenuListView)findViewById(R.id.listPresets);
		loader = (RelativeLayout) findViewById(R.id.loader);
		preset_oval_tv = (TextView) findViewById(R.id.preset_oval_tv);
		
		backClick = (TitilliumTextView) findViewById(R.id.back);
		
		monitor_main_layout = (RelativeLayout) findViewById(R.id.monitor_main_layout);
		monitor_first_Layout = (RelativeLayout) findViewById(R.id.monitor_first_Layout);
		monitor_VIEW_FF = findViewById(R.id.monitor_VIEW_FF);
		
		sensorNamePresetAct = (TitilliumTextView) findViewById(R.id.sensorNamePresetAct);
		
		sensorImgRoundPresetAct = (CircularImageView) findViewById(R.id.sensorRoundImagePresetAct);
		sensorImgOvalPresetAct = (ImageView) findViewById(R.id.sensorOvalImagePresetAct);
		
		String searchingText = "Presets";
		
		arrayOfOvalPreset= new ArrayList<OvalPresetModel>();
		arrayOfPresets= new ArrayList<PresetModel>();
		
		preset_oval_tv.setText(searchingText);

		preset_txt = (RelativeLayout)findViewById(R.id.preset_txt);
		preset_default = (RelativeLayout)findViewById(R.id.preset_default);
		backClick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		// user_id is read before getPreviousData runs, because getSensorOption and the later
		// delete and save requests send it.
		SharedPreferences prefs = getSharedPreferences("Oval", MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");
		
		SharedPreferences prefsTheme = getSharedPreferences(
				"OvalTheme", MODE_PRIVATE);
		theme = prefsTheme.getString("theme", "");
		
		// The theme match ignores case. Any other value, including the empty default when no theme
		// was saved, falls through to the red color set.
		if (theme.equalsIgnoreCase("BLUE")) {
			
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_first_name_bg);
			
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_first_name_bg);
		} else {
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_first_name_bg);
		}

		// Rows of either list lead to the same confirmation dialog. Only the source list differs,
		// so both handlers write the same two fields.
		listPresets.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

				user_sensor_preset_id = arrayOfPresets.get(position).getPreset_id();
				presetName = arrayOfPresets.get(position).getPresetname();
						
				dialogSetPreset();
			}
		});
		
		oval_preset_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				user_sensor_preset_id = arrayOfOvalPreset.get(position).getPreset_id();
				presetName = arrayOfOvalPreset.get(position).getPresetname();
				
				dialogSetPreset();
			}
		});
		/**
		 * Preset getting data here
		 */
		
		getPreviousData();
		
	}
	@Override
	protected void onResume() {
        // Reports a screen view on every resume, not just the first, so returning from another
        // activity counts again.
        super.onResume();
        Utills.trackScreenView(mContext, "Preset Screen");
    }
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * method used for close this activity
	 */
	private void goBack() {
		// overridePendingTransition has to follow finish directly so the slide animations replace
		// the default exit transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/*
	 * Mehtod used for get all data from previous screen
	 */

	private void getPreviousData() {
		// With no extras at all, nothing is requested and the screen keeps its empty lists.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				sensorName = extras.getString("sensorName");
				// The thumbnail arrives under the extra key ovalImg. It may be empty, an http URL
				// or a local file path.
				sensorThumb = extras.getString("ovalImg");
				sensorMacAddress = extras
						.getString("sensorMacAddress");
				gateway_mac_address = extras
						.getString("gateway_mac_address");
				gatewaySensorCode = extras
						.getString("gatewaySensorCode");
				user_sensor_id = extras
						.getString("user_sensor_id");

				// The request is posted inside the try, before the images are set. An exception
				// while reading the extras is printed, and the display steps below still run.
				getSensorOption(user_id, user_sensor_id);
				

			} catch (Exception e) {
				e.printStackTrace();
			}

			/**
			 * if sensor thumb is blank then show oval img OR show thunb
			 */
			if (sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundPresetAct.setVisibility(View.GONE);
				sensorImgOvalPresetAct.setVisibility(View.VISIBLE);
				sensorImgOvalPresetAct
						.setBackgroundResource(R.drawable.oval_small);
			}

			/**
			 * if thumbnail is not blank then show thumb in round
			 */

			if (!sensorThumb.equalsIgnoreCase("")
					&& sensorThumb.contains("http")) {
				sensorImgRoundPresetAct.setVisibility(View.VISIBLE);
				sensorImgOvalPresetAct.setVisibility(View.GONE);
				Picasso.with(mContext).load(sensorThumb)
						.into(sensorImgRoundPresetAct);
			}
			
			if (!sensorThumb.equalsIgnoreCase("")) {
				sensorImgRoundPresetAct.setVisibility(View.VISIBLE);
				sensorImgOvalPresetAct.setVisibility(View.GONE);

				File imgFile = new File(sensorThumb);
				if (imgFile.exists()) {
					// The drawable is cleared before the decoded bitmap is set, so nothing from an
					// earlier load stays behind the new image.
					sensorImgRoundPresetAct.setImageDrawable(null);
					Bitmap myBitmap = BitmapFactory
							.decodeFile(imgFile.getAbsolutePath());
					sensorImgRoundPresetAct.setImageBitmap(myBitmap);
				}
			}

			/**
			 * show some details for sensor
			 */
			if (!sensorName.equalsIgnoreCase("")) {
				sensorNamePresetAct.setText(sensorName);
			}

		}
	}

	/**
	 * Here Set Custom Theme
	 * @param background
	 * @param viewColor
	 * @param firstNameBG
	 */
	private void setCustomTheme(int background,int viewColor,int firstNameBG) {
		// background fills the main layout and the status bar, viewColor fills monitor_VIEW_FF,
		// and firstNameBG fills the three header areas.
		monitor_VIEW_FF.setBackgroundColor(getResources().getColor(viewColor));
		monitor_main_layout.setBackgroundColor(getResources().getColor(background));
		/**
		 * Here background color for first_name 
		 */
		monitor_first_Layout.setBackgroundColor(getResources().getColor(firstNameBG));
		preset_txt.setBackgroundColor(getResources().getColor(firstNameBG));
		preset_default.setBackgroundColor(getResources().getColor(firstNameBG));
		preset_txt.setBackgroundColor(getResources().getColor(firstNameBG));
		preset_default.setBackgroundColor(getResources().getColor(firstNameBG));
		
		// setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
		// added for the window to paint that color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = PresetMainActivity.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
	}
	
	/**
	 * method used for get sensor options list
	 * 
	 * @param user_id
	 * @param user_sensor_id
	 */
	private void getSensorOption(String user_id, String user_sensor_id) {
		// The loader is hidden in the response parsers and in onError.
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		try {
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this,
				RequestType.GET_SENSOR_PRESETS, WebService.GET_SENSOR_PRESETS,
				param);
	}

	@Override
	public void onResponse(String response, int requestType) {
		// Any request type other than these three is ignored without hiding the loader.
		if (requestType == RequestType.GET_SENSOR_PRESETS) {
			getSensorPresetResponse(response);
		} else if(requestType==RequestType.DELETE_PRESET){
			deleteSensorResponse(response);
		} else if(requestType==RequestType.SAVE_PRESET){
			savePresetResponse(response);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		// Hides the loader and shows the same network message whichever of the three requests
		// failed.
		loader.setVisibility(View.GONE);
		showAlertDialog(getResources().getString(R.string.unable_to_reach_network));
	}
	
	/**
	 * Here parse deleted preset
	 * @param response
	 */
	private void deleteSensorResponse(String response){
		// The loader is hidden first, so it goes away even when parsing fails.
		loader.setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage
					.toString());

			// On success, the other screen is told that a delete happened and which id was
			// deleted, and then this activity closes with the same animation as goBack. An error
			// code shows the server message. Any other code does nothing.
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				
				Common.setBackFrom("presetDelete");
				Common.setDeletePresetID(presetID);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				showAlertDialog(authMessage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * here parse sensor preset response
	 * @param response
	 */
	private void getSensorPresetResponse(String response) {
		loader.setVisibility(View.GONE);
		try {
			// Both authCode and authMessage must be present, or a JSONException ends the parse
			// with only a printed trace.
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage
					.toString());

			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// params is read as a string and parsed again. Android's getString turns a nested
				// object into its JSON text, so this works whether the server sends an object or
				// an encoded string.
				String params = object.getString(ParserKeys.params.toString());
				JSONObject jobjPreset = new JSONObject(params);
				
				String preset = jobjPreset.getString(ParserKeys.preset
						.toString());
				String oval_preset = jobjPreset
						.getString(ParserKeys.oval_preset.toString());
				
				// Both arrays are parsed before any rows are built. If either key is missing,
				// neither list is filled.
				JSONArray jPresetArray = new JSONArray(preset);
				JSONArray jOvalPreset = new JSONArray(oval_preset);
				// Every oval preset must carry preset_name, preset_id, preset_visible and
				// master_preset. A missing key aborts the whole parse before any adapter is set,
				// so neither list is shown.
				for (int i = 0; i < jOvalPreset.length(); i++) {
					JSONObject jsonObjOvalPreset = jOvalPreset
							.getJSONObject(i);
					OvalPresetModel model = new OvalPresetModel();
					model.setPresetname(jsonObjOvalPreset.getString("preset_name"));
					model.setPreset_id(jsonObjOvalPreset
							.getString("preset_id"));
					
					model.setPreset_visibility(jsonObjOvalPreset
							.getString("preset_visible"));
					
					model.setMasterPreset(jsonObjOvalPreset
							.getString("master_preset"));
					// Rows are appended to the existing list, which is never cleared here, so the
					// list keeps whatever it already held.
					arrayOfOvalPreset.add(model);
				}
				
				// User presets need the same keys except master_preset.
				for (int i = 0; i < jPresetArray.length(); i++) {
					JSONObject jsonObject = jPresetArray.getJSONObject(i);
					PresetModel model = new PresetModel();
					model.setPresetname(jsonObject.getString("preset_name"));
					model.setPreset_id(jsonObject.getString("preset_id"));
					
					model.setPreset_visibility(jsonObject.getString("preset_visible"));
					
					arrayOfPresets.add(model);
				}

				if (arrayOfOvalPreset.size() > 0) {

					OvalPresetAdapter ovalPresetAdapter = new OvalPresetAdapter(mContext, R.layout.row_oval_preset_layout, arrayOfOvalPreset);
					oval_preset_list.setAdapter(ovalPresetAdapter);

					// Sets the list height to 51 dp per row, so the whole list is laid out at
					// once. For example, 3 presets on a 320 xdpi screen give 3 × 102 = 306 px.
					int px = dpToPx(51);
					LinearLayout.LayoutParams oval_preset_listParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							(arrayOfOvalPreset.size() * px));
					oval_preset_list.setLayoutParams(oval_preset_listParams);
				}
				
				

				if (arrayOfPresets.size() > 0) {

					// The user preset header and list are made visible only here, when at least
					// one user preset came back.
					preset_txt.setVisibility(View.VISIBLE);
					listPresets.setVisibility(View.VISIBLE);
					PresetAdapter adapter = new PresetAdapter(mContext, R.layout.row_presets_layout, arrayOfPresets);
					listPresets.setAdapter(adapter);

					int px = dpToPx(51);
					LinearLayout.LayoutParams listPresetsParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							(arrayOfPresets.size() * px));
					listPresets.setLayoutParams(listPresetsParams);
					
					// Rows open their menu by swiping left. The creator below builds that menu.
					listPresets.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
					SwipeMenuCreator creator = new SwipeMenuCreator() {

								@Override
								public void create(SwipeMenu menu) {
									
									// Each row menu has one Delete item, 200 wide, with a white
									// size 15 title. Only the background color depends on the
									// theme, which is read again from preferences and also written
									// back to the theme field.
									SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
									
									SharedPreferences prefsTheme = getSharedPreferences(
											"OvalTheme", MODE_PRIVATE);
									theme = prefsTheme.getString("theme", "");
								
									if(theme.equalsIgnoreCase("BLUE")){
										deleteItem.setBackground(new ColorDrawable(Color.parseColor("#48c6db")));
										deleteItem.setWidth(200);
										deleteItem.setTitle("Delete");
										deleteItem.setTitleSize(15);
										deleteItem.setTitleColor(Color.WHITE);
										menu.addMenuItem(deleteItem);
									} else if(theme.equalsIgnoreCase("GREEN")){
										deleteItem.setBackground(new ColorDrawable(Color.parseColor("#33dacf")));
										deleteItem.setWidth(200);
										deleteItem.setTitle("Delete");
										deleteItem.setTitleSize(15);
										deleteItem.setTitleColor(Color.WHITE);
										menu.addMenuItem(deleteItem);
									} else if(theme.equalsIgnoreCase("PURPLE")){
										deleteItem.setBackground(new ColorDrawable(Color.parseColor("#be9bd2")));
										deleteItem.setWidth(200);
										deleteItem.setTitle("Delete");
										deleteItem.setTitleSize(15);
										deleteItem.setTitleColor(Color.WHITE);
										menu.addMenuItem(deleteItem);
									} else if(theme.equalsIgnoreCase("GRAY")){
										deleteItem.setBackground(new ColorDrawable(Color.parseColor("#d5d8d9")));
										deleteItem.setWidth(200);
										deleteItem.setTitle("Delete");
										deleteItem.setTitleSize(15);
										deleteItem.setTitleColor(Color.WHITE);
										menu.addMenuItem(deleteItem);
									} else{
										deleteItem.setWidth(200);
										deleteItem.setTitle("Delete");
										deleteItem.setTitleSize(15);
										deleteItem.setTitleColor(Color.WHITE);
										deleteItem.setBackground(new ColorDrawable(Color.parseColor("#eda4b5")));
										menu.addMenuItem(deleteItem);
									}
								}
							};

					listPresets.setMenuCreator(creator);
					listPresets.setOnMenuItemClickListener(new OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(int position,SwipeMenu menu, int index) {
									
									// position indexes arrayOfPresets. The id is stored in
									// presetID before the request, so the response handler can
									// report which preset was removed.
									presetID = arrayOfPresets.get(position).getPreset_id();
									deletePreset(user_sensor_id,user_id,presetID);
									
									return false;
								}
							});
					listPresets.setOnSwipeListener(new OnSwipeListener() {

								@Override
								public void onSwipeStart(int position) {
								}

								@Override
								public void onSwipeEnd(int position) {
								
								}
							});

					listPresets.setOnMenuStateChangeListener(new OnMenuStateChangeListener() {

								@Override
								public void onMenuOpen(int position) {

								}

								@Override
								public void onMenuClose(int position) {

								}
							});

				}

			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method used for delete a preset
	 * @param user_sensor_id
	 * @param user_id
	 * @param preset_id
	 */
	private void deletePreset(String user_sensor_id,String user_id,String preset_id) {
		// The loader stays up until deleteSensorResponse or onError hides it.
		loader.setVisibility(View.VISIBLE);
		
		RequestParams param = new RequestParams();
		try {
			
			// The parameter names are written here as literals, while getSensorOption and
			// setPreset take theirs from NetworkKeys.
			param.put("user_sensor_id", user_sensor_id);
			param.put("user_id", user_id);
			param.put("preset_id", preset_id);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this,
				RequestType.DELETE_PRESET, WebService.DELETE_PRESET, param);
	}
	
	/**
	 * method used for show alert dialog
	 * 
	 * @param message
	 */
	private void showAlertDialog(String message) {
		// A new Dialog is built for each message, and OK only dismisses it, so the user stays on
		// this screen.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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

	/**
	 *Method used for show notification dialog here
	 */
	private void dialogSetPreset() {
		dialogSetPreset = new Dialog(mContext);
		dialogSetPreset.setContentView(R.layout.dialog_notification_layout);
		dialogSetPreset.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so the back key and outside taps don't close it. Only yes or no do.
		dialogSetPreset.setCancelable(false);
		dialogSetPreset.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Utills.dialogMakeFullWidth(dialogSetPreset);
		
		RelativeLayout dialog_notification_layout = (RelativeLayout) dialogSetPreset.findViewById(R.id.dialog_notification_layout);

		TitilliumTextView text_message = (TitilliumTextView) dialogSetPreset.findViewById(R.id.text_message);
		TitilliumTextView text_msg_second = (TitilliumTextView) dialogSetPreset.findViewById(R.id.text_msg_second);
		
		TitilliumTextView yes = (TitilliumTextView) dialogSetPreset.findViewById(R.id.yes);
		TitilliumTextView no = (TitilliumTextView) dialogSetPreset.findViewById(R.id.no);

		text_message.setText("Are you sure you'd like to use this preset?");
		
		text_msg_second.setVisibility(View.VISIBLE);
		
		
		// The second line shows the name of the tapped preset, taken from presetName as set by the
		// row click.
		text_msg_second.setText(presetName);
		
		loaderSetPreset = (RelativeLayout) dialogSetPreset.findViewById(R.id.loader_submit);
		
		// Uses the theme field as it stands now. A swipe menu build may have refreshed it from
		// preferences since init.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			yes.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			text_msg_second.setTextColor(getResources().getColor(R.color.text_blue));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			yes.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			text_msg_second.setTextColor(getResources().getColor(R.color.text_green));
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			yes.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
			text_msg_second.setTextColor(getResources().getColor(R.color.text_purple));
		}else if (theme.equalsIgnoreCase("GRAY")) {
			yes.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
			text_msg_second.setTextColor(getResources().getColor(R.color.text_grey));
		} else {
			yes.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
			text_msg_second.setTextColor(getResources().getColor(R.color.text_red));
		}

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSetPreset.dismiss();
				
				// The chosen id goes to Common before the save request is sent, so it is stored
				// even if the request later fails.
				Common.setPresetId(user_sensor_preset_id);
				
				setPreset(user_id,user_sensor_id,user_sensor_preset_id);
				
			}
		});

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSetPreset.dismiss();
			}
		});

		dialogSetPreset.show();
	}
	
	/**
	 * Here set a preset
	 * @param user_id
	 * @param user_sensor_id
	 * @param preset_id
	 */
	private void setPreset(String user_id,String user_sensor_id,String preset_id) {
		// The loader is hidden in savePresetResponse or onError.
		loader.setVisibility(View.VISIBLE);
		
		RequestParams param = new RequestParams();
		
		try {
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.user_sensor_id.toString(), user_sensor_id);
			param.put("preset_id", preset_id);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent with the SAVE_PRESET type so onResponse routes the reply to savePresetResponse. The
		// endpoint path is given here as a literal rather than taken from WebService.
		RestHttpClient.postParams(mContext, this,
				RequestType.SAVE_PRESET, "sensor-presets/save", param);
	}
	
	/**
	 * Here parse save preset response
	 * @param response
	 */
	private void savePresetResponse(String response) {
		loader.setVisibility(View.GONE);
		
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage
					.toString());

			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				String params = object.getString(ParserKeys.params.toString());
				
				JSONObject jobjparams = new JSONObject(params);
				
				// sensor_available must be present in params. Without it a JSONException skips
				// both the Common updates and the dialog.
				String sensor_available = jobjparams.getString("sensor_available");
				
				// Stores the raw params text and the marker preset on Common before the dialog
				// opens, so both are in place when OK closes this screen.
				Common.setPresetParams(params);
				Common.setPresetBack("preset");
				
				// The server message becomes the first line and the sensor_available value the
				// second.
				showDialogSetPreset(authMessage,sensor_available);

			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showDialogSetPreset(String text_msg, String text_msg_second) {
		dialogSavePreset = new Dialog(mContext);
		dialogSavePreset.setContentView(R.layout.dialog_save_preset);
		dialogSavePreset.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogSavePreset.setCancelable(false);
		dialogSavePreset.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Utills.dialogMakeFullWidth(dialogSavePreset);
		
		RelativeLayout dialogLayout = (RelativeLayout) dialogSavePreset.findViewById(R.id.dialog_layout);
		
		TitilliumTextView tvTextMsg = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_message);
		TitilliumTextView tvTextMsgSecond = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_msg_second);
		
		TitilliumTextView textOk = (TitilliumTextView) dialogSavePreset.findViewById(R.id.text_ok);
		
		tvTextMsg.setText(text_msg);
		
		// The second line is hidden only when the value matches YOUR_SENSOR_IS_OFFLINE, ignoring
		// case. Any other value is shown as text.
		if(text_msg_second.equalsIgnoreCase(AppConstants.YOUR_SENSOR_IS_OFFLINE)){
			tvTextMsgSecond.setVisibility(View.GONE);
		}
		
		if(!text_msg_second.equalsIgnoreCase(AppConstants.YOUR_SENSOR_IS_OFFLINE)){
			tvTextMsgSecond.setVisibility(View.VISIBLE);
			tvTextMsgSecond.setText(text_msg_second);
		}

		// Uses the same theme color pairs as dialogSetPreset, with red as the fallback for unknown
		// or empty themes.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			textOk.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			tvTextMsgSecond.setTextColor(getResources().getColor(R.color.text_blue));
		} else if (theme.equalsIgnoreCase("GREEN")) {

			textOk.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			tvTextMsgSecond.setTextColor(getResources().getColor(R.color.text_green));
		} else if (theme.equalsIgnoreCase("PURPLE")) {

			textOk.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
			tvTextMsgSecond.setTextColor(getResources().getColor(R.color.text_purple));
		}else if (theme.equalsIgnoreCase("GRAY")) {

			textOk.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
			tvTextMsgSecond.setTextColor(getResources().getColor(R.color.text_grey));
		}  else {
			textOk.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
			tvTextMsgSecond.setTextColor(getResources().getColor(R.color.text_red));
		}

		textOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialogSavePreset.dismiss();
				// OK closes both the dialog and this activity, which returns to the caller with
				// the values already stored on Common.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		dialogSavePreset.show();
	}

	/**
	 * Returns size times 45 dp in pixels. For example, size 4 on a 320 xdpi screen gives 4 × 90 =
	 * 360. It reads display metrics through mContext, which init sets to this activity.
	 */
	public int getDynamicHeight(int size) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		int px = dpToPx(45);

		return (size * px);

	}

	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by the screen's physical horizontal dpi over 160 and rounds. For example, 51 dp
		// at 240 xdpi is 51 × 1.5 = 76.5, which rounds to 77 px.
		int px = Math.round(dp * (displayMetrics.xdpi / 160.0F));
		return px;
	}
}
