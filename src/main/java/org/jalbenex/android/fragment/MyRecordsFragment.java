/*
 * Shows the signed-in user's sightings as a list grouped by day, backed by a local Realm store
 * that is kept in step with a remote service. When the activity is created, an async query for the
 * user's active observations starts, and its change listener turns the rows into MyRecord objects,
 * groups them by day and installs a new adapter. At the same time a background thread sends every
 * unsynced observation to the server as an add or delete request, then refetches the server's
 * list. That list is written into Realm and the local query is re-run, so the screen is redrawn
 * through the same listener path. Swiping a record left marks it inactive and unsynced, then
 * starts another sync pass.
 */
package org.jalbenex.android.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.jalbenex.android.R;
import org.jalbenex.android.adapter.MyRecordsListAdapter;
import org.jalbenex.android.model.MyRecord;
import org.jalbenex.android.model.VTObservation;
import org.jalbenex.android.model.VTSpeciesImage;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.GsonElementParser;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.ObservationDeserializer;

public class MyRecordsFragment extends Fragment {
    protected static final String TAG = "MyRecordsFragment";
    /**
     * Key under which the layout manager's scroll position is saved in onSaveInstanceState and
     * read back in onViewStateRestored.
     */
    private static final String BUNDLE_RECYCLER_LAYOUT = "MyRecordsFragment.recycler.layout";

    /**
     * Main-thread Realm used by the query, the server-list write and the image lookups; it is
     * closed in onDestroyView or onDestroy and reopened in onActivityCreated when found closed.
     */
    private Realm realm;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Records built from the current query results by convertObservations; its size is the count
     * shown in the email prompt.
     */
    private List<MyRecord> myRecordsList;
    /**
     * Live async query of the user's active observations; loadLocalObservations replaces it, and
     * it is set to null when the Realm is reopened.
     */
    private RealmResults<VTObservation> observations;
    /**
     * One listener object is attached to each new query, so every query funnels into
     * convertObservations.
     */
    private RealmChangeListener listener;
    /**
     * Flat header and record rows last given to the adapter; onSwiped maps an adapter position
     * back to its record through this list, so it has to match the adapter's data.
     */
    private List<MyRecordsListAdapter.Item> mData;
    /**
     * True from a rendered list until the next reload or empty answer; onPrepareOptionsMenu uses
     * it to enable or dim the mail item.
     */
    private boolean hasDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_recycler_list_view, container, false);

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The empty state uses its own layout, whose text getMyRecordsList changes when the server
        // returns no records.
        mMultiStateView.setViewForState(R.layout.empty_my_records_view, MultiStateView.VIEW_STATE_EMPTY);

        // add retry click event
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        Toast.makeText(getActivity(), "Fetching Data", Toast.LENGTH_SHORT).show();
                        // Retry only refetches the server list and does not start a sync pass; the
                        // callback then renders, shows the empty state or shows the error again.
                        getMyRecordsList();
                    }
                });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The layout manager must be set here, before onViewStateRestored reads it to restore the
        // scroll position.
        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        realm = Realm.getDefaultInstance();
        // While the async query is still loading, or when it has no rows, the listener does
        // nothing, so the loading view stays until the server callback shows the list, the empty
        // state or the error.
        listener = new RealmChangeListener() {
            @Override
            public void onChange(Object results) {
                if (observations.isLoaded() && observations.size() > 0) {
                    convertObservations();
                }
            }
        };
        myRecordsList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The mail item stays disabled until a list has been rendered for this view.
        hasDataLoaded = false;
        // onDestroyView closed the Realm when a view of this fragment was torn down before, so a
        // new view gets a new instance. The results of the closed one are dropped, as they can no
        // longer be touched.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            observations = null;
        }

        // With no signed-in email there is nothing to query or sync, so neither step starts.
        if (TextUtils.isEmpty(MolState.userEmail)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            // The local query starts first so stored records can show while the network sync is
            // still running.
            loadLocalObservations();
            syncObservationsAsync();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The bundle is null on a first creation; a scroll position is restored only on
        // recreation.
        if (savedInstanceState != null) {
            // restore RecyclerView state
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            mRecyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save RecyclerView state
        outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, mRecyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_records, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The first menu item is taken to be the mail action inflated from menu_my_records.
        MenuItem emailRecords = menu.getItem(0);

        // Reached after setupAdapter calls invalidateOptionsMenu, so the item turns on once a list
        // is shown.
        if (hasDataLoaded) {
            emailRecords.setEnabled(true);
            emailRecords.getIcon().setAlpha(255);
        }
        else {
            emailRecords.setEnabled(false);
            // Alpha 130 of 255 draws the icon at roughly half opacity, which marks it as disabled.
            emailRecords.getIcon().setAlpha(130);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            case R.id.action_mail:
                emailRecords();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners are removed before the close, because results of a closed Realm can no longer
        // be touched.
        if (realm != null && !realm.isClosed()) {
            if (observations != null) {
                observations.removeChangeListeners();
            }

            realm.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If onDestroyView already closed the Realm, the isClosed check makes this a no-op.
        if (realm != null && !realm.isClosed()) {
            if (observations != null) {
                observations.removeChangeListeners();
            }

            realm.close();
        }
    }

    private void setupRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView's own size does not change with its content, so item changes need no
        // new layout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Zero drag directions and LEFT as the only swipe direction: rows can be swiped left but
        // never dragged.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Dragging is off, so no move is ever accepted.
                return false;
            }

            @Override
            public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
                // A threshold of 1 means the whole width; together with getSwipeDirs returning 0
                // for headers, a header row cannot be dismissed.
                return viewHolder instanceof MyRecordsListAdapter.ListHeaderViewHolder ? 1 : super.getSwipeThreshold(viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Delete record from my records - sync status is updated
                // only update status, then call syncObservations

                int cpos = viewHolder.getAdapterPosition();
                // The adapter position indexes mData directly, because mData is the same list the
                // adapter was built from.
                MyRecordsListAdapter.Item citem = mData.get(cpos);

                final MyRecord myRecord = citem.myRecord;
                Log.d(TAG, "Deleting my record: " + myRecord.getObs_id() + " - " + myRecord.getCommonname() + " - " + myRecord.getScientificname());

                // The write runs on a Realm background thread with its own instance, finding the
                // row whose primary key pkey equals the record's obs_id.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm bgrealm) {
                        VTObservation obs = bgrealm.where(VTObservation.class).equalTo("pkey", myRecord.getObs_id()).findFirst();
                        // A row already gone from the store is simply skipped.
                        if (obs != null) {
                            // Inactive takes the row out of the active query, and the unsynced
                            // flag makes the next sync pass send a delete request for it.
                            obs.setStatus("inactive");
                            obs.setSynced(false);
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The sync starts only after the write is committed, so the sync thread's
                        // query sees the changed row.
                        syncObservationsAsync();
                    }
                });
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return viewHolder instanceof MyRecordsListAdapter.ListHeaderViewHolder ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Drawing, including the default row translation done by super, happens only while
                // a row is being swiped.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                    View itemView = viewHolder.itemView;

                    Paint p = new Paint();
                    // dX is the horizontal offset of the row: positive means moved right, negative
                    // means moved left.
                    if (dX > 0) {
                        p.setColor(Color.parseColor("#8C9EFF"));
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                    } else {
                        p.setColor(Color.parseColor("#E74C3C"));
                        // With dX negative the red strip spans from right edge plus dX to the
                        // right edge; for a right edge at 1080 and dX of -300 it covers 780 to
                        // 1080.
                        c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);

                        Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_white_36dp);
                        // The icon gets a 100-pixel-wide box ending 50 pixels from the right edge
                        // and inset 50 pixels top and bottom; for a right edge at 1080 it spans
                        // 930 to 1030.
                        d.setBounds(itemView.getRight() - 150, itemView.getTop() + 50, itemView.getRight() - 50, itemView.getBottom() - 50);
                        d.draw(c);

                    }
                    // super runs after the background is painted, so the moved row is drawn over
                    // it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private void setupAdapter(List<MyRecordsListAdapter.Item> data) {
        // switch from loading to content state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // Each render builds a new adapter instead of updating the old one.
        MyRecordsListAdapter adapter = new MyRecordsListAdapter(getActivity(), data);
        mRecyclerView.setAdapter(adapter);
        mData = data;

        hasDataLoaded = true;
        // This causes onPrepareOptionsMenu to run again, which now enables the mail item.
        getActivity().invalidateOptionsMenu();
    }

    private void loadLocalObservations() {
        // The mail item stays off until the new query's listener renders a list.
        hasDataLoaded = false;
        // The earlier query stops telling the listener, so each change renders once.
        if (observations != null) {
            observations.removeChangeListeners();
        }
        // The query runs asynchronously and sorts newest first by startDateTime; its results
        // arrive through the listener.
        observations = realm.where(VTObservation.class)
                .equalTo("status", "active")
                .equalTo("email", MolState.userEmail)
                .findAllSortedAsync("startDateTime", Sort.DESCENDING);
        // add listener to wait for results
        observations.addChangeListener(listener);
    }

    private void syncObservationsAsync() {
        // The thread may outlive the screen, so it keeps the activity it was started from and
        // sends through the application, which stays alive when the user leaves.
        final FragmentActivity activity = getActivity();
        // Each call starts its own thread, so a swipe during a running pass starts a second pass.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Realm instances are bound to the thread that opened them, so the thread opens
                // its own and closes it in finally.
                Realm bgrealm = Realm.getDefaultInstance();

                try {
                    // All unsynced rows for the user are picked, both active ones to add and
                    // inactive ones to delete.
                    RealmResults<VTObservation> obssync = bgrealm.where(VTObservation.class)
                            .equalTo("synced", false)
                            .equalTo("email", MolState.userEmail)
                            .findAll();

                    for (VTObservation obs : obssync) {
                        // Mode 0 means a delete request and 1 an add request; the mode decides how
                        // the answer is read.
                        int mode = 0;
                        // delete observation url by default
                        String url = String.format("https://api.sightings.example/1.0/observations/delete?obs_id=%s&email=%s", obs.getObs_Id(), Uri.encode(obs.getEmail(), "@"));
                        if (obs.getStatus().equalsIgnoreCase("active")) {
                            mode = 1;
                            // Locale.ENGLISH keeps a dot as decimal separator, and %f gives six
                            // decimals, so a latitude of 12.5 is sent as 12.500000. Spaces in the
                            // scientific name become plus signs, so Panthera leo is sent as
                            // Panthera+leo. The radius is the fixed value 50000.
                            url = String.format(Locale.ENGLISH, "https://api.sightings.example/1.0/observations/add?user_id=%d&email=%s&lang=%s&scientificname=%s&observationtype=%s&locationtype=%s&observationlat=%f&observationlng=%f&observerlat=%f&observerlng=%f&gpsaccuracy=%f&coordinateuncertaintyinmeters=%d&startdatetime=%s&enddatetime=%s&device_id=%s&radius=%d&obs_id=%s",
                                    obs.getUserId(), Uri.encode(obs.getEmail(), "@"), MolState.locale, obs.getScientificname().replace(" ", "+"), obs.getObservationtype(), obs.getLocationtype(),
                                    obs.getLat(), obs.getLon(), obs.getObserverlat(), obs.getObserverlng(), obs.getGpsaccuracy(), obs.getUncertaintyinmeters(), obs.getStartdatetime(), obs.getEnddatetime(),
                                    MolState.android_id, 50000, obs.getObs_Id());
                        }
                        Log.d("ION_OBS_SYNC", url);
                        JsonElement response = null;
                        try {
                            // get() blocks this thread until the answer comes; on interruption or
                            // failure the trace is printed, response stays null and the row stays
                            // unsynced for a later pass.
                            response = Ion.with(activity.getApplicationContext())
                                    .load(url)
                                    .as(new GsonElementParser())
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        if (response != null) {
                            JsonObject result = null;
                            // When the answer is an array, only its first element is read.
                            if (response.isJsonArray()) {
                                result = response.getAsJsonArray().get(0).getAsJsonObject();
                            } else {
                                result = response.getAsJsonObject();
                            }

                            if (mode == 1) {
                                // An add counts as done when the answer has an obs_id; otherwise
                                // its error field is logged and the row stays unsynced.
                                if (result.has("obs_id")) {
                                    // update local observation
                                    bgrealm.beginTransaction();
                                    obs.setStatus("active");
                                    obs.setSynced(true);
                                    bgrealm.commitTransaction();
                                    Helper.sendSpeciesEvent(activity, "Sighting", obs.getScientificname());
                                }
                                else {
                                    // we have a problem sending to server, log it
                                    String error = result.get("error").getAsString();
                                    Log.e(TAG, "Error with app feedback: \n" + error);
                                }
                            }
                            else {
                                if (result.has("result")) {
                                    String resultMsg = result.get("result").getAsString();
                                    // A delete counts as done only when result equals success,
                                    // ignoring case; any other value leaves the row unsynced with
                                    // nothing logged.
                                    if (resultMsg.equalsIgnoreCase("success")) {
                                        bgrealm.beginTransaction();
                                        obs.setStatus("inactive");
                                        obs.setSynced(true);
                                        bgrealm.commitTransaction();
                                        Helper.sendSpeciesEvent(activity, "Sighting - Delete", obs.getObs_Id() + " - " + obs.getScientificname());
                                    }
                                }
                                else {
                                    // we have a problem sending to server, log it
                                    String error = result.get("error").getAsString();
                                    Log.e(TAG, "Error with app feedback: \n" + error);
                                }
                            }
                        }
                    }

                    // The list is refetched from the server after every pass, whatever each
                    // request returned, while the screen is still shown.
                    if (getActivity() != null) {
                        getMyRecordsList();
                    }
                } finally {
                    // Runs even when a request or parse throws, so the thread's Realm is never
                    // left open.
                    bgrealm.close();
                }
            }
        });
        thread.start();
    }

    /**
     * Looks up the image row whose speciesId equals the scientific name; with no such row the
     * empty string is returned.
     */
    private String getSpeciesImageAsset(String sciname) {
        String asset = "";
        VTSpeciesImage si = realm.where(VTSpeciesImage.class).equalTo("speciesId", sciname).findFirst();
        if (si != null) {
            asset = si.getAssetid();
        }
        return asset;
    }

    private void getMyRecordsList() {
        // The email is percent-encoded with @ left as is.
        String records_url = String.format(Locale.ENGLISH, "https://api.sightings.example/1.0/observations/list?email=%s", Uri.encode(MolState.userEmail, "@"));
        Log.d("ION_Records_Request", records_url);

        Ion.with(this).
                load(records_url).
                asJsonArray().
                setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        Log.i(TAG, "Got my records list response");

                        if (e != null) {
                            // The error view is shown only when no local records exist; otherwise
                            // the list already on screen stays.
                            if (observations.size() == 0) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            }
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }

                        if (result != null) {
                            JsonArray obsArray = result;
                            int totalResults = result.size();

                            Log.d(TAG, "Got " + totalResults + " results");
                            if (totalResults > 0) {
                                if (myRecordsList == null) {
                                    myRecordsList = new ArrayList<>();
                                }
                                // The list is emptied here; it is filled again by
                                // convertObservations once the query below delivers.
                                myRecordsList.clear();

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // VTObservation rows are read with the app's own deserializer, not
                                // Gson's default field mapping.
                                gsonBuilder.registerTypeAdapter(VTObservation.class, new ObservationDeserializer());
                                Gson gson = gsonBuilder.create();
                                // The TypeToken keeps the element type of the list, which a plain
                                // List class would lose.
                                Type regionTokenType = new TypeToken<List<VTObservation>>() {
                                }.getType();
                                List<VTObservation> obslist = gson.fromJson(obsArray, regionTokenType);

                                realm.beginTransaction();
                                // Rows with a primary key already stored are overwritten and new
                                // ones are inserted; rows missing from the answer are left in
                                // place.
                                realm.copyToRealmOrUpdate(obslist);
                                realm.commitTransaction();

                                // The re-run query delivers to the listener, which redraws the
                                // list from Realm.
                                loadLocalObservations();
                            } else {
                                // update empty text before changing state of multistateview
                                TextView emptyText = (TextView) mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyText);
                                // The empty view's text is set before the state changes, so the
                                // new text is what appears.
                                emptyText.setText(R.string.about_record);
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                hasDataLoaded = false;
                            }
                        }
                    }
                });
    }

    /**
     * Parses text of the form yyyy-MM-dd HH:mm; if parsing throws for any reason, the alt value
     * passed in is returned unchanged.
     */
    private DateTime getNiceDate(String datetime, DateTime alt) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        try {
            alt = fmt.parseDateTime(datetime);
        }
        catch (Exception e) {

        }
        return alt;
    }

    private void renderMyRecords() {
        // dataList keeps the day keys in first-seen order and map collects each day's records, so
        // with the input sorted newest first the days also come out newest first.
        List<String> dataList = new ArrayList<>();
        HashMap<String, List<MyRecord>> map = new HashMap<>();

        List<MyRecordsListAdapter.Item> data = new ArrayList<>();

        for (int i = 0; i < myRecordsList.size(); i++) {
            MyRecord rec = myRecordsList.get(i);
            // The day key comes from the creation time, replaced by the start time when that is
            // set; the pattern gives a day, a short month name and a four-digit year.
            String datePart = rec.getCreated_at().toString("dd MMM yyyy");
            if (rec.getStartdatetime() != null) {
                datePart = rec.getStartdatetime().toString("dd MMM yyyy");
            }

            if (!dataList.contains(datePart)) {
                dataList.add(datePart);
            }

            List<MyRecord> lst = map.get(datePart);
            if (lst == null) {
                lst = new ArrayList<>();
            }

            lst.add(rec);
            map.put(datePart, lst);
        }

        // Output is flat: each day's header row followed directly by that day's record rows.
        for (String key : dataList) {
            // 0 = header row, 1 = record row
            data.add(new MyRecordsListAdapter.Item(MyRecordsListAdapter.HEADER, key));

            List<MyRecord> recs = map.get(key);
            for (MyRecord rec : recs) {
                data.add(new MyRecordsListAdapter.Item(MyRecordsListAdapter.CHILD, rec));
            }
        }

        setupAdapter(data);
    }

    /**
     * Runs on the main thread from the query listener, copying each observation's fields into a
     * MyRecord built with new before the list is grouped and shown.
     */
    private void convertObservations() {
        myRecordsList.clear();

        for (VTObservation obs : observations) {
            MyRecord rec = new MyRecord();
            rec.setEmail(MolState.userEmail);
            rec.setCartodb_id(obs.getCartodb_Id());
            rec.setObs_id(obs.getObs_Id());
            // created_at is parsed by DateTime.parse here and also given to new DateTime below as
            // the fallback for start and end times.
            rec.setCreated_at(DateTime.parse(obs.getCreated_At()));
            rec.setScientificname(obs.getScientificname());
            rec.setCommonname(obs.getCommonname());
            rec.setFamily(obs.getFamily());
            rec.setObservationtype(obs.getObservationtype());
            rec.setLocationtype(obs.getLocationtype());
            rec.setLat(obs.getLat());
            rec.setLon(obs.getLon());
            rec.setRadius(obs.getUncertaintyinmeters());

            // When the stored start or end text does not match the expected pattern, the creation
            // time is used instead.
            rec.setStartdatetime(getNiceDate(obs.getStartdatetime(), new DateTime(obs.getCreated_At())));
            rec.setEnddatetime(getNiceDate(obs.getEnddatetime(), new DateTime(obs.getCreated_At())));

            // One image lookup per record is made on the main Realm.
            rec.setImageAssetId(getSpeciesImageAsset(obs.getScientificname()));
            myRecordsList.add(rec);
        }

        renderMyRecords();
    }

    private void emailRecords() {
        // The count in the prompt is the number of records currently held in myRecordsList.
        String message = String.format(getString(R.string.my_records_email), myRecordsList.size(), MolState.userEmail);

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Only the yes button sends the request; the no button just closes the dialog.
                sendEmail();
            }
        };
        builder.message(message)
                .negativeAction(getString(R.string.button_no))
                .positiveAction(getString(R.string.button_yes));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        // The dialog is shown with no tag.
        fragment.show(getFragmentManager(), null);
    }

    private void sendEmail() {
        // The email is percent-encoded, '@' kept, so spaces become %20 and '+' stays a plus.
        String url = String.format(Locale.ENGLISH, "https://api.sightings.example/records/email?email=%s", Uri.encode(MolState.userEmail, "@")).replaceAll(" ", "%20");

        // The answer may come after the screen turned; it is told through the activity that asked.
        final FragmentActivity activity = getActivity();
        // The request is tied to the activity captured above, not to the fragment.
        Ion.with(activity)
                .load(url)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // check for any error results, display appropriate message.
                        if (e != null) {
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            Toast.makeText(activity, activity.getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(activity, activity.getString(R.string.message_request_submitted), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
