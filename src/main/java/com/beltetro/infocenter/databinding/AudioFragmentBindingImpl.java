/*
 * Drives the play, pause and duration views of the audio layout from a media client and a duration
 * string. The setters record dirty bits (0x1 for the client, 0x4 for the duration) and request a
 * rebind. The client is also registered as observed local field 0, so its change callbacks come
 * back through onFieldChange and onChangeMediaClient, which set 0x1 or 0x8. executeBindings then
 * takes and clears the bits under the instance lock and updates only the views whose mask matches.
 * A phone value is stored, but no view uses it.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

public class AudioFragmentBindingImpl extends AudioFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views are looked up by id at indexes 4 to 8. The root, play, pause and
        // duration views come from layout tags at indexes 0 to 3.
        sViewsWithIds.put(R.id.play_pause, 4);
        sViewsWithIds.put(R.id.stop_restart, 5);
        sViewsWithIds.put(R.id.stop, 6);
        sViewsWithIds.put(R.id.seekbar_layout, 7);
        sViewsWithIds.put(R.id.seekbar, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AudioFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AudioFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, for the observed media client. Play is slot 1 and pause is
        // slot 2, the reverse of the constructor parameter order.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[2]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pause.setTag(null);
        this.play.setTag(null);
        this.trackDuration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate bit, and it falls inside both masks used by
                // executeBindings, so visibility and duration are all refreshed.
                mDirtyFlags = 0x10L;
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
        if (52 == variableId) {
            setMediaClient((com.beltetro.infocenter.media.MediaClient) variable);
        }
        else if (62 == variableId) {
            setPhone((com.beltetro.infocenterservices.webapi.models.job.JobDetail.Phone) variable);
        }
        else if (27 == variableId) {
            setDuration((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMediaClient(@Nullable com.beltetro.infocenter.media.MediaClient MediaClient) {
        // Moves the change listener for local field 0 onto the new client, so notifications from a
        // previously set client no longer reach this binding.
        updateRegistration(0, MediaClient);
        this.mMediaClient = MediaClient;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mediaClient);
        super.requestRebind();
    }
    @Override
    public void setPhone(@Nullable com.beltetro.infocenterservices.webapi.models.job.JobDetail.Phone Phone) {
        // Only stores the value. No binding reads the phone, so this setter sets no dirty bit,
        // sends no notification and requests no rebind.
        this.mPhone = Phone;
    }
    @Override
    public void setDuration(@Nullable String duration) {
        this.mDuration = duration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.duration);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMediaClient((com.beltetro.infocenter.media.MediaClient) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaClient(com.beltetro.infocenter.media.MediaClient MediaClient, int fieldId) {
        // Field id 0 marks the whole client as changed (0x1) and field id 66 marks flag 0x8. Any
        // other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        boolean playingMediaClientJavaLangObjectNullMediaClientTrueFalse = false;
        com.beltetro.infocenter.media.MediaClient mediaClient = mMediaClient;
        java.lang.String duration = mDuration;
        int playingMediaClientJavaLangObjectNullMediaClientTrueFalseViewVISIBLEViewGONE = 0;
        int playingViewVISIBLEViewGONEPauseViewGONEPlayViewVISIBLE = 0;

        // Mask 0x19 = 0x1 | 0x8 | 0x10, meaning a new client, a change on the observed client, or
        // a full invalidation. A null client counts as not playing.
        if ((dirtyFlags & 0x19L) != 0) {


                // read mediaClient
                playingMediaClientJavaLangObjectNullMediaClientTrueFalse = (mediaClient != null) ? mediaClient.isPlaying() : false;
            if((dirtyFlags & 0x19L) != 0) {
                if(playingMediaClientJavaLangObjectNullMediaClientTrueFalse) {
                        dirtyFlags |= 0x40L;
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= 0x100L;
                    }
                }
                else {
                        dirtyFlags |= 0x20L;
                    if((dirtyFlags & 0x19L) != 0) {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
                // read mediaClient != null ? mediaClient.playing : false ? View.VISIBLE : View.GONE
                playingMediaClientJavaLangObjectNullMediaClientTrueFalseViewVISIBLEViewGONE = ((playingMediaClientJavaLangObjectNullMediaClientTrueFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playing ? View.GONE : View.VISIBLE
                playingViewVISIBLEViewGONEPauseViewGONEPlayViewVISIBLE = ((playingMediaClientJavaLangObjectNullMediaClientTrueFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The two visibilities are always opposite. Playing true gives pause VISIBLE and play
        // GONE, while false, including a null client, gives pause GONE and play VISIBLE.
        if ((dirtyFlags & 0x19L) != 0) {

            this.pause.setVisibility(playingMediaClientJavaLangObjectNullMediaClientTrueFalseViewVISIBLEViewGONE);
            this.play.setVisibility(playingViewVISIBLEViewGONEPauseViewGONEPlayViewVISIBLE);
        }
        // Mask 0x14 = 0x4 | 0x10. A duration change alone, with flags 0x4, skips the visibility
        // block (0x4 & 0x19 = 0) and only updates the duration text.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackDuration, duration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): mediaClient
        flag 1 (0x2L): phone
        flag 2 (0x4L): duration
        flag 3 (0x8L): mediaClient.playing
        flag 4 (0x10L): null
    flag mapping end*/
}
