package com.beltetro.infocenter.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltetro.infocenterservices.webapi.models.contacts.Role;

import java.util.List;

/**
 * A spinner that uses the viewFactory with the provided viewGroup to populate the view from a given role.
 *
 */

public class RoleSpinnerAdapter extends BaseAdapter {

    private Context context;
    private IAdapterListViewFactory<Role> listViewFactory;
    private int defaultItemCount;
    private List<Role> roles;
    private IAdapterDefaultViewFactory defaultViewFactory;
    private String defaultViewText;

    /**
     * @param context Android Context
     * @param listViewFactory Maps a view group to the role spinner item you wish to display
     * @param roles List of roles
     * @param defaultViewFactory Creates the view for the default item, may be null
     * @param defaultViewText The default text of the passed in view
     */
    public RoleSpinnerAdapter(Context context, IAdapterListViewFactory<Role> listViewFactory, List<Role> roles,
                           IAdapterDefaultViewFactory defaultViewFactory, String defaultViewText) {
        this.context = context;
        this.listViewFactory = listViewFactory;
        this.roles = roles;
        this.defaultViewFactory = defaultViewFactory;
        this.defaultViewText = defaultViewText;
        // Reserves position 0 for the default item; roles start at position 1.
        defaultItemCount = 1;
    }

    /**
     * Changes this adapter's roles
     *
     * @param roles List of roles
     */
    public void setRoles(List<Role> roles) {
        // Only swaps the list; the caller must call notifyDataSetChanged for the spinner to
        // redraw.
        this.roles = roles;
    }

    /**
     * Gets the count of the amount of roles plus the default item, or zero if there are no roles
     *
     * @return Number of items in the spinner
     */
    @Override
    public int getCount() {
        int roleCount = this.roles.size();
        // Three roles give 4 items; no roles give 0, so the default item never shows on its own.
        return (roleCount == 0 ? 0 : roleCount + defaultItemCount);
    }

    /**
     * Returns the role at the given position, or null for the default item
     *
     * @param position of the role in the spinner
     * @return Desired role in the list
     */
    @Override
    public Role getItem(int position) {
        if (defaultViewFactory == null) {
            return roles.get(position - defaultItemCount);
        }
        // Position 0 is the default item and returns null; position n maps to roles[n - 1], e.g.
        // position 2 gives roles.get(1).
        return (position == 0) ? null : roles.get(position - defaultItemCount);
    }

    /**
     * Returns the row ID for the selected position
     *
     * @param position of the role in the spinner
     * @return The row ID of the item at the specified position
     */
    @Override
    public long getItemId(int position) {
        // The ID is the spinner position, counting the default item.
        return position;
    }

    /**
     * Uses the viewFactory to replace the spinner's view to provide the role specified
     *
     * @param position position in the list
     * @param convertView given view
     * @param parent viewGroup passed in by the factory
     * @return Populate view using the view factory and the role specified
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The default row gets defaultViewText instead of a role.
        if (defaultViewFactory != null && position == 0) {
            return (defaultViewFactory.getView(position, convertView, parent, context, defaultViewText));
        }
        // The factory gets the role index, not the spinner position, e.g. spinner position 1 is
        // passed as 0.
        return listViewFactory.getView(position - defaultItemCount, convertView, parent, context, getItem(position));
    }

    /**
     * View factory interface mapping a view group to the Role view you wish to display
     *
     * @param <T> the item type
     */
    public interface IAdapterListViewFactory<T> {
        View getView(int position, View convertView, ViewGroup parent, Context context, T item);
    }

    /**
     * Default list view factory
     */
    public interface IAdapterDefaultViewFactory {
        View getView(int position, View convertView, ViewGroup parent, Context context, String text);
    }

}
