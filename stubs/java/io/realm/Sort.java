/*
 * Stand-in for Realm's Sort: the order of a sorted query's results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
