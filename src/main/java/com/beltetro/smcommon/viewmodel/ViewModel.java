package com.beltetro.smcommon.viewmodel;

import androidx.databinding.BaseObservable;

/**
 * Base of the bound view models: an Observable that notifies bindings through
 * notifyPropertyChanged(BR id).
 */
public class ViewModel extends BaseObservable {
}
