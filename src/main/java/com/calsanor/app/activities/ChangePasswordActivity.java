/*
 * Collects the old password and a new one typed twice, checks them locally and posts them to the
 * change-password web service. A tap on Save runs valid, which trims the three fields into
 * oldPass, newPass and confirmPass. Only if every check passes does changePassword send them,
 * together with the user id read from the "Oval" preferences. While the request runs, the Save
 * label is replaced by a loader; onResponse and onError restore it and then hand the reply to
 * Parser or offer a retry dialog. The saved theme chooses the colours, which init applies once.
 */
package com.calsanor.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import com.calsanor.app.network.Parser;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

public class ChangePasswordActivity extends Activity implements
		OnClickListener, ResponseHandler {

	private TitilliumTextView tvBack, tvSave, tvChangePassword;
	private RelativeLayout mainRelLayout, oldPasswordLayout, newPasswordLayout,
			confirmPasswordLayout, loaderSave;
	private AvenirBookEditText etOldPassword, etNewPassword, etConfirmPassword;
	private Context mContext;
	private View topView;
	/**
	 * valid fills these and changePassword reads them, so valid must run before every send. userId
	 * stays empty if no id is stored.
	 */
	private String theme = "", userId = "", oldPass = "", newPass = "",
			confirmPass = "";
	/**
	 * Holds the network error dialog so its buttons can dismiss it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		init();
	}

	private void init() {
		mContext = this;
		loaderSave = (RelativeLayout) findViewById(R.id.loader_save);

		etOldPassword = (AvenirBookEditText) findViewById(R.id.et_old_password);
		etNewPassword = (AvenirBookEditText) findViewById(R.id.et_new_password);
		etConfirmPassword = (AvenirBookEditText) findViewById(R.id.et_confirm_password);

		mainRelLayout = (RelativeLayout) findViewById(R.id.main_rel_layout);
		oldPasswordLayout = (RelativeLayout) findViewById(R.id.old_pass_layout);
		newPasswordLayout = (RelativeLayout) findViewById(R.id.new_pass_layout);
		confirmPasswordLayout = (RelativeLayout) findViewById(R.id.confirm_pass_layout);
		topView = findViewById(R.id.top_view);

		tvChangePassword = (TitilliumTextView) findViewById(R.id.tv_change_password);
		tvSave = (TitilliumTextView) findViewById(R.id.tv_save);

		// Masks the typed characters in all three fields.
		etOldPassword.setTransformationMethod(new PasswordTransformationMethod());
		etNewPassword.setTransformationMethod(new PasswordTransformationMethod());
		etConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

		etOldPassword.setHint("Please enter old password");
		etNewPassword.setHint("Please enter new password");
		etConfirmPassword.setHint("Please enter new password again");
		
		tvBack = (TitilliumTextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		// Read once on creation; a later change to the stored id is not seen until the screen is
		// recreated.
		userId = this.getSharedPreferences("Oval", MODE_PRIVATE).getString("user_id", "");

		theme = getSharedPreferences("OvalTheme", MODE_PRIVATE).getString("theme", "");
		// Uses the same theme names as the appearance screen; any other value, including an empty
		// one, gets the red palette.
		if (theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color,
					R.color.text_blue, R.color.blue_first_name_bg,
					R.color.blue_first_name_bg);
		} else if (theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color,
					R.color.text_green, R.color.green_first_name_bg,
					R.color.green_first_name_bg);
		} else if (theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color,
					R.color.text_purple, R.color.purple_first_name_bg,
					R.color.purple_first_name_bg);
		} else if (theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color,
					R.color.text_grey, R.color.grey_first_name_bg,
					R.color.grey_first_name_bg);
		} else {
			setCustomTheme(R.color.custom_theme_red_color,
					R.color.text_red, R.color.red_first_name_bg,
					R.color.red_first_name_bg);
		}
	}

	/**
	 * Checks stop at the first failure and show a single alert, so each tap reports one problem.
	 * Each field must be non-empty and at least 4 characters after trimming, and the confirmation
	 * must equal the new password exactly, case included. Example: old "abcd", new "pass1",
	 * confirm "Pass1" passes every length check but fails the match, so error_pass_not_match is
	 * shown and false is returned.
	 */
	private boolean valid() {
		boolean flag = false;
		// The keyboard is hidden whether or not validation passes.
		Utills.hideSOftKeyboard(this);
		// Because of trimming, "  abc  " counts as 3 characters and fails the length check; the
		// trimmed text is also what gets sent.
		oldPass = etOldPassword.getText().toString().trim();
		newPass = etNewPassword.getText().toString().trim();
		confirmPass = etConfirmPassword.getText().toString().trim();
		if (TextUtils.isEmpty(oldPass)) {
			Utills.showAlertDialog(mContext, "Please enter old password");
		} else if (oldPass.length() < 4) {
			Utills.showAlertDialog(mContext,
					getResources().getString(R.string.error_password_length));
		} else if (TextUtils.isEmpty(newPass)) {
			Utills.showAlertDialog(mContext, "Please enter a new password");
		} else if (newPass.length() < 4) {
			Utills.showAlertDialog(mContext,
					getResources().getString(R.string.error_password_length));
		} else if (TextUtils.isEmpty(confirmPass)) {
			Utills.showAlertDialog(mContext, "Please enter a new password again");
		} else if (confirmPass.length() < 4) {
			Utills.showAlertDialog(mContext,
					getResources().getString(R.string.error_password_length));
		} else if (!confirmPass.equals(newPass)) {
			Utills.showAlertDialog(mContext, getResources().getString(
					R.string.error_pass_not_match));
		} else {
			flag = true;
		}
		return flag;

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Swaps Save for the loader, so Save cannot be tapped again until a callback restores it. Both
	 * onResponse and onError undo this swap.
	 */
	private void changePassword(String user_id, String oldPass,
			String newPass, String confirmPass) {
		loaderSave.setVisibility(View.VISIBLE);
		tvSave.setVisibility(View.GONE);
		RequestParams param = new RequestParams();
		// All three values go to the server, including the confirmation already checked locally.
		param.put(NetworkKeys.user_id.toString(), user_id);
		param.put(AppConstants.OLD_PASSWORD, oldPass);
		param.put(AppConstants.NEW_PASSWORD, newPass);
		param.put(AppConstants.RETYPE_PASSWORD, confirmPass);
		// This activity is the ResponseHandler, so the reply comes back to onResponse or onError
		// tagged with RequestType.CHANGE_PASSWORD.
		RestHttpClient.postParams(mContext, this,
				RequestType.CHANGE_PASSWORD, WebService.CHANGE_PASSWORD, param);
	}

	@Override
	public void onResponse(String response, int requestType) {
		// Restored before the finishing check, so the form is usable again even when no message
		// follows.
		loaderSave.setVisibility(View.GONE);
		tvSave.setVisibility(View.VISIBLE);
		// Parsing the reply and reporting success or failure are left to Parser.changePassword.
		// Once the user has left, no dialog can show on the finished screen.
		if (!isFinishing()) {
			Parser.changePassword(this, response);
		}
	}

	@Override
	public void onError(String error, int requestType) {
		loaderSave.setVisibility(View.GONE);
		tvSave.setVisibility(View.VISIBLE);
		// Skipped while finishing, because a dialog needs a live window to attach to.
		if (!isFinishing()) {
			showPasswordChangeNetworkError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.tv_save:
			// Nothing is sent when validation fails; valid has already shown the reason.
			if (valid()) {
				changePassword(userId, oldPass, newPass, confirmPass);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Colour resource ids are resolved here. firstNameBG paints the three field rows and the
	 * fields themselves, so each field blends into its row. The title and top view share the text
	 * colour.
	 */
	private void setCustomTheme(int mainLayoutColor, int textColor,
			int logOutBgColor,int firstNameBG) {
		mainRelLayout.setBackgroundColor(getResources().getColor(
				mainLayoutColor));
		topView.setBackgroundColor(getResources().getColor(textColor));
		oldPasswordLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		newPasswordLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		confirmPasswordLayout.setBackgroundColor(getResources().getColor(firstNameBG));
		etOldPassword.setBackgroundColor(getResources().getColor(firstNameBG));
		etNewPassword.setBackgroundColor(getResources().getColor(firstNameBG));
		etConfirmPassword.setBackgroundColor(getResources().getColor(firstNameBG));
		tvChangePassword.setTextColor(getResources().getColor(textColor));

		// setStatusBarColor exists only from API 21, and the flag lets the window draw the status
		// bar background in the main colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources()
					.getColor(mainLayoutColor));
		}
	}

	/**
	 * Builds a new dialog on each failure and stores it in dialog, replacing any earlier
	 * reference. Retry reruns valid on whatever the fields hold now, rather than resending the
	 * values from the failed attempt.
	 */
	private void showPasswordChangeNetworkError() {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		// A transparent window background means only the layout's own drawing shows around the
		// content.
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
				Utills.hideSOftKeyboard(ChangePasswordActivity.this);
				if (valid()) {
					changePassword(userId, oldPass, newPass, confirmPass);
				}
			}
		});
		dialog.show();
	}
}
