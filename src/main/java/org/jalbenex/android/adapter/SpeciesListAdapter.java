/*
 * Shows species grouped under collapsible headers in a RecyclerView, all held in one flat list of
 * Item entries, where each HEADER entry is followed by its CHILD species entries. getItemViewType
 * hands each entry's type to onCreateViewHolder, which inflates the header or child layout, and
 * onBindViewHolder fills it in. Tapping a header moves its following children out of the shared
 * list into the header's invisibleChildren, or puts them back, and reports the range change to the
 * RecyclerView. Each child row loads a thumbnail through Ion. Tapping a child stores its Species
 * in MolState before starting SpeciesDetailActivity.
 */
package org.jalbenex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.SpeciesDetailActivity;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.StorageHelper;

public class SpeciesListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two values serve both as Item.type and as the RecyclerView view type, so getItemViewType
     * can return an item's type unchanged.
     */
    public static final int HEADER = 0;
    public static final int CHILD = HEADER + 1;

    protected static final String TAG = SpeciesListAdapter.class.getSimpleName();
    /**
     * The caller's list reference is kept as is; header clicks remove entries from it and insert
     * entries into it directly.
     */
    private List<Item> data;

    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private Context mContext;

    public SpeciesListAdapter(Context context, List<Item> data){
        // Resolves the theme's selectable background attribute to a drawable resource id.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Converts 18dp and 5dp to pixels, truncating; at density 2.0 these come to 36 and 10.
        float dp = context.getResources().getDisplayMetrics().density;
        int subItemPaddingLeft = (int) (18 * dp);
        int subItemPaddingTopAndBottom = (int) (5 * dp);

        RecyclerView.ViewHolder holder = null;
        // Any view type other than HEADER or CHILD leaves the holder null.
        switch (viewType) {
            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.list_species_header, parent, false);
                holder = new ListHeaderViewHolder(view);
                break;
            case CHILD:
                LayoutInflater spCListInflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View cview = spCListInflator.inflate(R.layout.list_species_child, parent, false);
                holder = new ListChildViewHolder(cview);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = data.get(position);

        switch (item.type) {
            case HEADER:
                String gname = item.text;
                // Text holding "__" is shown from the second piece on only; "a__Birds" shows
                // "Birds", and "a__b__c" shows "b".
                if(gname.indexOf("__") > -1){
                    gname = gname.split("__")[1];
                }
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                itemController.refferalItem = item;
                itemController.header_title.setText(gname);
                // A null invisibleChildren means the group is expanded, so the icon offers to
                // collapse it.
                if (item.invisibleChildren == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_less);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_more);
                }
                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            // The position is looked up at click time, not taken from the bind
                            // position, because earlier collapses and expands shift every later
                            // entry.
                            int pos = data.indexOf(itemController.refferalItem);
                            // Takes the consecutive CHILD entries after the header until the next
                            // header or the end; a header at 3 with four children removes indices
                            // 4 to 7 and reports (4, 4).
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_more);
                        } else {
                            int pos = data.indexOf(itemController.refferalItem);
                            int index = pos + 1;
                            // Reinserts the children in their stored order right after the header;
                            // with the header at 3 and four children, index ends at 8 and the
                            // reported count is 8 - 3 - 1 = 4.
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_less);
                            // Setting the field back to null marks the group as expanded; a header
                            // with no children becomes collapsed with an empty list.
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case CHILD:
                final Species species = data.get(position).species;
                final ListChildViewHolder speCViewHolder = (ListChildViewHolder) holder;
                speCViewHolder.sname.setText(species.getScientificname());
                speCViewHolder.cname.setText(species.getCommon());
                // The image source is picked in order: an existing local file named by thumbasset,
                // then thumbsrc, then the remote thumbnail lookup.
                String imurl = "";
                if(!TextUtils.isEmpty(species.getThumbasset())){
                    File spimg = new File(StorageHelper.getSpeciesImagesDirectory(mContext), species.getThumbasset());
                    if(spimg.exists()){
                        imurl = spimg.getAbsolutePath();
                    }
                }
                if(TextUtils.isEmpty(imurl) && !TextUtils.isEmpty(species.getThumbsrc())){
                    imurl = species.getThumbsrc();
                }
                if(TextUtils.isEmpty(imurl)){
                    // Spaces in the scientific name become plus signs, so "Panthera leo" is sent
                    // as "Panthera+leo".
                    imurl = String.format("https://api.jalbenex.org/imgstore/thumb?name=%s",
                            species.getScientificname().replaceAll(" ", "+"));
                }

                // The noimage drawable shows while loading and on a failed load.
                Ion.with(speCViewHolder.spimg).placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .load(imurl);

                speCViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "Species " + item.species.getScientificname() + " clicked.");
                        Intent intent = new Intent(mContext, SpeciesDetailActivity.class);
                        // The intent carries only the scientific name; the full Species object
                        // goes through the shared MolState field, which is set before the activity
                        // starts.
                        intent.putExtra("species", item.species.getScientificname());
                        MolState.species = item.species;
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A HEADER item uses text and a CHILD item uses species. Only headers use invisibleChildren,
     * which holds their removed children while the group is collapsed.
     */
    public static class Item {
        public int type;
        public String text;
        public Species species;
        public List<Item> invisibleChildren;

        public Item() {
        }

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public Item(int type, Species species) {
            this.type = type;
            this.species = species;
        }
    }

    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView header_title;
        public ImageView btn_expand_toggle;

        /**
         * Set on each bind, so the click handler finds the header's current position in the list
         * by identity.
         */
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {

            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }


    private static class ListChildViewHolder extends RecyclerView.ViewHolder {

        public ImageView spimg;
        public TextView cname;
        public TextView sname;

        public Item refferalItem;

        public ListChildViewHolder(View itemView) {

            super(itemView);

            // The common name goes into the title view and the scientific name into the subtitle
            // view.
            cname = (TextView) itemView.findViewById(R.id.spgrp_title);
            sname = (TextView) itemView.findViewById(R.id.spgrp_subtitle);
            spimg = (ImageView) itemView.findViewById(R.id.spgrp_icon);
        }
    }
}
