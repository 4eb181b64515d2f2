/*
 * Binds each MySensorModel in the list to a row of the given layout resource for an AdapterView,
 * showing the sensor's name, the last four characters of its MAC address as an ID, a thumbnail or
 * placeholder, and colours chosen by the sensor's active flag and a stored theme. The theme is
 * read once from the OvalTheme preferences when the adapter is built, so a later change shows only
 * in a new adapter. getView inflates a row only when no recycled view is passed and caches its
 * child views in a ViewHolder kept as the row's tag. It then sets every displayed property again,
 * because a recycled row still carries the previous item's state.
 */
package com.calsanor.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.MySensorModel;
import com.calsanor.app.utilities.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MySensorAdapter extends ArrayAdapter<MySensorModel> {
    private Context context;
    private ArrayList<MySensorModel> arrayOfList;
    /**
     * Layout resource id passed to the constructor; each new row is inflated from it.
     */
    private int Layout = 0;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call, so it
     * refers to the right row only within that call.
     */
    ViewHolder viewHolder = null;
    private String theme = "";

    public MySensorAdapter(Context context_, int resource, ArrayList<MySensorModel> objects) {
        super(context_, resource, objects);
        this.context = context_;
        this.Layout = resource;
        this.arrayOfList = objects;

        SharedPreferences sharedPreferences = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        // An absent key yields an empty string, which matches no named theme and so falls through
        // to the last branch of getView.
        theme = sharedPreferences.getString("theme", "");
    }

    String imgUrl = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its child lookups are done once here rather than on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout, null);

            viewHolder.sensorName = (TitilliumTextView) convertView.findViewById(R.id.mySensorNameTV);
            viewHolder.sensorImg = (ImageView) convertView.findViewById(R.id.mySensorImgOvalType);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.sensorRoundImg = (CircularImageView) convertView.findViewById(R.id.mySensorImgRoundType);
            viewHolder.sensorId = (TitilliumTextView) convertView.findViewById(R.id.sensor_id);
            viewHolder.rowMySensorLayout = (RelativeLayout) convertView.findViewById(R.id.rowMySensorLayout);

            // Storing the holder as the tag lets the else branch recover the same child views
            // without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.sensorName.setText(arrayOfList.get(position).getSensor_name());
        String macAddress = arrayOfList.get(position).getSensor_mac_address();
        // Requires a MAC string of at least four characters; separators count, so a 17-character
        // value yields its characters at indices 13 to 16.
        String lastFourDigit = macAddress.substring(macAddress.length() - 4, macAddress.length());
        viewHolder.sensorId.setText("ID: " + lastFourDigit);

        // Only the values Yes and No, in any case, set the text colours; any other value leaves
        // whatever colours the recycled row last had.
        if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes")) {
            viewHolder.sensorName.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.sensorId.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No")) {
            viewHolder.sensorName.setTextColor(Color.parseColor("#D2D1D1"));
            viewHolder.sensorId.setTextColor(Color.parseColor("#D2D1D1"));
        }

        // An empty thumbnail URL shows the oval placeholder in the plain ImageView; otherwise the
        // circular view is shown and Picasso loads the URL into it asynchronously. Both
        // visibilities are set in each branch because a recycled row may have either one showing.
        if (arrayOfList.get(position).getSensor_thumb_image().equalsIgnoreCase("")) {
            viewHolder.sensorRoundImg.setVisibility(View.GONE);
            viewHolder.sensorImg.setVisibility(View.VISIBLE);
            viewHolder.sensorImg.setBackgroundResource(R.drawable.oval_small);
        } else {
            viewHolder.sensorRoundImg.setVisibility(View.VISIBLE);
            viewHolder.sensorImg.setVisibility(View.GONE);
            Picasso.with(context).load(arrayOfList.get(position).getSensor_thumb_image()).into(viewHolder.sensorRoundImg);
        }
        // Each theme picks an arrow drawable and two row backgrounds, the first for active and the
        // second for inactive sensors; an empty or unrecognised theme uses the red set in the
        // final else.
        if (theme.equalsIgnoreCase("BLUE")) {
            viewHolder.arrow.setBackgroundResource(R.drawable.arrow_blue);

            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#0a8eae"));
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#08728b"));


        } else if (theme.equalsIgnoreCase("GREEN")) {
            viewHolder.arrow.setBackgroundResource(R.drawable.arrow_green);
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#1ea39a"));
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#018178"));


        } else if (theme.equalsIgnoreCase("PURPLE")) {
            viewHolder.arrow.setBackgroundResource(R.drawable.arrow_purple);
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#765584"));
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#6a4c77"));


        } else if (theme.equalsIgnoreCase("GRAY")) {
            viewHolder.arrow.setBackgroundResource(R.drawable.arrow_gray);
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#768088"));
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#646c73"));


        } else {
            viewHolder.arrow.setBackgroundResource(R.drawable.arrow_red);
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("Yes"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#b04058"));
            if (arrayOfList.get(position).getSensorActive().equalsIgnoreCase("No"))
                viewHolder.rowMySensorLayout.setBackgroundColor(Color.parseColor("#9a384d"));


        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that binding skips repeated findViewById
     * lookups.
     */
    class ViewHolder {
        TitilliumTextView sensorName;
        TitilliumTextView sensorId;
        ImageView sensorImg, arrow;
        CircularImageView sensorRoundImg;
        RelativeLayout rowMySensorLayout;

    }
}
