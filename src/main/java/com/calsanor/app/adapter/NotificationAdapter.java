/*
 * Binds NotificationModel items to rows of the given layout, filling in the sensor name, date and
 * text, and colouring the row from a theme read once from the OvalTheme preferences in the
 * constructor. getView reuses recycled rows through a ViewHolder stored as the tag and points the
 * shared viewHolder field at the row being bound. It then calls setCustomTheme, which styles
 * whatever row that field holds.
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
import com.calsanor.app.fonts.TitilliumTextView;
import com.calsanor.app.model.NotificationModel;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {

    private Context context;
    private ArrayList<NotificationModel> arrayOfList;
    private int Layout = 0;
    /**
     * Set by getView before setCustomTheme runs; setCustomTheme reads this field rather than
     * taking the row as a parameter, so the call order matters.
     */
    ViewHolder viewHolder = null;
    private String theme = "";

    public NotificationAdapter(Context context_, int resource, ArrayList<NotificationModel> objects) {
        super(context_, resource, objects);
        this.context = context_;
        this.Layout = resource;
        this.arrayOfList = objects;

        SharedPreferences sharedPreferences = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        // Read once here; the empty result from a missing key falls to the red colours in
        // getView's final else.
        theme = sharedPreferences.getString("theme", "");

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflate and look up child views only when nothing is recycled; the holder stored as the
        // tag serves later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout, null);

            viewHolder.sensorName = (TitilliumTextView) convertView.findViewById(R.id.sensorNameRowNotification);
            viewHolder.date = (TitilliumTextView) convertView.findViewById(R.id.sensorDateRowNotification);
            viewHolder.text = (TitilliumTextView) convertView.findViewById(R.id.sensorTextRowNotification);
            viewHolder.view_row_my_notification = convertView.findViewById(R.id.view_row_my_notification);
            viewHolder.row_notification_layout = (RelativeLayout) convertView.findViewById(R.id.row_notification_layout);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.sensorName.setText(arrayOfList.get(position).getSensorName());
        viewHolder.date.setText(arrayOfList.get(position).getDate());
        viewHolder.text.setText(arrayOfList.get(position).getText());

        // Theme names are compared ignoring case, so a stored blue or Blue also matches.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.notification_blue, R.color.text_blue, context);

        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.notification_green, R.color.text_green, context);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.notification_purple, R.color.text_purple, context);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.notification_grey, R.color.text_grey, context);
        } else {
            setCustomTheme(R.color.notification_red, R.color.text_red, context);
        }

        return convertView;
    }

    class ViewHolder {
        TitilliumTextView sensorName;
        TitilliumTextView date;
        TitilliumTextView text;
        View view_row_my_notification;
        RelativeLayout row_notification_layout;
    }

    /**
     * Resolves both colour resource ids through the context's resources and gives the divider view
     * and the whole row the same background, with the name text in the second colour.
     */
    private void setCustomTheme(int view_notification, int text_color, Context context) {
        viewHolder.sensorName.setTextColor(context.getResources().getColor(text_color));
        viewHolder.view_row_my_notification.setBackgroundColor(context.getResources().getColor(view_notification));
        viewHolder.row_notification_layout.setBackgroundColor(context.getResources().getColor(view_notification));
    }
}
