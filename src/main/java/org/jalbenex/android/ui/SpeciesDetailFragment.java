/*
 * Shows the details of the species held in MolState.species. On each resume, render fills in the
 * title, scientific name, family and order, loads a range map through Volley's ImageLoader, and
 * queues two requests: one for the wiki text and one for the image list. It also sets a threat
 * badge from the redlist code. The wiki reply can queue a second, English request. The images
 * reply refills the shared MolState.speciesImages list, which the pager adapter, each
 * ImageFragment and the vote buttons all read by position, so that list must be filled before the
 * adapter is set. Pending requests other than votes are cancelled on pause and at the start of
 * each render.
 */
package org.jalbenex.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.R;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.model.SpeciesKeyMapper;
import org.jalbenex.android.model.ThreatLevel;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.util.Utils;

import uk.co.senab.photoview.PhotoView;

/**
 * Instances are retained across activity recreation (see onActivityCreated), so the view fields
 * below are reassigned on each onCreateView while species and the flags persist.
 */
public class SpeciesDetailFragment extends Fragment {

    private TextView spTitleView;
    private TextView spSubTitleView;
    private TextView spFamilyView;
    private LinearLayout spThreatParent;
    private TextView spThreatInfo;
    private TextView wikiTextView;
    private TextView wikiEnglish;
    private TextView btnMore;
    private TextView btnMoreEn;
    private ButtonFlat lnkSource;
    /**
     * True while the main description is collapsed to the fixed wiki_height. toggleDescription
     * flips it and chooses the height and label from its old value.
     */
    private boolean mIsTextHidden = false;
    /**
     * True while the English body is shown with zero lines and btnMoreEn is gone. It is flipped by
     * tapping englishWrapper.
     */
    private boolean mIsEnTextHidden = false;
    /**
     * False while the English body is limited to 6 lines, true once btnMoreEn has expanded it
     * fully. It holds the value returned by toggleEnglishDescription(boolean).
     */
    private boolean mIsEnTextExtraHidden = false;
    private LinearLayout englishWrapper;
    private ImageView rangeImage;
    private RelativeLayout speciesImageHolder;
    private ProgressBar loaderImages;
    private ViewPager mViewPager;
    private ButtonFloatSmall btnLike;
    private ButtonFloatSmall btnDislike;
    private CircleIndicator mPageIndicator;
    private ScrollView mScrollView;

    private SpeciesKeyMapper mkeyMapper;
    private ImageLoader imageLoader;

    /**
     * The species last passed to render, possibly null. The source link and the English wiki
     * request read its scientific name.
     */
    private Species species;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a MolActivity; any other host throws
        // ClassCastException here.
        setHasOptionsMenu(true);
        ((MolActivity) getActivity()).updateToolbarState();
        // Static and shared by every ImageFragment page. It is set from the application context
        // here, before any page can be created by the images reply.
        mPicasso = Picasso.with(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_species_detail, container, false);

        // This loader feeds the range map NetworkImageView that render sets up.
        imageLoader = VolleySingleton.getInstance(getActivity().getApplicationContext()).getImageLoader();
        mkeyMapper = new SpeciesKeyMapper();

        // The layout root itself must be the ScrollView, or this cast throws.
        mScrollView = (ScrollView) view;

        speciesImageHolder = (RelativeLayout) view.findViewById(R.id.species_image_holder);
        loaderImages = (ProgressBar) view.findViewById(R.id.loader_images);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_default);
        mPageIndicator = (CircleIndicator) view.findViewById(R.id.indicator_default);
        btnLike = (ButtonFloatSmall) view.findViewById(R.id.image_like);
        btnDislike = (ButtonFloatSmall) view.findViewById(R.id.image_dislike);
        // Position -1 means no image is selected: both buttons are painted gray without touching
        // MolState.speciesImages, which may still be empty or null at this point.
        updateVoteButtons(-1);

        spTitleView = (TextView) view.findViewById(R.id.detail_sp_title);
        spSubTitleView = (TextView) view.findViewById(R.id.detail_sp_subtitle);
        spFamilyView = (TextView) view.findViewById(R.id.detail_sp_family);
        spThreatParent = (LinearLayout) view.findViewById(R.id.detail_threat_parent);
        spThreatInfo = (TextView) view.findViewById(R.id.info_threat_status);

        wikiTextView = (TextView) view.findViewById(R.id.detail_wiki_body);
        wikiEnglish = (TextView) view.findViewById(R.id.wikiEnglish);
        btnMore = (TextView) view.findViewById(R.id.btnMore);
        btnMoreEn = (TextView) view.findViewById(R.id.btnMoreEn);
        lnkSource = (ButtonFlat) view.findViewById(R.id.lnkSource);
        englishWrapper = (LinearLayout) view.findViewById(R.id.englishWrapper);

        rangeImage = (ImageView) view.findViewById(R.id.range_map);

        // Starts collapsed, so the first toggle expands the description. The wiki callback may
        // still override this state.
        mIsTextHidden = true;

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDescription();
            }
        });

        // Tapping the wrapper shows or hides the English body, while btnMoreEn separately switches
        // a shown body between 6 lines and full length.
        englishWrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleEnglishDescription();
            }
        });

        btnMoreEn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIsEnTextExtraHidden = toggleEnglishDescription(mIsEnTextExtraHidden);
            }
        });

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Votes always target the page currently shown in the pager, the same index
                // updateVoteButtons uses.
                int position = mViewPager.getCurrentItem();
                toggleVote(position, 1);
            }
        });
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewPager.getCurrentItem();
                toggleVote(position, -1);
            }
        });

        lnkSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article title is the scientific name of the species last rendered, inserted
                // as is; spaces are not replaced here.
                String url = String.format(Locale.ENGLISH, "http://en.wikipedia.org/wiki/%s", species.getScientificname());
                Intent srcWiki = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(srcWiki);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate is not repeated then, but
        // onCreateView still rebuilds every view.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_species_details, menu);
        Drawable feedbackIcon = menu.findItem(R.id.action_feedback).getIcon();
        // Mutating gives this menu its own copy of the drawable, so the tint does not leak to
        // other places that use the same icon resource.
        feedbackIcon.mutate();
        // White only when both conditions checked in onOptionsItemSelected already hold; otherwise
        // gray. Only the icon color changes, and the item stays tappable.
        if (MolState.userInLocation && !TextUtils.isEmpty(MolState.userEmail)) {
            feedbackIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            feedbackIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Feedback clicks count as handled whatever message they show; any other item is passed to
        // the superclass.
        boolean status = true;
        if (item.getItemId() == R.id.action_feedback) {
            // The checks run in order: location flag, then email, then coordinates. A null
            // MolState.latLng shows the same location message as a false flag.
            if (!MolState.userInLocation) {
                Toast.makeText(getActivity(), R.string.message_species_report_location, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(MolState.userEmail)) {
                Toast.makeText(getActivity(), R.string.message_species_report_login, Toast.LENGTH_SHORT).show();
            } else {
                if (MolState.latLng != null) {
                    FeedbackFragment fbFragment = new FeedbackFragment();
                    // The feedback screen is loaded through Utils with the tag "feedback". No
                    // arguments are passed, so it depends on the MolState values checked above.
                    Utils.loadFragment(getFragmentManager(), fbFragment, "feedback");
                } else {
                    Toast.makeText(getActivity(), R.string.message_species_report_location, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders again on every resume from the shared MolState.species, so coming back to this
        // screen queries the wiki and images again.
        render(MolState.species);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops replies from arriving while the fragment is paused. Image votes are exempt (see
        // cancelCurrentRequests).
        cancelCurrentRequests();
    }

    /**
     * Hidden body: show 6 lines and the more button. Shown body: 0 lines and hide the button.
     * Either way the label goes back to "read more".
     */
    protected void toggleEnglishDescription() {
        if (mIsEnTextHidden) {
            wikiEnglish.setMaxLines(6);
            mIsEnTextHidden = false;
            btnMoreEn.setVisibility(View.VISIBLE);
        } else {
            wikiEnglish.setMaxLines(0);
            mIsEnTextHidden = true;
            btnMoreEn.setVisibility(View.GONE);
        }
        btnMoreEn.setText(R.string.label_read_more_en);
    }

    /**
     * Returns the new value for mIsEnTextExtraHidden. From false: full length, label "read less",
     * returns true. From true: 6 lines, label "read more", returns false.
     */
    protected boolean toggleEnglishDescription(boolean more) {
        if (more) {
            wikiEnglish.setMaxLines(6);
            btnMoreEn.setText(R.string.label_read_more_en);
        } else {
            wikiEnglish.setMaxLines(Integer.MAX_VALUE);
            btnMoreEn.setText(R.string.label_read_less_en);
        }
        return !more;
    }

    protected void toggleDescription() {
        toggleDescription(false);
    }

    /**
     * Flips between a wrap_content height ("read less") and the fixed wiki_height ("read more").
     * forceFullView overrides the flip and always ends expanded with mIsTextHidden false. Example:
     * with mIsTextHidden true and no force, the body expands and the flag becomes false. With the
     * flag false, the body collapses and the flag becomes true.
     */
    protected void toggleDescription(boolean forceFullView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int rReadMore = R.string.label_read_less;

        if (mIsTextHidden == false) {
            // The collapsed height is a fixed pixel size from resources, not a line count.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wiki_height));
            rReadMore = R.string.label_read_more;
            mIsTextHidden = true;
        } else {
            mIsTextHidden = false;
        }

        if (forceFullView) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rReadMore = R.string.label_read_less;
            mIsTextHidden = false;
        }

        btnMore.setText(rReadMore);
        wikiTextView.setLayoutParams(params);
    }

    /**
     * A vote of 1 colors the like button with the accent, -1 colors dislike, and anything else,
     * such as 0, leaves both gray. Any position above -1 must be a valid index into
     * MolState.speciesImages.
     */
    private void updateVoteButtons(int position) {
        int likeColor = Color.GRAY, dislikeColor = Color.GRAY;
        if (position > -1) {
            SpeciesImage speciesImage = MolState.speciesImages.get(position);
            if (speciesImage.getUserVote() == 1) {
                likeColor = getResources().getColor(R.color.accent_default);
            } else if (speciesImage.getUserVote() == -1) {
                dislikeColor = getResources().getColor(R.color.accent_default);
            }
        }
        btnLike.setBackgroundColor(likeColor);
        btnDislike.setBackgroundColor(dislikeColor);

        // The icons are tinted white every time, independent of the background color chosen above.
        btnLike.getDrawableIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnDislike.getDrawableIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Pressing the button matching the current vote sends 0, which clears it. Example: with a
     * stored vote of 1, like sends 0 and both buttons turn gray; with -1, like sends 1.
     */
    private void toggleVote(int position, int vote) {
        if (MolState.user == null) {
            Toast.makeText(getActivity(), R.string.message_image_vote_login, Toast.LENGTH_SHORT).show();
        } else {
            SpeciesImage si = MolState.speciesImages.get(position);
            if (si.getUserVote() == vote) {
                vote = 0;
            }
            JsonObjectRequest request = MolRequestDirectory.imageVoteResultRequest(si.getAssetId(), vote, getImageVoteCallback(), errListener);
            VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);
            // The local vote and the button colors change right after queueing, before the server
            // answers. The reply callback only shows a toast and does not change si.
            si.setUserVote(vote);
            updateVoteButtons(position);
            Utils.sendUserEvent(getActivity(), "Vote", MolState.species.getScientificname());
        }
    }

    /**
     * A null species, or one without a scientific name, skips all loading. The threat badge is
     * still evaluated and then hidden, because "" is not a ThreatLevel name.
     */
    public void render(Species species) {

        this.species = species;

        if (species != null && species.getScientificname() != null) {
            // Cancelling first keeps replies for a previously rendered species from overwriting
            // this one's views.
            cancelCurrentRequests();

            spTitleView.setText("");
            spSubTitleView.setText("");
            wikiTextView.setText(R.string.message_loading);
            speciesImageHolder.setVisibility(View.VISIBLE);
            // The image area and its spinner are shown until the images reply hides one or both.
            loaderImages.setVisibility(View.VISIBLE);

            spTitleView.setText(species.getDisplayTitle(getString(R.string.message_not_available_name)));
            spSubTitleView.setText(species.getScientificname());
            // Example: family "Felidae" with no order gives "Felidae []", and removing "[]" leaves
            // "Felidae ". With no family and order "Carnivora", trimming gives "[Carnivora]". With
            // both missing, the result is "".
            String subtext = String.format("%s [%s]", getDefaultText(species.getFamily(), ""), getDefaultText(species.getOrder(), ""));
            spFamilyView.setText(subtext.trim().replaceAll("\\[\\]", ""));

            // Only spaces are escaped, as %20. For example, "Panthera leo" becomes
            // name=Panthera%20leo.
            String url = String.format("http://api.rangemaps.example/map?name=%s&size=640,640&api_key=YOUR_API_KEY", species.getScientificname().replaceAll(" ", "%20"));
            // The range_map view in the layout must really be a NetworkImageView for this cast.
            // The noimage drawable is shown until the map loads.
            NetworkImageView niv = NetworkImageView.class.cast(rangeImage);
            niv.setDefaultImageResId(R.drawable.noimage_lg);
            niv.setImageUrl(url, imageLoader);

            ArrayList<String> images = new ArrayList<>();
            ArrayList<String> imgdesc = new ArrayList<>();
            images.add(String.format("http://api.rangemaps.example/map?name=%s&size=640,640&api_key=YOUR_API_KEY", species.getScientificname().replaceAll(" ", "%20")));
            imgdesc.add("Range");

            try {

                // URLEncoder turns spaces into "+", so "Panthera leo" is sent as "Panthera+leo".
                // UTF-8 is always supported, so the catch is not expected to run.
                String sciname = URLEncoder.encode(species.getScientificname(), "UTF-8");
                JsonObjectRequest request = MolRequestDirectory.wikiResultRequest(sciname, getWikiCallback(), errListener);
                VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {

                JsonObjectRequest request = MolRequestDirectory.imagesResultRequest(URLEncoder.encode(species.getScientificname(), "UTF-8"), getImagesCallback(), errListener);
                VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The redlist code is upper-cased, and the part before the first comma is kept. For
        // example, "vu, a2c" gives "VU". A comma at index 0 keeps the whole string, which then
        // fails valueOf.
        String sp = (species == null) ? "" : getDefaultText(species.getRedlist(), "").toUpperCase();
        String _level;
        ThreatLevel level = ThreatLevel.UNKNOWN;
        if (sp.indexOf(",") > 0) {
            _level = sp.split(",")[0];
        } else {
            _level = sp;
        }

        // Shown first; the default branch and the exception handler hide it again.
        spThreatParent.setVisibility(View.VISIBLE);
        try {
            // valueOf needs an exact constant name; any other text throws IllegalArgumentException
            // and hides the badge. Constants with no case, such as UNKNOWN, are hidden by default.
            switch (ThreatLevel.valueOf(_level)) {

                case CR:
                    spThreatInfo.setText(R.string.iucn_status_cr);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_cr);
                    break;
                case EN:
                    spThreatInfo.setText(R.string.iucn_status_en);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_en);
                    break;
                case EW:
                    spThreatInfo.setText(R.string.iucn_status_ew);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_ew);
                    break;
                case EX:
                    spThreatInfo.setText(R.string.iucn_status_ex);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_ex);
                    break;
                case LC:
                    spThreatInfo.setText(R.string.iucn_status_lc);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_lc);
                    break;
                case NT:
                    spThreatInfo.setText(R.string.iucn_status_nt);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_nt);
                    break;
                case VU:
                    spThreatInfo.setText(R.string.iucn_status_vu);
                    spThreatParent.setBackgroundResource(R.drawable.bg_iucn_status_vu);
                    break;
                default:
                    spThreatParent.setVisibility(View.GONE);
                    break;
            }
        } catch (IllegalArgumentException e) {
            spThreatParent.setVisibility(View.GONE);
        }
    }

    /**
     * A reply without "content" shows the not-available text. A reply without "lang" counts as
     * being in the user's locale.
     */
    private Response.Listener getWikiCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String content = getString(R.string.message_not_available_content);

                    // getDefaultText maps empty, "null" and the other tested value to the
                    // not-available text.
                    if (response.has("content")) content = (getDefaultText(response.getString("content"), R.string.message_not_available_content));

                    System.out.println("wiki.content: " + content);

                    String lang = MolState.locale;

                    if (response.has("lang")) lang = response.getString("lang");

                    if (content != null) {
                        wikiTextView.setText(content);
                        // Content came in the user's non-English language: also fetch the English article
                        if (MolState.locale.equals(lang) && MolState.locale.equals("en") == false) {
                            try {
                                String sciname = URLEncoder.encode(species.getScientificname(), "UTF-8");
                                JsonObjectRequest request = MolRequestDirectory.wikiResultRequest(sciname, "en", getEnWikiCallback(), errWikiListener);
                                VolleySingleton.getInstance(getActivity().getApplicationContext()).addToRequestQueue(request);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Under 6 lines, the "more" button is hidden and the body is forced open.
                        // Otherwise the flag is set false first, so toggleDescription collapses to
                        // wiki_height with "read more".
                        if (wikiTextView.getLineCount() < 6) {
                            btnMore.setVisibility(View.GONE);
                            toggleDescription(true);
                        } else {
                            btnMore.setVisibility(View.VISIBLE);
                            mIsTextHidden = false;
                            toggleDescription();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A missing "content" field throws here, which leaves englishWrapper as it was. On success the
     * body starts at 0 lines, and tapping the wrapper reveals 6.
     */
    private Response.Listener getEnWikiCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String content = getDefaultText(response.getString("content"), R.string.message_not_available_content);
                    if (content != null) {
                        wikiEnglish.setText(content);
                        englishWrapper.setVisibility(View.VISIBLE);
                    } else {
                        englishWrapper.setVisibility(View.GONE);
                    }

                    wikiEnglish.setMaxLines(0);
                    mIsEnTextHidden = true;
                    btnMoreEn.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only a "success" status (case ignored) with a count above 0 builds the pager; other replies
     * hide the image area. The spinner is hidden in both paths, but not when an exception is
     * thrown or the request fails.
     */
    private Response.Listener getImagesCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response.getString("status").equalsIgnoreCase("success")) {
                        System.out.println("Got " + response.getInt("count") + " images");
                        if (response.getInt("count") > 0) {

                            int imgThumbPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.species_image_thumbnail_padding);

                            final LinearLayout.LayoutParams childLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            childLP.setMargins(0, 0, imgThumbPadding, 0);

                            JSONArray imgList = response.getJSONArray("images");

                            // The shared list is created if missing and always cleared, so no
                            // images remain from a previous species. The pager and vote buttons
                            // index into it.
                            if (MolState.speciesImages == null) MolState.speciesImages = new ArrayList<>();
                            MolState.speciesImages.clear();

                            for (int i = 0; i < imgList.length(); i++) {

                                JSONObject joi = imgList.getJSONObject(i);

                                SpeciesImage si = new SpeciesImage();
                                si.setAssetId(joi.optString("asset_id"));

                                // asset_url takes priority over url; with neither key, the url
                                // stays unset.
                                if (joi.has("asset_url")) {
                                    si.setUrl(joi.optString("asset_url"));
                                } else if (joi.has("url")) {
                                    si.setUrl(joi.optString("url"));
                                }

                                si.setCopyright(joi.optString("copyright"));
                                si.setLicense(joi.optString("license"));

                                // optInt falls back to 0 for missing keys, so an image without
                                // "vote" reads as not voted.
                                si.setLikes(joi.optInt("likes"));
                                si.setDislikes(joi.optInt("dislikes"));
                                si.setUserVote(joi.optInt("vote"));
                                si.setVetted(joi.optBoolean("vetted"));

                                MolState.speciesImages.add(si);

                            }

                            // The adapter is set only after the list is filled, because getCount
                            // reads its size. The child fragment manager ties the pages to this
                            // fragment.
                            ImagePagerAdapter defaultPagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
                            mViewPager.setAdapter(defaultPagerAdapter);

                            mPageIndicator.setViewPager(mViewPager);
                            // Each page change repaints the vote buttons for the newly selected
                            // image.
                            mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    updateVoteButtons(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });

                            mViewPager.setCurrentItem(0);
                            // Paints the buttons for the first image directly, since selecting the
                            // starting page here is not relied on to fire onPageSelected.
                            updateVoteButtons(0);

                        } else {
                            speciesImageHolder.setVisibility(View.GONE);
                        }
                    } else {
                        System.out.println("Got no images");
                        speciesImageHolder.setVisibility(View.GONE);
                    }
                    loaderImages.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private Response.Listener getImageVoteCallback() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A vote reply can come after the user left this screen.
                if (!isAdded()) return;
                // A missing status counts as failure, which then shows the server's message or a
                // generic error.
                String status = response.optString("status", "failure");
                String message = getString(R.string.message_image_vote_success);
                if (status.equalsIgnoreCase("failure")) {
                    message = response.optString("message", getString(R.string.message_request_error));
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The filter accepts everything but image votes, so this cancels every other pending request in
     * the app-wide Volley queue, including ones other screens queued. A vote already shown locally
     * still reaches the server.
     */
    private void cancelCurrentRequests() {
        RequestQueue queue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return !"VOLLEY_Vote_Request".equals(request.getTag());
            }
        });
    }

    /**
     * Shared by the wiki, images and vote requests. It shows a generic toast, and the image
     * spinner stays as it was.
     */
    private Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A vote error can come after the user left this screen.
            if (!isAdded()) return;
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    };

    /**
     * Used only for the English wiki request; it shows the generic error toast.
     */
    private Response.ErrorListener errWikiListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Uses the generic not-available string as the fallback.
     */
    public String getDefaultText(String text) {
        return getDefaultText(text, R.string.message_not_available);
    }

    public String getDefaultText(String text, int resId) {
        String s = "";
        try {
            // Fragment.getString throws when the fragment is not attached, and the catch then
            // returns "". So a detached fragment gets an empty string instead of the fallback.
            s = getDefaultText(text, getString(resId));
        } catch (Exception e) {

        }

        return s;
    }

    public String getDefaultText(String text, String defaultText) {
        // Returns the trimmed text unless it is empty or trims to "null" or to the other value
        // tested here, with case ignored. Example: " Felidae " gives "Felidae", and " NULL " gives
        // defaultText.
        return !TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase("null") && !text.trim().equalsIgnoreCase("zzzzzz") ? text.trim() : defaultText;
    }

    /**
     * The page count reads the shared list live, and each page is built from that list's entry at
     * the same position.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return MolState.speciesImages.size();
        }
    }

    private static Picasso mPicasso;

    /**
     * Static, so the framework can recreate it; everything it needs travels in the arguments
     * bundle.
     */
    public static class ImageFragment extends Fragment {

        private static final String ARG_IMAGE_URL = "image_url";
        private static final String ARG_LIKES = "likes";
        private static final String ARG_DISLIKES = "dislikes";
        private static final String ARG_POSITION = "position";

        private String mUrl;
        private int mLikes;
        private int mDisikes;
        private int mPosition;

        /**
         * Copies the url, counts and position out of the shared list when the page is created, so
         * later changes to that entry do not reach an existing page.
         */
        static ImageFragment newInstance(int position) {
            SpeciesImage speciesImage = MolState.speciesImages.get(position);
            ImageFragment fragment = new ImageFragment();

            Bundle args = new Bundle();
            args.putString(ARG_IMAGE_URL, speciesImage.getUrl());
            args.putInt(ARG_LIKES, speciesImage.getLikes());
            args.putInt(ARG_DISLIKES, speciesImage.getDislikes());
            args.putInt(ARG_POSITION, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mUrl = getArguments().getString(ARG_IMAGE_URL);
                mLikes = getArguments().getInt(ARG_LIKES);
                mDisikes = getArguments().getInt(ARG_DISLIKES);
                mPosition = getArguments().getInt(ARG_POSITION);

                // The suffix is appended to every stored URL before Picasso loads it.
                mUrl = mUrl + "=s640";
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_image, container, false);

            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            final PhotoView image = (PhotoView) layout.findViewById(R.id.image);

            // Zooming is turned off here; a tap opens ImageActivity instead.
            image.setZoomable(false);

            // Scaled to fit within a square sized by species_details_image_height while keeping
            // its aspect ratio. noimage_lg shows while loading and on error. Both callbacks hide
            // the spinner.
            mPicasso.load(mUrl)
                    .resizeDimen(R.dimen.species_details_image_height, R.dimen.species_details_image_height)
                    .centerInside()
                    .placeholder(R.drawable.noimage_lg)
                    .error(R.drawable.noimage_lg)
                    .into(image, new Callback() {

                        @Override
                        public void onSuccess() {
                            System.out.println("Loaded image via picasso");
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            System.out.println("Failed image via picasso");
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            System.out.println("Snapshot: " + mUrl + ": " + mPicasso.getSnapshot().toString());

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ImageActivity.class);
                    // Only the position is passed, under the key "selected".
                    intent.putExtra("selected", mPosition);
                    startActivity(intent);
                    Utils.sendUserEvent(getActivity(), "Vote", MolState.species.getScientificname());
                }
            });

            return layout;
        }
    }

}
