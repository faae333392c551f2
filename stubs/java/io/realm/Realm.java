/*
 * Stand-in for Realm's Realm: an in-memory object store. The objects of each model class are kept
 * in one store per configuration path, shared by every Realm opened on that path from any thread.
 * Stored objects are the model instances themselves; their fields are read and written by
 * reflection, so a change made through a setter inside a transaction is seen by every Realm on the
 * store. One lock per store serialises the write transactions, and each commit tells the change
 * listeners of the store's results on their own loopers.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final String TAG = "Realm";

    private static volatile RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private final RealmConfiguration configuration;
    final Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Store found = STORES.get(configuration.getPath());
            if (found == null) {
                found = new Store();
                STORES.put(configuration.getPath(), found);
            }
            this.store = found;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz, null);
    }

    /**
     * Stores a new object with every field at its default (to-many links as empty lists). A
     * primary key, if the class has one, is set by the caller afterwards.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        store.add(object);
        return object;
    }

    /**
     * Stores a new object whose @PrimaryKey field holds primaryKeyValue. A key already stored for
     * the class is refused.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " does not have a primary key");
        }
        if (store.findByKey(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        write(key, object, primaryKeyValue);
        store.add(object);
        return object;
    }

    /**
     * Copies the object into the store: the fields of the stored object with the same primary key
     * (read now from both) are overwritten with the given object's values, or, when there is none,
     * the given object itself is stored. Linked objects and lists are stored the same way. Returns
     * the stored object.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copyOrUpdate(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<E>();
        Map<Object, Object> done = new IdentityHashMap<Object, Object>();
        for (E object : objects) {
            stored.add(copyOrUpdate(object, done));
        }
        return stored;
    }

    /**
     * Starts a write transaction: waits until no other thread writes to this store.
     */
    public void beginTransaction() {
        checkOpen();
        store.writeLock.lock();
    }

    public void commitTransaction() {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a transaction.");
        }
        store.commit();
    }

    /**
     * Runs the transaction between begin and commit. When it throws, the transaction is ended and
     * the exception passed on; the store keeps no copy to roll back to, so whatever the
     * transaction changed before it failed stays.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            store.commit();
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on a Realm of its own, opened on the same configuration, later on the
     * calling thread's looper, and then calls onSuccess, or onError with what it threw. A thread
     * without a looper runs it at once. A failure with no onError is logged.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        final RealmConfiguration config = configuration;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm(config);
                Throwable failure = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    realm.close();
                }
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    Log.e(TAG, "Async transaction failed", failure);
                }
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(run);
        } else {
            run.run();
        }
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Closes this instance only; results read through it stop telling their listeners. Other
     * instances and the store's objects are not affected.
     */
    public void close() {
        closed = true;
        store.unwatchAll(this);
    }

    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copyOrUpdate(E object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        if (store.contains(object)) {
            done.put(object, object);
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        E stored = (E) store.findByKey(clazz, key, read(key, object));
        E target = stored != null ? stored : object;
        done.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyOrUpdate(value, done);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<RealmObject>();
                for (Object element : (RealmList<?>) value) {
                    list.add((RealmObject) copyOrUpdate(element, done));
                }
                value = list;
            } else if (value == null && field.getType() == RealmList.class) {
                value = new RealmList<RealmObject>();
            }
            write(field, target, value);
        }
        if (stored == null) {
            store.add(object);
        }
        return target;
    }

    private static <E> E newInstance(Class<E> clazz) {
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class && read(field, object) == null) {
                write(field, object, new RealmList<RealmObject>());
            }
        }
        return object;
    }

    /**
     * The instance fields of a model class and its superclasses below RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The objects of one configuration path, by class, with the results whose listeners are told
     * after each commit. version counts the writes, so results know when to run their query again.
     */
    static final class Store {

        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, List<Object>> objects = new HashMap<Class<?>, List<Object>>();
        private final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        private final Set<RealmResults<?>> watched =
                Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
        private long version;

        synchronized void add(Object object) {
            List<Object> list = objects.get(object.getClass());
            if (list == null) {
                list = new ArrayList<Object>();
                objects.put(object.getClass(), list);
            }
            list.add(object);
            stored.add(object);
            version++;
        }

        synchronized boolean contains(Object object) {
            return stored.contains(object);
        }

        /**
         * A copy of the stored objects of a class, in the order they were stored.
         */
        @SuppressWarnings("unchecked")
        synchronized <E> List<E> snapshot(Class<E> clazz) {
            List<Object> list = objects.get(clazz);
            return list == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) list);
        }

        synchronized long version() {
            return version;
        }

        Object findByKey(Class<?> clazz, Field key, Object value) {
            for (Object object : snapshot(clazz)) {
                Object storedValue = read(key, object);
                if (storedValue == null ? value == null : storedValue.equals(value)) {
                    return object;
                }
            }
            return null;
        }

        synchronized void watch(RealmResults<?> results) {
            watched.add(results);
        }

        synchronized void unwatch(RealmResults<?> results) {
            watched.remove(results);
        }

        synchronized void unwatchAll(Realm realm) {
            for (Iterator<RealmResults<?>> it = watched.iterator(); it.hasNext(); ) {
                if (it.next().realm() == realm) {
                    it.remove();
                }
            }
        }

        /**
         * Ends the current thread's write transaction and tells the watched results' listeners.
         */
        void commit() {
            List<RealmResults<?>> tell;
            synchronized (this) {
                version++;
                tell = new ArrayList<RealmResults<?>>(watched);
            }
            writeLock.unlock();
            for (RealmResults<?> results : tell) {
                results.postChange();
            }
        }
    }
}
