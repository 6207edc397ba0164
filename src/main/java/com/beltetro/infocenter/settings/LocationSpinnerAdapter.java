package com.beltetro.infocenter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.timservices.webapi.model.configuration.Location;

import java.util.List;

/**
 * Adapter to populate the location spinner
 *
 */
public class LocationSpinnerAdapter extends ArrayAdapter<Location> {

    /**
     * Kept alongside the ArrayAdapter's own list so the overrides below read the same list object
     * that was passed in.
     */
    private Context context;
    private List<Location> locations;

    /**
     * Constructor.
     *
     * @param context Context.
     * @param textViewResourceId TextView used by adapter to populate the data.
     * @param locations The list of locations.
     */
    public LocationSpinnerAdapter(Context context, int textViewResourceId, List<Location>locations) {
        super(context, textViewResourceId, locations);
        this.context = context;
        this.locations = locations;
    }

    /**
     * Returns the number of locations.
     *
     * @return The number of locations.
     */
    @Override
    public int getCount() {
        // Count comes straight from the list passed to the constructor, so an empty list gives an
        // empty spinner.
        return locations.size();
    }

    /**
     * Returns the view for the collapsed location spinner.
     *
     * @param position The position in the list of items.
     * @param convertView The convertView.
     * @param parent The ViewGroup.
     * @return A location spinner item view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // between rows.
        convertView = inflater.inflate(R.layout.location_spinner_item, parent, false);

        SMRobotoTextView location = (SMRobotoTextView) convertView.findViewById(R.id.location);
        // Only the displayed text is title-cased; the Location object itself is not changed.
        location.setText(locations.get(position).toTitleCase());
        return convertView;
    }

    /**
     * Returns the view for the list of items in the dropdown.
     *
     * @param position The position in the list of items.
     * @param convertView The convertView.
     * @param parent The ViewGroup
     * @return A location dropdown item view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.location_spinner_dropdown_item,
                parent, false);

        SMRobotoTextView location = ((SMRobotoTextView) convertView.findViewById(R.id.location));
        location.setText(locations.get(position).toTitleCase());
        return convertView;
    }

    /**
     * Returns the position in the list of the specified location object.
     *
     * @param location The location object to retrieve the position of.
     * @return The position in the list.
     */
    @Override
    public int getPosition(Location location) {
        // Lookup relies on Location.equals and returns -1 when the location is not in the list.
        return locations.indexOf(location);
    }

    /**
     * Returns the position of the item in the list since the locations do not have their own ids.
     *
     * @param position The position in the list of items.
     * @return The position of the item in the list.
     */
    @Override
    public long getItemId(int position) {
        // The ID is just the index, so it changes whenever the list order changes.
        return position;
    }
}
