package com.beltetro.infocenter;

import java.util.List;

/**
 * A fragment containing list view.
 */

public interface IListViewFragment<T> {
    /**
     * T is the element type shared by every method here.
     */
    void updateList(List<T> items);

    void addItem(T item);

    void removeItem(T item);

    void addList(List<T> items);
}
