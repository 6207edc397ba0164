/*
 * Dispatches events to handlers registered per event type, each handler running on its own
 * Executor. Until zza() is called, publish only queues events in zzb; zza() then takes the queue,
 * sets zzb to null so later publishes dispatch at once, and republishes the queued events in
 * order. subscribe and unsubscribe change the type-to-handlers map under the object's lock;
 * publish looks up the handler set under that lock but runs the handlers outside it. Handlers are
 * looked up by the event's exact getType() class, so a handler registered for a supertype does not
 * receive subtype events.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
    /**
     * publish iterates an inner map's entry set after the lock is released; ConcurrentHashMap
     * iterators tolerate changes made meanwhile.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza;
    private final Executor zzc;
    // Events published before zza() is called are queued here
    private Queue<Event<?>> zzb;

    zzh(Executor executor) {
        this.zza = new HashMap();
        this.zzb = new ArrayDeque();
        this.zzc = executor;
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        // Checked under the same lock that zza() uses to take the queue, so each event is either
        // queued before the swap or dispatched directly.
        synchronized(this) {
            if (this.zzb != null) {
                this.zzb.add(event);
                return;
            }
        }

        Iterator iterator = this.zza(event).iterator();

        while(iterator.hasNext()) {
            Entry<EventHandler<Object>, Executor> entry = (Entry)iterator.next();
            Executor exec = (Executor)entry.getValue();
            // Each handler gets a separate task on its own executor, so the order in which
            // handlers of one event run depends on those executors.
            exec.execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }

    }

    private synchronized Set<Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = (Map)this.zza.get(event.getType());
        // An event type with no handlers yields an empty set, so publishing it does nothing.
        return handlers == null?Collections.emptySet():handlers.entrySet();
    }

    public synchronized <T> void subscribe(Class<T> type, Executor exec, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(exec);
        if(!this.zza.containsKey(type)) {
            this.zza.put(type, new ConcurrentHashMap());
        }

        ((ConcurrentHashMap)this.zza.get(type)).put(handler, exec);
    }

    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Uses the executor given to the constructor.
        this.subscribe(type, this.zzc, handler);
    }

    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        if(this.zza.containsKey(type)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlers = (ConcurrentHashMap)this.zza.get(type);
            handlers.remove(handler);
            // Removing a type's last handler drops the type, so the map holds only types with
            // handlers.
            if(handlers.isEmpty()) {
                this.zza.remove(type);
            }

        }
    }

    final void zza() {
        Queue queue;
        synchronized(this) {
            if(this.zzb != null) {
                queue = this.zzb;
                // After this, publish dispatches directly, and a second zza() call finds null and
                // does nothing.
                this.zzb = null;
            } else {
                queue = null;
            }
        }

        if(queue != null) {
            Iterator iterator = queue.iterator();

            while(iterator.hasNext()) {
                Event<?> event = (Event)iterator.next();
                this.publish(event);
            }
        }

    }
}
