/*
 * Renders each BusRoute as a row from bus_route_item: a round badge showing the route's tag,
 * yellow when the tag is exactly "AM" and blue otherwise, beside the route text with its pipe
 * separators turned into line breaks. Every getView call inflates a new row view, so nothing from
 * an earlier row carries over.
 */
package com.beltetro.infocenter.contacts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenterservices.webapi.models.contacts.BusRoute;

import java.util.List;

/**
 * Adapter Class for BusRoutesAdapter
 */
public class BusRoutesAdapter extends ArrayAdapter<BusRoute> {

    /**
     * The resource id only goes to ArrayAdapter; getView inflates bus_route_item itself whatever
     * id is passed.
     */
    public BusRoutesAdapter(Activity context, int resource, List<BusRoute> busRoutes) {
        super(context, resource, busRoutes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BusRoute busRoutes = getItem(position);
        LayoutInflater mInfater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInfater.inflate(R.layout.bus_route_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.badge = (TextView) view.findViewById(R.id.badge);
        holder.route = (SMRobotoTextView) view.findViewById(R.id.route);

        holder.badge.setText(busRoutes.getTag());

        if (busRoutes.getTag().equals("AM")) {
            holder.badge.setBackground(getContext().getResources().getDrawable(R.drawable.circle_text_view_yellow));
        } else {
            holder.badge.setBackground(getContext().getResources().getDrawable(R.drawable.circle_text_view_blue));
        }

        // Replacing "| " before "|" keeps the next line from starting with a space: "A| B|C"
        // becomes "A\nB\nC", whereas the reverse order would give "A\n B\nC".
        String route = busRoutes.getRoute().replace("| ", "\n");
        route = route.replace("|", "\n");
        holder.route.setText(route);
        return view;
    }
    private class ViewHolder {
        TextView badge;
        SMRobotoTextView route;
    }
}
