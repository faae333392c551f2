/*
 * Binds region taxa into checkable rows built from a layout id the caller supplies. Each row's
 * title comes from a Realm translation for the current locale when one exists. The checkbox itself
 * is not clickable; a tap on the row flips it and reports the new state through
 * OnItemCheckListener. On each bind the checked state is set from the downloaded flag, so earlier
 * taps are not kept when a row is bound again.
 */
package org.jalbenex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

public class TaxaSelectableListAdapter extends RecyclerView.Adapter {

    protected static final String TAG = TaxaSelectableListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The layout must contain the itemIcon, itemTitle, itemSubtitle and itemCheck views that
     * ViewHolder looks up.
     */
    private int layoutId;
    private List<VTRegionTaxa> taxaItems;
    private OnItemCheckListener onItemCheckListener;
    /**
     * When Realm is null or closed, the plain taxa name is used as the title.
     */
    private Realm realm;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView taxaCount;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.itemIcon);
            title = (TextView) itemView.findViewById(R.id.itemTitle);
            subtitle = (TextView) itemView.findViewById(R.id.itemSubtitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.itemCheck);
            // Leaves taps to the row listener, so the checkbox state and the listener calls change
            // together.
            checkBox.setClickable(false);
        }

        public void setOnClickListener(View.OnClickListener onClickListener){
            itemView.setOnClickListener(onClickListener);
        }

    }

    /**
     * Receives each toggle with the taxon it concerns.
     */
    public static interface OnItemCheckListener {
        void onItemCheck(VTRegionTaxa taxa);

        void onItemUncheck(VTRegionTaxa taxa);
    }

    public TaxaSelectableListAdapter(Context context, int layoutId, Realm realm, List<VTRegionTaxa> taxaItems,
                                        OnItemCheckListener listener){
        this.mContext = context;
        this.layoutId = layoutId;
        this.realm = realm;
        this.taxaItems = taxaItems;
        this.onItemCheckListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder vh = (ViewHolder) holder;

        final VTRegionTaxa rtaxa = taxaItems.get(position);

        String title = rtaxa.getTaxaname();
        if(realm != null && !realm.isClosed()) {
            // The translation key joins the taxa id and locale; id 5 with locale "en" gives
            // "5_taxa_en".
            String taxaPkey = String.format("%s_taxa_%s", rtaxa.getTaxaid(), MolState.locale);
            VTTranslations trans = realm.where(VTTranslations.class).equalTo("pkey", taxaPkey).findFirst();
            // keep the plain taxa name when no translation exists for the locale
            if(trans != null) {
                title = trans.getPropname();
            }
        }

        vh.icon.setImageResource(Helper.getTaxaIcon(mContext, rtaxa.getTaxaid()));
        vh.title.setText(title);
        // Downloaded taxa are labelled as offline and start unchecked, also on a recycled row.
        // Taxa not yet downloaded are offered for download and start checked.
        if(rtaxa.isDownloaded()){
            vh.subtitle.setText("Available offline");
            vh.checkBox.setChecked(false);
        } else {
            vh.subtitle.setText("Download");
            vh.checkBox.setChecked(true);
        }

        vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is flipped first and the new state decides the call; a downloaded row
                // starts unchecked, so its first tap calls onItemCheck.
                vh.checkBox.setChecked(!vh.checkBox.isChecked());
                if(vh.checkBox.isChecked()){
                    // The listener from the constructor is called without a null check, so one
                    // must be supplied.
                    onItemCheckListener.onItemCheck(rtaxa);
                } else {
                    onItemCheckListener.onItemUncheck(rtaxa);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return taxaItems.size();
    }
}
