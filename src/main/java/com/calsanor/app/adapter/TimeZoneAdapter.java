/*
 * Binds a list of TimeZoneModel rows to an inflated row layout, filling a location text and a time
 * zone text and tinting an indicator view with a theme color. The theme is read once from the
 * "OvalTheme" preferences when the adapter is built. getView reuses row views through a ViewHolder
 * kept in each view's tag.
 */
package com.calsanor.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.TimeZoneModel;

import java.util.ArrayList;

public class TimeZoneAdapter extends ArrayAdapter<TimeZoneModel> {
	
	private int Layout=0;
	private Context context;
	private ArrayList<TimeZoneModel> arrayOfList;
	/**
	 * Holds the row currently being bound; getView assigns it before setCustomTheme reads it, so
	 * the tint always lands on that row's indicator.
	 */
	ViewHolder viewHolder=null;
	private String theme="";
	
	public TimeZoneAdapter(Context context_, int textViewResourceId,
			ArrayList<TimeZoneModel> objects) {
		super(context_, textViewResourceId, objects);
		context = context_;
		this.Layout= textViewResourceId;
		arrayOfList = objects;
		SharedPreferences prefs = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
		// A theme changed after construction only shows up in a newly built adapter.
		theme = prefs.getString("theme", "");
	}
	
	@Override
	public View getView(int position, View _convertView, ViewGroup parent) {
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once and cached in the tag.
		if(_convertView==null){
			viewHolder= new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_convertView = mInflater.inflate(Layout, null);
			viewHolder.timeZoneLocation = (TitilliumTextView) _convertView.findViewById(R.id.timeZoneLocation);
			viewHolder.timeZone = (TitilliumTextView) _convertView.findViewById(R.id.timeZone);
			viewHolder.view_timezone=_convertView.findViewById(R.id.view_timezone);
			_convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) _convertView.getTag();
		}

	
			viewHolder.timeZoneLocation.setText(arrayOfList.get(position).getTimeZoneLocation());
			viewHolder.timeZone.setText(arrayOfList.get(position).getTimeZone());
			
	// Matching ignores case, so "blue" picks blue; any other value, including the empty default,
	// tints the row red.
	if(theme.equalsIgnoreCase("BLUE")){
		setCustomTheme(R.color.text_blue,context);
	}else if(theme.equalsIgnoreCase("GREEN")){
		setCustomTheme(R.color.text_green,context);
	}else if(theme.equalsIgnoreCase("PURPLE")){
		setCustomTheme(R.color.text_purple,context);
	}else if(theme.equalsIgnoreCase("GRAY")){
		setCustomTheme(R.color.text_grey,context);
	}else{
		setCustomTheme(R.color.text_red,context);
	}
		
		return _convertView;
	}
	
	
	class ViewHolder{
		TitilliumTextView timeZoneLocation,timeZone;
		View view_timezone;
	}
	
	private void setCustomTheme(int viewColor,Context context) {
		viewHolder.view_timezone.setBackgroundColor(context.getResources().getColor(viewColor));
	}
	
	

}
