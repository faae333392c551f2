/*
 * Renders an expandable species list on SimpleExpandableListAdapter, creating and binding both
 * group and child rows itself from the map data and from/to arrays given to the constructor.
 * getGroupView and getChildView reuse a recycled view or inflate one through newGroupView or
 * newChildView, then pass it to bindView. bindView handles three kinds of slot: a species icon
 * loaded from a URL, or with no URL a drawable picked from the current MolState.type; a row of
 * threat-level badges built from a comma-separated list; and plain text slots. Picasso comes from
 * the caller, and this adapter tags its requests with its context.
 */
package org.jalbenex.android.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jalbenex.android.MolApplication;
import org.jalbenex.android.R;
import org.jalbenex.android.model.ThreatLevel;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;

public class SpeciesListAdapter extends SimpleExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<? extends Map<String, ?>> mGroupData;
    private String[] mGroupFrom;
    private int[] mGroupTo;
    /**
     * mLastChildLayout and mChildLayout both receive childLayout, so last children inflate the
     * same layout as the others.
     */
    private int mLastChildLayout;
    private List<? extends List<? extends Map<String, ?>>> mChildData;
    private String[] mChildFrom;
    private int[] mChildTo;
    private int mExpandedGroupLayout;
    private int mCollapsedGroupLayout;
    private int mChildLayout;
    private ImageLoader imageLoader;
    private String filterString;
    /**
     * Built in the constructor: alpha rises from 0 to 1 over 250 ms with a decelerating curve.
     */
    AlphaAnimation mFadeImage;
    Picasso mPicasso;



    public SpeciesListAdapter(Context context,
                              List<? extends Map<String, ?>> groupData, int groupLayout,
                              String[] groupFrom, int[] groupTo,
                              List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                              String[] childFrom, int[] childTo,
                              Picasso picasso) {
        // The same layout id is passed for expanded and collapsed groups, and for last and other
        // children.
        super(context, groupData, groupLayout, groupLayout, groupFrom, groupTo, childData, childLayout,
                childLayout, childFrom, childTo);
        mContext = context;
        mGroupData = groupData;
        mGroupFrom = groupFrom;
        mGroupTo = groupTo;

        mChildData = childData;
        mChildFrom = childFrom;
        mChildTo = childTo;

        mExpandedGroupLayout = groupLayout;
        mCollapsedGroupLayout = groupLayout;

        mChildLayout = childLayout;
        mLastChildLayout = childLayout;

        // This call is not wrapped, so any exception while getting the Volley image loader
        // propagates out of the constructor.
        imageLoader = VolleySingleton.getInstance(context.getApplicationContext()).getImageLoader();
        mFadeImage = new AlphaAnimation(0.0f, 1.0f);
        mFadeImage.setDuration(250);
        mFadeImage.setInterpolator(new DecelerateInterpolator());

        mPicasso = picasso;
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
        // One inflater is cached for both group and child rows. It comes from the parent's
        // context, or from the application context when that is null.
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
        // Recycled group views are rebound in full from this group's map.
        bindView(v, mGroupData.get(groupPosition), mGroupFrom,
                mGroupTo);
        return v;
    }

    /**
     * Instantiate a new View for a child item.
     *
     * @param isLastChild
     *            Whether the child is the last child within its group
     * @param parent
     *            The parent of the new View.
     * @return A new View for a child item.
     *
     */
    @Override
    public View newChildView(boolean isLastChild, ViewGroup parent) {
        // This shares the inflater cached by newGroupView, so whichever method runs first creates
        // it.
        if (mInflater == null) {
            if (parent.getContext() != null) {
                mInflater = LayoutInflater.from(parent.getContext());
            } else {
                mInflater = LayoutInflater.from(MolApplication.applicationContext);
            }
        }
        return mInflater.inflate(isLastChild ? mLastChildLayout
                : mChildLayout, parent, false);
    }

    /*
         * (non-Javadoc)
         *
         * @see
         * android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
         * android.view.View, android.view.ViewGroup)
         */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = newChildView(isLastChild, parent);
        } else {
            v = convertView;
        }
        // Child data is indexed first by group position, then by child position, matching the
        // nested list given to the constructor.
        bindView(v, mChildData.get(groupPosition).get(childPosition),
                mChildFrom, mChildTo);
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
        int img;
        // This is looked up once per bind. A title equal to it, ignoring case, is switched to the
        // normal_text style below.
        String defaultNoName = view.getResources().getString(R.string.message_not_available_name);
        // This list is local to one call, so duplicate threat levels are dropped only within this
        // row's binding.
        List<ThreatLevel> addedLevels = new ArrayList<>();


        for (int i = 0; i < len; i++) {
            int id = to[i];
            View targetView = view.findViewById(id);
            switch (id) {
                case R.id.spgrp_icon: {
                    ImageView icon = (ImageView) view.findViewById(id);
                    // A null map value makes toString throw here. An empty or all-space string
                    // takes the fallback branch.
                    String url = data.get(from[i]).toString().trim();
                    if (url != null && url.length() > 0) {
                        // Tagging with mContext groups this adapter's requests so they can be
                        // paused, resumed or cancelled together through that tag. The callbacks
                        // only log the outcome.
                        mPicasso
                                .load(url)
                                .placeholder(R.drawable.noimage)
                                .error(R.drawable.noimage)
                                .resizeDimen(R.dimen.list_item_image_size, R.dimen.list_item_image_size)
                                .centerCrop()
                                .tag(mContext)
                                .into(icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        System.out.println("List.Image: loaded");
                                    }

                                    @Override
                                    public void onError() {
                                        System.out.println("List.Image: error");
                                    }
                                });
                    } else {
                        // The fallback depends on the global MolState.type, not on this row's
                        // data, so every URL-less row bound under one type shows the same icon. A
                        // type without a case gets the platform gallery icon.
                        switch (MolState.type) {
                            case AMPHIBIANS:
                                img = R.drawable.amphibian;
                                break;
                            case BIRDS:
                                img = R.drawable.bird;
                                break;
                            case FISHS:
                                img = R.drawable.fish;
                                break;
                            case MAMMALS:
                                img = R.drawable.mammal;
                                break;
                            case REPTILES:
                                img = R.drawable.reptile;
                                break;
                            case PALMS:
                                img = R.drawable.palm;
                                break;
                            case TREES:
                                img = R.drawable.tree;
                                break;
                            case BUMBLEBEES:
                                img = R.drawable.bee;
                                break;
                            case BUTTERFLIES:
                                img = R.drawable.butterfly;
                                break;
                            case TURTLES:
                                img = R.drawable.turtle;
                                break;
                            case DRAGONFLIES:
                                img = R.drawable.dragonfly;
                                break;
                            case CONIFERS:
                                img = R.drawable.tree;
                                break;
                            default:
                                img = android.R.drawable.ic_menu_gallery;
                                break;
                        }
                        Uri imgUri = Uri.parse("android.resource://org.jalbenex.android/" + img);
                        // A recycled row may still wait on another species' image, which would
                        // later replace the fallback icon.
                        mPicasso.cancelRequest(icon);
                        // Clearing first makes ImageView reload even when the recycled row already
                        // holds this same URI.
                        icon.setImageURI(null);
                        icon.setImageURI(imgUri);
                    }
                }
                break;

                case R.id.spgrp_threat_list: {
                    // The value is a comma-separated list of ThreatLevel names that must match the
                    // constants' case. For example, "EN, VU, EN" draws one EN and one VU badge.
                    // Blank entries, "null" in any case and unknown names become UNKNOWN, so an
                    // empty string draws a single UNKNOWN badge.
                    String sp = data.get(from[i]).toString().trim();
                    ThreatLevel level = ThreatLevel.UNKNOWN;
                    String[] levelNames = sp.split(",");
                    LinearLayout ll = (LinearLayout) targetView;
                    // Badges from the view's previous binding are removed before rebuilding, since
                    // rows are recycled.
                    ll.removeAllViews();
                    for (String levelName : levelNames) {
                        levelName = levelName.trim();
                        try {
                            if (levelName != null && levelName.length() != 0 && !levelName.equalsIgnoreCase("null"))
                                level = ThreatLevel.valueOf(levelName);
                            else
                                level = ThreatLevel.UNKNOWN;
                        } catch (IllegalArgumentException e) {
                            level = ThreatLevel.UNKNOWN;
                        }
                        // The lock is on a list local to this call, so it coordinates nothing
                        // across threads. The check before adding keeps one badge per level.
                        synchronized(addedLevels) {
                            if(!addedLevels.contains(level)) {
                                switch (level) {
                                    case CR:
                                        img = R.drawable.threat_cr;
                                        break;
                                    case EN:
                                        img = R.drawable.threat_en;
                                        break;
                                    case EW:
                                        img = R.drawable.threat_ew;
                                        break;
                                    case EX:
                                        img = R.drawable.threat_ex;
                                        break;
                                    case LC:
                                        img = R.drawable.threat_lc;
                                        break;
                                    case NT:
                                        img = R.drawable.threat_nt;
                                        break;
                                    case VU:
                                        img = R.drawable.threat_vu;
                                        break;
                                    default:
                                        img = R.drawable.threat_unknown;
                                        break;
                                }
                                Uri imgUri = Uri.parse("android.resource://org.jalbenex.android/" + img);
                                // Each badge is a fresh ImageView, and no badge view is reused
                                // between binds.
                                ImageView iv = getStockThreatImageView();
                                iv.setImageURI(null);
                                iv.setImageURI(imgUri);
                                // Badges appear in the order their levels first occur in the list.
                                ll.addView(iv);
                                addedLevels.add(level);
                            }
                        }
                    }
                }
                break;
                default: {
                    // Every other slot is treated as a TextView, and a slot whose view is not
                    // found is skipped.
                    TextView v = (TextView) targetView;
                    if (v != null) {
                        String textValue = data.get(from[i]).toString();
                        // Only the title slot is restyled, and only when it shows the
                        // not-available text.
                        if (id == R.id.spgrp_title && textValue.equalsIgnoreCase(defaultNoName)) {
                            v.setTextAppearance(mContext, R.style.normal_text);
                        }

                        // A value containing a double underscore shows only the piece after the
                        // first separator, up to the next one, e.g. "a__b__c" shows "b". If
                        // nothing follows the separator, split drops the empty trailing piece and
                        // indexing [1] throws.
                        if (textValue.indexOf("__") > -1)
                            textValue = textValue.split("__")[1];
                        v.setText(textValue);
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds one unattached badge view sized for the threat row.
     */
    private ImageView getStockThreatImageView() {

        // Badges are 18 dp square, converted to pixels for the display density. The left margin of
        // 5 is given in raw pixels.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, mContext.getResources().getDisplayMetrics());
        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        params.setMargins(5, 0, 0, 0);
        iv.setLayoutParams(params);
        // CENTER_INSIDE scales larger drawables down to fit without cropping and leaves smaller
        // ones at their own size.
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iv;
    }
}
