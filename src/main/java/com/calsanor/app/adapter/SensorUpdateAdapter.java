/*
 * Binds UpdateSensorModel items to rows with the sensor name, a "Sensor ID: " label and an update
 * view coloured by the stored theme. Tapping the update view calls goToNext on the
 * UpdateSensorActivity passed to the constructor with the row's position, so that activity decides
 * what happens next. Rows are recycled through a ViewHolder kept as the view tag, and the
 * OvalTheme preference is reread on each bind.
 */
package com.calsanor.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.calsanor.app.R;
import com.calsanor.app.activities.UpdateSensorActivity;
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.UpdateSensorModel;

import java.util.ArrayList;

public class SensorUpdateAdapter extends ArrayAdapter<UpdateSensorModel> {

    private Context context;
    private ArrayList<UpdateSensorModel> arrayOfList;
    private int Layout = 0;
    ViewHolder viewHolder = null;
    private String theme = "";
    /**
     * Receives the position of a tapped row; it is held for the adapter's lifetime.
     */
    UpdateSensorActivity activity;

    /**
     * The activity and the context are separate arguments: the context inflates rows and resolves
     * colours, and the activity only gets click callbacks.
     */
    public SensorUpdateAdapter(UpdateSensorActivity activity_, Context context_, int resource, ArrayList<UpdateSensorModel> objects) {
        super(context_, resource, objects);
        this.context = context_;
        this.Layout = resource;
        this.arrayOfList = objects;
        this.activity = activity_;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout, null);

            viewHolder.sensorName = (TitilliumTextView) convertView.findViewById(R.id.sensor_name);
            viewHolder.update = (TitilliumTextView) convertView.findViewById(R.id.update);
            viewHolder.sensorId = (TitilliumTextView) convertView.findViewById(R.id.sensor_id);
            viewHolder.rel_row_sensor_list = (RelativeLayout) convertView.findViewById(R.id.rel_row_sensor_list);
            viewHolder.view = convertView.findViewById(R.id.view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.sensorName.setText(arrayOfList.get(position).getSensorName());
        String sensorID = arrayOfList.get(position).getSensorID();

        // A new listener is set on every bind, so a recycled row's button reports its current
        // position rather than the one it was first inflated for; for example, a row reused for
        // position 7 then calls goToNext(7).
        viewHolder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goToNext(position);
            }
        });

        // The ID string is shown in full after the prefix; string concatenation turns a null ID
        // into the word null.
        viewHolder.sensorId.setText("Sensor ID: " + sensorID);

        SharedPreferences sharedPreferences = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        theme = sharedPreferences.getString("theme", "");

        // The divider view and the update view share one colour per theme; an empty or unknown
        // theme uses the red resource in the final else.
        if (theme.equalsIgnoreCase("BLUE")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.blue_first_name_bg));
            viewHolder.update.setBackgroundColor(context.getResources().getColor(R.color.blue_first_name_bg));

        }
        else if (theme.equalsIgnoreCase("GREEN")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.green_first_name_bg));
            viewHolder.update.setBackgroundColor(context.getResources().getColor(R.color.green_first_name_bg));
        }
        else if (theme.equalsIgnoreCase("PURPLE")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.purple_first_name_bg));
            viewHolder.update.setBackgroundColor(context.getResources().getColor(R.color.purple_first_name_bg));
        }
        else if (theme.equalsIgnoreCase("GRAY")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.grey_first_name_bg));
            viewHolder.update.setBackgroundColor(context.getResources().getColor(R.color.grey_first_name_bg));
        }
        else {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.red_first_name_bg));
            viewHolder.update.setBackgroundColor(context.getResources().getColor(R.color.red_first_name_bg));
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once when it is inflated.
     */
    class ViewHolder {
        TitilliumTextView sensorName, update;
        TitilliumTextView sensorId;
        RelativeLayout rel_row_sensor_list;
        View view;
    }
}
