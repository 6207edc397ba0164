package com.beltetro.infocenter.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;

/**
 * This class adds a click interface to {@link RecyclerView} similar to AdapterViews' ItemClickListener.
 *
 * Adds addTo(), removeFrom() and listeners (OnMessageClickListener, OnPersonClickListener and OnItemLongClickListener)
 */
public class ItemClickSupport {

    /**
     * Interface definition for a callback to be invoked when an item in the RecyclerView has been clicked.
     */
    public interface OnMessageClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView has been clicked.
         * <p>
         * @param parent The RecyclerView where the click happened.
         * @param position The position of the view in the adapter.
         * @param v The view that was clicked.
         */
        void onMessageClicked(RecyclerView parent, int position, View v);
    }

    /**
     * Interface definition for a callback to be invoked when an item in the RecyclerView has been clicked.
     */
    public interface OnPersonClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView has been clicked.
         * <p>
         *
         * @param parent The RecyclerView where the click happened.
         * @param person     The {@link Person} that's view was clicked
         * @param v      The view that was clicked.
         */
        void onPersonClicked(RecyclerView parent, Person person, View v);
    }

    /**
     * Interface definition for a callback to be invoked when an item in the RecyclerView has been
     * clicked and held.
     */
    public interface OnItemLongClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView has been clicked and held.
         *
         * @param parent   The RecyclerView where the click happened
         * @param position The position of the view in the list
         * @param v        The view that was clicked and held
         *
         * @return true if the callback consumed the long click, false otherwise
         */
        boolean onItemLongClicked(RecyclerView parent, int position, View v);
    }

    /**
     * Exactly one instance exists per RecyclerView, kept in its R.id.item_click_support tag.
     */
    private final RecyclerView mRecyclerView;
    private OnMessageClickListener mOnMessageClickListener;
    private OnPersonClickListener mOnPersonClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * getAdapterPosition can return RecyclerView.NO_POSITION while the item's removal is still
     * pending layout.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnMessageClickListener != null) {
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnMessageClickListener.onMessageClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnClickListener mPersonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mOnPersonClickListener != null) {

                // This assumes every child holder is a PeopleRecyclerAdapter.ViewHolder, otherwise
                // the cast throws.
                final PeopleRecyclerAdapter.ViewHolder holder = (PeopleRecyclerAdapter.ViewHolder) mRecyclerView.getChildViewHolder(v);
                mOnPersonClickListener.onPersonClicked(mRecyclerView, holder.person, v);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                final RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    /**
     * Listeners are bound to a child only when it attaches to the window. Children already
     * attached when a listener is registered keep their earlier bindings.
     */
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mOnMessageClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
            // Set after the message listener, so this one replaces it when both are registered.
            if (mOnPersonClickListener != null) {
                view.setOnClickListener(mPersonClickListener);
            }
        }

        // Bound listeners are left on the view when it detaches.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * Private. Instances are obtained through addTo so each RecyclerView has only one.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Safe to call repeatedly. It returns the instance already stored in the tag.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        // if there's already an ItemClickSupport attached: return it
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns null when nothing is attached. Views that were already bound keep their click
     * listeners.
     */
    public static ItemClickSupport removeFrom(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    /**
     * Passing null stops dispatch, because each click checks for null. The setters return this for
     * chaining.
     */
    public ItemClickSupport setOnMessageClickListener(OnMessageClickListener listener) {
        mOnMessageClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnPersonClickListener(OnPersonClickListener listener) {
        mOnPersonClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    /**
     * Clearing the tag means the next addTo creates a fresh instance.
     */
    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_click_support, null);
    }
}
