/*
 * Renders expandable result groups on top of SimpleExpandableListAdapter, overriding how group
 * rows are created and bound while child rows keep the base behaviour. getGroupView reuses a
 * recycled view or inflates one through newGroupView, then bindView walks the from/to pairs. The
 * icon slot gets a drawable chosen from the group's species type, the title slot turns a key into
 * a localized string, and other text slots are set as given, with a tinted background when the
 * count reads "No" or "0". getResId reads a static int field by name through reflection.
 */
package org.jalbenex.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.jalbenex.android.MolApplication;
import org.jalbenex.android.R;
import org.jalbenex.android.model.SpeciesType;

public class ResultListAdapter extends SimpleExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * These are kept copies of the constructor arguments used by getGroupView: from[i] is the map
     * key whose value goes into the view with id to[i].
     */
    private List<? extends Map<String, ?>> mGroupData;
    private String[] mGroupFrom;
    private int[] mGroupTo;
    /**
     * Both layout fields receive the same groupLayout, so expanded and collapsed groups inflate
     * the same layout.
     */
    private int mExpandedGroupLayout;
    private int mCollapsedGroupLayout;

    public ResultListAdapter(Context context,
                                 List<? extends Map<String, ?>> groupData, int groupLayout,
                                 String[] groupFrom, int[] groupTo,
                                 List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                                 String[] childFrom, int[] childTo) {
        // The same layout id is passed for expanded and collapsed groups, and again for last and
        // other children.
        super(context, groupData, groupLayout, groupLayout, groupFrom, groupTo, childData, childLayout,
                childLayout, childFrom, childTo);
        mGroupData = groupData;
        mGroupFrom = groupFrom;
        mGroupTo = groupTo;
        mExpandedGroupLayout = groupLayout;
        mCollapsedGroupLayout = groupLayout;
    }

    /**
     * Instantiate a new View for a group item.
     *
     * @param isExpanded
     *            The group item is expanded (Means a child is selected)
     * @param parent
     *            The parent of the new View.
     * @return A new View for a group item.
     */
    @Override
    public View newGroupView(boolean isExpanded, ViewGroup parent) {
        // The inflater is created on first use and cached, falling back to the application context
        // when the parent has no context.
        if (mInflater == null) {
            if (parent.getContext() != null) {
                mInflater = LayoutInflater.from(parent.getContext());
            } else {
                mInflater = LayoutInflater.from(MolApplication.applicationContext);
            }
        }
        return mInflater.inflate(isExpanded ? mExpandedGroupLayout
                : mCollapsedGroupLayout, parent, false);
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.ExpandableListAdapter#getGroupView
         * (int, boolean, android.view.View, android.view.ViewGroup)
         */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = newGroupView(isExpanded, parent);
        } else {
            v = convertView;
        }
        // Recycled views are rebound too, so every slot is overwritten from this group's map.
        bindView(v, mGroupData.get(groupPosition), mGroupFrom,
                mGroupTo);
        return v;
    }

    /**
     * Bind an existing view to the group data given in data
     *
     * @param view
     *            Existing view, returned earlier by newGroupView or newChildView
     * @param data
     *            The data bound to this view.
     * @param from
     *            A list of keys representing the data.
     * @param to
     *            The views that shows the data.
     */
    private void bindView(View view, Map<String, ?> data, String[] from,
                          int[] to) {
        int len = to.length;
        final Resources resources = view.getResources();
        for (int i = 0; i < len; i++) {
            int id = to[i];
            // The icon slot holds a species type name that is upper-cased and passed to
            // SpeciesType.valueOf, e.g. "birds" becomes BIRDS. A name matching no constant makes
            // valueOf throw IllegalArgumentException.
            if(id == R.id.grp_icon)
            {
                ImageView v = (ImageView)view.findViewById(id);
                if (v != null) {
                    SpeciesType type = SpeciesType.valueOf(data.get(from[i]).toString().toUpperCase());
                    int img;
                    switch(type) {
                        case AMPHIBIANS: img = R.drawable.amphibian; break;
                        case BIRDS: img = R.drawable.bird; break;
                        case FISHS: img = R.drawable.fish;break;
                        case MAMMALS: img = R.drawable.mammal; break;
                        case PALMS: img = R.drawable.palm; break;
                        case TREES: img = R.drawable.tree; break;
                        case BUMBLEBEES: img = R.drawable.bee; break;
                        case BUTTERFLIES: img = R.drawable.butterfly; break;
                        case TURTLES: img = R.drawable.turtle; break;
                        case DRAGONFLIES: img = R.drawable.dragonfly; break;
                        case CONIFERS: img = R.drawable.tree; break;
                        // Any type without its own case, such as REPTILES, gets the reptile
                        // drawable.
                        default: img = R.drawable.reptile; break;
                    }
                    // The drawable is addressed as an android.resource URI built from the package
                    // name and its numeric id.
                    Uri imgUri = Uri.parse("android.resource://org.jalbenex.android/" + img);
                    // ImageView skips setImageURI when given a URI equal to its current one, so
                    // clearing first makes a recycled row load the image again.
                    v.setImageURI(null);
                    v.setImageURI(imgUri);
                }
            }
            else {
                TextView v = (TextView) view.findViewById(id);
                if (v != null) {
                    String textValue = (String) data.get(from[i]);
                    // The title value is a key: its lower-cased form is looked up as a string
                    // resource name in the app package, and the raw key is kept as the view's tag.
                    // The localized text is what gets shown. An unknown name gives id 0, and
                    // getString then throws Resources.NotFoundException.
                    if(R.id.grp_title == id) {
                        System.out.println("Looking up: " + textValue.toLowerCase());
                        int groupId = resources.getIdentifier(textValue.toLowerCase(), "string", view.getContext().getPackageName());
                        v.setTag(textValue);
                        textValue = resources.getString(groupId);
                    }
                    v.setText(textValue);
                    // Every text slot sets the row background, so the last text slot in the array
                    // decides the final colour. Only a grp_count reading "No" or "0", ignoring
                    // case, leaves the tint.
                    if(id == R.id.grp_count && (textValue.equalsIgnoreCase("No") || textValue.equalsIgnoreCase("0")))
                        view.setBackgroundColor(0x33bbbbbb);
                    else
                        view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

    }

    /**
     * Reads the static int field named variableName from class c, returning -1 when the field is
     * missing, not an int, or unreadable. The object argument to getInt is ignored for static
     * fields.
     */
    public static int getResId(String variableName, Class<?> c) {
        int resId = -1;
        try {
            Field idField = c.getDeclaredField(variableName);
            resId = idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
