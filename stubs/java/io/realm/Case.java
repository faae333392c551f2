/*
 * Stand-in for Realm's Case: whether a string condition of a query tells upper from lower case.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
