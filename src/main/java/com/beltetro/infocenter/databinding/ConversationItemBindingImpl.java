/*
 * Binds one Conversation to a card item. It reads the conversation's text, like and comment
 * counts, like state, read flags, participant count and author name, then writes them into the
 * card's text views and two unread markers. Setting a conversation, a whole-object change on it,
 * or invalidateAll sets bits in mDirtyFlags and requests a rebind. The next executeBindings pass
 * takes and clears those bits, derives every display value, and writes the views only when bit 0x1
 * or 0x2 was set. The conversation is watched as observable local field 0.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.Owner;

/**
 * The base class fields hold the views, which are filled from the mapped bindings array; the root
 * card and the dirty state live here.
 */
public class ConversationItemBindingImpl extends ConversationItemBinding{
    
    /**
     * There are no included layouts, so mapBindings resolves only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that take no bound values to slots 9 to 22 of the bindings array; slots 0
     * to 8 hold the root and the tagged views that receive values.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.conversation_view, 9);
        sViewsWithIds.put(R.id.name_initial, 10);
        sViewsWithIds.put(R.id.header, 11);
        sViewsWithIds.put(R.id.arrow, 12);
        sViewsWithIds.put(R.id.receiver_name, 13);
        sViewsWithIds.put(R.id.time, 14);
        sViewsWithIds.put(R.id.attachment_image, 15);
        sViewsWithIds.put(R.id.bottom_view, 16);
        sViewsWithIds.put(R.id.likes, 17);
        sViewsWithIds.put(R.id.comment, 18);
        sViewsWithIds.put(R.id.comment_icon, 19);
        sViewsWithIds.put(R.id.disabled, 20);
        sViewsWithIds.put(R.id.replyTypeicon, 21);
        sViewsWithIds.put(R.id.replyTypeText, 22);
    }
    
    /**
     * The layout's root card is kept here because the base class has no field for it; only its tag
     * is ever touched.
     */
    private final androidx.cardview.widget.CardView rootCardView;
    
    /**
     * Bit 0x1 means the conversation changed and 0x2 means everything must be rebound; higher bits
     * only record branch choices inside executeBindings. Starting at -1 keeps hasPendingBindings
     * true until the constructor's invalidateAll sets 2.
     */
    private long mDirtyFlags = -1;
    
    public ConversationItemBindingImpl(final DataBindingComponent bindingComponent,
                                       final View root) {
        // 23 is the total number of view slots, matching indices 0 to 22 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    
    private ConversationItemBindingImpl(final DataBindingComponent bindingComponent,
                                        final View root,
                                        final Object[] bindings) {
        // The 1 is the number of observed local fields, with the conversation as field 0. Each
        // cast must match the view type at that slot of the layout, or construction throws
        // ClassCastException.
        super(bindingComponent,
              root,
              1,
              (SMRobotoTextViewBold) bindings[12],
              (SMFontAwesomeImageView) bindings[15],
              (LinearLayout) bindings[16],
              (LinearLayout) bindings[18],
              (SMRobotoTextView) bindings[8],
              (SMFontAwesomeTextView) bindings[19],
              (SMRobotoTextView) bindings[4],
              (LinearLayout) bindings[9],
              (LinearLayout) bindings[20],
              (RelativeLayout) bindings[11],
              (SMRobotoTextView) bindings[7],
              (SMFontAwesomeTextView) bindings[6],
              (LinearLayout) bindings[17],
              (SMColorizedCircle) bindings[10],
              (SMRobotoTextViewBold) bindings[3],
              (SMRobotoTextViewBold) bindings[13],
              (SMRobotoTextView) bindings[22],
              (SMFontAwesomeTextView) bindings[21],
              (SMRobotoTextViewBold) bindings[2],
              (SMRobotoTextView) bindings[14],
              (View) bindings[5],
              (View) bindings[1]);
        
        // Clears the tags the layout put on bound views so they no longer carry binding markers
        // once mapped.
        this.commentCount.setTag(null);
        this.conversationText.setTag(null);
        this.likeCount.setTag(null);
        this.likeIcon.setTag(null);
        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCardView.setTag(null);
        this.receiverCount.setTag(null);
        this.senderName.setTag(null);
        this.unreadCommet.setTag(null);
        this.unreadIndicator.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds this instance.
        setRootTag(root);
        // Forces a first full bind even if no conversation is ever set; that bind shows the null
        // defaults.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops stale branch bits, and 0x2 alone makes
            // executeBindings refresh every view.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, that is, between a change and the next executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 23 is accepted and it goes to setConversation; any other id returns
        // false so the caller knows this binding doesn't handle it.
        if (23 == variableId) {
            setConversation((Conversation) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setConversation(final Conversation conversation) {
        // Registering before storing makes the binding listen to the new conversation as local
        // field 0 and stop listening to the previous one.
        updateRegistration(0, conversation);
        this.mConversation = conversation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding object itself; the views are refreshed by the rebind
        // requested next.
        notifyPropertyChanged(BR.conversation);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0, the conversation, is observed; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeConversation((Conversation) object, fieldId);
        }
        return false;
    }
    
    private boolean onChangeConversation(final Conversation conversation, final int fieldId) {
        // Field id 0 is the data binding id for "all properties changed", so only a whole-object
        // notification marks the conversation dirty. A change to one named property returns false
        // and leaves the views as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a concurrent setConversation can't swap the object partway
        // through one pass.
        Conversation conversation = mConversation;
        int conversationUnreadCommentVisibility = 0;
        boolean conversationRead = false;
        Owner conversationAuthor = null;
        String receiverCountAdditionalReceivers = null;
        String conversationLikeStatusText = null;
        boolean conversationCommentReadStatus = false;
        String conversationCommentCountStringCommentCount = null;
        String receiverCountStringEmptyString = null;
        String conversationLikeCountStringLikeCount = null;
        boolean isMultiplePrivate = false;
        String conversationStringReceiver = null;
        String newConversationProfileFullName = null;
        int unreadIndicatorVisibility = 0;
        String conversationText = null;
        int conversationTotalParticipantCount = 0;
        boolean conversationLiked = false;
        int conversationCommentCount = 0;
        int conversationLikeCount = 0;
        
        if ((dirtyFlags & 0x3L) != 0) {
            
            
            // With a null conversation every value keeps its default: text and sender null, counts
            // shown as "0", the not-liked icon, both unread markers visible and an empty receiver
            // string.
            if (conversation != null) {
                // read conversation.text
                conversationText = conversation.getText();
                // read conversation.liked
                conversationLiked = conversation.isLiked();
                // read conversation.commentReadStatus()
                conversationCommentReadStatus = conversation.commentReadStatus();
                // read conversation.totalParticipantCount
                conversationTotalParticipantCount = conversation.getTotalParticipantCount();
                // read conversation.commentCount
                conversationCommentCount = conversation.getCommentCount();
                // read conversation.likeCount
                conversationLikeCount = conversation.getLikeCount();
                // read conversation.isRead()
                conversationRead = conversation.isRead();
                // read conversation.author
                conversationAuthor = conversation.getAuthor();
            }
            // These bits record which side of each condition was taken; of them only 0x20 is read
            // again below.
            if ((dirtyFlags & 0x3L) != 0) {
                if (conversationLiked) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (conversationCommentReadStatus) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (conversationRead) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            
            
            // read conversation.liked ? @string/liked_icon : @string/not_like_icon
            conversationLikeStatusText = (conversationLiked) ? this.likeIcon
                    .getResources()
                    .getString(R.string.liked_icon) : this.likeIcon.getResources().getString(R.string.not_like_icon);
            
            // read conversation.commentReadStatus() ? View.GONE : View.VISIBLE
            conversationUnreadCommentVisibility = (conversationCommentReadStatus) ? View.GONE : View.VISIBLE;
            // read conversation.totalParticipantCount > 2
            isMultiplePrivate = conversationTotalParticipantCount > 2;
            // read Integer.toString(conversation.commentCount)
            conversationCommentCountStringCommentCount = Integer.toString(conversationCommentCount);
            // read Integer.toString(conversation.likeCount)
            conversationLikeCountStringLikeCount = Integer.toString(conversationLikeCount);
            // read conversation.isRead() ? View.GONE : View.VISIBLE
            unreadIndicatorVisibility = (conversationRead) ? View.GONE : View.VISIBLE;
            // Bit 0x20 marks more than two participants and gates the formatted receiver text.
            if ((dirtyFlags & 0x3L) != 0) {
                if (isMultiplePrivate) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            
            // read conversation.author.profile
            Profile authorProfile = (conversationAuthor != null) ? conversationAuthor.getProfile() : null;
            
            // A missing author or profile leaves the sender name null, which clears the view.
            if (authorProfile != null) {
                // read conversation.author.profile.fullName
                newConversationProfileFullName = authorProfile.getFullName();
            }
        }
        // The resource string is loaded and formatted only when there are more than two
        // participants.
        if ((dirtyFlags & 0x20L) != 0) {
            
                    // read @string/additional_receivers
                    receiverCountAdditionalReceivers = this.receiverCount.getResources().getString(R.string.additional_receivers);
                    // The format argument counts participants beyond the first two: with 5
                    // participants it receives 3.
                    conversationStringReceiver = String.format(receiverCountAdditionalReceivers,  (conversationTotalParticipantCount - 2));
        }
        // With two or fewer participants, including the default 0 for a null conversation, the
        // receiver line gets the empty_string resource instead.
        if ((dirtyFlags & 0x3L) != 0) {
            
                // read isMultiplePrivate ? String.format(@string/additional_receivers, conversation.totalParticipantCount - 2) : @string/empty_string
                receiverCountStringEmptyString = (isMultiplePrivate) ? conversationStringReceiver : this.receiverCount.getResources().getString(R.string.empty_string);
        }
        // All views are written together, and only on a conversation change or full invalidation;
        // branch bits alone never cause writes.
        if ((dirtyFlags & 0x3L) != 0) {
            
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // text, which avoids needless relayout.
            TextViewBindingAdapter.setText(this.commentCount, conversationCommentCountStringCommentCount);
            TextViewBindingAdapter.setText(this.conversationText, conversationText);
            TextViewBindingAdapter.setText(this.likeCount, conversationLikeCountStringLikeCount);
            TextViewBindingAdapter.setText(this.likeIcon, conversationLikeStatusText);
            TextViewBindingAdapter.setText(this.receiverCount, receiverCountStringEmptyString);
            TextViewBindingAdapter.setText(this.senderName, newConversationProfileFullName);
            // A read state hides its marker: commentReadStatus true hides unreadCommet and isRead
            // true hides unreadIndicator, while false shows each one.
            this.unreadCommet.setVisibility(conversationUnreadCommentVisibility);
            this.unreadIndicator.setVisibility(unreadIndicatorVisibility);
        }
    }
}
