/*
 * Builds the settings screen: a list of tappable rows that each open another activity, plus one
 * row that starts an email intent. onCreateView inflates the layout and hands it to init, which
 * looks up every row and arrow, registers this fragment as their click listener, and colors them
 * from the theme name stored in the "OvalTheme" preferences. onResume shows the saved time zone
 * name from the "Oval" preferences and reapplies the theme colors, but not the arrow drawables.
 * onClick dispatches on the tapped view's id, and setCustomTheme and setArrowColor are the shared
 * helpers that recolor the views.
 */
package com.calsanor.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.activities.AboutUsActivity;
import com.calsanor.app.activities.AccountInfoActivity;
import com.calsanor.app.activities.AppearanceActivity;
import com.calsanor.app.activities.ChangePasswordActivity;
import com.calsanor.app.activities.PrivacyPolicyActivity;
import com.calsanor.app.activities.ShareActivity;
import com.calsanor.app.activities.TermOfServiceActivity;
import com.calsanor.app.activities.TimeZoneActivity;
import com.calsanor.app.activities.UpdateAvailebleActivity;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.utilities.Utills;

/**
 * One listener instance serves every row, so all taps arrive in onClick and are told apart only by
 * view id.
 */
public class SettingFrag extends Fragment implements View.OnClickListener {

    /**
     * A plain View, not a row, painted with the theme's text color rather than the row background
     * color.
     */
    private View my_setting_VIEW_FF;
    private RelativeLayout mainRelativeLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout software_update;
    private RelativeLayout setting_changepassword;
    private RelativeLayout setting_share;
    private RelativeLayout setting_account_info;
    private RelativeLayout setting_appearance;
    private RelativeLayout setting_about;
    private RelativeLayout setting_terms_of_service;
    /**
     * Set in init from getActivity() and used later as the Context for both the screen tracking
     * call and every explicit Intent.
     */
    private Context mContext;
    private TitilliumTextView my_setting_tv;
    private TitilliumTextView timeZoneET;
    private RelativeLayout timezone_account_info;
    private RelativeLayout contact_layout;
    /**
     * Holds the most recently read theme name; init fills it first and each onResume overwrites it
     * from preferences.
     */
    private String theme = "";
    /**
     * All of the arrow images receive one shared drawable from setArrowColor, so none can be
     * colored separately.
     */
    private ImageView arrow_first;
    private ImageView arrow_second;
    private ImageView arrow_third;
    private ImageView arrow_four;
    private ImageView arrow_six;
    private ImageView arrow_seven;
    private ImageView arrow_eight;
    private ImageView arrow_nine;
    private ImageView arrow_contact;
    private ImageView arrowPrivacyPolicy;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is what the fragment system attaches to
        // the container.
        View view = inflater.inflate(R.layout.my_setting_frag_layout, container, false);
        init(view);
        return view;
    }

    /**
     * All lookups must finish before the theme calls below, because setCustomTheme and
     * setArrowColor dereference every row and arrow field. An id missing from the layout fails
     * here at the first call on that field.
     */
    private void init(View view) {
        mContext = getActivity();
        mainRelativeLayout = (RelativeLayout) view.findViewById(R.id.main_relative_layout);
        my_setting_VIEW_FF = view.findViewById(R.id.my_setting_VIEW_FF);
        my_setting_tv = (TitilliumTextView) view.findViewById(R.id.my_setting_tv);
        timeZoneET = (TitilliumTextView) view.findViewById(R.id.timeZoneET);
        privacyPolicyLayout=(RelativeLayout) view.findViewById(R.id.privacy_policy_layout);
        setting_account_info = (RelativeLayout) view.findViewById(R.id.setting_account_info);
        setting_changepassword = (RelativeLayout) view.findViewById(R.id.setting_changepassword);
        setting_appearance = (RelativeLayout) view.findViewById(R.id.setting_appearance);
        setting_terms_of_service = (RelativeLayout) view.findViewById(R.id.setting_terms_of_service);
        setting_share = (RelativeLayout) view.findViewById(R.id.setting_share);
        timezone_account_info = (RelativeLayout) view.findViewById(R.id.timezone_account_info);
        setting_about = (RelativeLayout) view.findViewById(R.id.setting_about);
        software_update = (RelativeLayout) view.findViewById(R.id.software_update);
        contact_layout = (RelativeLayout) view.findViewById(R.id.contact_layout);

        arrowPrivacyPolicy = (ImageView) view.findViewById(R.id.arrow_privacy_policy);
        arrow_first = (ImageView) view.findViewById(R.id.arrow_first);
        arrow_contact = (ImageView) view.findViewById(R.id.arrow_contact);
        arrow_second = (ImageView) view.findViewById(R.id.arrow_second);
        arrow_third = (ImageView) view.findViewById(R.id.arrow_third);
        arrow_four = (ImageView) view.findViewById(R.id.arrow_four);
        arrow_six = (ImageView) view.findViewById(R.id.arrow_six);
        arrow_seven = (ImageView) view.findViewById(R.id.arrow_seven);
        arrow_eight = (ImageView) view.findViewById(R.id.arrow_eight);
        arrow_nine = (ImageView) view.findViewById(R.id.arrow_nine);

        setting_account_info.setOnClickListener(this);
        setting_changepassword.setOnClickListener(this);
        setting_appearance.setOnClickListener(this);
        setting_terms_of_service.setOnClickListener(this);
        setting_share.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        software_update.setOnClickListener(this);
        timezone_account_info.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        // A missing "theme" key, or any name not matched below, falls through to the final branch,
        // so red is the default look.
        theme = getActivity().getSharedPreferences("OvalTheme", Context.MODE_PRIVATE).getString("theme", "");
        // Matching ignores case, so a stored value of "blue" or "Blue" still selects the blue
        // drawable and colors.
        if (theme.equalsIgnoreCase("BLUE")) {
            setArrowColor(R.drawable.arrow_blue);
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setArrowColor(R.drawable.arrow_green);
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setArrowColor(R.drawable.arrow_purple);
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setArrowColor(R.drawable.arrow_gray);
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
        } else {
            setArrowColor(R.drawable.arrow_red);
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so returning to this screen from any row's
        // activity counts as another view.
        Utills.trackScreenView(mContext, "Setting Screen");
        // Two separate preference files are read here: "Oval" supplies the time zone name and
        // "OvalTheme" supplies the theme.
        SharedPreferences prefs = getActivity().getSharedPreferences("Oval", Context.MODE_PRIVATE);
        final SharedPreferences prefsTheme = getActivity().getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);

        // With no stored name the field shows empty text. Reading it here rather than in init
        // means a value written while another activity was on top shows up when this screen
        // returns.
        final String timezone_name = prefs.getString("timezone_name", "");
        timeZoneET.setText(timezone_name);
        // Only setCustomTheme is repeated on resume; the arrows keep whichever drawable init chose
        // when the view was created.
        theme = prefsTheme.getString("theme", "");
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.custom_theme_blue_color, R.color.text_blue, R.color.blue_first_name_bg);
        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.custom_theme_green_color, R.color.text_green, R.color.green_first_name_bg);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.custom_theme_purple_color, R.color.text_purple, R.color.purple_first_name_bg);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.custom_theme_grey_color, R.color.text_grey, R.color.grey_first_name_bg);
        } else {
            setCustomTheme(R.color.custom_theme_red_color, R.color.text_red, R.color.red_first_name_bg);
        }
    }
    /**
     * Builds an ACTION_SEND intent carrying one fixed recipient, a subject and a body, and starts
     * it directly without a chooser. If no installed app handles it, startActivity throws
     * ActivityNotFoundException, which nothing here catches.
     */
    public void sendGmail() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app-support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "OVAL Support");
        intent.putExtra(Intent.EXTRA_TEXT, "Hello OVAL Team");
        getActivity().startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Every row except contact_layout follows one pattern: start an explicit activity, then
        // override the transition. A click from any other view reaches the default branch and does
        // nothing.
        switch (v.getId()) {
            case R.id.setting_share:
                Intent iShr = new Intent(mContext, ShareActivity.class);
                startActivity(iShr);
                // Must come right after startActivity so that the slide_in and slide_out
                // animations apply to this transition instead of the default one.
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.setting_account_info:
                Intent i = new Intent(mContext, AccountInfoActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.setting_changepassword:
                Intent iChangePass = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(iChangePass);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.timezone_account_info:
                Intent iTimeZone = new Intent(mContext, TimeZoneActivity.class);
                startActivity(iTimeZone);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.setting_appearance:
                Intent iAppearance = new Intent(mContext, AppearanceActivity.class);
                startActivity(iAppearance);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.privacy_policy_layout:
                Intent iPrivacyPolicy = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(iPrivacyPolicy);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.setting_terms_of_service:
                Intent iTerm = new Intent(mContext, TermOfServiceActivity.class);
                startActivity(iTerm);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.setting_about:
                Intent iAbt = new Intent(mContext, AboutUsActivity.class);
                startActivity(iAbt);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.software_update:
                Intent updateSoftware = new Intent(mContext, UpdateAvailebleActivity.class);
                startActivity(updateSoftware);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            // The contact row opens no activity of its own; it hands off to an email app through
            // sendGmail.
            case R.id.contact_layout:
                sendGmail();
                break;
            default:
                break;
        }
    }

    /**
     * Takes color resource ids, not color values. mainBGColor paints the outer layout and the
     * status bar, textViewColor paints the title text and the separate plain view, and firstNameBG
     * paints each row. For example, the blue branch maps these to custom_theme_blue_color,
     * text_blue and blue_first_name_bg in that order.
     */
    private void setCustomTheme(int mainBGColor, int textViewColor, int firstNameBG) {
        mainRelativeLayout.setBackgroundColor(getResources().getColor(mainBGColor));
        my_setting_tv.setTextColor(getResources().getColor(textViewColor));
        my_setting_VIEW_FF.setBackgroundColor(getResources().getColor(textViewColor));
        privacyPolicyLayout.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_account_info.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_changepassword.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_appearance.setBackgroundColor(getResources().getColor(firstNameBG));
        timezone_account_info.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_terms_of_service.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_share.setBackgroundColor(getResources().getColor(firstNameBG));
        setting_about.setBackgroundColor(getResources().getColor(firstNameBG));
        software_update.setBackgroundColor(getResources().getColor(firstNameBG));
        contact_layout.setBackgroundColor(getResources().getColor(firstNameBG));
        // setStatusBarColor exists only from API 21, so on older devices the rows are recolored
        // but the status bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(mainBGColor));
        }
    }

    /**
     * Uses setBackgroundResource, so the drawable is drawn as each ImageView's background, not as
     * its image content.
     */
    private void setArrowColor(int image) {
        arrow_contact.setBackgroundResource(image);
        arrow_first.setBackgroundResource(image);
        arrow_second.setBackgroundResource(image);
        arrowPrivacyPolicy.setBackgroundResource(image);
        arrow_third.setBackgroundResource(image);
        arrow_four.setBackgroundResource(image);
        arrow_six.setBackgroundResource(image);
        arrow_seven.setBackgroundResource(image);
        arrow_eight.setBackgroundResource(image);
        arrow_nine.setBackgroundResource(image);
    }
}
