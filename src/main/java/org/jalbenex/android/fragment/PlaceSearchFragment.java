/*
 * Runs a place text search as the user types into a search box and shows the matches in a
 * scrolling list of cards. A text watcher stores the trimmed, lowercased text in a shared field
 * and delays the search by one second, cancelling any search still waiting. performSearch sends
 * the query with Ion, parses the JSON reply into Place objects in a single shared list and then
 * attaches a new PlaceListAdapter over that list. A MultiStateView switches between loading, error
 * and content states, and its retry button repeats the last query. The list's scroll position is
 * saved and restored across recreation through the layout manager's state.
 */
package org.jalbenex.android.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.adapter.PlaceListAdapter;
import org.jalbenex.android.model.Place;

public class PlaceSearchFragment extends Fragment {
    protected static final String TAG = "PlaceSearchFragment";
    /**
     * Bundle key under which the layout manager's scroll state is saved in onSaveInstanceState and
     * read back in onViewStateRestored.
     */
    private final static String BUNDLE_RECYCLER_LAYOUT =
            "PlaceSearchFragment.recycler.layout";
    private Context mContext;
    private List<Place> mPlaces;
    private EditText mSearchText;
    /**
     * Latest trimmed, lowercased search text, shared by the text watcher, the delayed search and
     * the retry button.
     */
    private String searchString;
    private RecyclerView.LayoutManager mLayoutManager;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Created once and then reused: each search clears and refills this same list, so every
        // adapter built later points at the same object.
        mPlaces = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_species_search, container, false);

        // setup MultiStateView
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Starts in the content state so the empty list shows until a search begins.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        View b = errorView.findViewById(R.id.retry);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                // Repeats the search with the last text the watcher stored.
                performSearch(searchString);
            }
        });

        //setup searchbox and link to view
        mSearchText = (EditText) rootView.findViewById(R.id.search_text);

        // setup card list view
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_list);
        // Must follow the lookup of mRecyclerView above, since setupRecyclerView dereferences it.
        setupRecyclerView();

        //show the location hint
        mSearchText.setHint(R.string.location_hint);


        //searches places as the user types, once typing pauses
        mSearchText.addTextChangedListener(new TextWatcher() {
            // set up runnable variables here
            Handler handler = new Handler();
            // Holds the search that is still waiting, so the next keystroke can cancel it before
            // it runs.
            Runnable delayedAction = null;

            @Override
            public void onTextChanged(final CharSequence cs, int arg1, int arg2, int arg3) {
                // Stored in the field rather than captured from cs, so the delayed search reads
                // whatever text is current when it fires; for example "  Paris " becomes "paris".
                searchString = cs.toString().trim().toLowerCase();
                // Debounce: typing "rome" quickly posts four runnables, and each keystroke removes
                // the one before it, so only the last one ever searches.
                if (delayedAction != null)
                    handler.removeCallbacks(delayedAction);


                // now this handler will run after 1000ms of not typing
                delayedAction = new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed during the pause; then nothing is searched.
                        if (getActivity() != null) {
                            performSearch(searchString);
                        }
                    }
                };
                // The search fires only after one full second without another text change.
                handler.postDelayed(delayedAction, 1000);



            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        return rootView;
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so the scroll state is restored only when the
        // fragment is rebuilt.
        if (savedInstanceState != null) {
            Log.d(TAG, "onViewStateRestored triggered");
            // Retrieve list state and list/item positions
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            mRecyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        } else {
            Log.d(TAG, "onViewStateRestored not triggered");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState triggered");
        super.onSaveInstanceState(outState);
        // Save the list's layout manager state.
        outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, mRecyclerView.getLayoutManager().onSaveInstanceState());

    }

    /**
     * Configures the result list with a vertical linear layout
     */
    private void setupRecyclerView() {
        // use a vertical linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Lets RecyclerView skip measuring itself again when the adapter's contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Each call switches the view to content and builds a fresh adapter over the shared mPlaces
     * list. It is called only after a reply has been parsed.
     */
    private void setupAdapter() {
    	Log.i(TAG, "Setting adapter");
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mRecyclerView.setAdapter(new PlaceListAdapter(getActivity(), mPlaces));
    }

    private void performSearch(String searchString) {
        final int MIN_CHARS = 2;
        // The text must be longer than MIN_CHARS, so "ab" is ignored while "abc" is searched.
        if (searchString.length() > MIN_CHARS) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            // Uri.encode escapes the query for the URL, for example "new york" becomes
            // "new%20york". Locale.ENGLISH keeps the formatting independent of the device locale.
            String search_url = String.format(
                    Locale.ENGLISH,
                    "https://maps.googleapis.com/maps/api/place/textsearch/json?key=YOUR_API_KEY&sensor=true&query=%s",
                    Uri.encode(searchString)
                    );

            // the URL carries the API key, so only the query is logged
            Log.d("ION_Place_Request", searchString);
            Ion.with(getActivity())
                    .load(search_url)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                        	Log.i(TAG, "Got places response");
                            // On failure the error view is shown. The list below is still cleared,
                            // and the view returns to the content state only if a result object is
                            // also present.
                            if (e != null) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }
                            mPlaces.clear();
                            if (result != null) {
                                Log.i(TAG, result.toString());
                                // Each entry in "results" becomes one Place, built from place_id,
                                // name, formatted_address, icon and geometry.location's lat and
                                // lng.
                                JsonArray results = result.getAsJsonArray("results");
                                for (int i = 0; i < results.size(); i ++) {
                                    JsonObject place = results.get(i).getAsJsonObject();
                                    JsonObject loc = place.get("geometry")
                                            .getAsJsonObject()
                                            .get("location")
                                            .getAsJsonObject();
                                    Log.d(TAG, "> " + place.get("formatted_address").getAsString() +
                                            " at " + loc.get("lng").getAsDouble() + ", " +
                                                    loc.get("lat").getAsDouble());
                                    Place p = new Place();
                                    p.setPlaceId(place.get("place_id").getAsString());
                                    p.setName(place.get("name").getAsString());
                                    p.setAddress(place.get("formatted_address").getAsString());
                                    p.setIcon(place.get("icon").getAsString());
                                    p.setLat(loc.get("lat").getAsDouble());
                                    p.setLng(loc.get("lng").getAsDouble());
                                    mPlaces.add(p);
                                }
                                // The adapter is set only after every entry has been added. An
                                // empty "results" array leaves an empty list in the content state.
                                setupAdapter();
                            }
                        }
                    });
        }
    }

}
