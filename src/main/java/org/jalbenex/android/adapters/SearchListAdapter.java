/*
 * Binds a list of Species search results to RecyclerView rows, each with a two-line styled label
 * of display title and scientific name and a Picasso-loaded thumbnail. onCreateViewHolder inflates
 * the row and wraps it in a ViewHolder whose icon starts on the noimage drawable. onBindViewHolder
 * then builds the label and starts the image load for that position.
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
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.VolleySingleton;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder>{

    private ArrayList<Species> data;
    private Picasso mPicasso;
    private Context mContext;
    private ImageLoader imageLoader;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView speciesLabel;
        public final ImageView speciesIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            speciesLabel = (TextView) itemView.findViewById(R.id.species_label);
            speciesIcon = (ImageView) itemView.findViewById(R.id.species_icon);
            // A new row shows the noimage drawable until its first bind starts a load.
            speciesIcon.setImageResource(R.drawable.noimage);
        }
    }

    public SearchListAdapter(Context context, ArrayList<Species> data, Picasso picasso) {
        mContext = context;
        this.data = data;
        mPicasso = picasso;

        // A failure here is only printed; the adapter is still built, with imageLoader left null.
        try {
            imageLoader = VolleySingleton.getInstance(context.getApplicationContext()).getImageLoader();
        } catch (Exception e) {
            System.out.println("Died getting image loader");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_species_item, viewGroup, false);
        ImageView view = (ImageView)v.findViewById(R.id.species_icon);
        TextView view1 = (TextView)v.findViewById(R.id.species_label);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Species sp = data.get(i);
        String sciname = sp.getScientificname();
        String common =  sp.getDisplayTitle(mContext.getString(R.string.message_not_available_name));
        // The thumbnail query is the scientific name with spaces turned into plus signs; other
        // characters are not encoded.
        String imurl = "http://api.jalbenex.org/imgstore/thumb?name=" + sciname.replaceAll(" ", "+");

        // Setup first line
        int labelEnd = common.length();
        // Offsets follow the text common + newline + sciname. For example, a 9-character title and
        // a 12-character name give 0 to 9 for the title and 10 to 22 for the italic name.
        int sublabelEnd = labelEnd + sciname.length() + 1;
        Spannable str = new SpannableString(common + "\n" + sciname);
        str.setSpan(new TextAppearanceSpan(mContext, R.style.ListItemPrimaryTitle), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setup second line
        str.setSpan(new TextAppearanceSpan(mContext, R.style.ListItemSecondaryTitle), labelEnd + 1, sublabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.ITALIC), labelEnd + 1, sublabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.speciesLabel.setText(str);

        // Picasso shows noimage while loading and on error. Loading into a recycled holder's
        // ImageView replaces that view's earlier pending request, so a late image cannot land in
        // the wrong row.
        mPicasso
                .load(imurl)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .resizeDimen(R.dimen.list_item_image_size_md, R.dimen.list_item_image_size_md)
                .centerCrop()
                .into(viewHolder.speciesIcon);
    }



    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null; its size is the row count.
        return data.size();
    }
}
