package com.beltetro.infocenter.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for Custom Spinner View
 */

public class SMSpinnerAdapter<T> extends BaseAdapter {

    //listAdapterView is called for listItems, defaultView is called for position 0
    private IAdapterListViewFactory<T> listViewFactory;
    private IAdapterDefaultViewFactory defaultViewFactory;
    private String defaultViewText;

    private Context context;
    private List<T> spinnerListItems;
    /**
     * This is 1 when a default row sits at position 0, and 0 otherwise. Positions are shifted by
     * this amount to index the list.
     */
    private int defaultItemCount; //Equivalent to the number of default spinner items


    public SMSpinnerAdapter(Context context,
                            IAdapterListViewFactory<T> listViewFactory,
                            List<T> spinnerListItems,
                            IAdapterDefaultViewFactory defaultViewFactory,
                            String defaultViewText){
        this.context = context;
        this.listViewFactory = listViewFactory;
        this.spinnerListItems = spinnerListItems;
        this.defaultViewFactory = defaultViewFactory;
        this.defaultViewText = defaultViewText;
        // Only this constructor sets defaultViewFactory. The other leaves it null, with no default
        // row.
        this.defaultItemCount = 1;
    }

    public SMSpinnerAdapter(Context context,
                            IAdapterListViewFactory<T> listViewFactory,
                            List<T> spinnerListItems){
        this.context = context;
        this.listViewFactory = listViewFactory;
        this.spinnerListItems = spinnerListItems;
        // With no default row, position i maps directly to list index i.
        this.defaultItemCount = 0;
    }

    public void setSpinnerListItems(List<T> spinnerListItems) {
        this.spinnerListItems = spinnerListItems;
    }

    public void setDefaultViewText(String text) {
        this.defaultViewText = text;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows, so the default row is hidden too. For example, 3 items with
        // a default give 4 rows.
        int listSize = spinnerListItems.size();
        // If list is size 0, show default spinner without default option
        if (listSize == 0) return 0;
        else return listSize + defaultItemCount;
    }

    /**
     * Returns null for the default row. Position 2 with a default maps to list index 1.
     */
    @Override
    public T getItem(int i) {
        // If there is no separate default, don't subtract from i
        if (defaultViewFactory == null) return spinnerListItems.get(i - defaultItemCount);
        else {
            // position 0 of list is the default
            if (i == 0) return null;
            else return spinnerListItems.get(i - defaultItemCount);
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // If defaultViewFactory is set and position is 0, default view is left over (do not do arr[0-1])
        if (defaultViewFactory != null && position == 0) {
            return defaultViewFactory.getView(position, view, viewGroup, this.context, this.defaultViewText);
        } else return listViewFactory.getView(position - defaultItemCount, view, viewGroup, this.context, getItem(position));
    }

    public interface IAdapterDefaultViewFactory {
        View getView(int position, View view, ViewGroup viewGroup, Context context, String text);
    }

    public interface IAdapterListViewFactory<T> {
        View getView(int position, View view, ViewGroup viewGroup, Context context, T item);
    }
}
