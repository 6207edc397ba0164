/*
 * Gives typed access to the views of the conversation_item layout (sender and receiver names,
 * counts, icons, time, unread markers and similar), plus a bindable Conversation that a concrete
 * subclass applies to those views through setConversation. The static inflate methods create the
 * layout and its binding together. The bind methods attach to a view that was already inflated.
 * The overloads without a component argument substitute DataBindingUtil's default component and
 * delegate to the deprecated overloads or to the same ViewDataBinding helper. Holders of this
 * binding can reach every view through the public final fields without calling findViewById.
 */
package com.beltetro.infocenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.timservices.webapi.model.tim.Conversation;

/**
 * Only setConversation is abstract. The view fields are final, so each refers to the same view
 * instance for the binding's whole life.
 */
public abstract class ConversationItemBinding extends ViewDataBinding {
  @NonNull
  public final SMRobotoTextViewBold arrow;

  @NonNull
  public final SMFontAwesomeImageView attachmentImage;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final SMRobotoTextView commentCount;

  @NonNull
  public final SMFontAwesomeTextView commentIcon;

  @NonNull
  public final SMRobotoTextView conversationText;

  @NonNull
  public final LinearLayout conversationView;

  @NonNull
  public final LinearLayout disabled;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SMRobotoTextView likeCount;

  @NonNull
  public final SMFontAwesomeTextView likeIcon;

  @NonNull
  public final LinearLayout likes;

  @NonNull
  public final SMColorizedCircle nameInitial;

  @NonNull
  public final SMRobotoTextViewBold receiverCount;

  @NonNull
  public final SMRobotoTextViewBold receiverName;

  @NonNull
  public final SMRobotoTextView replyTypeText;

  @NonNull
  public final SMFontAwesomeTextView replyTypeicon;

  @NonNull
  public final SMRobotoTextViewBold senderName;

  @NonNull
  public final SMRobotoTextView time;

  @NonNull
  public final View unreadCommet;

  @NonNull
  public final View unreadIndicator;

  /**
   * Holds the value last stored by the subclass and is returned by getConversation. It is null
   * until a conversation is set.
   */
  @Bindable
  protected Conversation mConversation;

  /**
   * The subclass resolves every view before calling this, and the constructor only stores them.
   * _localFieldCount passes to ViewDataBinding and fixes how many observed objects the binding can
   * register.
   */
  protected ConversationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRobotoTextViewBold arrow, SMFontAwesomeImageView attachmentImage, LinearLayout bottomView,
      LinearLayout comment, SMRobotoTextView commentCount, SMFontAwesomeTextView commentIcon,
      SMRobotoTextView conversationText, LinearLayout conversationView, LinearLayout disabled,
      RelativeLayout header, SMRobotoTextView likeCount, SMFontAwesomeTextView likeIcon,
      LinearLayout likes, SMColorizedCircle nameInitial, SMRobotoTextViewBold receiverCount,
      SMRobotoTextViewBold receiverName, SMRobotoTextView replyTypeText,
      SMFontAwesomeTextView replyTypeicon, SMRobotoTextViewBold senderName, SMRobotoTextView time,
      View unreadCommet, View unreadIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.attachmentImage = attachmentImage;
    this.bottomView = bottomView;
    this.comment = comment;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.conversationText = conversationText;
    this.conversationView = conversationView;
    this.disabled = disabled;
    this.header = header;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.likes = likes;
    this.nameInitial = nameInitial;
    this.receiverCount = receiverCount;
    this.receiverName = receiverName;
    this.replyTypeText = replyTypeText;
    this.replyTypeicon = replyTypeicon;
    this.senderName = senderName;
    this.time = time;
    this.unreadCommet = unreadCommet;
    this.unreadIndicator = unreadIndicator;
  }

  /**
   * The concrete binding decides how the value is stored and rebound. getConversation reads back
   * mConversation.
   */
  public abstract void setConversation(@Nullable Conversation conversation);

  @Nullable
  public Conversation getConversation() {
    return mConversation;
  }

  /**
   * root supplies layout parameters for the inflated view. attachToRoot decides whether the view
   * is added to root at once. For list rows a caller typically passes the parent with false.
   */
  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes R.layout.conversation_item to ViewDataBinding.inflateInternal, which inflates that
   * layout and returns its binding cast to this type.
   */
  @NonNull
  @Deprecated
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConversationItemBinding>inflateInternal(inflater, R.layout.conversation_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching. The root gets no layout parameters from a
   * parent, and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parent-less overload but with an explicit component. null parent and false are
   * fixed here.
   */
  @NonNull
  @Deprecated
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConversationItemBinding>inflateInternal(inflater, R.layout.conversation_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated conversation_item layout, because the lookup is keyed
   * by that layout id.
   */
  @NonNull
  public static ConversationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for R.layout.conversation_item to this type.
   * component is passed through unchanged.
   */
  @NonNull
  @Deprecated
  public static ConversationItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConversationItemBinding)bind(component, view, R.layout.conversation_item);
  }
}
