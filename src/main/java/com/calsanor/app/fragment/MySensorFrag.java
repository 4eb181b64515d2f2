/*
 * Shows the user's sensors for a gateway in a themed list and opens an editor for a tapped sensor.
 * onCreateView hands the inflated layout to init. init binds views, reads the user id and gateway
 * MAC address from the "Oval" preferences, applies theme colors, and sends one sensor request with
 * this fragment as the response handler. onResponse parses the reply into the list that both the
 * adapter and the item click listener use, or shows the server's message when that list is empty.
 * A failed request opens a dialog whose retry sends the same request again.
 */
package com.calsanor.app.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.activities.EditSensorActivity;
import com.calsanor.app.activities.MySensorFragmentActivity;
import com.calsanor.app.activities.SearchingOvalActivity;
import com.calsanor.app.adapter.MySensorAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.MySensorModel;
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MySensorFrag extends Fragment implements ResponseHandler {

	/**
	 * Each parsed response replaces this list wholesale; list view positions index into it, so it
	 * must stay the same list the adapter was given.
	 */
	private ArrayList<MySensorModel> arrayOfMySensor;
	private ListView mySensorsList;
	private TitilliumTextView tvEmpty;
	private Context mContext;
	private Dialog dialog;
	/**
	 * The ids stay empty until init reads them from preferences; msg holds the last authMessage
	 * read from a response.
	 */
	private String user_id = "", gateway_mac_address = "", msg = "";
	private RelativeLayout loader, mainRelativeLayout;
	private ImageView plus_small_icon;
	private TitilliumTextView my_sensor_txt;
	private String theme = "";
	private View viewTop;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_all_sensor, container, false);

		init(view);

		return view;
	}

	private void init(View view) {

		// mContext is the host activity; init later casts it to MySensorFragmentActivity, so the
		// fragment must be hosted there or the cast throws ClassCastException.
		mContext = getActivity();

		mySensorsList = (ListView) view.findViewById(R.id.mySensorsList);
		tvEmpty = (TitilliumTextView) view.findViewById(R.id.empty_text);
		loader = (RelativeLayout) view.findViewById(R.id.loader);
		mainRelativeLayout = (RelativeLayout) view.findViewById(R.id.main_relative_layout);
		viewTop = view.findViewById(R.id.view_top);
		my_sensor_txt = (TitilliumTextView) view.findViewById(R.id.my_sensor_txt);
		plus_small_icon = (ImageView) view.findViewById(R.id.plus_small_icon);
		plus_small_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, SearchingOvalActivity.class);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		SharedPreferences prefs = getActivity().getSharedPreferences("Oval", Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");
		gateway_mac_address = prefs.getString("gateway_mac_address", "");
		theme = getActivity().getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).getString("theme", "");

		// Matching ignores case, and any other stored value, including the empty default, falls
		// through to the red resources.
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg, R.drawable.blue_plus_icon_small);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg, R.drawable.green_plus_icon);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg, R.drawable.purple_plus_icon_small);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg, R.drawable.gray_plus_icon_small);
		} else {
			setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg, R.drawable.red_plus_icon_small);
		}

		arrayOfMySensor = new ArrayList<MySensorModel>();
		arrayOfMySensor.clear();
		// The request is asynchronous; the loader shown here stays visible until onResponse or
		// onError hides it.
		getAllSensor(user_id, gateway_mac_address);

    /*
     * When Mysensor is clicked
     */
		mySensorsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Copies the tapped sensor's fields into named extras for EditSensorActivity,
				// reading them from the list the adapter currently shows.
				Intent i = new Intent(mContext, EditSensorActivity.class);
				i.putExtra("sensorName", arrayOfMySensor.get(position).getSensor_name());
				i.putExtra("sensorThumb", arrayOfMySensor.get(position).getSensor_thumb_image());
				i.putExtra("ovalImg", arrayOfMySensor.get(position).getSensor_image());
				i.putExtra("sensorMacAddress", arrayOfMySensor.get(position).getSensor_mac_address());
				i.putExtra("gateway_mac_address", arrayOfMySensor.get(position).getGateway_mac_address());
				i.putExtra("gatewaySensorCode", arrayOfMySensor.get(position).getGateway_sensor_code());
				i.putExtra("user_sensor_id", arrayOfMySensor.get(position).getUser_sensor_id());
				i.putExtra("real_image_name", arrayOfMySensor.get(position).getReal_image_name());

				Utills.trackEvent("Sensor ", arrayOfMySensor.get(position).getSensor_name() + " " + arrayOfMySensor.get(position).getSensor_mac_address(), arrayOfMySensor.get(position).getSensor_name() + " " + arrayOfMySensor.get(position).getSensor_mac_address());

				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		// The device token is uploaded only when the host activity already holds a non-empty
		// deviceId.
		if (!((MySensorFragmentActivity) mContext).deviceId.equalsIgnoreCase("")) {

			((MySensorFragmentActivity) mContext).uploadDeviceToken();

		}
	}

	private void getAllSensor(String user_id, String gateway_mac_address) {
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		// Both values go out as POST form parameters; if the preferences held nothing, empty
		// strings are sent.
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(NetworkKeys.gateway_mac_address.toString(), gateway_mac_address);

		RestHttpClient.postParams(mContext, this, RequestType.SENSOR_GET_ALL,
				WebService.SENSOR_GET_ALL, param);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utills.trackScreenView(mContext,"My Sensor Screen");
	}
	@Override
	public void onResponse(String response, int requestType) {

		loader.setVisibility(View.GONE);

		// A reply that is not JSON or lacks authMessage leaves msg at its previous value, and
		// parsing still goes ahead.
		try {
			JSONObject object = new JSONObject(response);
			msg = object.getString(ParserKeys.authMessage.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		arrayOfMySensor = Parser.getAllSensorData(mContext, response, this,
				RequestType.SENSOR_GET_ALL);

		// For example, a reply with zero sensors leaves the list hidden and shows its authMessage
		// in tvEmpty instead.
		if (arrayOfMySensor.size() > 0) {
			MySensorAdapter adapter = new MySensorAdapter(mContext,
					R.layout.row_my_sensor_layout, arrayOfMySensor);
			mySensorsList.setAdapter(adapter);
		} else {
			showEmptyView(msg);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		loader.setVisibility(View.GONE);
		showDialogNetworkError();
	}

	public void showEmptyView(String msg) {
		// The list is hidden and the message takes its place.
		loader.setVisibility(View.GONE);
		mySensorsList.setVisibility(View.GONE);
		tvEmpty.setText(msg);
		tvEmpty.setVisibility(View.VISIBLE);
	}

	private void setCustomTheme(int background,int viewColor,int firstNameBG,int plusImg) {
		// background colors the layout, list and status bar, while viewColor colors the title,
		// empty text and top bar.
		mainRelativeLayout.setBackgroundColor(getResources().getColor(background));
		my_sensor_txt.setTextColor(getResources().getColor(viewColor));
		tvEmpty.setTextColor(getResources().getColor(viewColor));
		viewTop.setBackgroundColor(getResources().getColor(viewColor));
		mySensorsList.setBackgroundColor(getResources().getColor(background));
		plus_small_icon.setBackgroundResource(plusImg);

		// setStatusBarColor exists only from API 21, and the window must draw system bar
		// backgrounds for the color to appear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(background));
		}
	}

	private void showDialogNetworkError() {
		// A new dialog is built for each error and kept in the field so the click listeners can
		// dismiss it.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry shows the loader again and repeats the request with the same stored ids,
				// so another failure opens a fresh dialog.
				getAllSensor(user_id, gateway_mac_address);
			}
		});
		dialog.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
