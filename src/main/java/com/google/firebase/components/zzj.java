/*
 * Creates a component through its factory on the first get() and returns that same instance
 * afterwards. zzb holds the marker object zza until the instance exists, and zzc is cleared once
 * the factory has run, so the factory runs at most once.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {
    private static final Object zza = new Object();
    private volatile Object zzb;
    private volatile Provider<T> zzc;

    zzj(ComponentFactory<T> factory, ComponentContainer container) {
        this.zzb = zza;
        this.zzc = () -> factory.create(container);
    }

    // Creates the instance once, on first access, with double-checked locking
    public final T get() {
        Object result = this.zzb;
        if(result == zza) {
            synchronized(this) {
                result = this.zzb;
                if(result == zza) {
                    // zzb is volatile, so threads that skip the lock still see the stored
                    // instance.
                    this.zzb = this.zzc.get();
                    result = this.zzb;
                    this.zzc = null;
                }
            }
        }

        return (T) result;
    }
}
