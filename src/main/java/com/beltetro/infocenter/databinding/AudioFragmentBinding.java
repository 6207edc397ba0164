/*
 * Declares the typed view handles and the three bindable values for the audio_fragment layout,
 * with static factories that inflate or bind that layout. The factories without a component
 * argument pass DataBindingUtil's default component to the overloads that take one. Those
 * overloads hand the layout id to ViewDataBinding's inflateInternal or bind. The setters are
 * abstract and left to a subclass, while the getters return the protected fields that the subclass
 * fills.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.R;

/**
 * Each view field is final and assigned once in the constructor, so it stays tied to the inflated
 * view tree for the life of the binding.
 */
public abstract class AudioFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView pause;
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView play;
    @NonNull
    public final android.widget.RelativeLayout playPause;
    @NonNull
    public final android.widget.SeekBar seekbar;
    @NonNull
    public final android.widget.RelativeLayout seekbarLayout;
    @NonNull
    public final com.beltetro.infocenter.ui.SMFontAwesomeTextView stop;
    @NonNull
    public final android.widget.RelativeLayout stopRestart;
    @NonNull
    public final com.beltetro.infocenter.ui.SMRobotoTextViewBold trackDuration;
    /**
     * Protected so that subclass setters can store the value here and the getters below can return
     * it.
     */
    @Bindable
    protected com.beltetro.infocenter.media.MediaClient mMediaClient;
    @Bindable
    protected com.beltetro.infocenterservices.webapi.models.job.JobDetail.Phone mPhone;
    @Bindable
    protected String mDuration;

    /**
     * _localFieldCount tells the base class how many observable values may be registered for
     * change callbacks. The remaining arguments are views already located in the inflated tree.
     */
    protected AudioFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.beltetro.infocenter.ui.SMFontAwesomeTextView pause
        , com.beltetro.infocenter.ui.SMFontAwesomeTextView play
        , android.widget.RelativeLayout playPause
        , android.widget.SeekBar seekbar
        , android.widget.RelativeLayout seekbarLayout
        , com.beltetro.infocenter.ui.SMFontAwesomeTextView stop
        , android.widget.RelativeLayout stopRestart
        , com.beltetro.infocenter.ui.SMRobotoTextViewBold trackDuration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pause = pause;
        this.play = play;
        this.playPause = playPause;
        this.seekbar = seekbar;
        this.seekbarLayout = seekbarLayout;
        this.stop = stop;
        this.stopRestart = stopRestart;
        this.trackDuration = trackDuration;
    }
    public abstract void setMediaClient(@Nullable com.beltetro.infocenter.media.MediaClient MediaClient);
    @Nullable
    public com.beltetro.infocenterservices.webapi.models.job.JobDetail.Phone getPhone() {
        return mPhone;
    }
    public abstract void setPhone(@Nullable com.beltetro.infocenterservices.webapi.models.job.JobDetail.Phone Phone);
    @Nullable
    public String getDuration() {
        return mDuration;
    }
    public abstract void setDuration(@Nullable String duration);
    @Nullable
    public com.beltetro.infocenter.media.MediaClient getMediaClient() {
        return mMediaClient;
    }
    @NonNull
    public static AudioFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root only supplies layout parameters unless attachToRoot is true, in which case the new
        // view is also added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audio_fragment, root, attachToRoot, component)
     */
    @Deprecated
    @NonNull
    public static AudioFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AudioFragmentBinding>inflateInternal(inflater, R.layout.audio_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static AudioFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.audio_fragment, null, false, component)
     */
    @Deprecated
    @NonNull
    public static AudioFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflating with a null parent and attachToRoot false leaves the view detached, and the
        // layout attributes of the XML root are not applied until a parent is given.
        return ViewDataBinding.<AudioFragmentBinding>inflateInternal(inflater, R.layout.audio_fragment, null, false, component);
    }
    @NonNull
    public static AudioFragmentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    @NonNull
    public static AudioFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated audio_fragment layout, because the base
        // bind looks the binding up by that layout id.
        return (AudioFragmentBinding)bind(component, view, R.layout.audio_fragment);
    }
}
