/*
 * Shows the details of the species held in MolState.species: its names, family and order, a range
 * map, a threat-status panel, a description in the user's language with an optional English block,
 * and a swipeable image pager with like and dislike voting. onResume calls renderSpecies, which
 * looks up a Realm VTSpecies whose speciesId equals the scientific name. If one is found, all
 * content comes from Realm translations and files on disk; otherwise the description and image
 * list are fetched over HTTP with Ion. Both paths fill the static MolState.speciesImages list,
 * which the pager adapter and each ImageFragment read by position, so the list is filled before
 * the adapter is set. The Realm instance exists only between onStart and onStop, and three flags
 * track how much of each description is shown.
 */
package org.jalbenex.android.fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.widget.Button;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.FeedbackActivity;
import org.jalbenex.android.activity.SpeciesImageActivity;
import org.jalbenex.android.model.Species;
import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.model.ThreatLevel;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTSpeciesImage;
import org.jalbenex.android.model.VTTranslations;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.StorageHelper;

import uk.co.senab.photoview.PhotoView;

/**
 * Fragment that owns every detail view. Rendering depends on the static MolState fields (species,
 * speciesImages, locale, user, userEmail, latLng) as well as on its own view fields.
 */
public class SpeciesDetailFragment extends Fragment {

    /**
     * One pager page that shows a single species image. Its values are copied into the arguments
     * bundle when the page is built, so later changes to the matching MolState.speciesImages
     * entry, such as a new vote, do not reach a page that already exists.
     */
    public static class ImageFragment extends Fragment {
        private static final String ARG_IMAGE_URL = "image_url";
        private static final String ARG_POSITION = "position";
        private static final String ARG_IMAGE_ASSET_ID = "asset_id";
        private static final String ARG_LIKES = "likes";
        private static final String ARG_DISLIKES = "dislikes";

        private String mAssetId;
        private String mUrl;
        private int mLikes;
        private int mDisikes;
        private int mPosition;

        /**
         * Reads the entry at position from MolState.speciesImages, so position must be within that
         * list's size; ImagePagerAdapter only passes 0 to getCount() - 1.
         */
        static ImageFragment newInstance(int position) {
            final SpeciesImage speciesImage = MolState.speciesImages.get(position);
            final ImageFragment f = new ImageFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(ARG_IMAGE_ASSET_ID, speciesImage.getAssetId());
            bundle.putString(ARG_IMAGE_URL, speciesImage.getUrl());
            bundle.putInt(ARG_LIKES, speciesImage.getLikes());
            bundle.putInt(ARG_DISLIKES, speciesImage.getDislikes());
            bundle.putInt(ARG_POSITION, position);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no arguments the fields keep their defaults: null strings and zero ints, and
            // the "=s640" suffix is not added.
            if (getArguments() != null) {
                mAssetId = getArguments().getString(ARG_IMAGE_ASSET_ID);
                mUrl = getArguments().getString(ARG_IMAGE_URL);
                mLikes = getArguments().getInt(ARG_LIKES);
                mDisikes = getArguments().getInt(ARG_DISLIKES);
                mPosition = getArguments().getInt(ARG_POSITION);

                // Request the 640px version of the image
                mUrl += "=s640";
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_image, container, false);
            final ProgressView progressBar = (ProgressView) view.findViewById(R.id.progressBar);
            final PhotoView image = (PhotoView) view.findViewById(R.id.image);

            image.setZoomable(false);

            // A file named after the asset id in the species images directory takes priority over
            // the network. When it exists, its absolute path replaces the suffixed URL, and
            // remoteImage records which source was used.
            String imurl = mUrl;
            boolean remoteImage = true;
            if (!TextUtils.isEmpty(mAssetId)) {
                final File spimg = new File(StorageHelper.getSpeciesImagesDirectory(getContext()), mAssetId);
                if (spimg.exists()) {
                    imurl = spimg.getAbsolutePath();
                    remoteImage = false;
                }
            }

            // Final copy, so the click listener below can capture the value.
            final boolean remoteImageLoaded = remoteImage;

            // Ion loads either the local path or the URL into the PhotoView, with the same
            // drawable as placeholder and error image. The callback ignores the exception, so the
            // spinner is hidden whether the load succeeds or fails.
            Ion.with(image)
                    .smartSize(true)
                    .placeholder(R.drawable.noimage_lg)
                    .error(R.drawable.noimage_lg)
                    .load(imurl)
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView result) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            // A tap opens SpeciesImageActivity at this page's position and tells it whether the
            // image came from the network.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(ImageFragment.this.getActivity(), SpeciesImageActivity.class);
                    intent.putExtra("selected", mPosition);
                    intent.putExtra("remote_image", remoteImageLoaded);
                    startActivity(intent);

                    // The event is labelled "Vote" and carries the current species' scientific
                    // name, even though this handler only opens the viewer.
                    Helper.sendUserEvent(ImageFragment.this.getActivity(), "Vote", MolState.species.getScientificname());
                }
            });

            return view;
        }
    }

    /**
     * Builds pages on demand from the shared image list. Because the count is read live from
     * MolState.speciesImages, the list must not change size under an adapter that is in use; the
     * loaders install a new adapter after each refill.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may discard pages that are off-screen and ask for them
            // again here, so each request builds a fresh page from the list's current contents.
            return ImageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return MolState.speciesImages.size();
        }
    }

    protected static final String TAG = "SpeciesDetailFragment";

    /**
     * True while the main description is collapsed to R.dimen.wiki_height, false while it wraps
     * its full content.
     */
    private boolean mIsTextHidden = false;
    /**
     * True while the English text is set to zero lines and its button is gone.
     */
    private boolean mIsEnTextHidden = false;
    /**
     * Despite the name, true means the English text is fully expanded and false means it is
     * limited to 6 lines. toggleEnglishDescription(boolean) returns the next value of this flag.
     */
    private boolean mIsEnTextExtraHidden = false;

    private TextView spTitleView;
    private TextView spSubTitleView;
    private TextView spFamilyView;
    private TextView wikiTextView;
    private TextView wikiEnglish;
    private FloatingActionButton btnLike;
    private FloatingActionButton btnDislike;
    private TextView btnMore;
    private TextView btnMoreEn;

    private RelativeLayout speciesImageHolder;
    private ProgressView loaderImages;

    private ViewPager mViewPager;
    private CircleIndicator mPageIndicator;

    private ImageView rangeImage;
    private LinearLayout spThreatParent;
    private TextView spThreatInfo;
    private Button lnkSource;

    private ScrollView mScrollView;
    private LinearLayout englishWrapper;
    /**
     * Opened in onStart and closed in onStop. renderSpecies, getCommonname and getTranslatedText
     * can only query it between those two calls.
     */
    private Realm realm;
    private Species species;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run and the feedback item would never
        // appear.
        setHasOptionsMenu(true);

        // Defaults the locale to "en" because the description code calls
        // MolState.locale.equals(...) and would throw on null.
        if (MolState.locale == null) {
            MolState.locale = Locale.ENGLISH.getLanguage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new instance on every start, matched by the close in onStop. onResume runs after
        // onStart, so renderSpecies always sees an open instance.
        realm = Realm.getDefaultInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_species_detail, container, false);
        // The layout's root view must be a ScrollView for this cast to succeed.
        mScrollView = (ScrollView) view;
        speciesImageHolder = (RelativeLayout) view.findViewById(R.id.species_image_holder);
        loaderImages = (ProgressView) view.findViewById(R.id.loader_images);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_default);
        mPageIndicator = (CircleIndicator) view.findViewById(R.id.indicator_default);
        btnLike = (FloatingActionButton) view.findViewById(R.id.image_like);
        btnDislike = (FloatingActionButton) view.findViewById(R.id.image_dislike);
        // Position -1 skips the image-list lookup, so both buttons are painted gray even before
        // MolState.speciesImages has been filled.
        updateVoteButtons(-1);

        spTitleView = (TextView) view.findViewById(R.id.detail_sp_title);
        spSubTitleView = (TextView) view.findViewById(R.id.detail_sp_subtitle);
        spFamilyView = (TextView) view.findViewById(R.id.detail_sp_family);
        spThreatParent = (LinearLayout) view.findViewById(R.id.detail_threat_parent);
        spThreatInfo = (TextView) view.findViewById(R.id.info_threat_status);

        // Wiki description
        wikiTextView = (TextView) view.findViewById(R.id.detail_wiki_body);
        wikiEnglish = (TextView) view.findViewById(R.id.wikiEnglish);
        btnMore = (TextView) view.findViewById(R.id.btnMore);
        btnMoreEn = (TextView) view.findViewById(R.id.btnMoreEn);
        lnkSource = (Button) view.findViewById(R.id.lnkSource);
        englishWrapper = (LinearLayout) view.findViewById(R.id.englishWrapper);
        rangeImage = (ImageView) view.findViewById(R.id.range_map);

        // Starts as collapsed so that a press on btnMore before any text has loaded expands it.
        // The loaders set this flag themselves before they toggle.
        mIsTextHidden = true;

        // Each press flips the main description between collapsed and full height.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDescription();
            }
        });
        // A tap on the English block shows or hides the text entirely and resets it to the 6-line
        // state.
        englishWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEnglishDescription();
            }
        });
        // Switches the English text between 6 lines and unlimited lines, storing the state that
        // the call returns.
        btnMoreEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEnTextExtraHidden = toggleEnglishDescription(mIsEnTextExtraHidden);
            }
        });

        // Votes apply to whichever pager page is showing: 1 for like here and -1 for dislike
        // below.
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Opens the Wikipedia article titled with the species' scientific name in whatever
                // app handles ACTION_VIEW for that URL.
                final String url = String.format("https://en.wikipedia.org/wiki/%s", MolState.species.getScientificname());
                final Intent srcWiki = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(srcWiki);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_species_details, menu);

        // Change color based on login
        final Drawable feedbackIcon = menu.findItem(R.id.action_feedback).getIcon();
        // The icon is mutated first so that its color filter does not change other uses of the
        // same drawable. It is gray when no user email is known and white otherwise.
        feedbackIcon.mutate();
        if (TextUtils.isEmpty(MolState.userEmail)) {
            feedbackIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            feedbackIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        final int id = item.getItemId();

        // Feedback needs both a user email and a known location in MolState.latLng. When one is
        // missing, a toast names the missing requirement and no activity is started.
        if (id == R.id.action_feedback) {
            if (TextUtils.isEmpty(MolState.userEmail)) {
                Toast.makeText(getActivity(), R.string.message_species_report_login, Toast.LENGTH_SHORT).show();
            } else {
                // Only this branch starts FeedbackActivity; the two toast branches leave the
                // screen unchanged.
                if (MolState.latLng != null) {
                    final Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.message_species_report_location, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Renders again on every resume, so the screen shows whatever MolState.species holds at
        // that moment.
        renderSpecies();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with getDefaultInstance in onStart; Realm queries fail after this call until the
        // next start.
        realm.close();
    }

    /**
     * Shows the English text at up to 6 lines together with its button, or hides both. The label
     * returns to "read more" either way, and the next press of it expands the text.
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
        mIsEnTextExtraHidden = false;
    }

    /**
     * Takes the current expanded flag. True collapses the text to 6 lines with the "read more"
     * label; false removes the line limit and shows "read less". The caller stores the negated
     * return value: for example, false sets the limit to MAX_VALUE and returns true.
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
     * Flips the main description between a fixed height from R.dimen.wiki_height with "read more"
     * and WRAP_CONTENT with "read less". The no-argument form passes false.
     */
    protected void toggleDescription(boolean forceFullView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rReadMore = R.string.label_read_less;

        // This branch collapses the text. Callers that need a collapse set mIsTextHidden to false
        // first: the flag goes from false to true, and the fixed height is applied.
        if (!mIsTextHidden) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wiki_height));
            rReadMore = R.string.label_read_more;

            mIsTextHidden = true;
        } else {
            mIsTextHidden = false;
        }

        // A forced full view overrides the flip: whatever the previous state was, the text ends up
        // expanded and mIsTextHidden ends up false.
        if (forceFullView) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rReadMore = R.string.label_read_less;

            mIsTextHidden = false;
        }

        btnMore.setText(rReadMore);
        wikiTextView.setLayoutParams(params);
    }

    /**
     * Shows or hides both vote buttons together. The local image path hides them and the remote
     * path shows them.
     */
    private void toggleVoteButtons(boolean display) {
        if (!display) {
            btnLike.setVisibility(View.GONE);
            btnDislike.setVisibility(View.GONE);
        } else {
            btnLike.setVisibility(View.VISIBLE);
            btnDislike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A position of -1 paints both buttons gray. Otherwise a stored vote of 1 colors the like
     * button with the accent color, -1 colors the dislike button, and any other value leaves both
     * gray. The icons are tinted white in every case.
     */
    private void updateVoteButtons(int position) {
        int likeColor = Color.GRAY;
        int dislikeColor = Color.GRAY;
        // Any position above -1 must index an existing entry in MolState.speciesImages.
        if (position > -1) {
            final SpeciesImage speciesImage = MolState.speciesImages.get(position);

            if (speciesImage.getUserVote() == 1) {
                likeColor = getResources().getColor(R.color.accent_default);
            } else if (speciesImage.getUserVote() == -1) {
                dislikeColor = getResources().getColor(R.color.accent_default);
            }
        }
        btnLike.setBackgroundColor(likeColor);
        btnDislike.setBackgroundColor(dislikeColor);

        // Set button icon color
        btnLike.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnDislike.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A signed-out user only sees a toast and nothing is sent. Otherwise the vote is sent through
     * Ion, the stored vote is updated, and the buttons are repainted.
     */
    private void toggleVote(int position, int vote) {
        if (MolState.user == null) {
            Toast.makeText(getActivity(), R.string.message_image_vote_login, Toast.LENGTH_SHORT).show();
        } else {
            final SpeciesImage si = MolState.speciesImages.get(position);
            // Pressing the button that matches the stored vote clears it to 0. For example, stored
            // 1 with like pressed sends 0, while stored 1 with dislike pressed sends -1.
            vote = si.getUserVote() == vote ? 0 : vote;

            String imageVoteUrl = String.format(Locale.ENGLISH, "https://api.jalbenex.org/1.0/species/images/vote?asset_id=%s&user_id=%d&vote_value=%d",
                    si.getAssetId(), MolState.user.getUserId(), vote);

            Log.d("ION_Image_Vote", imageVoteUrl);

            // Sends the vote as query parameters and expects a JSON array in the response. The
            // response is only used for a toast.
            Ion.with(this)
                    .load(imageVoteUrl)

                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {
                            Log.i(TAG, "Got image vote response");
                            if (e != null) {
                                // The request failed
                                Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                            }
                            // This check does not depend on the error branch above. A first
                            // element with an "error" key gives the error toast, and any other
                            // non-empty array gives the success toast.
                            if (result != null && result.size() > 0) {
                                final JsonObject jo = result.get(0).getAsJsonObject();
                                String message = getString(R.string.message_image_vote_success);
                                if (jo.has("error")) {
                                    message = getString(R.string.message_request_error);
                                }
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            // The local vote and the button colors change right away, before the response arrives,
            // and they stay changed whatever the response is.
            si.setUserVote(vote);
            updateVoteButtons(position);

            Helper.sendUserEvent(getActivity(), "Vote", MolState.species.getScientificname());
        }
    }

    /**
     * Remote rendering path, which also records the species in the field. Requests from earlier
     * renders are cancelled, the header views are reset and refilled, and then the range map,
     * description and image list are requested.
     */
    public void render(Species species) {
        this.species = species;
        if (species != null && species.getScientificname() != null) {
            // Cancel the current requests if any
            cancelCurrentRequests();

            // Spaces become "+" for the query strings. For example, "Panthera leo" becomes
            // "Panthera+leo".
            final String sciname = species.getScientificname().replaceAll(" ", "+");

            // Reset some initial values
            spTitleView.setText("");
            spSubTitleView.setText("");
            wikiTextView.setText(R.string.message_loading);
            speciesImageHolder.setVisibility(View.VISIBLE);
            loaderImages.setVisibility(View.VISIBLE);

            spTitleView.setText(species.getDisplayTitle(getString(R.string.message_not_available_name)));
            spSubTitleView.setText(species.getScientificname());

            // Family and order become "family [order]", and an empty pair of brackets is removed
            // after trimming. For example, family "Felidae" with an empty order gives "Felidae
            // []", then "Felidae " with a trailing space; if both are empty, " []" becomes "".
            String subtext = String.format("%s [%s]", getDefaultText(species.getFamily(), ""), getDefaultText(species.getOrder(), ""));
            spFamilyView.setText(subtext.trim().replaceAll("\\[\\]", ""));

            // Ion fetches the range map image straight into rangeImage, fading it in, with the
            // noimage drawable as both placeholder and error image.
            String rangemapUrl = String.format("https://api.jalbenex.org/map?name=%s&size=640,640&api_key=API_KEY", sciname);
            Ion.with(rangeImage)
                    .placeholder(R.drawable.noimage_lg)
                    .error(R.drawable.noimage_lg)
                    .fadeIn(true)
                    .load(rangemapUrl);

            ArrayList<String> images = new ArrayList<>();
            ArrayList<String> imgdesc = new ArrayList<>();
            images.add(String.format("https://api.jalbenex.org/map?name=%s&size=640,640&api_key=API_KEY", species.getScientificname().replaceAll(" ", "%20")));
            imgdesc.add("Range");

            // The description uses the user's locale; loadSpeciesDescription may also issue a
            // second request for English.
            loadSpeciesDescription(sciname, MolState.locale);

            loadSpeciesImageFromRemote(sciname);
        }

        loadThreatenedStatus(species.getRedlist());
    }

    /**
     * Local rendering path: names come from Realm translations with fallbacks, the range map comes
     * from a saved file when one exists, and the description, threat status and images come from
     * Realm. Unlike render, it cancels no requests and does not set the species field.
     */
    private void renderLocalSpecies(VTSpecies species) {
        final String sciname = species.getScientificname();
        // Reset some initial values
        spTitleView.setText("");
        spSubTitleView.setText("");
        wikiTextView.setText(R.string.message_loading);
        speciesImageHolder.setVisibility(View.VISIBLE);
        loaderImages.setVisibility(View.VISIBLE);

        // Title from the "common" translation, falling back to the not-available string. Family
        // from the "family" translation, falling back to VTSpecies.getFamily().
        final String cmname = getCommonname("common", sciname, getString(R.string.message_not_available_name));
        final String fmname = getCommonname("family", sciname, species.getFamily());

        spTitleView.setText(cmname);
        spSubTitleView.setText(sciname);
        spFamilyView.setText(fmname);

        // Range map
        String rangemapUrl = "";
        // The range map file is named after the scientific name inside the ranges directory.
        final File sprng = new File(StorageHelper.getSpeciesRangesDirectory(getActivity()), sciname);
        if (sprng.exists()) {
            rangemapUrl = sprng.getAbsolutePath();
        }
        // Without a saved file, the remote map URL is used, with every space in it turned into
        // "+".
        if (TextUtils.isEmpty(rangemapUrl)) {
            rangemapUrl = String.format("https://api.jalbenex.org/map?name=%s&size=640,640&api_key=API_KEY", sciname).replaceAll(" ", "+");
        }

        Ion.with(rangeImage)
                .placeholder(R.drawable.noimage_lg)
                .error(R.drawable.noimage_lg)
                .fadeIn(true)
                .load(rangemapUrl);

        // Description
        loadSpeciesDescriptionFromLocal(sciname, MolState.locale);

        // Threatened status
        loadThreatenedStatus(getDefaultText(species.getRedlist(), ""));

        // List of images
        loadSpeciesImageFromLocal(species.getImages());

    }

    /**
     * Does nothing while MolState.species is null. A VTSpecies whose speciesId equals the
     * scientific name chooses the local path; otherwise the remote path runs.
     */
    private void renderSpecies() {
        if (MolState.species != null) {
            // Local species
            final VTSpecies sp = realm.where(VTSpecies.class)
                    .equalTo("speciesId", MolState.species.getScientificname()).findFirst();

            if (sp != null) {
                renderLocalSpecies(sp);
            } else {
                // Otherwise render a remote species
                render(MolState.species);
            }
        }
    }

    /**
     * Looks up a VTTranslations row whose pkey is "<name>_<key>_<locale>", for example "Panthera
     * leo_common_es". It returns that row's propname unless the row is missing or its propname is
     * empty, in which case it returns alt.
     */
    private String getCommonname(String key, String laname, String alt) {
        final String pkey = String.format("%s_%s_%s", laname, key, MolState.locale);
        final VTTranslations cmtr = realm.where(VTTranslations.class).equalTo("pkey", pkey).findFirst();
        return (cmtr != null && !TextUtils.isEmpty(cmtr.getPropname())) ? cmtr.getPropname() : alt;
    }

    /**
     * Same lookup as getCommonname, but it takes the language as an argument so that English can
     * be requested whatever the user's locale is.
     */
    private String getTranslatedText(String key, String laname, String lang, String alt) {
        final String pkey = String.format("%s_%s_%s", laname, key, lang);
        final VTTranslations cmtr = realm.where(VTTranslations.class).equalTo("pkey", pkey).findFirst();
        return (cmtr != null && !TextUtils.isEmpty(cmtr.getPropname())) ? cmtr.getPropname() : alt;
    }

    /**
     * The language argument decides where the text goes. English requested while the user's locale
     * is something else fills the hidden English block. Any other case fills the main description,
     * and when that language is not English, the method calls itself once with "en". For example,
     * locale "es" fills the main text from "es" and then the English block from "en"; locale "en"
     * makes a single call.
     */
    private void loadSpeciesDescriptionFromLocal(String sciname, String lang) {
        final String content = getTranslatedText("wiki", sciname, lang, getString(R.string.message_not_available_content));

        // The English block starts hidden with zero lines each time; a tap on the wrapper reveals
        // it.
        if (!MolState.locale.equals(lang) && lang.equals(Locale.ENGLISH.getLanguage())) {
            if (!TextUtils.isEmpty(content)) {
                wikiEnglish.setText(content);
                englishWrapper.setVisibility(View.VISIBLE);
            } else {
                englishWrapper.setVisibility(View.GONE);
            }
            wikiEnglish.setMaxLines(0);
            mIsEnTextHidden = true;
            btnMoreEn.setVisibility(View.GONE);
        } else {
            // The main text is shown in full without a button when it has fewer than 6 lines.
            // Longer text shows the button and is collapsed by setting the flag to false and
            // toggling.
            if (!TextUtils.isEmpty(content)) {
                wikiTextView.setText(content);
                // Six lines is the threshold between showing the whole text and offering "read
                // more".
                if (wikiTextView.getLineCount() < 6) {
                    btnMore.setVisibility(View.GONE);
                    toggleDescription(true);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    mIsTextHidden = false;
                    toggleDescription();
                }

                // This recursion can only happen once, because the nested call uses "en", which
                // fails the second condition here.
                if (MolState.locale.equals(lang) && !MolState.locale.equals(Locale.ENGLISH.getLanguage())) {
                    loadSpeciesDescriptionFromLocal(sciname, Locale.ENGLISH.getLanguage());
                }
            }
        }
    }

    /**
     * The value is upper-cased and only the part before the first comma is used, so "vu,d2"
     * becomes "VU". An empty value, a leading comma, or any text that is not a ThreatLevel name
     * makes valueOf throw, and the panel is hidden. UNKNOWN and any level without a case below
     * hide it too; the other levels show it again.
     */
    private void loadThreatenedStatus(String redlist) {
        // The panel is made visible first, so only an unknown, unmatched or unparsable level hides
        // it again.
        spThreatParent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(redlist)) {
            redlist = redlist.toUpperCase();
        } else {
            redlist = "";
        }

        ThreatLevel level = ThreatLevel.UNKNOWN;
        try {
            String _level;
            // Only a comma after the first character splits the value; a value starting with a
            // comma is passed whole to valueOf.
            if (redlist.indexOf(",") > 0) {
                _level = redlist.split(",")[0];
            } else {
                _level = redlist;
            }
            // valueOf needs an exact enum name in upper case, which is why the value was
            // upper-cased above.
            level = ThreatLevel.valueOf(_level);
            switch (level) {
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
        } catch (IllegalArgumentException ex) {
            spThreatParent.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the vote buttons, then copies each Realm image into a new SpeciesImage with a vote of
     * 0 and rebuilds the pager. An empty list hides the image area, and the loading spinner is
     * hidden in both cases.
     */
    private void loadSpeciesImageFromLocal(RealmList<VTSpeciesImage> images) {
        toggleVoteButtons(false);

        // List of images
        if (images.size() > 0) {
            // MolState.speciesImages is shared and static, so it is created if needed and cleared,
            // replacing the previous species' images before the new adapter reads it.
            if (MolState.speciesImages == null) {
                MolState.speciesImages = new ArrayList<>();
            }
            MolState.speciesImages.clear();

            int imgThumbPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.species_image_thumbnail_padding);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, imgThumbPadding, 0);

            for (VTSpeciesImage spimg : images) {
                final SpeciesImage si = new SpeciesImage();
                si.setAssetId(spimg.getAssetid());
                si.setUrl(spimg.getUrl());
                si.setLicense(spimg.getLicence());
                si.setCopyright(spimg.getCopyright());
                si.setUserVote(0);

                MolState.speciesImages.add(si);
            }

            // The adapter is installed only after the list is complete, because getCount and
            // getItem read that list.
            final ImagePagerAdapter defaultPagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(defaultPagerAdapter);
            mPageIndicator.setViewPager(mViewPager);
            // The page listener does nothing on this path, since the vote buttons are hidden.
            mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setCurrentItem(0);
        } else {
            speciesImageHolder.setVisibility(View.GONE);
        }
        loaderImages.setVisibility(View.INVISIBLE);
    }

    /**
     * A signed-out user is sent as user_id 0. The first array element must hold an "images" array.
     * Missing or JSON-null text fields become "", but "vote" has no fallback and must be present.
     * A null or empty result, or an empty "images" array, hides the image area.
     */
    private void loadSpeciesImageFromRemote(final String sciname) {
        toggleVoteButtons(true);

        int user_id = 0;
        if (MolState.user != null) {
            user_id = MolState.user.getUserId();
        }

        String imgListUrl = String.format(Locale.ENGLISH, "https://api.jalbenex.org/1.0/species/images/list?scientificname=%s&user_id=%d", sciname, user_id);

        Log.d("ION_Image_List_Request", imgListUrl);

        // The request runs asynchronously; everything below runs in the callback once the response
        // or an error arrives.
        Ion.with(this)
                .load(imgListUrl)

                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        Log.i(TAG, "Got species image list response");
                        if (e != null) {
                            // The request failed
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }
                        // Errors are only logged; a null result or an empty array hides the image
                        // area instead.
                        if (result != null) {
                            if (result.size() > 0) {
                                if (MolState.speciesImages == null) {
                                    MolState.speciesImages = new ArrayList<>();
                                }
                                MolState.speciesImages.clear();

                                int imgThumbPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.species_image_thumbnail_padding);
                                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, 0, imgThumbPadding, 0);
                                // Each element must be a JSON object, and each "images" entry is
                                // cast to JsonObject as well.
                                final JsonArray imgList = ((JsonObject) result.get(0)).get("images").getAsJsonArray();
                                for (final JsonElement ele : imgList) {
                                    final JsonObject io = (JsonObject) ele;
                                    final SpeciesImage si = new SpeciesImage();
                                    si.setAssetId(getCleanString(io.get("asset_id")));
                                    si.setUrl(getCleanString(io.get("asset_url")));
                                    si.setLicense(getCleanString(io.get("license")));
                                    si.setCopyright(getCleanString(io.get("copyright")));
                                    si.setUserVote(io.get("vote").getAsInt());

                                    MolState.speciesImages.add(si);
                                }

                                // The adapter is set after the list is filled. Selecting another
                                // page repaints the vote buttons for that page's stored vote.
                                final ImagePagerAdapter defaultPagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
                                mViewPager.setAdapter(defaultPagerAdapter);
                                mPageIndicator.setViewPager(mViewPager);
                                // This listener is registered through the page indicator rather
                                // than directly on the ViewPager.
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
                                // Page 0 is colored directly rather than waiting for a page-change
                                // callback. Without images the image area is hidden.
                                if (MolState.speciesImages.size() > 0) {
                                    updateVoteButtons(0);
                                } else {
                                    speciesImageHolder.setVisibility(View.GONE);
                                }
                            } else {
                                speciesImageHolder.setVisibility(View.GONE);
                            }
                        } else {
                            speciesImageHolder.setVisibility(View.GONE);
                        }

                        // The image spinner is hidden once the callback runs, whatever the
                        // outcome.
                        loaderImages.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Requests a description in the given language, with spaces in the name turned into "+". When
     * that language is the user's locale and is not English, a second request for English follows.
     * Both responses are handled independently and routed by their own "lang" field.
     */
    private void loadSpeciesDescription(String sciname, String lang) {
        sciname = sciname.replaceAll(" ", "+");
        String descUrl = String.format(Locale.ENGLISH, "https://api.jalbenex.org/wiki?name=%s&lang=%s&api_key=API_KEY",
                sciname, lang);

        loadSpeciesDescription(descUrl);
        // The nested call passes "en", which fails this test, so at most two requests are issued.
        if (MolState.locale.equals(lang) && !lang.equals(Locale.ENGLISH.getLanguage())) {
            loadSpeciesDescription(sciname, Locale.ENGLISH.getLanguage());
        }
    }

    /**
     * The callback routes the text by language, in the same way as
     * loadSpeciesDescriptionFromLocal. If the result is null, the loading message stays in the
     * main text.
     */
    private void loadSpeciesDescription(String descUrl) {
        Log.d("ION_Desc_Request", descUrl);

        Ion.with(this)
                .load(descUrl)

                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.i(TAG, "Got species description response");
                        if (e != null) {
                            // The request failed
                            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
                        }
                        // Content defaults to the not-available string, and the "content" value
                        // passes through getDefaultText, so "null" or empty text also becomes that
                        // string.
                        if (result != null) {
                            String content = getString(R.string.message_not_available_content);
                            if (result.has("content")) {
                                content = getDefaultText(result.get("content").getAsString(), R.string.message_not_available_content);
                            }
                            // A response without "lang" is treated as being in the user's locale
                            // and goes to the main text.
                            String lang = MolState.locale;
                            if (result.has("lang")) {
                                lang = result.get("lang").getAsString();
                            }

                            // For example, with locale "de", a response with lang "en" fills the
                            // English block, and one with lang "de" fills the main text.
                            if (!MolState.locale.equals(lang) && lang.equals(Locale.ENGLISH.getLanguage())) {
                                if (content != null) {
                                    wikiEnglish.setText(content);
                                    englishWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    englishWrapper.setVisibility(View.GONE);
                                }
                                wikiEnglish.setMaxLines(0);
                                mIsEnTextHidden = true;
                                btnMoreEn.setVisibility(View.GONE);
                            } else {
                                // The same 6-line rule as the local path decides between a full
                                // view and a collapsed view with a "read more" button.
                                if (content != null) {
                                    wikiTextView.setText(content);
                                    if (wikiTextView.getLineCount() < 6) {
                                        btnMore.setVisibility(View.GONE);
                                        toggleDescription(true);
                                    } else {
                                        btnMore.setVisibility(View.VISIBLE);
                                        mIsTextHidden = false;
                                        toggleDescription();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the default Ion instance's requests that belong to the host activity's group.
     */
    private void cancelCurrentRequests() {
        Ion.getDefault(getActivity()).cancelAll(getActivity());
    }

    /**
     * A missing element or a JSON null gives ""; any other element is read with getAsString.
     */
    private String getCleanString(JsonElement val) {
        return (val != null) ? (!val.isJsonNull() ? val.getAsString() : "") : "";
    }

    /**
     * Uses the generic not-available string as the fallback.
     */
    public String getDefaultText(String text) {
        return getDefaultText(text, R.string.message_not_available);
    }

    /**
     * Resolves the string resource and applies the rules below. If anything throws, for example
     * getString while the fragment is detached, it returns "".
     */
    public String getDefaultText(String text, int resId) {
        String s = "";
        try {
            s = getDefaultText(text, getString(resId));
        } catch (Exception e) {

        }

        return s;
    }

    /**
     * Returns the fallback for null or empty text, and for text that trims to "null" or "zzzzzz"
     * in any case; otherwise it returns the trimmed text. For example, " NULL " gives the fallback
     * and " Felidae " gives "Felidae".
     */
    public String getDefaultText(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText :
                (text.trim().equalsIgnoreCase("null")
                        ? defaultText :
                        (text.trim().equalsIgnoreCase("zzzzzz") ? defaultText : text.trim()));
    }
}
