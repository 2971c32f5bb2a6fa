/*
 * Holds a lock-guarded list of observers of type T for subclasses to notify; register and
 * unregister reject null observers with IllegalArgumentException and a duplicate or unknown
 * observer with IllegalStateException.
 */
package com.priravio.xunji.download.networkmanager;

import java.util.ArrayList;

public abstract class Observable<T> {
    protected final ArrayList<T> observers = new ArrayList<>();

    public Observable() {
    }

    public void register(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (this.observers) {
                // Duplicates are found with equals through contains, so registering an equal
                // observer twice throws instead of adding it again.
                if (this.observers.contains(observer)) {
                    throw new IllegalStateException("Observer " + observer + " is already registered.");
                } else {
                    this.observers.add(observer);
                }
            }
        }
    }

    public void unregister(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (this.observers) {
                // indexOf finds the first equal entry, and only that one is removed.
                int index = this.observers.indexOf(observer);
                if (index == -1) {
                    throw new IllegalStateException("Observer " + observer + " was not registered.");
                } else {
                    this.observers.remove(index);
                }
            }
        }
    }
}
