/*
 * Fills the comment card's text, sender name, sending spinner and unread marker from one observed
 * comment. setComment registers the comment as local field 0, stores it, marks bit 0x1 and
 * requests a rebind. A whole-object change notice from the comment (field id 0) sets the same bit
 * through onChangeComment. executeBindings then takes and clears the bits under the instance lock.
 * When bit 0x1 or the invalidate bit 0x2 is set, it rereads every value from the comment and
 * pushes all four results to the views.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class CommentItemBindingImpl extends CommentItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Five views are found by id at indexes 5 to 9. The card root and the four bound views
        // come from layout tags at indexes 0 to 4.
        sViewsWithIds.put(R.id.conversation_view, 5);
        sViewsWithIds.put(R.id.name_initial, 6);
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.time, 8);
        sViewsWithIds.put(R.id.attachment_image, 9);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public CommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, for the observed comment. Slots follow the layout's tag
        // numbering rather than constructor parameter order; for example, commentText is slot 3
        // and senderName is slot 2.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMFontAwesomeImageView) bindings[9]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[6]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[8]
            , (android.view.View) bindings[1]
            );
        this.commentText.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.senderName.setTag(null);
        this.status.setTag(null);
        this.unreadIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit, which falls inside the single 0x3 mask, so the
                // first pass fills every bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setComment((com.beltetro.timservices.webapi.model.tim.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.beltetro.timservices.webapi.model.tim.Comment Comment) {
        // Moves the property change listener onto the new comment, so its later notifications
        // reach onFieldChange.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((com.beltetro.timservices.webapi.model.tim.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(com.beltetro.timservices.webapi.model.tim.Comment Comment, int fieldId) {
        // Only field id 0 triggers a refresh. Notices for any other single property return false
        // and leave the views unchanged until the next whole-object change or invalidation.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentText = null;
        boolean commentRead = false;
        boolean commentIsLocal = false;
        com.beltetro.timservices.webapi.model.tim.Owner commentAuthor = null;
        com.beltetro.infocenterservices.webapi.models.contacts.Profile commentAuthorProfile = null;
        int statusAndroidViewViewVISIBLEInvisibleViewGONE = 0;
        int unreadIndicatorReadViewGONEInvisibleViewVISIBLE = 0;
        com.beltetro.timservices.webapi.model.tim.Comment comment = mComment;
        java.lang.String commentAuthorProfileFullName = null;

        // Every bound view depends on the comment alone, so one mask 0x3 (a new comment or an
        // invalidation) gates all reads and writes.
        if ((dirtyFlags & 0x3L) != 0) {



                // read comment != null ? comment.text : null
                commentText = ((comment != null) ? comment.getText() : null);
                // With a null comment, both flags stay false and author stays null. The unread
                // marker then shows, the spinner hides, and the text and sender name are set to
                // null.
                if (comment != null) {
                    // read comment.isRead
                    commentRead = comment.isRead();
                    // read comment.isLocal
                    commentIsLocal = comment.isLocal();
                    // read comment.author
                    commentAuthor = comment.getAuthor();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(commentRead) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(commentIsLocal) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read comment.isRead ? android.view.View.GONE : android.view.View.VISIBLE
                unreadIndicatorReadViewGONEInvisibleViewVISIBLE = ((commentRead) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read comment.isLocal ? android.view.View.VISIBLE : android.view.View.GONE
                statusAndroidViewViewVISIBLEInvisibleViewGONE = ((commentIsLocal) ? (android.widget.ProgressBar.VISIBLE) : (android.widget.ProgressBar.GONE));


                // The author and the profile are each null-checked, so a comment with no author or
                // no profile leaves the sender name null rather than throwing.
                if (commentAuthor != null) {
                    // read comment.author.profile
                    commentAuthorProfile = commentAuthor.getProfile();
                }


                if (commentAuthorProfile != null) {
                    // read comment.author.profile.fullName
                    commentAuthorProfileFullName = commentAuthorProfile.getFullName();
                }
        }
        // For example, read true and local true give an unread marker that is GONE and a spinner
        // that is VISIBLE. Read false and local false give a marker that is VISIBLE and a spinner
        // that is GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentText, commentText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderName, commentAuthorProfileFullName);
            this.status.setVisibility(statusAndroidViewViewVISIBLEInvisibleViewGONE);
            this.unreadIndicator.setVisibility(unreadIndicatorReadViewGONEInvisibleViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): Comment
        flag 1 (0x2L): null
    flag mapping end*/
}
