/*
 * Handler that holds its target only through a weak reference, so getReference returns null once
 * the target has been garbage collected.
 */
package com.nearme.note;

import android.os.Handler;

import java.lang.ref.WeakReference;

class WeakReferenceHandler<T> extends Handler {
    protected WeakReference<T> reference;

    public WeakReferenceHandler(T t) {
        this.reference = new WeakReference<>(t);
    }

    public T getReference() {
        return this.reference.get();
    }
}
