/*
 * Shows the species images held in MolState.speciesImages in a swipeable pager, starting at the
 * index in the activity intent's "selected" extra. Each image has a position label, rights text,
 * and like and dislike buttons. Page changes and votes both go through updateImageDetails, which
 * reads the shared list by position and tints whichever button matches the user's stored vote.
 * toggleVote needs a signed-in MolState.user, sends the vote as a GET request, and updates the
 * local vote at once without waiting for the reply. Each page is an ImageFragment built from its
 * list entry; it loads a stored file for the asset id when one exists and otherwise the remote
 * URL.
 */
package org.jalbenex.android.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;

import java.io.File;
import java.util.Locale;

import org.jalbenex.android.R;
import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;
import org.jalbenex.android.util.StorageHelper;

import uk.co.senab.photoview.PhotoView;

public class SpeciesImageFragment extends Fragment {

  protected static final String TAG = "SpeciesImageFragment";

  ImagePagerAdapter mPagerAdapter;
  ProgressView mProgressBar;
  ViewPager mViewPager;
  TextView mImageLabel;
  TextView mImageDescription;
  ImageButton mBtnLike;
  ImageButton mBtnDislike;

  /**
   * Set from the intent's "remote_image" extra; it only controls whether the vote buttons are
   * visible.
   */
  boolean mLoadRemoteImage;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_species_image, container, false);

    mProgressBar = view.findViewById(R.id.progress);
    mProgressBar.setVisibility(View.GONE);

    mImageLabel = view.findViewById(R.id.imglabel);
    mImageDescription = view.findViewById(R.id.imgdesc);
    mBtnLike = view.findViewById(R.id.image_full_like);
    mBtnDislike = view.findViewById(R.id.image_full_dislike);

    // The selected index defaults to 0 and must be a valid index into MolState.speciesImages.
    // Details are filled in for it before the pager exists.
    int selval = getActivity().getIntent().getIntExtra("selected", 0);
    mLoadRemoteImage = getActivity().getIntent().getBooleanExtra("remote_image", false);

    updateImageDetails(selval);

    mPagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
    mViewPager = view.findViewById(R.id.pager);
    mViewPager.setAdapter(mPagerAdapter);

    // set the current page
    mViewPager.setCurrentItem(selval);
    // Passing true makes the pager draw pages from last to first, so the left page is drawn over
    // the page that DepthPageTransformer holds in place behind it.
    mViewPager.setPageTransformer(true, new DepthPageTransformer());

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      public void onPageSelected(int position) {
        updateImageDetails(position);
      }

      public void onPageScrollStateChanged(int state) {
      }
    });

    mBtnLike.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Like sends 1 and dislike sends -1, both for the image the pager currently shows.
        int position = mViewPager.getCurrentItem();
        toggleVote(position, 1);
      }
    });

    mBtnDislike.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = mViewPager.getCurrentItem();
        toggleVote(position, -1);
      }
    });
    return view;
  }

  private void toggleVoteButtons() {
    if (! mLoadRemoteImage) {
      mBtnLike.setVisibility(View.GONE);
      mBtnDislike.setVisibility(View.GONE);
    } else {
      mBtnLike.setVisibility(View.VISIBLE);
      mBtnDislike.setVisibility(View.VISIBLE);
    }
  }

  private void updateImageDetails(int position) {
    toggleVoteButtons();

    // The int -1 is 0xFFFFFFFF, opaque white, so a button without a matching vote gets a white
    // SRC_ATOP tint and the voted one gets the accent colour.
    int likeColor = -1;
    int dislikeColor = -1;

    if (position > -1) {
      SpeciesImage speciesImage = MolState.speciesImages.get(position);
      // The label is 1-based: position 2 in a list of 5 shows "3 of 5".
      mImageLabel.setText(position + 1 + " of " + MolState.speciesImages.size());
      mImageDescription.setText(speciesImage.getFullRights());

      if (speciesImage.getUserVote() == 1) {
        likeColor = getResources().getColor(R.color.accent_default);
      } else if (speciesImage.getUserVote() == -1) {
        dislikeColor = getResources().getColor(R.color.accent_default);
      }
    }

    mBtnLike.getDrawable().setColorFilter(likeColor, PorterDuff.Mode.SRC_ATOP);
    mBtnDislike.getDrawable().setColorFilter(dislikeColor, PorterDuff.Mode.SRC_ATOP);
  }

  private void toggleVote(int position, int vote) {
    if (MolState.user == null) {
      Toast.makeText(getActivity(), R.string.message_image_vote_login, Toast.LENGTH_SHORT).show();
    } else {

      SpeciesImage si = MolState.speciesImages.get(position);
      // Pressing the button that matches the current vote clears it to 0. A stored 1 plus like
      // gives 0, and a stored -1 plus like gives 1.
      if (si.getUserVote() == vote) {
        vote = 0;
      }

      // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device locale.
      String imageVoteUrl = String.format(Locale.ENGLISH, "https://api.species-maps.example/1.0/species/images/vote?asset_id=%s&user_id=%d&vote_value=%d",
          si.getAssetId(), MolState.user.getUserId(), vote);

      Log.d("ION_Image_Vote", imageVoteUrl);

      Ion.with(this).load(imageVoteUrl).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
        @Override
        public void onCompleted(Exception e, JsonArray result) {
          Log.i(TAG, "Got image vote response");
          if (e != null) {
            Toast.makeText(getActivity(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to complete query: \n" + e.getMessage());
          }
          // The reply only decides which toast appears: an "error" key in the first object
          // switches to the request-error message.
          if (result != null && result.size() > 0) {
            JsonObject jo = result.get(0).getAsJsonObject();
            String message = getString(R.string.message_image_vote_success);
            if (jo.has("error")) {
              message = getString(R.string.message_request_error);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
          }
        }
      });

      // The local vote and the tint change as soon as the request is queued, and the callback
      // never changes them.
      si.setUserVote(vote);
      updateImageDetails(position);
      Helper.sendUserEvent(getActivity(), "Vote", MolState.species.getScientificname());
    }
  }

  public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    /**
     * position is the page's offset from the centre in page widths. At 0.5 a page gets alpha 0.5,
     * translationX of -0.5 × width, and scale 0.75 + 0.25 × 0.5 = 0.875.
     */
    public void transformPage(View view, float position) {
      int pageWidth = view.getWidth();

      if (position < -1) { // [-Infinity,-1)
        // This page is way off-screen to the left.
        view.setAlpha(0);
      } else if (position <= 0) { // [-1,0]
        // Use the default slide transition when moving to the left page
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
      } else if (position <= 1) { // (0,1]
        // Fade the page out.
        view.setAlpha(1 - position);

        // Counteract the default slide transition
        view.setTranslationX(pageWidth * -position);

        // Scale the page down (between MIN_SCALE and 1)
        float scaleFactor = MIN_SCALE
            + (1 - MIN_SCALE) * (1 - Math.abs(position));
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
      } else { // (1,+Infinity]
        // This page is way off-screen to the right.
        view.setAlpha(0);
      }
    }
  }

  /**
   * The page fragment is static and gets everything it needs from its arguments bundle, so the
   * framework can recreate it with no outer instance.
   */
  static public class ImageFragment extends Fragment {
    private static final String ARG_IMAGE_ASSET_ID = "asset_id";
    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_LIKES = "likes";
    private static final String ARG_DISLIKES = "dislikes";
    private static final String ARG_POSITION = "position";

    private String mAssetId;
    private String mUrl;
    private int mLikes;
    private int mDisikes;
    private int mPosition;

    static ImageFragment newInstance(int position) {
      // Asset id, URL, counts and position are copied from the list entry when the page is
      // created, so later changes to the entry do not reach an existing page.
      SpeciesImage speciesImage = MolState.speciesImages.get(position);
      ImageFragment fragment = new ImageFragment();
      Bundle args = new Bundle();
      args.putString(ARG_IMAGE_ASSET_ID, speciesImage.getAssetId());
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
        mAssetId = getArguments().getString(ARG_IMAGE_ASSET_ID);
        mUrl = getArguments().getString(ARG_IMAGE_URL);
        mLikes = getArguments().getInt(ARG_LIKES);
        mDisikes = getArguments().getInt(ARG_DISLIKES);
        mPosition = getArguments().getInt(ARG_POSITION);

        // The suffix is added after mUrl is read again from the arguments, so a recreated fragment
        // does not append it twice.
        mUrl += "=s640";
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
      View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_image, container, false);
      final ProgressView progressBar = view.findViewById(R.id.progressBar);
      PhotoView image = view.findViewById(R.id.image);

      // prefer a locally stored copy of the image when one exists
      String imurl = mUrl;
      // A file named after the asset id in the species images directory takes the place of the
      // remote URL. The progress view is hidden when loading finishes, whether it succeeded or
      // failed.
      if (! TextUtils.isEmpty(mAssetId)) {
        File spimg = new File(StorageHelper.getSpeciesImagesDirectory(getContext()), mAssetId);
        if (spimg.exists()) {
          imurl = spimg.getAbsolutePath();
        }
      }
      Ion.with(image).placeholder(R.drawable.noimage_lg).error(R.drawable.noimage_lg).load(imurl).setCallback(new FutureCallback<ImageView>() {
        @Override
        public void onCompleted(Exception e, ImageView result) {
          progressBar.setVisibility(View.GONE);
        }
      });
      return view;
    }
  }

  /**
   * Page count follows the current size of MolState.speciesImages, and each page is built on
   * demand from its index.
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

    @Override
    public CharSequence getPageTitle(int position) {
      // The page title is 0-based, so the first of 5 images is "Image 0 / 5", unlike the 1-based
      // label.
      return "Image " + position + " / " + getCount();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // After the base class cleanup, for any position up to the count, the fragment is also
      // removed in its own committed transaction on the fragment's own manager.
      super.destroyItem(container, position, object);
      if (position <= getCount()) {
        FragmentManager manager = ((Fragment) object).getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove((Fragment) object);
        trans.commit();
      }
    }
  }
}
