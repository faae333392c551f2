/*
 * Fetches per-taxon species counts over the network and shows them as groups in an expandable
 * list, one group for each taxon whose count is not null. onCreate queues the request on the
 * shared Volley queue; the success callback maps the JSON, then refresh reads the static fields of
 * SpeciesCounts by reflection into MolListState.groupData and childData, and render wraps those
 * lists in a ResultListAdapter. Network and JSON failures both go through errListener, which swaps
 * the progress bar for an error text and a retry button. onPause cancels a pending request, and
 * onResume resends it if no results had been shown. Clicking a group with a non-zero count sets
 * MolState.type and opens the species list.
 */
package org.jalbenex.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.R;
import org.jalbenex.android.adapters.ResultListAdapter;
import org.jalbenex.android.model.ChildAttributes;
import org.jalbenex.android.model.GroupAttributes;
import org.jalbenex.android.model.SpeciesCounts;
import org.jalbenex.android.model.SpeciesType;
import org.jalbenex.android.state.Mapper;
import org.jalbenex.android.state.MolListState;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.util.Utils;

// Visual component for displaying counts
public class ResultListFragment extends Fragment {

    private ExpandableListView mlistView;
    private TextView mTextView;
    /**
     * Stays null until the first render; onResume and onPause use that null to tell whether
     * results were ever shown.
     */
    private ExpandableListAdapter mAdapter;
    private Button btnRetry;
    private ProgressBar mProgressBar;
    // Set when onPause cancels the counts request before results are shown.
    private boolean mCountsCancelled;

    // error handling
    private Response.ErrorListener errListener = new Response.ErrorListener() {
        // Runs for Volley failures and, through the counts callback, for JSON parse failures; it
        // sets up the same views that startSearch(true) later resets, so a retry starts from a
        // clean loading state.
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            mTextView.setText(getString(R.string.message_request_error));
            btnRetry.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mlistView.setEmptyView(mTextView);
            error.printStackTrace();
            // A missing connection gets a second, longer toast on top of the generic one.
            if (error instanceof NoConnectionError) {
                Toast.makeText(getActivity(), R.string.message_no_internet, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The request is sent here, before onCreateView, so startSearch(false) leaves the
     * still-unbound views alone; with the instance retained, onCreate does not run again on a
     * configuration change and no second request goes out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Hello from RLF.onCreate: " + (savedInstanceState != null));

        // request the species counts
        startSearch(false);

        // do not to recreate on soft-restarts
        setRetainInstance(true);

        // update navigation menu layout and back button state
        ((MolActivity) getActivity()).updateToolbarState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("Hello from RLF.onCreateView: " + (savedInstanceState != null));

        // get reference to layout
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_taxa_list, container, false);
        // bind UI components
        mlistView = (ExpandableListView) rootView.findViewById(R.id.expand_list);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mTextView = (TextView) rootView.findViewById(R.id.emptyText);
        btnRetry = (Button) rootView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(true);
            }
        });

        // Until an adapter is set, the list shows the progress bar in its place.
        mlistView.setEmptyView(mProgressBar);
        mlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                return false;
            }
        }); // There is nothing we want to do with child.
        mlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Reads the clicked row's own views back for count, title and tag; the tag selects the
            // SpeciesType.
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // get group title and count from text fields
                TextView grpCnt = (TextView) view.findViewById(R.id.grp_count);
                String grpCount = grpCnt.getText().toString();
                TextView grpTV = (TextView) view.findViewById(R.id.grp_title);
                String grpTitle = grpTV.getText().toString();
                String grpTag = ((String) grpTV.getTag());
                // Any tag starting with "fish", in any case, becomes "fishs", so that upper-cased
                // it reads FISHS, the spelling used in the taxa list in refresh.
                if (grpTag.substring(0, 4).equalsIgnoreCase("fish")) {
                    grpTag = "fishs";
                } // fix for specific plural

                // The count text is parsed as an integer; a zero count only shows a toast and
                // nothing opens.
                if (Integer.parseInt(grpCount) == 0) {
                    Toast.makeText(getActivity(), R.string.no_species_expected, Toast.LENGTH_SHORT).show();
                } else {
                    SpeciesType type;
                    System.out.println("Checking for SpeciesType: " + grpTag.toUpperCase());
                        type = SpeciesType.valueOf(grpTag.toUpperCase());
                        // The chosen type is carried in shared state and is set before
                        // SpeciesListFragment is loaded.
                        MolState.type = type;
                        System.out.println("Loading group: "+type);

                        Utils.loadFragment(getActivity().getSupportFragmentManager(), new SpeciesListFragment(), "species");
                        Utils.sendEvent(getActivity(), "Taxa", "Browse", grpTitle);
                }

                // Returning false lets the list still expand or collapse the group as usual.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh on screen load once results are available
        if (mAdapter != null) {
            // With results already shown, the list is rebuilt from the current SpeciesCounts
            // values instead of being fetched again.
            refresh();
        } else if (mCountsCancelled) {
            // the counts request was cancelled by onPause: send it again
            mCountsCancelled = false;
            // The flag is cleared before resending, so the next pause sets it afresh.
            startSearch(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending requests tagged "VOLLEY_Counts_Request"; the flag then records whether
        // that could have dropped results never shown.
        VolleySingleton.getInstance(getActivity().getApplicationContext()).cancelRequest("VOLLEY_Counts_Request");
        mCountsCancelled = mAdapter == null;
    }

    /**
     * isRetry is true only from the retry button and onResume, which run only once the view is built.
     */
    private void startSearch(boolean isRetry) {
        // update UI
        if (isRetry) {
            // On a retry the error text and retry button give way to the progress bar again.
            mlistView.setEmptyView(mProgressBar);
            mTextView.setText("");
            btnRetry.setVisibility(View.INVISIBLE);
        }

        // send asynchronous request to collect species counts data
        // pass in response and error callbacks
        VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(MolRequestDirectory.countsResultRequest(getCountsResultCallback(), errListener));
    }

    private void refresh() {
        // Does nothing until onCreateView has bound the list; both shared lists are replaced, not
        // appended to.
        if (mlistView != null) {
            try {
                MolListState.groupData = new ArrayList<Map<String, String>>();
                MolListState.childData = new ArrayList<List<Map<String, String>>>();
                String[] taxaList = {"AMPHIBIANS", "BIRDS", "FISHS", "MAMMALS",
                        "REPTILES", "TURTLES", "BUMBLEBEES",  "BUTTERFLIES",
                        "DRAGONFLIES", "CONIFERS",  "PALMS", "TREES"};
                // Each name must match a static field of SpeciesCounts exactly; a missing one
                // throws NoSuchFieldException, which the general catch absorbs, so render is
                // skipped.
                for (String taxa : taxaList) {
                    // iterate through the data
                    Field f = SpeciesCounts.class.getDeclaredField(taxa);
                    System.out.println("Checking: " + f.getName());
                    f.setAccessible(true);
                    String type = Utils.capitalizeFully(f.getName());
                    // check if null
                    Integer count = (f.get(null) == null) ? null : Integer.parseInt(f.get(null).toString());
                    // add to top-level text and details
                    Map<String, String> curGroupMap = new HashMap<String, String>();
                    String title=type;
                    // FISHS is titled "fishes", while the DRAWABLE entry keeps the unchanged type
                    // name.
                    if (title.equalsIgnoreCase("fishs")) title="fishes";
                    curGroupMap.put(GroupAttributes.NAME, Utils.capitalizeFully(title));                           // group name
                    curGroupMap.put(GroupAttributes.COUNT, ((count == null) ? "No" : "" + count));// group count / details
                    curGroupMap.put(GroupAttributes.DRAWABLE, type);                         // Drawable name

                    // A taxon with a null count gets no group, yet an empty child list is still
                    // added for it, so childData always holds twelve lists while groupData holds
                    // only the taxa with counts.
                    if (count != null) {
                        System.out.println("Adding: " + title);
                        MolListState.groupData.add(curGroupMap);
                    }
                    List<Map<String, String>> children = new ArrayList<Map<String, String>>();
                    MolListState.childData.add(children);
                }

                // render
                render();
            }
            catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (Exception e) {

            }
        }
    }

    // Render data in list view
    private void render() {
        if (MolListState.groupData != null && MolListState.childData != null) {
            // The key and id arrays pair by index: NAME fills grp_title, COUNT grp_count and
            // DRAWABLE grp_icon, and the child pair maps to child_title and child_count; a new
            // adapter is built on every call.
            mAdapter = new ResultListAdapter(
                    getActivity().getApplicationContext(), // ui context
                    MolListState.groupData, // group titles
                    R.layout.listgroup, // group layout
                    new String[]
                            {GroupAttributes.NAME,
                                    GroupAttributes.COUNT,
                                    GroupAttributes.DRAWABLE},
                    new int[]
                            {R.id.grp_title,
                                    R.id.grp_count,
                                    R.id.grp_icon},
                    MolListState.childData, // child text
                    R.layout.listchild, // child layout
                    new String[]
                            {ChildAttributes.NAME,
                                    ChildAttributes.COUNT},
                    new int[]
                            {R.id.child_title,
                                    R.id.child_count});

            // Hides a retry button left visible by an earlier error.
            btnRetry.setVisibility(View.INVISIBLE);
            mlistView.setAdapter(mAdapter);
        }
    }

    // callback to save altitude data when response complete
    private Response.Listener getAltitudeCallback() {
        // Only results[0].elevation is parsed, as a float, into MolState.altitude; an empty array
        // leaves the stored altitude as it was, and JSON errors are only printed.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // only the first element is used
                    JSONArray array = response.getJSONArray("results");
                    if (array != null && array.length() > 0) {
                        MolState.altitude = Float.parseFloat(
                                array.getJSONObject(0).getString("elevation"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // callback to save retrieved counts data when response complete
    private Response.Listener getCountsResultCallback() {
        // refresh runs only after Mapper.mapSpeciesCounts has returned, so the list is rebuilt
        // after this response's counts are mapped.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Counts sit under key "r". If it is missing, the error text and retry show.
                    JSONObject obj = response.getJSONObject("r");
                    // parse and map data
                    Mapper.mapSpeciesCounts(obj);
                    // refresh adapter
                    refresh();
                } catch (JSONException e) {
                    // Wrapping the JSONException in a ParseError reuses the network-error path,
                    // giving the same error text and retry button.
                    errListener.onErrorResponse(new ParseError(e));
                }
            }
        };
    }


}
