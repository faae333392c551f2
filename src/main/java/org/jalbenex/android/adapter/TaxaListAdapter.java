/*
 * Lists taxa, each with an icon, a name and a species count, and the sign of that count decides
 * how the row behaves. A positive count gives a normal row that opens SpeciesListActivity after
 * handing the taxon's species list over through MolState. A zero or negative count gives a greyed
 * row that only shows a toast. The bound TaxaItem is stored as the row's view tag, so the click
 * handlers read it back from the clicked view.
 */
package org.jalbenex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.SpeciesListActivity;
import org.jalbenex.android.model.TaxaItem;
import org.jalbenex.android.state.MolState;

public class TaxaListAdapter extends RecyclerView.Adapter<TaxaListAdapter.ViewHolder> {

    protected static final String TAG = TaxaListAdapter.class.getSimpleName();

    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private ArrayList<TaxaItem> taxaItems;
    private Context mContext;

    public TaxaListAdapter(Context context, ArrayList<TaxaItem> taxaItems){
        // Resolves the selectable background once; it is used when rows are created and reapplied
        // on bind, because a recycled row may still carry the grey colour.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        mContext = context;
        this.taxaItems = taxaItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_taxa_item, parent, false);
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TaxaItem item = taxaItems.get(position);
        holder.getIconView().setImageResource(item.getTaxaIcon());
        holder.getTitleView().setText(item.getTaxaName());
        int count = item.getSpeciesCount();
        // Only the absolute value is shown; -12 is displayed as "12".
        if(item.getSpeciesCount() < 0){ count = count * -1; }
        holder.getCountView().setText(String.valueOf(count));
        holder.itemView.setTag(item);

        // A negative count gets the not-downloaded message and zero gets the no-species-expected
        // message; both use a translucent grey background.
        if(item.getSpeciesCount() <= 0){
            holder.getItemView().setBackgroundColor(0x33bbbbbb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxaItem ti = (TaxaItem)view.getTag();
                    int msgId = R.string.taxa_not_downloaded;
                    if(ti.getSpeciesCount() == 0){
                        msgId = R.string.no_species_expected;
                    }
                    Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Restores the normal background, which a recycled row may have lost to the grey
            // colour.
            holder.getItemView().setBackgroundResource(mBackground);
            // taxObj takes precedence over regionTaxa; when both are null, no listener is set on
            // this bind.
            if(item.getTaxObj() != null) {
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TaxaItem ti = (TaxaItem) view.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putString("taxa", ti.getTaxaName());
                        // The count passed on is positive here, since only rows with a count above
                        // zero reach this listener.
                        bundle.putInt("taxaCount", ti.getSpeciesCount());
                        // The species list is handed over through the shared MolState field, not
                        // through the intent.
                        MolState.currentTaxaSpeciesList = ti.getTaxObj();
                        Intent intent = new Intent(mContext, SpeciesListActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else if(item.getRegionTaxa() != null){
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TaxaItem ti = (TaxaItem) view.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putString("taxa", ti.getTaxaName());
                        bundle.putInt("taxaCount", ti.getSpeciesCount());
                        // Region taxa go into a separate MolState field, so SpeciesListActivity
                        // receives them apart from taxObj lists.
                        MolState.regionTaxaSpeciesList = ti.getRegionTaxa();
                        Intent intent = new Intent(mContext, SpeciesListActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return taxaItems.size();
    }

    /**
     * Keeps its own reference to the row view and exposes the views through getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final ImageView taxaIcon;
        private final TextView taxaTitle;
        private final TextView taxaCount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            taxaIcon = (ImageView) itemView.findViewById(R.id.grp_icon);
            taxaTitle = (TextView) itemView.findViewById(R.id.grp_title);
            taxaCount = (TextView) itemView.findViewById(R.id.grp_count);
        }

        public View getItemView(){
            return itemView;
        }

        public ImageView getIconView(){
            return taxaIcon;
        }

        public TextView getTitleView(){
            return taxaTitle;
        }

        public TextView getCountView(){
            return taxaCount;
        }
    }
}
