/*
 * Supplies the inner view of Google Maps marker info windows. The marker's title is shown as is,
 * while an untitled marker is labelled either as the current area, when it sits exactly on
 * MolState.userLatLng, or as a search pin.
 */
package org.jalbenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.jalbenex.android.R;
import org.jalbenex.android.state.MolState;

public class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    public LocationInfoWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so the map calls getInfoContents for the
        // inner view instead.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        final View infoView = LayoutInflater.from(mContext).inflate(R.layout.layout_info_window, null);
        final TextView infoText = (TextView)infoView.findViewById(R.id.info_text);
        infoText.setText(marker.getTitle());
        // The title is set first and replaced only when empty, so titled markers never reach the
        // location check.
        if( TextUtils.isEmpty(marker.getTitle()) ) {
            if( checkIfUserLocation(marker) ) {
                infoText.setText(mContext.getString(R.string.map_search_area_current));
            } else {
                infoText.setText(mContext.getString(R.string.map_search_area_search_pin));
            }
        }

        return infoView;
    }
    
    private boolean checkIfUserLocation(Marker marker) {
    	// Uses exact LatLng equality, and a null stored user location means no marker counts as
    	// the user's.
    	return MolState.userLatLng != null && MolState.userLatLng.equals(marker.getPosition());
    }

}
