/*
 * Shows section headers and Realm-backed child rows from one flat list, with the same collapse and
 * expand scheme as the records list: tapping a header moves the children that follow it into
 * invisibleChildren and back. Child rows are bound according to their object type. VTRegion rows
 * show a translated name and a download status and pass taps to a RegionFragment. VTRegionTaxa
 * rows show a name translated through the optional Realm and pass taps to a DownloadTaxaFragment.
 * The hosting fragment also picks which child layout is inflated.
 */
package org.jalbenex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.DownloadTaxaFragment;
import org.jalbenex.android.fragment.RegionFragment;
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;

public class SectionedRegionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type is HEADER or CHILD. Headers use text and children use object. A non-null
     * invisibleChildren marks a collapsed header and holds its removed children in their original
     * order.
     */
    public static class Item {
        public int type;
        public String text;
        public RealmObject object;
        public List<Item> invisibleChildren;
        public Item() {
        }
        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }
        /**
         * Stores the region in the same object field that the general RealmObject constructor
         * uses.
         */
        public Item(int type, VTRegion region) {
            this.type = type;
            this.object = region;
        }
        public Item(int type, RealmObject object) {
            this.type = type;
            this.object = object;
        }
    }

    private Context mContext;
    /**
     * The caller's list, mutated in place whenever a group collapses or expands.
     */
    private List<Item> data;
    /**
     * Null when built with the three-argument constructor, in which case taxa names are shown
     * untranslated.
     */
    private Realm realm;
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * The host fragment. Its runtime type picks the child layout and decides which click handler
     * takes effect.
     */
    private final Fragment fragment;

    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public ImageView btn_expand_toggle;
        /**
         * The item bound most recently. Clicks look up its current index by identity, since Item
         * does not override equals.
         */
        public Item refferalItem;
        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    private static class ListChildViewHolder extends RecyclerView.ViewHolder {
        public TextView rname;
        public TextView rdetails;
        @SuppressWarnings("unused")
        public Item refferalItem;
        public ListChildViewHolder(View itemView) {
            super(itemView);
            rname = (TextView) itemView.findViewById(R.id.spgrp_title);
            rdetails = (TextView) itemView.findViewById(R.id.spgrp_subtitle);
        }
    }

    public SectionedRegionsAdapter(List<Item> data, Context context, Fragment fragment) {
        mContext = context;
        this.data = data;
        this.fragment = fragment;
        this.realm = null;
    }

    /**
     * The Realm passed here is used only to look up taxa translations while binding, and only
     * while it stays open.
     */
    public SectionedRegionsAdapter(Realm realm, List<Item> data, Context context, Fragment fragment) {
        mContext = context;
        this.data = data;
        this.fragment = fragment;
        this.realm = realm;
    }

    protected static final String TAG = "SectionedRegionsAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        Context context = parent.getContext();
        float dp = context.getResources().getDisplayMetrics().density;

        View v;

        switch (viewType) {
            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.list_simple_header, parent, false);
                holder = new ListHeaderViewHolder(v);
                break;
            case CHILD:
                LayoutInflater inflaterc = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // DownloadTaxaFragment hosts get the checkbox layout. Either layout must provide
                // spgrp_title and spgrp_subtitle for ListChildViewHolder.
                if( fragment instanceof DownloadTaxaFragment ) {
                    v = inflaterc.inflate(R.layout.list_taxa_item_checkbox, parent, false);
                } else {
                	v = inflaterc.inflate(R.layout.list_simple_child, parent, false);
                }
                holder = new ListChildViewHolder(v);
                break;
        }

        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Item item = data.get(position);
        switch (item.type) {
            case HEADER:
                setupHeaderView(holder, position, item);
                break;
            case CHILD:
                // Only VTRegion and VTRegionTaxa objects are bound. Any other object type leaves
                // the holder's views as they were.
                RealmObject object = data.get(position).object;
                if( object instanceof VTRegion ) {
                    setupChildViewForRegion(holder, position, object);
                } else if( object instanceof VTRegionTaxa ) {
                    setupChildViewForRegionTaxa(holder, position, object);
                }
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

    private void setupHeaderView(RecyclerView.ViewHolder holder, final int position, final Item item) {
        String gname = item.text;
        final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
        itemController.refferalItem = item;
        itemController.header_title.setText(gname);
        // A null invisibleChildren means the group is expanded. Here the whole header row is the
        // tap target, not just the toggle icon.
        if (item.invisibleChildren == null) {
            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_less);
        } else {
            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_more);
        }
        itemController.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from refferalItem at click time, because changes to other groups
                // shift positions after binding. Collapse pulls out every consecutive CHILD after
                // the header: for [H, C, C, C, H], a tap on index 0 removes three rows and
                // notifies range (1, 3). A header with no children collapses with count 0 and an
                // empty saved list.
                if (item.invisibleChildren == null) {
                    item.invisibleChildren = new ArrayList<Item>();
                    int count = 0;
                    int pos = data.indexOf(itemController.refferalItem);
                    while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD) {
                        item.invisibleChildren.add(data.remove(pos + 1));
                        count++;
                    }
                    notifyItemRangeRemoved(pos + 1, count);
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_more);
                } else {
                    // Reinserts the saved children in order right after the header, so index - pos
                    // - 1 equals the number reinserted. Clearing the list afterwards marks the
                    // group expanded.
                    int pos = data.indexOf(itemController.refferalItem);
                    int index = pos + 1;
                    for (Item i : item.invisibleChildren) {
                        data.add(index, i);
                        index++;
                    }
                    notifyItemRangeInserted(pos + 1, index - pos - 1);
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_expand_less);
                    item.invisibleChildren = null;
                }
            }
        });
    }

    private void setupChildViewForRegion(RecyclerView.ViewHolder holder, int position, RealmObject object) {
        final VTRegion region = (VTRegion)object;
        // The first translation whose propType is "region" supplies the displayed name.
        VTTranslations trans = region.getTranslations().where().equalTo("propType", "region").findFirst();
        final ListChildViewHolder childController = (ListChildViewHolder) holder;
        childController.rname.setText(trans.getPropname());
        // The order matters. Downloaded and downloading together mean an update is running, so
        // that case is tested before the single-flag cases. A region that is neither downloaded
        // nor downloading shows the download prompt only when it is downloadable.
        if( region.isDownloaded() && region.isDownloading()) {
            childController.rdetails.setText("Updating... ");
        } else if( region.isDownloading()) {
            childController.rdetails.setText("Downloading...");
        } else if( region.isDownloaded()) {
            // The downloaded-on time is formatted as a medium date with a short time in the
            // default locale.
            DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            childController.rdetails.setText("Last updated " + df.format(region.getDownloadedon()));
        } else if( region.isDownloadable()) {
            childController.rdetails.setText("Tap to download");
        } else {
            childController.rdetails.setText("Tap for information");
        }
        final String rid = region.getRegionid();
        final String rname = trans.getPropname();
        // Taps open region info only when the host is a RegionFragment. Under other hosts the tap
        // does nothing.
        childController.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( fragment instanceof RegionFragment) {
                    RegionFragment rf = (RegionFragment)fragment;
                    rf.displayRegionInfo(region);
                }
            }
        });

    }

    private void setupChildViewForRegionTaxa(RecyclerView.ViewHolder holder, int position, RealmObject object) {
        final VTRegionTaxa rtaxa = (VTRegionTaxa)object;
        String title = rtaxa.getTaxaname();
        // When the realm is missing or closed, or holds no translation for the locale, the
        // untranslated taxa name is kept.
        if( realm != null && !realm.isClosed()) {
            // The key is the taxa id, then "_taxa_", then MolState.locale, so taxa id 12 gives
            // "12_taxa_" followed by the locale.
            final String taxaPkey = String.format("%s_taxa_%s", rtaxa.getTaxaid(), MolState.locale);
            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", taxaPkey).findFirst();
            if (trans != null) {
                title = trans.getPropname();
            }
        }
        final ListChildViewHolder childController = (ListChildViewHolder) holder;
        childController.rname.setText(title);
        // The status text is reset on every bind, so a recycled holder never keeps another taxa's
        // "Downloaded" label.
        childController.rdetails.setText("Download");
        if (rtaxa.isDownloaded()) {
            childController.rdetails.setText("Downloaded");
        }
        childController.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps toggle the taxa through DownloadTaxaFragment. Other hosts ignore them.
                if( fragment instanceof DownloadTaxaFragment) {
                    DownloadTaxaFragment df = (DownloadTaxaFragment)fragment;
                    df.toggleRegionTaxa(rtaxa);

                }
            }
        });

    }

}
