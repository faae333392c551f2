/*
 * Stand-in for Realm's annotation PrimaryKey: marks the field whose value identifies a stored
 * object, so copyToRealmOrUpdate overwrites the fields of the stored object with the same key
 * instead of adding another.
 * Kept at run time because the stand-in store reads it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
