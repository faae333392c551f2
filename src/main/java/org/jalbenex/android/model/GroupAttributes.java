/*
 * Holds the String keys for a group row's attribute map, each value equal to its constant's name.
 */
package org.jalbenex.android.model;

public class GroupAttributes {
    public static String NAME = "NAME";
    public static String COUNT = "COUNT";
    public static String DRAWABLE = "DRAWABLE";
}
