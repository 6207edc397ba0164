/*
 * Keeps the visibility of the writeComment section in step with a Conversation: the section is
 * VISIBLE when isCanComment() is true and GONE otherwise, including when the conversation is null.
 * The setter and change callbacks never touch views. They only set bits in mDirtyFlags while
 * holding the object's lock and then request a rebind. executeBindings later takes and clears
 * those bits and updates the view. Bit 0x1 marks a conversation change and 0x2 marks
 * invalidateAll; either one triggers the visibility update.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Conversation;

public class ConversationDetailBindingImpl extends ConversationDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids of views that carry no expression to their slots in the bindings array,
        // slots 3 through 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dateString, 3);
        sViewsWithIds.put(R.id.header_date_string, 4);
        sViewsWithIds.put(R.id.commentBox, 5);
        sViewsWithIds.put(R.id.comment, 6);
        sViewsWithIds.put(R.id.commentCard, 7);
        sViewsWithIds.put(R.id.add_comment, 8);
        sViewsWithIds.put(R.id.clip_imageview, 9);
        sViewsWithIds.put(R.id.send, 10);
        sViewsWithIds.put(R.id.comment_list, 11);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ConversationDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array. Slots 0 to 2 have no entry in sViewsWithIds and
        // are found through the view tags instead.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ConversationDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means one observed-object slot, slot 0, which setConversation registers.
        super(bindingComponent, root, 1
            , (EditText) bindings[8]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[6]
            , (FrameLayout) bindings[5]
            , (CardView) bindings[7]
            , (RecyclerView) bindings[11]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (AppCompatImageButton) bindings[10]
            , (RelativeLayout) bindings[1]
            );
        // Clears the lookup tags on the three tagged views (slots 0 to 2) once mapping is done.
        // setRootTag then links the root to this binding, and invalidateAll schedules the first
        // bind.
        this.attachmentLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.writeComment.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x2 is enough because executeBindings tests against
                // the mask 0x3.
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
        // Only the id that matches the conversation variable is accepted. Any other id returns
        // false, telling the caller this layout has no such variable.
        if (23 == variableId) {
            setConversation((Conversation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConversation(@Nullable Conversation Conversation) {
        // Registers the object in slot 0 so that its change notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Conversation);
        this.mConversation = Conversation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.conversation);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConversation((Conversation) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConversation(Conversation Conversation, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1 and returns true. Any other property id leaves the
            // flags unchanged and returns false, so no rebind follows.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a change arriving during this pass
            // sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Conversation conversation = mConversation;
        int conversationIsCanCommentViewVISIBLEViewGONE = 0;
        boolean conversationIsCanComment = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null conversation, conversationIsCanComment stays false and the section is
            // hidden.
            if(conversation != null) {
                // read conversation.isCanComment()
                conversationIsCanComment = conversation.isCanComment();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(conversationIsCanComment) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // read conversation.isCanComment() ? View.VISIBLE : View.GONE
            conversationIsCanCommentViewVISIBLEViewGONE = ((conversationIsCanComment) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs after either trigger. For example, the first pass after construction has
            // dirtyFlags 0x2, and 0x2 & 0x3 is nonzero.
            this.writeComment.setVisibility(conversationIsCanCommentViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
