/*
 * Stand-in for Realm's RealmChangeListener: told, on the looper of the thread that registered it,
 * when the results it listens to have been loaded or the store has changed.
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T element);
}
