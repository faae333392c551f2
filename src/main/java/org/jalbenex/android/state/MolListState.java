/*
 * Holds the list group row maps and their nested child row maps, both null until assigned.
 */
package org.jalbenex.android.state;

import java.util.List;
import java.util.Map;

public class MolListState {
    public static List<Map<String, String>> groupData = null;
    public static List<List<Map<String, String>>> childData = null;
}
