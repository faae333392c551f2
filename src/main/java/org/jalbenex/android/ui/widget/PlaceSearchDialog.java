/*
 * Dialog that lets the user look up a place by text and pick one result. Pressing the keyboard's
 * search action clears the list and queues a request built by
 * MolRequestDirectory.placesResultRequest on the shared Volley queue; its JSON object reply is
 * parsed into two index-aligned lists, Place objects and their addresses, and the addresses fill a
 * ListView. Tapping a row dismisses the dialog and passes the matching Place to the listener given
 * to the constructor. show and dismiss animate both the content and the backdrop, and dismiss
 * cancels requests tagged "VOLLEY_Places_Request" and closes the window only after the hide
 * animation ends.
 */
package org.jalbenex.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.R;
import org.jalbenex.android.model.Place;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.VolleySingleton;

public class PlaceSearchDialog extends Dialog {
    Context context;
    MaterialEditText placeQuery;
    LinearLayout mProgressView;
    TextView mEmptyText;
    ProgressBar mProgressBar;
    /**
     * Parallel to placesArray: entry i of each describes the same result, and a tapped row's
     * position indexes into this list.
     */
    ArrayList<Place> places = new ArrayList<>();
    ArrayList<String> placesArray = new ArrayList<>();
    ListView placeList;
    View view, backView;
    /**
     * May be null; the item click checks it before calling.
     */
    OnPlacerSelectedListener onPlacerSelectedListener;

    public PlaceSearchDialog(Context context, OnPlacerSelectedListener onPlacerSelectedListener) {
        // Uses the platform translucent theme instead of a framed dialog; the layout's root view
        // fills the window and receives outside touches.
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.onPlacerSelectedListener = onPlacerSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place_search);

        view = (LinearLayout) findViewById(R.id.contentDialog);
        backView = (RelativeLayout) findViewById(R.id.dialog_rootView);
        // Touches outside the dialog content close the dialog
        backView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are relative to backView and compared with the content view's
                // bounds in its parent; with content spanning x 40 to 680, a touch at x 20
                // dismisses. Returning false leaves the touch unconsumed.
                if (event.getX() < view.getLeft() || event.getX() > view.getRight()
                        || event.getY() > view.getBottom() || event.getY() < view.getTop()) {
                    dismiss();
                }
                return false;
            }
        });
        placeQuery = (MaterialEditText) findViewById(R.id.place_query);
        placeQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println("Searching for: " + v.getText().toString());
                // These views are assigned further down in onCreate; that works because the
                // listener only runs after onCreate has returned.
                mProgressView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.INVISIBLE);
                // The spinner is shown for any editor action, but a request is sent only for the
                // search action; returning false still lets the default action handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    placeList.setAdapter(null);
                    searchForLocation(v.getText().toString());
                }
                return false;
            }
        });
        placeList = (ListView) findViewById(R.id.place_list);
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss only starts the hide animation, so reading places right after it still
                // sees the current results.
                dismiss();
                Place place = places.get(position);
                System.out.println("Heading to: " + place.getName() + " at " + place.getLat() + ", " + place.getLng());
                if (onPlacerSelectedListener != null) {
                    onPlacerSelectedListener.onPlaceSelected(place);
                }
            }
        });
        mProgressView = (LinearLayout) findViewById(R.id.progressview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mEmptyText = (TextView) findViewById(R.id.emptyText);
    }

    @Override
    public void show() {
        super.show();
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_main_show_amination));
        backView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin));
    }

    @Override
    public void dismiss() {
        // Cancels any queued request carrying this tag before the hide animation starts.
        VolleySingleton.getInstance(context).cancelRequest("VOLLEY_Places_Request");
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.dialog_main_hide_amination);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss is posted to the view's queue rather than run inside the
                // animation callback; calling the superclass dismiss skips this override, so the
                // animation does not start again.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        PlaceSearchDialog.super.dismiss();
                    }
                });
            }
        });
        Animation backAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_root_hide_amin);
        view.startAnimation(anim);
        backView.startAnimation(backAnim);
    }

    private void searchForLocation(String query) {
        VolleySingleton.getInstance(context).addToRequestQueue(
                MolRequestDirectory.placesResultRequest(
                        query.replaceAll(" ", "%20"),
                        getPlacesResultCallback(),
                        errListener));
    }

    /**
     * Short toast, then the progress view switches from spinner to the error message; a
     * NoConnectionError adds a long no-internet toast.
     */
    private Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast toast = Toast.makeText(context, context.getString(R.string.message_request_error), Toast.LENGTH_SHORT);
            toast.show();

            mProgressView.setVisibility(View.VISIBLE);
            mEmptyText.setText(context.getString(R.string.message_request_error));
            mEmptyText.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);

            error.printStackTrace();
            if(error instanceof NoConnectionError) {
                toast = Toast.makeText(context, R.string.message_no_internet, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    private Response.Listener getPlacesResultCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both lists are cleared together so their indexes stay aligned with the new
                    // results.
                    places.clear();
                    placesArray.clear();
                    // Each result needs "place_id", "name", "formatted_address", "icon" and
                    // geometry.location with "lat" and "lng"; any missing key throws JSONException
                    // and ends the loop early, leaving the entries parsed so far in both lists.
                    JSONArray results = response.getJSONArray("results");
                    System.out.println("Got " + results.length() + " locations");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject loc = place.getJSONObject("geometry").getJSONObject("location");
                        System.out.println("> " + place.getString("formatted_address") + " at " + loc.getDouble("lng") + ", " + loc.getDouble("lat"));

                        Place p = new Place();
                        p.setPlaceId(place.getString("place_id"));
                        p.setName(place.getString("name"));
                        p.setAddress(place.getString("formatted_address"));
                        p.setIcon(place.getString("icon"));
                        p.setLat(loc.getDouble("lat"));
                        p.setLng(loc.getDouble("lng"));

                        places.add(p);

                        placesArray.add(place.getString("formatted_address"));
                    }
                    // For zero results the spinner gives way to the no-places message, and the
                    // adapter below is still set, over an empty list.
                    if (results.length() == 0) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);
                        mEmptyText.setText(R.string.no_places_found);
                    }
                    // The adapter wraps placesArray itself, so each row shows one formatted
                    // address at the same position its Place has in places.
                    placeList.setAdapter(new ArrayAdapter<String>(context, R.layout.list_item_header, R.id.title, placesArray));
                    // The progress view stays when it holds the empty message.
                    if (results.length() > 0) {
                        mProgressView.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in errListener, the spinner gives way to the error message.
                    mEmptyText.setText(context.getString(R.string.message_request_error));
                    mEmptyText.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Receives the Place the user tapped, called after the dialog's dismiss has begun.
     */
    public interface OnPlacerSelectedListener{
        void onPlaceSelected(Place place);
    }
}
