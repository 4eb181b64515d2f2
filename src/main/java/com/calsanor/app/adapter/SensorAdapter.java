/*
 * Binds SensorModel items to rows showing the sensor name on a background and with an arrow chosen
 * by the stored theme. Each getView call reuses a recycled row through its tagged ViewHolder,
 * rereads the OvalTheme preference, and calls setCustomTheme, which styles the row held in the
 * shared viewHolder field.
 */
package com.calsanor.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.SensorModel;

import java.util.ArrayList;

public class SensorAdapter extends ArrayAdapter<SensorModel> {

    private Context context;
    private ArrayList<SensorModel> arrayOfList;
    private int Layout = 0;
    /**
     * Set on every getView call before setCustomTheme reads it.
     */
    ViewHolder viewHolder = null;
    private String theme = "";

    public SensorAdapter(Context context_, int resource, ArrayList<SensorModel> objects) {
        super(context_, resource, objects);
        this.context = context_;
        this.Layout = resource;
        this.arrayOfList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a missing convertView is inflated; a recycled one yields its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout, null);

            viewHolder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.sensorName = (TitilliumTextView) convertView.findViewById(R.id.sensor_name);
            viewHolder.rel_row_sensor_list = (RelativeLayout) convertView.findViewById(R.id.rel_row_sensor_list);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.sensorName.setText(arrayOfList.get(position).getSensorName());


        SharedPreferences sharedPreferences = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        // The empty string from a missing key matches none of the names and falls to the red
        // resources.
        theme = sharedPreferences.getString("theme", "");

        // Each branch passes a colour resource for the row background and a drawable resource for
        // the arrow.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.blue_first_name_bg, R.drawable.arrow_blue);

        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.green_first_name_bg, R.drawable.arrow_green);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.purple_first_name_bg, R.drawable.arrow_purple);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.grey_first_name_bg, R.drawable.arrow_gray);
        } else {
            setCustomTheme(R.color.red_first_name_bg, R.drawable.arrow_red);
        }

        return convertView;
    }

    /**
     * Caches the row's child views found at inflation.
     */
    class ViewHolder {
        TitilliumTextView sensorName;
        ImageView arrowImg;
        RelativeLayout rel_row_sensor_list;
    }

    /**
     * firstNameBG is a colour id resolved through the context's resources, while arrow is a
     * drawable id set directly as the arrow's background.
     */
    private void setCustomTheme(int firstNameBG, int arrow) {
        viewHolder.rel_row_sensor_list.setBackgroundColor(context.getResources().getColor(firstNameBG));
        viewHolder.arrowImg.setBackgroundResource(arrow);

    }
}
