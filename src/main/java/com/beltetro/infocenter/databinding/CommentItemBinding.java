/*
 * Declares the typed view handles and the single bindable comment for the comment_item layout,
 * plus static factories that inflate or bind that layout. Overloads without a component pass
 * DataBindingUtil's default component to those that take one, and these pass the layout id to
 * ViewDataBinding. setComment is abstract, so the subclass stores into mComment, which getComment
 * returns.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;

/**
 * Each view field is final and set once from the constructor, pointing into the inflated
 * comment_item tree.
 */
public abstract class CommentItemBinding extends ViewDataBinding {
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeImageView attachmentImage;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView commentText;
    @NonNull
    public final android.widget.LinearLayout conversationView;
    @NonNull
    public final android.widget.RelativeLayout header;
    @NonNull
    public final com.beltetro.infocenter.ui.SMColorizedCircle nameInitial;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextViewBold senderName;
    @NonNull
    public final android.widget.ProgressBar status;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextView time;
    /**
     * Typed as a plain View, so only general View methods such as visibility are available on the
     * unread marker.
     */
    @NonNull
    public final View unreadIndicator;
    @Bindable
    protected com.beltetro.timservices.webapi.model.tim.Comment mComment;

    protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.beltetro.infocenter.ui.SMFontAwesomeImageView attachmentImage
        , com.beltetro.infocenter.ui.SMRobotoTextView commentText
        , android.widget.LinearLayout conversationView
        , android.widget.RelativeLayout header
        , com.beltetro.infocenter.ui.SMColorizedCircle nameInitial
        , com.beltetro.infocenter.ui.SMRobotoTextViewBold senderName
        , android.widget.ProgressBar status
        , com.beltetro.infocenter.ui.SMRobotoTextView time
        , View unreadIndicator
    ) {
        // _localFieldCount sizes the base class's table of observed values for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.attachmentImage = attachmentImage;
        this.commentText = commentText;
        this.conversationView = conversationView;
        this.header = header;
        this.nameInitial = nameInitial;
        this.senderName = senderName;
        this.status = status;
        this.time = time;
        this.unreadIndicator = unreadIndicator;
    }
    public abstract void setComment(@Nullable com.beltetro.timservices.webapi.model.tim.Comment Comment);
    @Nullable
    public com.beltetro.timservices.webapi.model.tim.Comment getComment() {
        return mComment;
    }
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new view to root, while false only uses root for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.comment_item, root, attachToRoot, component)
     */
    @Deprecated
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CommentItemBinding>inflateInternal(inflater, R.layout.comment_item, root, attachToRoot, component);
    }
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.comment_item, null, false, component)
     */
    @Deprecated
    @NonNull
    public static CommentItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the returned root view.
        return ViewDataBinding.<CommentItemBinding>inflateInternal(inflater, R.layout.comment_item, null, false, component);
    }
    @NonNull
    public static CommentItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    @NonNull
    public static CommentItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a comment_item layout, since the base bind
        // resolves the binding type by that layout id.
        return (CommentItemBinding)bind(component, view, R.layout.comment_item);
    }
}
