package org.jalbenex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.PlaceSearchActivity;
import org.jalbenex.android.model.Place;

/**
 * One row per place found by the text search: its name and its address. Tapping a row hands the
 * place back to the PlaceSearchActivity that hosts the list, which returns it to the map.
 */
public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.ViewHolder> {

    private List<Place> places;
    private Context mContext;

    public PlaceListAdapter(Context context, List<Place> places) {
        mContext = context;
        this.places = places;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_place, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Place place = places.get(position);
        holder.getNameView().setText(place.getName());
        holder.getAddressView().setText(place.getAddress());
        // The click listener reads the place from the tag, so a reused holder hands back the place
        // it shows now.
        holder.itemView.setTag(place);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Place p = (Place) view.getTag();
                ((PlaceSearchActivity) mContext).finishWithResult(p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView placeName;
        private final TextView placeAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            placeName = (TextView) itemView.findViewById(R.id.place_name);
            placeAddress = (TextView) itemView.findViewById(R.id.place_address);
        }

        public TextView getNameView() {
            return placeName;
        }

        public TextView getAddressView() {
            return placeAddress;
        }
    }
}
