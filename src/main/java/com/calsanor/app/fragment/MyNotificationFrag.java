/*
 * Shows the signed-in user's notifications as a paged, swipe-to-delete list and lets the user
 * delete one entry, clear them all, or have the log sent to the stored email address. Each of the
 * four server calls goes through RestHttpClient.postParams with this fragment as the
 * ResponseHandler, and onResponse and onError route the result by RequestType. The fields hold the
 * shared state: the list behind the adapter, the paging counters, the in-flight flag and the id
 * and position of the last swiped row, which retry dialogs reuse. init must run first, since it
 * binds views, applies the theme and requests page 1.
 */
package com.calsanor.app.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calsanor.app.R;
import com.calsanor.app.activities.MySensorFragmentActivity;
import com.calsanor.app.adapter.NotificationAdapter;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.NotificationModel;
import com.calsanor.app.network.RequestType;
import com.calsanor.app.network.ResponseHandler;
import com.calsanor.app.network.RestHttpClient;
import com.calsanor.app.swipe.SwipeMenu;
import com.calsanor.app.swipe.SwipeMenuCreator;
import com.calsanor.app.swipe.SwipeMenuItem;
import com.calsanor.app.swipe.SwipeMenuListView;
import com.calsanor.app.utilities.AppConstants;
import com.calsanor.app.utilities.NetworkKeys;
import com.calsanor.app.utilities.ParserKeys;
import com.calsanor.app.utilities.Utills;
import com.calsanor.app.utilities.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the list's scroll listener, to load further pages, and as the callback target for
 * every request it sends.
 */
public class MyNotificationFrag extends Fragment implements AbsListView.OnScrollListener,ResponseHandler{
	
	private Context mContext;
	/**
	 * Backing list of the adapter; pages are appended to it in order and swipe deletes remove from
	 * it, so the adapter must be notified after each change.
	 */
	private ArrayList<NotificationModel>list;
	private RelativeLayout loader,my_notification_main_layout,loader_bottom;
	private SwipeMenuListView notificationListView;
	private TitilliumTextView clear_notification,empty_text,myNotificationTextV; 
	private ImageView forward_notification;

	private Dialog dialog_notification, dialog, dialogForward ;
	private RelativeLayout loader_submit ;
	/**
	 * Theme name read from preferences; the dialogs pick their colours from it, and the swipe menu
	 * creator rewrites it each time it builds a menu.
	 */
	private String theme = "";
	private String user_id ="";
	private String email ="";
	/**
	 * Stays null until the first non-empty page arrives; setAdapter uses null to decide between
	 * creating the adapter and only notifying it.
	 */
	private NotificationAdapter adapter = null;
	/**
	 * Id sent by the latest single delete, read again by the delete retry dialog.
	 */
	private String deleteNotificationId="";
	/**
	 * Index in list of the swiped row; deleteNotificationResponse removes this index once the
	 * server confirms.
	 */
	private int pos=0;
	/**
	 * Last page requested, starting at 1; pageStr is the same number as text for the request and
	 * for a retry.
	 */
	private int page =1;
	private String pageStr ="";
	/**
	 * Server-reported total count; onScroll stops asking for pages once the list holds this many
	 * rows.
	 */
	private int totalRecords = 0;
	/**
	 * Empty until the first fetch; it then becomes "loading" for good, so only the first fetch
	 * shows the full-screen loader and later ones show the bottom loader.
	 */
	private String loading = "";
	private View viewTop;
	/**
	 * True from sending a page request until its response or error, so onScroll does not fire a
	 * second page request meanwhile.
	 */
	private boolean isExecuting;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment manager attaches the returned view itself, so the layout is inflated
		// without attaching it to the container.
		View view=inflater.inflate(R.layout.my_notification_frag_layout, container, false);
		init(view);
		return view;
	}
		
	
	/**
	 * Binds views and click handlers, applies the saved theme and starts the first page request;
	 * mContext must be set here before any request or dialog uses it.
	 */
	private void init(View view)
	{
		mContext = getActivity();
		list = new ArrayList<NotificationModel>();
		loader = (RelativeLayout) view.findViewById(R.id.loader);
		loader_bottom = (RelativeLayout)view.findViewById(R.id.loader_bottom);
		notificationListView = (SwipeMenuListView) view.findViewById(R.id.notificationListView);
		// Scroll callbacks drive the loading of later pages through onScroll.
		notificationListView.setOnScrollListener(this);;
		my_notification_main_layout = (RelativeLayout)view.findViewById(R.id.my_notification_main_layout);
		viewTop = view.findViewById(R.id.view_top);
		myNotificationTextV = (TitilliumTextView)view.findViewById(R.id.myNotificationTextV);
		clear_notification = (TitilliumTextView)view.findViewById(R.id.clear_notification);
		empty_text = (TitilliumTextView)view.findViewById(R.id.empty_text);
		forward_notification = (ImageView)view.findViewById(R.id.forward_notification);
		clear_notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clear-all confirmation only opens when rows are loaded; with none, a plain
				// alert explains why instead.
				if(list.size()>0){
				showDialogClearAllNotification();
				}
				else
				{
					showAlertDialog("You don't have any notification yet");
				}
			}
		});
		
		forward_notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard as clear-all: forwarding needs at least one loaded row.
				if(list.size()>0){
				dialogForwardNotification();
				}
				else
				{
					showAlertDialog("You don't have any notification yet");
				}
			}
		});
		
		// User data and theme live in two separate preference files, both private to the app.
		SharedPreferences prefs = getActivity().getSharedPreferences("Oval",Context.MODE_PRIVATE);
		SharedPreferences prefsTheme = getActivity().getSharedPreferences("OvalTheme",Context.MODE_PRIVATE);
		theme = prefsTheme.getString("theme","");
		// The theme match ignores case; an empty or unknown value falls back to the red resource
		// set.
		if(theme.equalsIgnoreCase("BLUE")) {
			setCustomTheme(R.color.custom_theme_blue_color,R.color.text_blue,R.color.blue_logout_background);
		} else if(theme.equalsIgnoreCase("GREEN")) {
			setCustomTheme(R.color.custom_theme_green_color,R.color.text_green,R.color.green_logout_background);
		} else if(theme.equalsIgnoreCase("PURPLE")) {
			setCustomTheme(R.color.custom_theme_purple_color,R.color.text_purple,R.color.purple_logout_background);
		} else if(theme.equalsIgnoreCase("GRAY")) {
			setCustomTheme(R.color.custom_theme_grey_color,R.color.text_grey,R.color.grey_logout_background);
		} else{
			setCustomTheme(R.color.custom_theme_red_color,R.color.text_red,R.color.red_logout_background);
		}
		
		// A missing user id yields "", which is still sent as the request parameter.
		user_id = prefs.getString("user_id","");
		
		// Paging always restarts at page 1 when the view is created.
		page=1;
		pageStr=String.valueOf(page);
		getAllNotification(user_id,pageStr);
	}
		
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen is counted again each time.
		Utills.trackScreenView(mContext, "Notifications Screen");
	}
	
	
	
	
	/**
	 * Shows the list once it has rows: the first call with rows builds the adapter and the swipe
	 * menu, later calls only notify because the adapter already wraps this same list. With no rows
	 * it switches to the empty state and disables both buttons.
	 */
	private void setAdapter() {
		if(list.size()>0)
		{
			if (adapter == null)
			{
			adapter = new NotificationAdapter(mContext, R.layout.row_notification_layout, list);
			notificationListView.setAdapter(adapter);
			
			
			// Rows open their menu only by swiping left.
			notificationListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
			// create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "open" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    
            		// Theme is read again each time a menu is built, so a row gets the colour for
            		// the theme saved at that moment, and the theme field is overwritten with it.
            		SharedPreferences prefsTheme = getActivity().getSharedPreferences("OvalTheme",Context.MODE_PRIVATE);
            		theme = prefsTheme.getString("theme","");
            		if(theme.equalsIgnoreCase("BLUE")){
            			// Each theme has its own fixed delete colour; the else branch covers an
            			// empty or unknown theme.
            			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#0a8eae")));
            		} else if(theme.equalsIgnoreCase("GREEN")){
            			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#1ea39a")));
            		} else if(theme.equalsIgnoreCase("PURPLE")){
            			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#765584")));
            		} else if(theme.equalsIgnoreCase("GRAY")){
            			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#768088")));
            		} else{
            			deleteItem.setBackground(new ColorDrawable(Color.parseColor("#b04058")));
            		}
                    // set item width
                    deleteItem.setWidth(200);
                    // set item title
                    deleteItem.setTitle("Delete");
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };

            // set creator
            notificationListView.setMenuCreator(creator);

            // Only one menu item exists, so index is not checked: any click on it deletes the row
            // at position.
            notificationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                	
                	
                	// Kept so the delete retry dialog can resend the same id.
                	deleteNotificationId = list.get(position).getId();
                	
                	// The row stays in the list until the server confirms; only then is this index
                	// removed.
                	pos=position;
                	
                	deleteNotification(deleteNotificationId);
                	
					return false;
                }
            });

            // set SwipeListener
            notificationListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                    
                }

                @Override
                public void onSwipeEnd(int position) {

                }
            });

			notificationListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
				@Override
				public void onMenuOpen(int position) {
					
				}

				@Override
				public void onMenuClose(int position) {

				}
			});
			
			}
			else
			{
				// Rows were appended in place to the list the adapter already holds, so a notify
				// is enough to show them.
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// Reached when the first page comes back with no rows.
			notificationListView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
			clear_notification.setClickable(false);
			forward_notification.setClickable(false);
			forward_notification.setBackgroundResource(R.drawable.forward_disable_icon);
		}
	}
	
	
	
	/**
	 * Sends one page request and marks it in flight. For example, the first call shows the
	 * full-screen loader and sets loading, so page 2 and later show only the bottom loader.
	 */
	private void getAllNotification(String user_id,String page) {
		isExecuting=true;
		if (loading.equalsIgnoreCase("")) {
			loading="loading";
			loader.setVisibility(View.VISIBLE);
		} else {
			loader_bottom.setVisibility(View.VISIBLE);
		}
		RequestParams param = new RequestParams();
		try {
			param.put(NetworkKeys.user_id.toString(), user_id);
			param.put(NetworkKeys.page.toString(), page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply comes back through onResponse or onError tagged GET_NOTIFICATION.
		RestHttpClient.postParams(mContext, this, RequestType.GET_NOTIFICATION, WebService.GET_NOTIFICATION, param);
	}
	
	
	
	/**
	 * Both buttons stay disabled until the delete answers, so no clear or forward starts while it
	 * runs.
	 */
	private void deleteNotification(String notify_id)
	{
		disableAllButtons();
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		try {
			param.put("notify_id", notify_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RestHttpClient.postParams(mContext, this, RequestType.DELETE_NOTIFICATION, WebService.DELETE_NOTIFICATION, param);
	}
	
	private void deleteAllNotification(String user_id)
	{
		disableAllButtons();
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		// Clear-all sends only the user id; the server decides which rows to remove.
		param.put(NetworkKeys.user_id.toString(), user_id);
		RestHttpClient.postParams(mContext, this, RequestType.DELETE_ALL_NOTIFICATION, WebService.DELETE_ALL_NOTIFICATION, param);
	}
	
	
	/**
	 * Sends just the user id; the destination address is not part of the request.
	 */
	private void forwardNotification(String user_id)
	{
		disableAllButtons();
		loader.setVisibility(View.VISIBLE);
		RequestParams param = new RequestParams();
		param.put(NetworkKeys.user_id.toString(), user_id);
		RestHttpClient.postParams(mContext, this, RequestType.FORWARD_NOTIFICATION, WebService.FORWARD_NOTIFICATION, param);
	}
	
	
	

	/**
	 * Routes each reply by its request type; a type not listed here is ignored.
	 */
	@Override
	public void onResponse(String response, int requestType) {
		if (requestType == RequestType.GET_NOTIFICATION) {
			getNotificationResponse(response);
		}
		else if (requestType == RequestType.DELETE_NOTIFICATION) {
			deleteNotificationResponse(response);
		}
		else if (requestType == RequestType.DELETE_ALL_NOTIFICATION) {
			deleteAllNotificationResponse(response);
		}
		
		else if (requestType == RequestType.FORWARD_NOTIFICATION) {
			notificationForwardResponse(response);
		}
		
	}
	
	/**
	 * Every branch hides the loader and opens a retry dialog for the failed action; the page
	 * branch also clears isExecuting so scrolling can fire again, and the other branches re-enable
	 * the buttons disabled when they were sent.
	 */
	@Override
	public void onError(String error, int requestType) {
		if (requestType == RequestType.GET_NOTIFICATION) {
			loader.setVisibility(View.GONE);
			isExecuting=false;
			loader.setVisibility(View.GONE);
			loader_bottom.setVisibility(View.GONE);
			showDialogNetworkError();
		}
		else if (requestType == RequestType.DELETE_NOTIFICATION) {
			loader.setVisibility(View.GONE);
			enableAllButtons();
			showDialogDeleteNetworkError();
		}
		else if (requestType == RequestType.DELETE_ALL_NOTIFICATION) {
			loader.setVisibility(View.GONE);
			enableAllButtons();
			showDialogClearNetworkError();
		}
		else if (requestType == RequestType.FORWARD_NOTIFICATION) {
			loader.setVisibility(View.GONE);
			enableAllButtons();
			showDialogForwardNetworkError();
		}
		
	}

	
	
	/**
	 * On the success code nothing more is shown; on the error code the server's message is shown;
	 * any other code is ignored. A reply that is not valid JSON is only logged.
	 */
	private void notificationForwardResponse(String response)
	{
		enableAllButtons();
		loader.setVisibility(View.GONE);
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
			
			}
			else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				
				showAlertDialog(authMessage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Buttons are enabled first and then disabled again on success, because an empty list has
	 * nothing to clear or forward.
	 */
	private void deleteAllNotificationResponse(String response)
	{
		loader.setVisibility(View.GONE);
		enableAllButtons();
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				
				// The list is only cleared when an adapter exists, that is, when at least one
				// non-empty page has been shown.
				if(adapter!=null)
				{
					list.clear();
					// A fresh adapter over the now empty list replaces the old one before the
					// empty state is shown.
					adapter = new NotificationAdapter(mContext, R.layout.row_notification_layout, list);
					notificationListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					notificationListView.setVisibility(View.GONE);
					empty_text.setVisibility(View.VISIBLE);
					clear_notification.setClickable(false);
					forward_notification.setClickable(false);
					forward_notification.setBackgroundResource(R.drawable.forward_disable_icon);
				}
				
			}
			else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				showAlertDialog(authMessage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Runs after a single delete: on the success code the swiped row is removed locally; on the
	 * error code the server message is shown and the list is left as it was.
	 */
	private void deleteNotificationResponse(String response)
	{
		loader.setVisibility(View.GONE);
		enableAllButtons();
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				if(adapter!=null)
				{
					try{
						// pos is the index recorded when the delete item was clicked.
						list.remove(pos);
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					if(list.size()>0)	
					{
						adapter.notifyDataSetChanged();
					}
					else
					{
						// Removing the last row shows the empty state and disables the buttons
						// that were enabled on entry.
						notificationListView.setVisibility(View.GONE);
						empty_text.setVisibility(View.VISIBLE);
						clear_notification.setClickable(false);
						forward_notification.setClickable(false);
						forward_notification.setBackgroundResource(R.drawable.forward_disable_icon);
					}
				}
				
			}
			else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				
				showAlertDialog(authMessage);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	

	
	/**
	 * Handles one page: clears the in-flight flag and hides both loaders before parsing, so a bad
	 * reply still leaves paging usable, then appends the new rows.
	 */
	private void getNotificationResponse(String response)
	{
		isExecuting=false;
		loader.setVisibility(View.GONE);
		loader_bottom.setVisibility(View.GONE);
		try{
			((MySensorFragmentActivity)getActivity()).saveNotificationState("read");
			Utills.removeBadge(mContext);
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			JSONObject object = new JSONObject(response);
			String authCode = object.getString(ParserKeys.authCode.toString());
			String authMessage = object.getString(ParserKeys.authMessage.toString());
			if (authCode.equalsIgnoreCase(AppConstants.SUCESS_CODE)) {
				// params holds the rows as a JSON array in text form; page holds a nested object
				// whose total_count feeds totalRecords for onScroll.
				String params = object.getString(ParserKeys.params.toString());
				String page = object.getString("page");
				JSONObject json_data = new JSONObject(page);
				String total_count = json_data.getString("total_count");
				totalRecords = Integer.parseInt(total_count);
				// Kept for the forward dialog, which shows this address; it stays "" until a page
				// request succeeds.
				email = object.getString("email");
				if(!params.equalsIgnoreCase("")||!params.equalsIgnoreCase("[]"))
				{
					try {
						JSONArray jsonArray = new JSONArray(params);
						// Each array entry becomes one model appended after the rows already
						// loaded, so pages build up in order. For example, 10 rows from page 1 and
						// 10 from page 2 give a list of 20.
						for (int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String date=jsonObject.getString("created");
							String dateParse = Utills.parseTodaysDate(date.trim());
							NotificationModel model =new NotificationModel();
							model.setId(jsonObject.getString("notify_id"));
							model.setDate(dateParse.trim());
							model.setSensorName(jsonObject.getString("sensor_name").trim());
							model.setStatus(jsonObject.getString("status").trim());
							model.setText(jsonObject.getString("message").trim());
							list.add(model);
						}
						// Called once per page after all its rows are added, not once per row.
						setAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			else if (authCode.equalsIgnoreCase(AppConstants.ERROR_CODE)) {
				
				// The error code shows the empty text and hides the list, without a dialog.
				empty_text.setVisibility(View.VISIBLE);
				notificationListView.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks for the next page when the last row is visible, fewer rows are loaded than the server
	 * total and no request is in flight. For example, with totalRecords 25 and 10 rows, first 4
	 * plus 6 visible equals 10, so page 2 is requested; at 20 rows page 3 follows, and at 25 the
	 * check fails. A zero count blocks firing before any rows exist.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if ((totalItemCount != 0)
				&& (firstVisibleItem + visibleItemCount == totalItemCount)
				&&  totalItemCount<totalRecords&&!isExecuting) {
				// page moves forward before the request is sent. The network-error retry asks for
				// this page again.
				page = page+1;
				pageStr=String.valueOf(page);
				loader_bottom.setVisibility(View.VISIBLE);	
				getAllNotification(user_id,pageStr);
		}
	}
	
	
	
	/**
	 * Page-load failure dialog; cancel only closes it, leaving isExecuting false so a later scroll
	 * can request again.
	 */
	@SuppressWarnings("deprecation")
	private void showDialogNetworkError() {

		// All simple dialogs share this one field, and each call replaces the previous dialog
		// object in it.
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		// A transparent background lets only the layout's own background show around the
		// content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
				// A retry asks again for the page that failed; the pages before it are shown already.
				getAllNotification(user_id, pageStr);
			}
		});
		dialog.show();
	}
	
	
	
	/**
	 * Retry resends the stored id; pos is kept too, so a later success removes the same row.
	 */
	@SuppressWarnings("deprecation")
	private void showDialogDeleteNetworkError() {

		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
				deleteNotification(deleteNotificationId);
			}
		});
		dialog.show();
	}
	
	
	
	/**
	 * Retry repeats the forward with the same user id.
	 */
	@SuppressWarnings("deprecation")
	private void showDialogForwardNetworkError() {

		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
				forwardNotification(user_id);
			}
		});
		dialog.show();
	}
	
	
	
	/**
	 * Retry repeats clear-all for the same user id.
	 */
	@SuppressWarnings("deprecation")
	private void showDialogClearNetworkError() {

		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_network_error);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
				deleteAllNotification(user_id);
			}
		});
		dialog.show();
	}
	
	
	
	/**
	 * Confirmation for clearing every notification; it cannot be cancelled by back or an outside
	 * tap, so the user must answer yes or no.
	 */
	@SuppressWarnings("deprecation")
	private void showDialogClearAllNotification() {
		dialog_notification = new Dialog(mContext);
		dialog_notification.setContentView(R.layout.dialog_notification_layout);
		dialog_notification.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_notification.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;  
		Utills.dialogMakeFullWidth(dialog_notification);
		dialog_notification.setCancelable(false);
		
		final RelativeLayout dialog_notification_layout = (RelativeLayout)dialog_notification.findViewById(R.id.dialog_notification_layout);
		TitilliumTextView text_message = (TitilliumTextView)dialog_notification.findViewById(R.id.text_message);
		// Message text comes from a string resource, unlike the forward dialog's text built in
		// code.
		text_message.setText(getResources().getString(R.string.clear_all_notification));
		
		final TitilliumTextView yes = (TitilliumTextView)dialog_notification.findViewById(R.id.yes);
		final TitilliumTextView no = (TitilliumTextView)dialog_notification.findViewById(R.id.no);
		loader_submit = (RelativeLayout) dialog_notification.findViewById(R.id.loader_submit);
		
		// Same theme-to-colour mapping as the forward dialog, again with the red set for an empty
		// or unknown theme.
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			yes.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			yes.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));

		} else if (theme.equalsIgnoreCase("PURPLE")) {
			yes.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		} else if (theme.equalsIgnoreCase("GRAY")) {
			yes.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		} else {
			yes.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}
		
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_notification.dismiss();
				// The dialog closes before the request, so only the screen loader shows progress.
				deleteAllNotification(user_id);
				
			}
		});
		
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_notification.dismiss();
			}
		});
		
		
		dialog_notification.show();
	}
	
	
	
	/**
	 * Asks whether to send the log to the address received with the last page; it reuses the
	 * clear-all layout with its own text.
	 */
	@SuppressWarnings("deprecation")
	private void dialogForwardNotification() {
		dialogForward = new Dialog(mContext);
		dialogForward.setContentView(R.layout.dialog_notification_layout);
		dialogForward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Utills.dialogMakeFullWidth(dialogForward);
		dialogForward.setCancelable(false);
		dialogForward.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;  
		final RelativeLayout dialog_notification_layout = (RelativeLayout) dialogForward.findViewById(R.id.dialog_notification_layout);
		final TitilliumTextView text_message = (TitilliumTextView)dialogForward.findViewById(R.id.text_message);
		final TitilliumTextView yes = (TitilliumTextView)dialogForward.findViewById(R.id.yes);
		final TitilliumTextView no = (TitilliumTextView)dialogForward.findViewById(R.id.no);
		// The address goes on a second line; before any page succeeds it is "".
		text_message.setText("Send notification log to your email \n"+email+"?");
		loader_submit = (RelativeLayout) dialogForward.findViewById(R.id.loader_submit);
		
		if (theme.equalsIgnoreCase("BLUE")) {
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_blue_color));
			yes.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.blue_first_name_bg));
		} else if (theme.equalsIgnoreCase("GREEN")) {
			yes.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.green_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_green_color));

		} else if (theme.equalsIgnoreCase("PURPLE")) {
			yes.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.purple_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_purple_color));
		} else if (theme.equalsIgnoreCase("GRAY")) {
			yes.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.grey_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_grey_color));
		} else {
			yes.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			no.setBackgroundColor(getResources().getColor(R.color.red_first_name_bg));
			dialog_notification_layout.setBackgroundColor(getResources().getColor(R.color.custom_theme_red_color));
		}
		
		
		
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogForward.dismiss();
				// Dismissed first, then the forward starts with the buttons disabled until it
				// answers.
				forwardNotification(user_id);
			}
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogForward.dismiss();
			}
		});
		
		
		dialogForward.show();
	}	

	/**
	 * Plain message dialog with one button that closes it; it replaces whatever dialog the shared
	 * field held.
	 */
	private void showAlertDialog(String message) {

		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView ok_text = (TextView) dialog.findViewById(R.id.alert_ok);
		TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
		alert_message.setText(message);
		ok_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.show();
	}
	
	
	
	/**
	 * Paired with enableAllButtons around every delete, clear and forward request; the forward
	 * icon swaps to its disabled image too.
	 */
	private void disableAllButtons()
	{
		clear_notification.setClickable(false);
		forward_notification.setClickable(false);
		forward_notification.setBackgroundResource(R.drawable.forward_disable_icon);
	}
	
	
	
	/**
	 * Restores both buttons after a request ends, whether it succeeded or failed.
	 */
	private void enableAllButtons()
	{
		clear_notification.setClickable(true);
		forward_notification.setClickable(true);
		forward_notification.setBackgroundResource(R.drawable.forward_icon);
	}
	
	
	/**
	 * Takes three colour resource ids: the screen background, the title, empty text and top bar
	 * colour, and the list background. The background colour also tints the status bar on Lollipop
	 * and later, where setStatusBarColor exists; the window flag is needed there for that colour
	 * to be drawn.
	 */
	private void setCustomTheme(int background, int viewColor, int logOutColor) {
		my_notification_main_layout.setBackgroundColor(getResources().getColor(background));
		myNotificationTextV.setTextColor(getResources().getColor(viewColor));
		empty_text.setTextColor(getResources().getColor(viewColor));
		viewTop.setBackgroundColor(getResources().getColor(viewColor));
		notificationListView.setBackgroundColor(getResources().getColor(logOutColor));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(background));
        }
	}
}
