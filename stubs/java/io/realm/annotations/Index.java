/*
 * Stand-in for Realm's annotation Index: marks a field that Realm keeps a search index for. The
 * in-memory stand-in scans its objects and needs no index, so it only carries the mark.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
