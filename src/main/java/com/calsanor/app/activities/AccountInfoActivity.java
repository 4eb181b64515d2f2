/*
 * Builds the account screen, colours it from the stored theme and at once asks the server for the
 * profile. Each user action (save, log out, delete) posts one request through RestHttpClient with
 * this activity as handler. Every reply or failure comes back to onResponse or onError, which
 * branch on the RequestType. A request shows its own loader before sending, and the matching
 * callback branch hides it again. On failure onError records the request in retryStr before
 * showAccountNetworkError opens, so retry resends the same call. userId and theme are read once in
 * init and reused by every request and dialog.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.fonts.AvenirBookEditText;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account details of the signed-in user: shows the profile from users/get, saves a new first and
 * last name through users/edit-name, and logs out (users/logout) or deletes the account
 * (users/delete). After a log-out or delete the "Oval" session preferences are cleared, while
 * "OvalTheme" (theme, device_id) is kept, and the home screen opens as a new task.
 */
public class AccountInfoActivity extends Activity implements OnClickListener,
		ResponseHandler {

	/**
	 * tvUsername, tvEmail and tvMobile only display values from the profile reply; tvBack, tvSave,
	 * tvLogout and tvDeleteAccount are buttons with this activity as their click listener.
	 */
	private TitilliumTextView tvBack, tvAccountInfo, tvSave, tvUsername, tvEmail,
			tvMobile, tvLogout, tvDeleteAccount;
	/**
	 * Field labels, recoloured with the theme's text colour in setCustomTheme.
	 */
	private TitilliumTextView labelFirstName, labelLastName, labelUsername,
			labelEmail, labelMobile;
	/**
	 * Row containers and the three loaders. loader covers the profile and log-out requests, and
	 * loaderSave takes the Save button's place. loaderDeleteAccount is looked up in the confirm
	 * dialog each time that dialog is built, so it stays null until deleteAccountDialog has run.
	 */
	private RelativeLayout mainRelLayout, firstNameLayout, lastNameLayout,
			usernameLayout, emailLayout, mobileLayout, loader, loaderSave,
			loaderDeleteAccount;
	/**
	 * The only editable fields; editName sends their trimmed text.
	 */
	private AvenirBookEditText etFirstName, etLastName;
	private View topView;
	private Context mContext;
	/**
	 * theme and userId are filled in init; retryStr is written only by onError and read only by
	 * the retry button.
	 */
	private String theme = "", userId = "", retryStr = "";
	/**
	 * Both dialogs are rebuilt on each use: dialog on every network error and dialogDeleteAccount
	 * on every delete tap.
	 */
	private Dialog dialog, dialogDeleteAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info_layout);

		// init must come first, because getUserDetails uses loader and userId, which are both set
		// up there.
		init();
		getUserDetails();
	}

	private void init() {
		// The activity itself is handed to the HTTP client, the dialogs and the alerts as their
		// context.
		mContext = this;
		mainRelLayout = (RelativeLayout) findViewById(R.id.main_rel_layout);
		topView = findViewById(R.id.top_view);
		loader = (RelativeLayout) findViewById(R.id.loader);
		loaderSave = (RelativeLayout) findViewById(R.id.loader_save);

		firstNameLayout = (RelativeLayout) findViewById(R.id.first_name_layout);
		lastNameLayout = (RelativeLayout) findViewById(R.id.last_name_layout);
		usernameLayout = (RelativeLayout) findViewById(R.id.username_layout);
		emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobile_layout);

		etFirstName = (AvenirBookEditText) findViewById(R.id.et_first_name);
		etLastName = (AvenirBookEditText) findViewById(R.id.et_last_name);

		tvBack = (TitilliumTextView) findViewById(R.id.tv_back);
		tvAccountInfo = (TitilliumTextView) findViewById(R.id.tv_account_info);
		tvSave = (TitilliumTextView) findViewById(R.id.tv_save);
		tvUsername = (TitilliumTextView) findViewById(R.id.tv_username);
		tvEmail = (TitilliumTextView) findViewById(R.id.tv_email);
		tvMobile = (TitilliumTextView) findViewById(R.id.tv_mobile);
		tvLogout = (TitilliumTextView) findViewById(R.id.tv_logout);
		tvDeleteAccount = (TitilliumTextView) findViewById(R.id.tv_delete_account);

		labelFirstName = (TitilliumTextView) findViewById(R.id.label_first_name);
		labelLastName = (TitilliumTextView) findViewById(R.id.label_last_name);
		labelUsername = (TitilliumTextView) findViewById(R.id.label_username);
		labelEmail = (TitilliumTextView) findViewById(R.id.label_email);
		labelMobile = (TitilliumTextView) findViewById(R.id.label_mobile);

		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		tvDeleteAccount.setOnClickListener(this);

		// Empty when no user is stored; it is sent unchanged in that case.
		userId = getSharedPreferences("Oval", MODE_PRIVATE).getString("user_id", "");

		// Read from OvalTheme, which endSession never clears, so the chosen colours outlast a
		// log-out.
		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");
		// An empty or unknown theme name gives the red colors, as on the other screens.
		if (theme.equalsIgnoreCase("BLUE")) {
			// Arguments are, in order: screen background, text colour, log-out button background
			// and the row background shared by fields and buttons.
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.blue_logout_background,
					R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.green_logout_background,
					R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.purple_logout_background,
					R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.grey_logout_background,
					R.color.grey_first_name_bg);
		} else {
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.red_logout_background,
					R.color.red_first_name_bg);
		}
	}

	/**
	 * Runs on every return to the screen, not only after onCreate, so each visit is recorded as a
	 * screen view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utills.trackScreenView(mContext, "Account Info Screen");
	}

	/**
	 * The system back key leaves through the same keyboard-hiding exit and reverse slide as the
	 * on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		// Only the four views registered in init reach this switch; any other ID falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.tv_back:
			goBack();
			break;
		case R.id.tv_save:
			Utills.hideSOftKeyboard(this);
			editName();
			break;
		case R.id.tv_logout:
			logout();
			break;
		case R.id.tv_delete_account:
			// Delete only opens a confirmation; the request itself is sent from that dialog's yes
			// button.
			deleteAccountDialog();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		Utills.hideSOftKeyboard(AccountInfoActivity.this);
		finish();
		// Called right after finish, so this exit uses the reverse slide instead of the default
		// animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/*
	 * REQUESTS
	 */

	private void getUserDetails() {
		// The reply goes to setUserDetails through onResponse, which hides this loader before
		// parsing, so it disappears even for an unreadable reply.
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		RestHttpClient.postParams(mContext, this, RequestType.USERS_GETS,
				WebService.USERS_GETS, param);
	}

	/**
	 * Sends whatever the two fields hold, trimmed. The Save button is hidden while the request is
	 * in flight; onResponse and onError restore it.
	 */
	private void editName() {
		// Save is swapped for its loader; a GONE view takes no clicks, so the name cannot be sent
		// twice while this request runs.
		loaderSave.setVisibility(View.VISIBLE);
		tvSave.setVisibility(View.GONE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		// trim drops only the outer spaces, so "  Ann Lee " is sent as "Ann Lee".
		param.put(NetworkKeys.first_name.toString(), etFirstName.getText()
				.toString().trim());
		param.put(NetworkKeys.last_name.toString(), etLastName.getText()
				.toString().trim());
		RestHttpClient.postParams(mContext, this,
				RequestType.USER_EDIT_PROFILE, WebService.USER_EDIT_PROFILE,
				param);
	}

	/**
	 * Same fields as the token upload in MySensorFragmentActivity, so the server can drop this
	 * device's push token.
	 */
	private void logout() {
		loader.setVisibility(View.VISIBLE);
		// device_id lives in OvalTheme rather than Oval, so it is still there when log-out clears
		// the session file.
		String deviceId = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString(
				"device_id", "");
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), userId);
		param.put(NetworkKeys.device_type.toString(), AppConstants.ANDROID);
		param.put(NetworkKeys.device_token.toString(), deviceId);
		param.put(AppConstants.ANDROID_DEVICE_ID, Utills.getUdid(mContext));
		RestHttpClient.postParams(mContext, this, RequestType.LOGOUT,
				WebService.LOGOUT, param);
	}

	/**
	 * Only called from the confirm dialog, whose loader_yes it shows.
	 */
	private void deleteAccount() {
		loaderDeleteAccount.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		// user_id is the only parameter that identifies the account.
		param.put(NetworkKeys.user_id.toString(), userId);
		RestHttpClient.postParams(mContext, this, RequestType.DELETE_ACCOUNT,
				WebService.DELETE_ACCOUNT, param);
	}

	/*
	 * NETWORK CALLBACK
	 */

	@Override
	public void onResponse(String response, int requestType) {
		// Each branch first undoes the loader state set by its request; a RequestType not listed
		// here is ignored.
		if (requestType == RequestType.USERS_GETS) {
			loader.setVisibility(View.GONE);
			setUserDetails(response);
		} else if (requestType == RequestType.USER_EDIT_PROFILE) {
			loaderSave.setVisibility(View.GONE);
			// Save comes back before parsing, so it returns even if the reply is not valid JSON.
			tvSave.setVisibility(View.VISIBLE);
			try {
				JSONObject object = new JSONObject(response);
				// Both keys are required; if either is missing, the exception is only printed and
				// no message appears.
				String authCode = object.getString(ParserKeys.authCode.toString());
				String authMessage = object.getString(ParserKeys.authMessage.toString());
				// Both codes only show the server's message; the fields keep what the user typed
				// and the profile is not reloaded.
				if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)
						|| authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
					Utills.showAlertDialog(mContext, authMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == RequestType.LOGOUT) {
			loader.setVisibility(View.GONE);
			// The loader is hidden before endSession, because on success that method finishes the
			// activity.
			endSession(response);
		} else if (requestType == RequestType.DELETE_ACCOUNT) {
			loaderDeleteAccount.setVisibility(View.GONE);
			// The confirmation closes for every delete reply, before endSession decides whether to
			// leave the screen or show the server's message.
			dialogDeleteAccount.dismiss();
			endSession(response);
		}
	}

	/**
	 * The error text is not shown. Each branch resets its own loader and names its request, then
	 * one shared retry dialog opens.
	 */
	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.USERS_GETS) {
			loader.setVisibility(View.GONE);
			retryStr = "GetUser";
		} else if (requestType == RequestType.USER_EDIT_PROFILE) {
			loaderSave.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			retryStr = "EditName";
		} else if (requestType == RequestType.LOGOUT) {
			loader.setVisibility(View.GONE);
			retryStr = "Logout";
		} else if (requestType == RequestType.DELETE_ACCOUNT) {
			// The confirm dialog stays open under the error dialog, so a retry shows its loader
			// again.
			loaderDeleteAccount.setVisibility(View.GONE);
			retryStr = "DeleteAccount";
		}
		showAccountNetworkError();
	}

	/**
	 * Fills the fields from params{first_name, last_name, username, email, mobile_no}.
	 */
	private void setUserDetails(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// A reply without authCode or authMessage throws here and leaves every field as it
			// was.
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				JSONObject params = new JSONObject(object.getString(ParserKeys.params.toString()));
				// optString turns a missing key into "", so a profile without mobile_no still
				// fills the other fields and leaves mobile empty.
				etFirstName.setText(params.optString(ParserKeys.first_name.toString()));
				etLastName.setText(params.optString(ParserKeys.last_name.toString()));
				tvUsername.setText(params.optString(ParserKeys.username.toString()));
				tvEmail.setText(params.optString(ParserKeys.email.toString()));
				tvMobile.setText(params.optString(ParserKeys.mobile_no.toString()));
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by log-out and delete: on success the session is dropped and the home screen opens
	 * as the only activity of a new task; on an error reply its message is shown.
	 */
	private void endSession(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			// On code 1000 the screen stays and only the message is shown; any other code does
			// nothing.
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// Only the "Oval" file is cleared; "OvalTheme" keeps the theme and device_id.
				getSharedPreferences("Oval", Context.MODE_PRIVATE).edit().clear().commit();
				// This screen is closed first and the home screen is started next; the slide
				// animation below applies to that switch.
				finish();
				Intent intent = new Intent(mContext, HomeActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
				// from home cannot return to a signed-in screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				Utills.showAlertDialog(mContext, authMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * THEME
	 */

	private void setCustomTheme(int mainLayoutColor, int textColor,
			int logOutBgColor, int firstNameBG) {
		// firstNameBG backs every row, both edit fields and the Save and Delete buttons; textColor
		// serves the title, the labels and the top strip.
		mainRelLayout.setBackgroundColor(getResources().getColor(mainLayoutColor));
		topView.setBackgroundColor(getResources().getColor(textColor));
		tvAccountInfo.setTextColor(getResources().getColor(textColor));
		labelFirstName.setTextColor(getResources().getColor(textColor));
		labelLastName.setTextColor(getResources().getColor(textColor));
		labelUsername.setTextColor(getResources().getColor(textColor));
		labelEmail.setTextColor(getResources().getColor(textColor));
		labelMobile.setTextColor(getResources().getColor(textColor));
		firstNameLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		lastNameLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		usernameLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		emailLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		mobileLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		etFirstName.setBackgroundColor(getResources().getColor(firstNameBG));
		etLastName.setBackgroundColor(getResources().getColor(firstNameBG));
		tvSave.setBackgroundColor(getResources().getColor(firstNameBG));
		tvDeleteAccount.setBackgroundColor(getResources().getColor(firstNameBG));
		// The log-out colours are dark, so the button keeps its white text from the layout.
		tvLogout.setBackgroundColor(getResources().getColor(logOutBgColor));

		// The status bar can only be coloured from Lollipop (API 21); on older versions only the
		// views change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// The window draws the status-bar colour only when this flag is set, so the flag is
			// added before the colour.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(mainLayoutColor));
		}
	}

	/*
	 * DIALOGS
	 */

	/**
	 * Confirmation built on the sensor-delete dialog layout. It cannot be cancelled with back or an
	 * outside tap; "no" or a reply from users/delete closes it.
	 */
	private void deleteAccountDialog() {
		// A new dialog is built on every tap, so loaderDeleteAccount always points to the loader
		// of the dialog now on screen.
		dialogDeleteAccount = new Dialog(mContext);
		dialogDeleteAccount.setContentView(R.layout.dialog_delete_sensor);
		dialogDeleteAccount.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// The transparent window background lets the layout's own themed background show without
		// the default dialog frame.
		dialogDeleteAccount.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Utills.dialogMakeFullWidth(dialogDeleteAccount);
		dialogDeleteAccount.setCancelable(false);

		RelativeLayout dialogLayout = (RelativeLayout) dialogDeleteAccount.findViewById(R.id.dialog_delete_sensor_layout);
		TitilliumTextView textMessage = (TitilliumTextView) dialogDeleteAccount.findViewById(R.id.text_message);
		TitilliumTextView yes = (TitilliumTextView) dialogDeleteAccount.findViewById(R.id.yes);
		TitilliumTextView no = (TitilliumTextView) dialogDeleteAccount.findViewById(R.id.no);
		loaderDeleteAccount = (RelativeLayout) dialogDeleteAccount.findViewById(R.id.loader_yes);

		textMessage.setText("Delete your account?");

		// Same theme names and the same red fallback as in init, so the dialog matches the screen
		// behind it.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			textMessage.setTextColor(getResources().getColor(R.color.text_blue));
			yes.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));
			textMessage.setTextColor(getResources().getColor(R.color.text_green));
			yes.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
			textMessage.setTextColor(getResources().getColor(R.color.text_purple));
			yes.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
		} else if (theme.equalsIgnoreCase("GRAY")) {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
			textMessage.setTextColor(getResources().getColor(R.color.text_grey));
			yes.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
		} else {
			dialogLayout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
			textMessage.setTextColor(getResources().getColor(R.color.text_red));
			yes.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
		}

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAccount();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDeleteAccount.dismiss();
			}
		});
		dialogDeleteAccount.show();
	}

	/**
	 * retryStr, set in onError, names the request that the retry button sends again.
	 */
	private void showAccountNetworkError() {
		// The dialog field always holds the newest dialog, and the cancel and retry listeners
		// dismiss through that field.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView retry = (TextView) dialog.findViewById(R.id.retry);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Case is ignored, but the strings must otherwise match those set in onError; an
				// empty retryStr matches nothing, so retry then only closes the dialog.
				if (retryStr.equalsIgnoreCase("GetUser")) {
					getUserDetails();
				} else if (retryStr.equalsIgnoreCase("EditName")) {
					editName();
				} else if (retryStr.equalsIgnoreCase("Logout")) {
					logout();
				} else if (retryStr.equalsIgnoreCase("DeleteAccount")) {
					deleteAccount();
				}
			}
		});
		dialog.show();
	}
}
