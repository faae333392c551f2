/*
 * Stand-in for Realm's RealmQuery: conditions on the fields of one model class, run over the
 * objects stored for that class or over the objects of one RealmList. A field name may be a path
 * through links ("translations.propType"); through a to-many link the condition holds when it
 * holds for any linked object.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> list;
    private final List<Condition> conditions = new ArrayList<Condition>();

    /**
     * With a list, the query runs over that list's objects and realm and clazz are null; the app
     * only asks such a query for findFirst. Otherwise it runs over every object of clazz stored in
     * realm's store.
     */
    RealmQuery(Realm realm, Class<E> clazz, List<E> list) {
        this.realm = realm;
        this.clazz = clazz;
        this.list = list;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Condition(fieldName, false, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Condition(fieldName, false, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        conditions.add(new Condition(fieldName, true, value, casing));
        return this;
    }

    /**
     * The first matching object, or null when none matches.
     */
    public E findFirst() {
        for (E object : candidates()) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(this, null, Sort.ASCENDING, true);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return new RealmResults<E>(this, fieldName, Sort.ASCENDING, true);
    }

    public RealmResults<E> findAllAsync() {
        return async(null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        return async(fieldName, sortOrder);
    }

    /**
     * Returns results that are not loaded yet; they load later on the calling thread's looper and
     * then tell their listeners. A thread without a looper gets them loaded at once.
     */
    private RealmResults<E> async(String sortField, Sort sortOrder) {
        final RealmResults<E> results = new RealmResults<E>(this, sortField, sortOrder, false);
        Looper looper = Looper.myLooper();
        if (looper == null) {
            results.load();
        } else {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    results.load();
                }
            });
        }
        return results;
    }

    Realm realm() {
        return realm;
    }

    // The members below serve RealmResults, which only queries over a realm's store make.

    /**
     * The store's write count.
     */
    long version() {
        return realm.store.version();
    }

    boolean isOpen() {
        return !realm.isClosed();
    }

    void watch(RealmResults<E> results) {
        realm.store.watch(results);
    }

    void unwatch(RealmResults<E> results) {
        realm.store.unwatch(results);
    }

    /**
     * The matching objects, sorted ascending by sortField (nulls first) unless it is null, and
     * reversed for Sort.DESCENDING.
     */
    List<E> run(final String sortField, Sort sortOrder) {
        List<E> rows = new ArrayList<E>();
        for (E object : candidates()) {
            if (matches(object)) {
                rows.add(object);
            }
        }
        if (sortField != null) {
            final Field field = Realm.field(clazz, sortField);
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E lhs, E rhs) {
                    Object a = Realm.read(field, lhs);
                    Object b = Realm.read(field, rhs);
                    if (a == null || b == null) {
                        return a == null ? (b == null ? 0 : -1) : 1;
                    }
                    return ((Comparable<Object>) a).compareTo(b);
                }
            };
            if (sortOrder == Sort.DESCENDING) {
                comparator = Collections.reverseOrder(comparator);
            }
            Collections.sort(rows, comparator);
        }
        return rows;
    }

    private List<E> candidates() {
        if (list != null) {
            return new ArrayList<E>(list);
        }
        return realm.store.snapshot(clazz);
    }

    private boolean matches(E object) {
        if (object == null) {
            return false;
        }
        for (Condition condition : conditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }

    private static final class Condition {

        private final String[] path;
        private final boolean contains;
        private final Object value;
        private final Case casing;

        Condition(String fieldName, boolean contains, Object value, Case casing) {
            this.path = fieldName.split("\\.");
            this.contains = contains;
            this.value = value;
            this.casing = casing;
        }

        boolean matches(Object object) {
            List<Object> values = new ArrayList<Object>();
            collect(object, 0, values);
            for (Object found : values) {
                if (test(found)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Follows the path from object, through every object of a to-many link, and adds the
         * values found at its end.
         */
        private void collect(Object object, int step, List<Object> values) {
            if (object == null) {
                return;
            }
            Object found = Realm.read(Realm.field(object.getClass(), path[step]), object);
            if (step == path.length - 1) {
                values.add(found);
            } else if (found instanceof Iterable) {
                for (Object linked : (Iterable<?>) found) {
                    collect(linked, step + 1, values);
                }
            } else {
                collect(found, step + 1, values);
            }
        }

        private boolean test(Object found) {
            if (!contains) {
                return found == null ? value == null : found.equals(value);
            }
            if (!(found instanceof String) || value == null) {
                return false;
            }
            String text = (String) found;
            String part = (String) value;
            if (casing == Case.INSENSITIVE) {
                text = text.toLowerCase(Locale.ROOT);
                part = part.toLowerCase(Locale.ROOT);
            }
            return text.contains(part);
        }
    }
}
