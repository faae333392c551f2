/*
 * Stand-in for Realm's RealmResults: the live result list of a query. Read after a write to the
 * store, it runs its query again. After each commit to the store, its change listeners are told on
 * the looper of the thread that added them; results of an async query are empty and not loaded
 * until that query has run, and then tell their listeners too.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long rowsVersion = -1;
    private final List<Registration<E>> listeners = new ArrayList<Registration<E>>();

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder, boolean loaded) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.loaded = loaded;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Iterates over the rows as they are when the iteration starts, so writes made inside the
     * loop do not disturb it.
     */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<E>(rows())).iterator();
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Adds a listener, told on the calling thread's looper, which the thread must have. Adding
     * or removing listeners needs the instance that made these results to be open.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm().checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper thread");
        }
        synchronized (listeners) {
            listeners.add(new Registration<E>(listener, new Handler(looper)));
        }
        query.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm().checkOpen();
        synchronized (listeners) {
            for (Iterator<Registration<E>> it = listeners.iterator(); it.hasNext(); ) {
                if (it.next().listener == listener) {
                    it.remove();
                }
            }
            if (!listeners.isEmpty()) {
                return;
            }
        }
        query.unwatch(this);
    }

    public void removeChangeListeners() {
        realm().checkOpen();
        synchronized (listeners) {
            listeners.clear();
        }
        query.unwatch(this);
    }

    Realm realm() {
        return query.realm();
    }

    /**
     * Marks async results loaded and tells the listeners; runs on the looper of the thread that
     * started the query.
     */
    void load() {
        if (!query.isOpen()) {
            return;
        }
        loaded = true;
        for (Registration<E> registration : registrations()) {
            tell(registration);
        }
    }

    /**
     * Called after a commit to the store: posts the call of each listener to its looper.
     */
    void postChange() {
        for (final Registration<E> registration : registrations()) {
            registration.handler.post(new Runnable() {
                @Override
                public void run() {
                    tell(registration);
                }
            });
        }
    }

    private void tell(Registration<E> registration) {
        synchronized (listeners) {
            if (!listeners.contains(registration)) {
                return;
            }
        }
        if (loaded && query.isOpen()) {
            registration.listener.onChange(this);
        }
    }

    private List<Registration<E>> registrations() {
        synchronized (listeners) {
            return new ArrayList<Registration<E>>(listeners);
        }
    }

    private List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        long version = query.version();
        if (version != rowsVersion) {
            rows = query.run(sortField, sortOrder);
            rowsVersion = version;
        }
        return rows;
    }

    private static final class Registration<E extends RealmObject> {

        final RealmChangeListener<RealmResults<E>> listener;
        final Handler handler;

        Registration(RealmChangeListener<RealmResults<E>> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
