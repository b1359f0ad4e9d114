/*
 * Binds a list of NameModel items to ListView rows that show only each item's name. Each row comes
 * from the customlistview layout, and a recycled row is reused when ListView supplies one.
 */
package com.galvinix.cetexamrajasthan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<NameModel> {

    public CustomAdapter(Context context, List<NameModel> nameList) {
        // Passes 0 as the layout resource because getView is overridden and inflates its own
        // layout.
        super(context, 0, nameList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled row is given. attachToRoot is false because
            // ListView adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.customlistview, parent, false);
        }

        TextView txtView = convertView.findViewById(R.id.tvlistname);
        NameModel name = getItem(position);

        // Set the name in the TextView
        if (name != null) {
            txtView.setText(name.getName());
        }

        return convertView;
    }
}
