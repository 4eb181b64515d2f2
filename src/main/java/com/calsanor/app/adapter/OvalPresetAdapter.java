/*
 * Binds OvalPresetModel items to rows showing the preset name followed by its master preset in
 * parentheses, a side marker shown only for active presets, and theme colours. It reads the
 * OvalTheme preference again on every getView call, so a theme change appears on the next bind
 * without rebuilding the adapter. setCustomTheme styles the row held in the shared viewHolder
 * field, so it must follow the holder assignment in getView.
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
import com.calsanor.app.model.OvalPresetModel;

import java.util.ArrayList;

public class OvalPresetAdapter extends ArrayAdapter<OvalPresetModel> {

    private Context context;
    private ArrayList<OvalPresetModel> arrayOfList;
    private int Layout = 0;
    ViewHolder viewHolder = null;
    private String theme = "";

    public OvalPresetAdapter(Context context_, int resource, ArrayList<OvalPresetModel> objects) {
        super(context_, resource, objects);
        this.context = context_;
        this.Layout = resource;
        this.arrayOfList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout, null);

            viewHolder.sensorName = (TitilliumTextView) convertView.findViewById(R.id.sensor_name);
            viewHolder.view_presets_row = convertView.findViewById(R.id.view_presets_row);
            // The holder's view_right field is bound to the view with id view_preset_left;
            // setCustomTheme and the visibility checks act on that view.
            viewHolder.view_right = convertView.findViewById(R.id.view_preset_left);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For a preset named A whose master preset is B, the row reads "A - (B)".
        viewHolder.sensorName.setText(arrayOfList.get(position).getPresetname() + " - (" + arrayOfList.get(position).getMasterPreset() + ")");

        // Only inactive and active, in any case, change the marker's visibility; any other value
        // keeps the state left by the recycled row.
        if (arrayOfList.get(position).getPreset_visibility().equalsIgnoreCase("inactive")) {
            viewHolder.view_right.setVisibility(View.GONE);
        }

        if (arrayOfList.get(position).getPreset_visibility().equalsIgnoreCase("active")) {
            viewHolder.view_right.setVisibility(View.VISIBLE);
        }


        SharedPreferences sharedPreferences = context.getSharedPreferences("OvalTheme", Context.MODE_PRIVATE);
        theme = sharedPreferences.getString("theme", "");

        // An empty or unknown theme gets the red colours from the final else.
        if (theme.equalsIgnoreCase("BLUE")) {
            setCustomTheme(R.color.view_blue_right, R.color.text_blue);

        } else if (theme.equalsIgnoreCase("GREEN")) {
            setCustomTheme(R.color.view_green_right, R.color.text_green);
        } else if (theme.equalsIgnoreCase("PURPLE")) {
            setCustomTheme(R.color.view_purple_right, R.color.text_purple);
        } else if (theme.equalsIgnoreCase("GRAY")) {
            setCustomTheme(R.color.view_grey_right, R.color.text_grey);
        } else {
            setCustomTheme(R.color.view_red_right, R.color.text_red);
        }

        return convertView;
    }

    class ViewHolder {
        TitilliumTextView sensorName;
        View view_presets_row;
        View view_right;
    }

    /**
     * The second argument colours the marker view and the first colours the row background.
     */
    private void setCustomTheme(int firstNameBG, int viewColor) {
        viewHolder.view_right.setBackgroundColor(context.getResources().getColor(viewColor));
        viewHolder.view_presets_row.setBackgroundColor(context.getResources().getColor(firstNameBG));

    }
}
