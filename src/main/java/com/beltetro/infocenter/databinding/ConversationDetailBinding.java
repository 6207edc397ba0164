/*
 * Gives typed access to the views of the conversation_detail layout and a Conversation variable
 * that a concrete subclass binds into them. The static inflate methods create the view tree and
 * its binding in one step. The bind methods attach a binding to a view that already exists. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, or call the same ViewDataBinding helper those overloads use. Callers then
 * pass a Conversation to setConversation, and the subclass reflects it in the views.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Conversation;

/**
 * Subclasses must implement setConversation. The view fields are final and are filled once in the
 * constructor, so they point at the same views for the binding's whole life.
 */
public abstract class ConversationDetailBinding extends ViewDataBinding {
  @NonNull
  public final EditText addComment;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final ImageView clipImageview;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final FrameLayout commentBox;

  @NonNull
  public final CardView commentCard;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout dateString;

  @NonNull
  public final TextView headerDateString;

  @NonNull
  public final AppCompatImageButton send;

  @NonNull
  public final RelativeLayout writeComment;

  /**
   * Holds the value last given to setConversation and is returned by getConversation. It stays
   * null until a conversation is set.
   */
  @Bindable
  protected Conversation mConversation;

  /**
   * The subclass looks up the views before this runs. _localFieldCount goes to ViewDataBinding and
   * sets how many observed objects the binding can register.
   */
  protected ConversationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText addComment, LinearLayout attachmentLayout, ImageView clipImageview,
      LinearLayout comment, FrameLayout commentBox, CardView commentCard, RecyclerView commentList,
      LinearLayout dateString, TextView headerDateString, AppCompatImageButton send,
      RelativeLayout writeComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addComment = addComment;
    this.attachmentLayout = attachmentLayout;
    this.clipImageview = clipImageview;
    this.comment = comment;
    this.commentBox = commentBox;
    this.commentCard = commentCard;
    this.commentList = commentList;
    this.dateString = dateString;
    this.headerDateString = headerDateString;
    this.send = send;
    this.writeComment = writeComment;
  }

  public abstract void setConversation(@Nullable Conversation conversation);

  @Nullable
  public Conversation getConversation() {
    return mConversation;
  }

  /**
   * root supplies layout parameters. attachToRoot decides whether the inflated view is added to
   * root immediately.
   */
  @NonNull
  public static ConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConversationDetailBinding>inflateInternal(inflater, R.layout.conversation_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConversationDetailBinding>inflateInternal(inflater, R.layout.conversation_detail, null, false, component);
  }

  /**
   * The view must be the root of an inflated conversation_detail layout, because the lookup is
   * keyed by R.layout.conversation_detail.
   */
  @NonNull
  public static ConversationDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConversationDetailBinding)bind(component, view, R.layout.conversation_detail);
  }
}
