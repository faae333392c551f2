/*
 * Holds the String keys for a child row's attribute map; each value equals its constant's name
 * except CLAZZ, whose value is "CLASS".
 */
package org.jalbenex.android.model;

public class ChildAttributes {
    public static String NAME = "NAME";
    public static String CLAZZ = "CLASS";
    public static String COUNT = "COUNT";
    public static String SUBTITLE = "SUBTITLE";
    public static String ICON = "ICON";
    public static String THREAT = "THREAT";
}
