/*
 * Holds species group and child rows as key-sorted maps, plus a filtered pair of the same shapes;
 * all four fields start null.
 */
package org.jalbenex.android.state;

import java.util.List;
import java.util.SortedMap;

public class MolSpeciesState {
    public static List<SortedMap<String, String>> groupData = null;
    public static List<List<SortedMap<String, String>>> childData = null;
    public static List<SortedMap<String, String>> filtered_groupData = null;
    public static List<List<SortedMap<String, String>>> filtered_childData = null;
}
