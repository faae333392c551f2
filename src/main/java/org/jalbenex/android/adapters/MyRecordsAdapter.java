/*
 * Binds a list of MyRecord entries to RecyclerView rows. Each row shows one styled two-line label
 * of common and scientific name, the record's creation time as hours and minutes, and a thumbnail
 * loaded through the Picasso instance passed in. onCreateViewHolder inflates the row and
 * onBindViewHolder fills it, storing the record as the row view's tag. getItemId derives stable
 * ids from creation times, which the constructor declares with setHasStableIds.
 */
package org.jalbenex.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.jalbenex.android.R;
import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.state.VolleySingleton;

public class MyRecordsAdapter extends RecyclerView.Adapter<MyRecordsAdapter.ViewHolder> {

    private ArrayList<MyRecord> data;
    private Picasso mPicasso;
    private Context mContext;
    private ImageLoader imageLoader;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView speciesLabel;
        public final TextView speciesSublabel;
        public final ImageView speciesIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            speciesLabel = (TextView) itemView.findViewById(R.id.species_label);
            speciesSublabel = (TextView) itemView.findViewById(R.id.species_sublabel);
            speciesIcon = (ImageView) itemView.findViewById(R.id.species_icon);
        }
    }

    public MyRecordsAdapter(Context context, ArrayList<MyRecord> data, Picasso picasso) {
        mContext = context;
        this.data = data;
        mPicasso = picasso;

        // A failure here is caught and printed, leaving imageLoader null while construction still
        // succeeds.
        try {
            imageLoader = VolleySingleton.getInstance(context.getApplicationContext()).getImageLoader();
        } catch (Exception e) {
            System.out.println("Died getting image loader");
        }

        // RecyclerView only accepts this before any observer is registered, so it must run before
        // the adapter is attached to a list.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_my_records_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        MyRecord rec = data.get(i);
        String sciname = rec.getScientificname();
        String common = rec.getCommonname();
        // Spaces in the scientific name become plus signs in the query and nothing else is
        // encoded, e.g. "Bufo bufo" is sent as Bufo+bufo.
        String imurl = "http://api.jalbenex.org/imgstore/thumb?name=" + sciname.replaceAll(" ", "+");

        // Setup first line
        int labelEnd = common.length();
        // The text is common + newline + sciname, so the subtitle runs from labelEnd+1 to the end.
        // For example, "Toad" and "Bufo bufo" give 0 to 4 for the title and 5 to 14 for the italic
        // name.
        int sublabelEnd = labelEnd + sciname.length() + 1;
        Spannable str = new SpannableString(common + "\n" + sciname);
        str.setSpan(new TextAppearanceSpan(mContext, R.style.ListItemPrimaryTitle), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setup second line
        str.setSpan(new TextAppearanceSpan(mContext, R.style.ListItemSecondaryTitle), labelEnd + 1, sublabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.ITALIC), labelEnd + 1, sublabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        System.out.println("str: " + str + " => " + str.hashCode());
        viewHolder.speciesLabel.setText(str);
        // Only the time of day is shown, not the date.
        viewHolder.speciesSublabel.setText(rec.getCreated_at().toString("HH:mm"));

        // The noimage drawable shows while loading and on failure, and the thumbnail is
        // center-cropped to the medium square list-image size.
        mPicasso
                .load(imurl)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .resizeDimen(R.dimen.list_item_image_size_md, R.dimen.list_item_image_size_md)
                .centerCrop()
                .into(viewHolder.speciesIcon);

        // Code holding the row view can read the bound record back from this tag.
        viewHolder.itemView.setTag(rec);
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash code of the creation time, so records with equal creation times share
        // an id.
        return data.get(position).getCreated_at().hashCode();
    }
}
