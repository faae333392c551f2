/*
 * Search screen that turns typed text into a remote species search and lists the results. Each
 * text change restarts a one-second timer; when it fires, performSearch cancels the previous
 * tagged Volley request and, for queries of four or more characters, queues a new one whose JSON
 * array reply goes to render, or to errListener on failure. render maps each element into
 * mSpeciesList and binds a fresh adapter over it. A tapped row is stored in the shared
 * MolState.species before the detail fragment is loaded. The progress view doubles as the empty
 * and error panel: performSearch, render and errListener each show either its spinner or its
 * message, not both.
 */
package org.jalbenex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.jalbenex.android.R;
import org.jalbenex.android.adapters.SearchListAdapter;
import org.jalbenex.android.listeners.RecyclerItemClickListener;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.state.Mapper;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.ui.itemanimator.SlideInFromLeftItemAnimator;

public class SpeciesSearchFragment extends Fragment {
    private EditText mSearchText;
    /**
     * Created once in onCreate and refilled in place by render; row click positions index into it,
     * so it has to hold the same items the bound adapter shows.
     */
    private ArrayList<Species> mSpeciesList;
    private RecyclerView mListView;
    private Picasso mPicasso;
    /**
     * Written on every text change and read by the delayed runnable when it runs, so the search
     * uses the newest text.
     */
    private String searchString;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private TextView mTextView;
    private ProgressBar mProgressBar;
    private LinearLayout mProgressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("SpeciesSearchFragment.OnCreateView");
        View rootView = inflater.inflate(R.layout.fragment_species_search, container, false);
        System.out.println("Got rootview");
        mSearchText = (EditText) rootView.findViewById(R.id.search_text);
        mListView = (RecyclerView) rootView.findViewById(R.id.search_list);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mTextView = (TextView) rootView.findViewById(R.id.emptyText);
        mProgressView = (LinearLayout) rootView.findViewById(R.id.progressview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new SlideInFromLeftItemAnimator(mListView));
        mListView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Hides the soft keyboard before navigating so it does not stay open over
                        // the detail screen.
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
                        // MolState.species is set before the fragment swap and the event call, and
                        // the event reads the scientific name back from it; position indexes
                        // mSpeciesList, which matches the adapter's rows.
                        MolState.species = mSpeciesList.get(position);
                        org.jalbenex.android.util.Utils.loadFragment(
                                getActivity().getSupportFragmentManager(),
                                new SpeciesDetailFragment(),
                                "details");
                        org.jalbenex.android.util.Utils.sendSpeciesEvent(getActivity(), "Search", MolState.species.getScientificname());
                    }
                })
        );
        mSearchText.addTextChangedListener(new TextWatcher() {
            // The Handler is created on the thread running onCreateView, the UI thread, so the
            // delayed search and its view updates run there.
            Handler handler = new Handler();
            Runnable delayedAction = null;
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // For example "  Quercus " becomes "quercus".
                searchString = cs.toString().trim().toLowerCase();
                if(delayedAction != null) {
                    // Dropping the pending runnable restarts the one-second wait; typing "oaks"
                    // quickly posts four runnables but only the last one survives to run.
                    handler.removeCallbacks(delayedAction);
                }

                // Debounce: only search once typing has paused for a second
                delayedAction = new Runnable() {
                    @Override
                    public void run() {
                        performSearch(searchString);
                    }
                };
                handler.postDelayed(delayedAction, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

            @Override
            public void afterTextChanged(Editable arg0) { }
        });
        System.out.println("Done with Search.OnCreateView");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("Starting Search.OnCreate");
        super.onCreate(savedInstanceState);
        // With setRetainInstance(true), onCreate is not rerun when the activity is recreated, so
        // this list and the Picasso instance survive while onCreateView rebuilds the views around
        // them.
        mSpeciesList = new ArrayList();
        // Picasso is built from the application context, not from the activity itself.
        mPicasso = Picasso.with(getActivity().getApplicationContext());
        System.out.println("Done Search.OnCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("Starting Search.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        System.out.println("Done Search.onActivityCreated");
    }

    private void performSearch(String searchString) {
        try {
            VolleySingleton singleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
            // Cancels any search still in flight first, so a reply to an older query cannot
            // overwrite results for the newer one; this works because every search request gets
            // the same tag below.
            singleton.cancelRequest("species_search");
            // Only queries longer than three characters are sent: "oak" (3) clears the list,
            // "oaks" (4) triggers a request.
            if(searchString.length() > 3) {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.INVISIBLE);
                System.out.println("Calling species search: " + searchString);
                Request req = MolRequestDirectory.searchSpeciesResult(
                        searchString,
                        getSearchResultCallback(),
                        errListener);
                req.setTag("species_search");
                singleton.addToRequestQueue(req);
            }
            else {
                System.out.println("Not calling species search: " + searchString);
                // Unbinding the adapter empties the list on screen; mSpeciesList keeps its old
                // items until the next render.
                mListView.setAdapter(null);
                mProgressView.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e) {
            // Any exception while building or queuing the request ends here with a short toast;
            // the progress view is left as it was.
            Toast toast = Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT);
            toast.show();
            System.out.println("Unable to perform search.");
        }
    }

    private void render(JSONArray response) {
        try {
            // Clearing in place keeps the same list object that the previous adapter holds; a
            // fresh SearchListAdapter is then bound over it.
            mSpeciesList.clear();
            int totalResults = response.length();
            System.out.println("Got "+totalResults+" results");
            // With zero results the progress view stays up as an empty panel: message shown,
            // spinner hidden.
            if(totalResults > 0) {
                for (int i = 0; i < totalResults; i++) {
                    mSpeciesList.add(Mapper.mapSpecies(response.getJSONObject(i)));
                }
                mListView.setAdapter(new SearchListAdapter(getActivity(), mSpeciesList, mPicasso));
                mProgressView.setVisibility(View.INVISIBLE);
            } else {
                mListView.setAdapter(null);
                mProgressView.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            // The cleared list is shared with the bound adapter, so the partial list is dropped.
            mListView.setAdapter(null);
            // Wrapping the JSONException in ParseError reuses errListener's toast and empty-panel
            // display.
            errListener.onErrorResponse(new ParseError(e));
        }
    }

    /**
     * Shared by every search request: shows a short error toast, switches the progress view to its
     * message, and adds a long no-internet toast when Volley reports a NoConnectionError.
     */
    private Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast toast = Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT);
            toast.show();

            mProgressView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);

            error.printStackTrace();
            if(error instanceof NoConnectionError) {
                toast = Toast.makeText(getActivity(), R.string.message_no_internet, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    /**
     * Each call builds a new listener that hands the JSON array reply straight to render.
     */
    private Response.Listener getSearchResultCallback() {
        return new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                render(response);
            }
        };
    }
}
