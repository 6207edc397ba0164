/*
 * Holds the view handles of the jobs screen layout and offers the static ways to get a binding for
 * it. The inflate overloads create the layout and bind it, and bind attaches to views that are
 * already inflated. Each overload without a component argument passes the default component on to
 * the deprecated overload that takes one, and that overload does the work against R.layout.jobs.
 * The view fields are final and set once by the constructor, while jobType is held here for
 * subclasses to write through setJobType.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.EmptyRecyclerView;

public abstract class JobsBinding extends ViewDataBinding {
    /**
     * Read by getJobType. Only a subclass's setJobType writes it, so it stays null until one does.
     */
    @Bindable
    protected String mJobType;

    @NonNull
    public final AllCaughtUpBinding allCaughtUp;
    @NonNull
    public final RelativeLayout allMessagesView;
    @NonNull
    public final View createMessage;
    @NonNull
    public final EmptyRecyclerView messageList;
    @NonNull
    public final FloatingActionButton newConversation;
    @NonNull
    public final View noMessages;
    @NonNull
    public final View pleaseWait;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshMessages;
    /**
     * _localFieldCount is the number of observed objects the subclass tracks. It goes straight to
     * the base class, and every view is stored as given.
     */
    protected JobsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AllCaughtUpBinding allCaughtUp
        , RelativeLayout allMessagesView
        , View createMessage
        , EmptyRecyclerView messageList
        , FloatingActionButton newConversation
        , View noMessages
        , View pleaseWait
        , SwipeRefreshLayout swipeRefreshMessages
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allCaughtUp = allCaughtUp;
        this.allMessagesView = allMessagesView;
        this.createMessage = createMessage;
        this.messageList = messageList;
        this.newConversation = newConversation;
        this.noMessages = noMessages;
        this.pleaseWait = pleaseWait;
        this.swipeRefreshMessages = swipeRefreshMessages;
    }
    /**
     * Abstract, so each subclass decides whether storing a new job type also schedules a rebind.
     */
    public abstract void setJobType(@Nullable String JobType);
    @Nullable
    public String getJobType() {
        return mJobType;
    }
    @NonNull
    public static JobsBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.view.ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static JobsBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.view.ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the new views are added to root. The cast holds because the
        // jobs layout yields this binding type.
        return (JobsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.jobs, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static JobsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static JobsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent, so the caller attaches the root view and no parent layout
        // params are applied.
        return (JobsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.jobs, null, false, bindingComponent);
    }
    @NonNull
    public static JobsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static JobsBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The view must be the root of a jobs layout for the cast to hold.
        return (JobsBinding)bind(bindingComponent, view, R.layout.jobs);
    }
}
