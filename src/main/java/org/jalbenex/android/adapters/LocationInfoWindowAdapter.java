/*
 * Supplies the inner contents of Google Maps marker info windows. It shows the marker's title, or,
 * when the title is empty, a label saying whether the marker sits exactly at the stored user
 * location or is a search pin.
 */
package org.jalbenex.android.adapters;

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
        // Returning null keeps the default window frame, so the map asks getInfoContents for the
        // inner view instead.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_info_window, null);
        TextView tv = (TextView) v.findViewById(R.id.info_text);
        tv.setText(marker.getTitle());
        // A null title and an empty title both fall through to the position check.
        if (TextUtils.isEmpty(marker.getTitle())) {

            if (checkIfUserLocation(marker)) {
                tv.setText(mContext.getString(R.string.map_search_area_current));
            } else {
                tv.setText(mContext.getString(R.string.map_search_area_search_pin));
            }
        }
        return v;
    }

    private boolean checkIfUserLocation(Marker marker) {
        // Positions must be exactly equal to count as the user's location, and a null stored
        // location never matches.
        return MolState.userLatLng != null && MolState.userLatLng.equals(marker.getPosition());
    }
}
