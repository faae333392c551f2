/*
 * Shows header and record items from one flat list as collapsible groups in a RecyclerView, with
 * each record placed after its header. Tapping a header's toggle moves the records that follow it
 * into that header's invisibleChildren and later puts them back, editing the list in place and
 * notifying the changed range. Record rows show their names and an image taken from local storage
 * or from a remote thumbnail. Tapping a record stores it in MolState and then opens
 * MyRecordDetailActivity.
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
import org.jalbenex.android.activity.MyRecordDetailActivity;
import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.model.TaxaItem;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.StorageHelper;

public class MyRecordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type is HEADER or CHILD. Headers use text and children use myRecord. A non-null
     * invisibleChildren marks a collapsed header and holds its removed children in their original
     * order.
     */
    public static class Item {
        public int type;
        public String text;
        public MyRecord myRecord;
        public List<Item> invisibleChildren;
        public Item() {
        }
        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }
        public Item(int type, MyRecord myRecord) {
            this.type = type;
            this.myRecord = myRecord;
        }
    }

    private Context mContext;
    /**
     * Resolved once in the constructor to the theme's selectable background resource id, which is
     * kept in mBackground.
     */
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private ArrayList<TaxaItem> taxaItems;
    /**
     * This is the caller's own list, not a copy. Collapse and expand mutate it, so the caller sees
     * those changes.
     */
    private List<Item> data;
    
    /**
     * Row type codes stored in Item.type and returned by getItemViewType, so the holder class
     * created always matches the cast made when binding.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;

    public static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public ImageView btn_expand_toggle;
        /**
         * The item bound most recently. Clicks use it to find the header's current index.
         */
        public Item refferalItem;
        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    public static class ListChildViewHolder extends RecyclerView.ViewHolder {
        public TextView cname;
        public TextView sname;
        public ImageView spimg;
        public Item refferalItem;
        public ListChildViewHolder(View itemView) {
            super(itemView);
            cname = (TextView) itemView.findViewById(R.id.spgrp_title);
            sname = (TextView) itemView.findViewById(R.id.spgrp_subtitle);
            spimg = (ImageView) itemView.findViewById(R.id.spgrp_icon);
        }
    }

    /**
     * Resolves the selectable background from the context's theme before storing the context and
     * list.
     */
    public MyRecordsListAdapter(Context context, List<Item> data) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        mContext = context;
        this.data = data;
    }

    protected static final String TAG = "MyRecordsListAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        Context context = parent.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        int subItemPaddingLeft = (int) (18 * dp);
        int subItemPaddingTopAndBottom = (int) (5 * dp);

        View v;

        // Each viewType comes from getItemViewType, so HEADER rows get ListHeaderViewHolder and
        // CHILD rows get ListChildViewHolder.
        switch (viewType) {
            case HEADER:
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.list_species_header, parent, false);
                holder = new ListHeaderViewHolder(v);
                break;
            case CHILD:
                LayoutInflater inflaterc = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflaterc.inflate(R.layout.list_species_child, parent, false);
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
                // The text after the first "__" is used: "3__Mammals" shows "Mammals", and
                // "a__b__c" shows "b".
                String gname = item.text;
                // Group names may carry a prefix separated by "__"
                if( gname.indexOf("__") > -1 ) {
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
                itemController.btn_expand_toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is taken from refferalItem at click time, because collapsing
                        // or expanding earlier groups shifts positions after binding. Collapse
                        // removes each CHILD directly after the header and stops at the next
                        // header or at the end of the list. For example, with [H, C, C, H], a tap
                        // on the first H gives pos 0, removes index 1 twice and notifies removal
                        // of range (1, 2).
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
                            // Expand reinserts the saved children after the header in order. With
                            // two children and pos 0, index ends at 3, so 3 - 0 - 1 = 2 rows are
                            // notified as inserted. Setting the list back to null marks the group
                            // expanded again.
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
                break;
            case CHILD:
                MyRecord myRecord = data.get(position).myRecord;
                final ListChildViewHolder childController = (ListChildViewHolder) holder;
                childController.sname.setText(myRecord.getScientificname());
                childController.cname.setText(myRecord.getCommonname());

                // A local file named by the image asset id inside the species images directory is
                // preferred. imurl stays empty when the id is empty or the file does not exist.
                String imurl = "";
                if( !TextUtils.isEmpty(myRecord.getImageAssetId())) {
                	File spimg = new File(StorageHelper.getSpeciesImagesDirectory(mContext), myRecord.getImageAssetId());
                	if( spimg.exists() ) {
                		imurl = spimg.getAbsolutePath();
                	}
                }
                
                if( TextUtils.isEmpty(imurl)) {
                	// The fallback is a remote thumbnail looked up by scientific name with spaces
                	// turned into plus signs, so "Puma concolor" becomes "Puma+concolor".
                	imurl = String.format("https://api.jalbenex.org/imgstore/thumb?name=%s", myRecord.getScientificname().replaceAll(" ", "+"));
                }
                // Ion loads into the image view and shows the noimage drawable both while loading
                // and on failure.
                Ion.with(childController.spimg)
                        .placeholder(R.drawable.noimage)
                        .error(R.drawable.noimage)
                        .load(imurl);
                childController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "myRecord " + item.myRecord.getScientificname() +" clicked.");
                        // The selection reaches the detail screen only through MolState.myRecord,
                        // because the intent carries no extras.
                        MolState.myRecord = item.myRecord;
                        Intent intent = new Intent(mContext, MyRecordDetailActivity.class);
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



}
