/*
 * Stand-in for Realm's RealmList: the list type of a model's to-many link fields. It is a plain
 * list that also works standalone (new RealmList()) and can be queried with where().
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    /**
     * A query over the objects of this list, in list order.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<E>(null, null, this);
    }
}
