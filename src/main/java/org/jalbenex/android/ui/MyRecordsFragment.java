/*
 * Lists the current user's records fetched from the server, grouped under date headers, and opens
 * the detail screen for a tapped row. onActivityCreated shows the empty view when no user email is
 * set, otherwise startSearch queues the records request. render turns the JSON reply into MyRecord
 * objects, builds one header per distinct creation day and installs a sectioned adapter.
 * hasDataLoaded, set by render, decides whether the mail menu item is enabled, and emailRecords
 * asks for confirmation before queuing the email request. Both requests report failures through
 * errListener, and each pause cancels the records request.
 */
package org.jalbenex.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gc.materialdesign.widgets.Dialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.R;
import org.jalbenex.android.adapters.MyRecordsAdapter;
import org.jalbenex.android.adapters.SimpleSectionedRecyclerViewAdapter;
import org.jalbenex.android.listeners.RecyclerItemClickListener;
import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.state.Mapper;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.ui.itemanimator.SlideInFromLeftItemAnimator;
import org.jalbenex.android.util.Utils;

public class MyRecordsFragment extends Fragment {

    // UI vars
    private EditText mEditText;
    private LinearLayout mEmptyView;
    private LinearLayout mProgressView;
    private RecyclerView mListView;
    private TextView mEmptyText;

    // Network access vars
    private Picasso mPicasso;

    // Misc vars
    private boolean hasDataLoaded;
    /**
     * Created once in onCreate and cleared and refilled by each render; its size is the count
     * shown in the email dialog.
     */
    private ArrayList<MyRecord> myRecordsList;

    public MyRecordsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_records_list, container, false);
        mEditText = (EditText) rootView.findViewById(R.id.search_text);
        mProgressView = (LinearLayout) rootView.findViewById(R.id.progressview);
        mEmptyView = (LinearLayout) rootView.findViewById(R.id.norecords);
        mEmptyText = (TextView) rootView.findViewById(R.id.emptyText);

        // Hides the editText searchbox as not required.
        mEditText.setVisibility(View.GONE);

        // Initialize the RecyclerView
        mListView = (RecyclerView) rootView.findViewById(R.id.search_list);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new SlideInFromLeftItemAnimator(mListView));

        // Add click handlers
        mListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's tag is cast to MyRecord and stored before loading the detail
                // fragment, which reads MolState.myRecord when it builds its view.
                MolState.myRecord = (MyRecord) view.getTag();
                Utils.loadFragment(getActivity().getSupportFragmentManager(), new MyRecordDetailFragment(), "details");
            }
        }));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        myRecordsList = new ArrayList<>();
        mPicasso = Picasso.with(getActivity().getApplicationContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // Keeps the mail item disabled until a fresh render succeeds.
        hasDataLoaded = false;

        // No email means no request is made; only the empty view is shown.
        if (TextUtils.isEmpty(MolState.userEmail)) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            startSearch();
        }
    }

    /**
     * Saves the fragment state before it stops
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels the on-going records request
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps a late reply from reaching render after the screen is left.
        VolleySingleton.getInstance(getActivity().getApplicationContext()).cancelRequest("VOLLEY_Records_Request");
    }

    /**
     * Inflates the my records menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_records, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Enables the email item only when records have been loaded
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Index 0 must be the mail item in menu_my_records; it is dimmed to alpha 130 and disabled
        // until records are loaded.
        MenuItem item = menu.getItem(0);
        if (hasDataLoaded) {
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
        } else {
            item.setEnabled(false);
            item.getIcon().setAlpha(130);
        }
    }

    /**
     * Handles onOptionsItemSelected. Emails the records when the mail item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = true;

        if (item.getItemId() == R.id.action_mail) {
            emailRecords();
        } else {
            // Unhandled items go to the superclass, which decides the return value.
            itemSelected = super.onOptionsItemSelected(item);
        }
        return itemSelected;
    }

    /**
     * Triggers the my records search with existing userEmail id
     */
    private void startSearch() {
        mProgressView.setVisibility(View.VISIBLE);
        VolleySingleton volley = VolleySingleton.getInstance(getActivity().getApplicationContext());
        // Cancelling first leaves at most one records request queued.
        volley.cancelRequest("VOLLEY_Records_Request");
        Request req = MolRequestDirectory.searchRecordsResult(getRecordsResultCallback(), errListener);
        volley.addToRequestQueue(req);
    }

    /**
     * Renders the search results into the listview
     */
    private void render(JSONObject response) {
        try {
            myRecordsList.clear();
            // total_rows sets the loop count, so "rows" must hold at least that many entries; a
            // shorter array throws JSONException, handled below.
            int totalResults = response.getInt("total_rows");
            System.out.println("Got " + totalResults + " results");

            if (totalResults > 0) {
                List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                        new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
                List<String> dataList = new ArrayList<>();
                JSONArray arr = response.getJSONArray("rows");

                for (int i = 0; i < totalResults; i++) {
                    MyRecord r = Mapper.mapMyRecord(arr.getJSONObject(i));
                    myRecordsList.add(r);

                    // Extract all the individual dates off the resultset and group them together with seperators
                    String strDateTime = r.getCreated_at().toString("dd MMM yyyy");
                    System.out.println(strDateTime);
                    // A header goes at index i for the first record of each new day, so days A, A,
                    // B give headers at 0 and 2; with days A, B, A the third record gets no header
                    // and sits under B.
                    if (!dataList.contains(strDateTime)) {
                        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, strDateTime));
                        dataList.add(strDateTime);
                    }
                }

                MyRecordsAdapter adapter = new MyRecordsAdapter(getActivity(), myRecordsList, mPicasso);
                // The array is sized to the section count so toArray fills it rather than
                // allocating another.
                SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                // The sectioned adapter wraps the record adapter and inserts list_item_header rows
                // at the section positions.
                SimpleSectionedRecyclerViewAdapter mSectionedAdapter = new
                        SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.list_item_header,
                        R.id.title, adapter);
                mSectionedAdapter.setSections(sections.toArray(dummy));
                mListView.setAdapter(mSectionedAdapter);

                // the view should now render the record list
                mProgressView.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
                hasDataLoaded = true;
            } else { // no results
                // Removing the adapter clears rows left from an earlier result.
                mListView.setAdapter(null);
                mProgressView.setVisibility(View.INVISIBLE);
                mEmptyText.setText(R.string.about_record);
                mEmptyView.setVisibility(View.VISIBLE);
                hasDataLoaded = false;
            }
            // Re-runs onPrepareOptionsMenu so the mail item follows the new hasDataLoaded value.
            getActivity().invalidateOptionsMenu();
        } catch (JSONException e) {
            e.printStackTrace();
            // As in errListener, the spinner stops and the error is shown.
            mProgressView.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends a request to email user all his/her records
     */
    private void emailRecords() {
        // The dialog text gets the number of records loaded now and the user's email.
        final String dialogText = String.format(getString(R.string.my_records_email), myRecordsList.size(), MolState.userEmail);
        final Dialog dialog = new Dialog(getActivity(), getString(R.string.main_menu_my_records), dialogText);
        dialog.show();
        dialog.getButtonAccept().setText(getString(R.string.button_yes));
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleySingleton volley = VolleySingleton.getInstance(getActivity().getApplicationContext());
                // This request is never cancelled by onPause; its failure goes through
                // errListener.
                Request jsObjRequest = MolRequestDirectory.emailRecordsResult(getEmailResultCallback(), errListener);
                volley.addToRequestQueue(jsObjRequest);
                dialog.dismiss();
            }
        });
    }

    /**
     * Both the records and email requests share this listener. A NoConnectionError shows a second,
     * longer toast after the generic one. The email request is not cancelled when the screen is
     * left, so its failure can come after the fragment is detached; nothing is shown then.
     */
    private Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (getActivity() == null) {
                return;
            }
            mProgressView.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            volleyError.printStackTrace();
            if (volleyError instanceof NoConnectionError) {
                Toast.makeText(getActivity(), R.string.message_no_internet, Toast.LENGTH_LONG).show();
            }
        }
    };

    private Response.Listener getRecordsResultCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Every successful records reply is passed straight to render.
                render(response);
            }
        };
    }

    private Response.Listener getEmailResultCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success is only printed; the user sees no confirmation.
                System.out.println("Records emailed");
            }
        };
    }
}
