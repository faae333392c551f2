/*
 * Shows a swipeable full-screen gallery of the images held in MolState.speciesImages, opening at
 * the index given by the "selected" intent extra. The pager adapter builds one ImageFragment per
 * index, and each fragment loads its picture through the static Picasso instance that onCreate
 * sets before the adapter is attached. Each page selection re-reads that list entry to refresh the
 * "n of total" label, the rights text and the tint of the vote buttons. The like and dislike
 * buttons toggle the current image's vote, queue the request on the shared Volley queue and update
 * the local model at once, while the callbacks only report the server's answer in a toast.
 */
package org.jalbenex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gc.materialdesign.views.ButtonIcon;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.jalbenex.android.R;
import org.jalbenex.android.model.SpeciesImage;
import org.jalbenex.android.state.MolRequestDirectory;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.state.VolleySingleton;
import org.jalbenex.android.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoView;

public class ImageActivity extends ActionBarActivity {

	/**
	 * The {@link ViewPager} that will display the object collection.
	 */
	ViewPager mViewPager;
	ImagePagerAdapter mPagerAdapter;
	ProgressBar mProgressBar;
	
	RequestQueue mQueue;
	/**
	 * Static so the static nested ImageFragment can reach it; it is built from the application
	 * context, which outlives this activity.
	 */
	static Picasso mPicasso;
	
	ButtonIcon mBtnLike;
	ButtonIcon mBtnDislike;
	TextView mImageLabel;
	TextView mImageDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_image_viewer);
		
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        }

        // Must be assigned before the pager adapter is attached below, because
        // ImageFragment.onCreateView loads through it.
        mPicasso = Picasso.with(getApplicationContext());
        
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mProgressBar.setVisibility(View.GONE);
        
        mImageLabel = (TextView) findViewById(R.id.imglabel);
        mImageDescription = (TextView) findViewById(R.id.imgdesc);
        mBtnLike = (ButtonIcon) findViewById(R.id.image_full_like);
        mBtnDislike = (ButtonIcon) findViewById(R.id.image_full_dislike);
        mBtnLike.setBackgroundColor(getResources().getColor(R.color.light));
        mBtnDislike.setBackgroundColor(getResources().getColor(R.color.light));
        	
		// Defaults to 0, the first image, when the extra is absent; the same index sets both the
		// details and the starting page.
		int selval = getIntent().getIntExtra("selected", 0);
		updateImageDetails(selval);
		
        // ViewPager and its adapters use support library fragments, so use getSupportFragmentManager.
        mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        // The page listener is not installed yet, so this jump fires no onPageSelected; that is
        // why the details were filled in explicitly above.
        mViewPager.setCurrentItem(selval);
        // Passing true makes the pager draw pages last to first, so the right-hand page, which the
        // transformer shrinks and fades, sits beneath the page sliding away.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				updateImageDetails(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
        
        mBtnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Votes apply to the page now on screen, not to the one chosen at launch; 1 means
				// like and -1 means dislike.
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
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	/**
	 * Both icons start white, and only the button matching the stored vote (1 or -1) gets the
	 * accent colour. A negative position skips the lookup and leaves both white. Example: position
	 * 2 in a list of 5 shows "3 of 5".
	 */
	private void updateImageDetails(int position) {
		int likeColor = Color.WHITE;
		int dislikeColor = Color.WHITE;
		
		if (position > -1) {
			SpeciesImage speciesImage = MolState.speciesImages.get(position);
			
			mImageLabel.setText((position + 1) + " of " + MolState.speciesImages.size());
			mImageDescription.setText(speciesImage.getFullRights());
			
			if (speciesImage.getUserVote() == 1) {
				likeColor = getResources().getColor(R.color.accent_default);
			} else if (speciesImage.getUserVote() == -1) {
				dislikeColor = getResources().getColor(R.color.accent_default);
			}
		}
		
		// SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps its
		// shape.
		mBtnLike.getDrawableIcon().setColorFilter(likeColor, PorterDuff.Mode.SRC_ATOP);
		mBtnDislike.getDrawableIcon().setColorFilter(dislikeColor, PorterDuff.Mode.SRC_ATOP);
	}
	
	/**
	 * Without a logged-in user this only shows a toast and sends nothing. Repeating the stored
	 * vote sends 0 and clears it: like on a liked image sends 0, while like on a disliked image
	 * sends 1.
	 */
	private void toggleVote(int position, int vote) {
		if (MolState.user == null) {
			Toast.makeText(getApplicationContext(), R.string.message_image_vote_login, Toast.LENGTH_SHORT).show();
		} else {
			SpeciesImage si = MolState.speciesImages.get(position);
			if (si.getUserVote() == vote) {
				vote = 0;
			}
			
			JsonObjectRequest request = MolRequestDirectory.imageVoteResultRequest(
					si.getAssetId(), vote, 
					getImageVoteCallback(), errListener);
			

			// The request is queued, then the local vote and tints change immediately. Since the
			// callbacks only show toasts, a failed request leaves the local vote as set here.
			VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
			si.setUserVote(vote);
			updateImageDetails(position);
			// The event is tagged with the scientific name of the species currently held in
			// MolState.
			Utils.sendUserEvent(this, "Vote", MolState.species.getScientificname());
		}
	}

	private Response.Listener getImageVoteCallback() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A missing status counts as "failure". On failure the toast shows the server's
				// message, or a generic error if it has none; any other status shows the success
				// text.
				String status = response.optString("status", "failure");
				
				String message = getString(R.string.message_image_vote_success);
				if (status.equalsIgnoreCase("failure")) {
					message = response.optString("message", getString(R.string.message_request_error));
				}

				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	/**
	 * Shared by every vote request; any network or HTTP error gets a generic toast, and its stack
	 * trace is printed.
	 */
	private final Response.ErrorListener errListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(getApplicationContext(), getString(R.string.message_request_error), Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		}
	};
	
	/**
	 * Depth-style transition: pages on or left of centre slide normally, while a page in (0,1] is
	 * held in place by an opposite translation, fades and shrinks. Trace for position 0.5: alpha
	 * 0.5, translation -0.5 × width, scale 0.75 + 0.25 × 0.5 = 0.875.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
	    private static final float MIN_SCALE = 0.75f;

	    @Override
	    public void transformPage(View view, float position) {
	        int pageWidth = view.getWidth();

	        if (position < -1) { // [-Infinity,-1)
	            // This page is way off-screen to the left.
	            view.setAlpha(0);

	        } else if (position <= 0) { // [-1,0]
	            // Use the default slide transition when moving to the left page
	            view.setAlpha(1);
	            // A page that moves here from the (0,1] range would keep its faded, shifted and
	            // shrunken values unless all of them are reset.
	            view.setTranslationX(0);
	            view.setScaleX(1);
	            view.setScaleY(1);

	        } else if (position <= 1) { // (0,1]
	            // Fade the page out.
	            view.setAlpha(1 - position);

	            // Counteract the default slide transition
	            view.setTranslationX(pageWidth * -position);

	            // Scale the page down (between MIN_SCALE and 1)
	            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
	            view.setScaleX(scaleFactor);
	            view.setScaleY(scaleFactor);

	        } else { // (1,+Infinity]
	            // This page is way off-screen to the right.
	            view.setAlpha(0);
	        }
	    }
	}

	/**
	 * Static so the framework can re-create it without an outer activity; everything it needs
	 * arrives in the argument bundle that newInstance builds.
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
	     * Reads MolState.speciesImages at this index, so the list must already hold that many
	     * entries when the pager asks for the page.
	     */
	    static ImageFragment newInstance(int position) {
	        SpeciesImage speciesImage = MolState.speciesImages.get(position);
	        
	    	ImageFragment f = new ImageFragment();
	        
	        Bundle args = new Bundle();
	        args.putString(ARG_IMAGE_URL, speciesImage.getUrl());
	        args.putInt(ARG_LIKES, speciesImage.getLikes());
	        args.putInt(ARG_DISLIKES, speciesImage.getDislikes());
	        args.putInt(ARG_POSITION, position);
	        f.setArguments(args);

	        return f;
	    }

	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        if (getArguments() != null) {
	            mUrl = getArguments().getString(ARG_IMAGE_URL);
	            mLikes = getArguments().getInt(ARG_LIKES);
	            mDisikes = getArguments().getInt(ARG_DISLIKES);
	            mPosition = getArguments().getInt(ARG_POSITION);
	            
	            // The "=s640" suffix is added only when arguments exist; without them mUrl stays
	            // null.
	            mUrl += "=s640";
	        }
		}
	    
	    @Override
	    public View onCreateView(
	            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	        
	        // attachToRoot is false because the pager, not the inflater, adds the returned view to
	        // the container.
	        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_image, container, false);
	        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
	        PhotoView image = (PhotoView) view.findViewById(R.id.image);
	        
	        // The placeholder shows while loading and doubles as the error image; both callbacks
	        // hide the progress bar, so it disappears whether or not the load succeeds.
	        mPicasso.load(mUrl)
		        .placeholder(R.drawable.noimage_lg)
		        .error(R.drawable.noimage_lg)
		        .into(image, new com.squareup.picasso.Callback() {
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
	        
	        return view;
	    }
	}
	
    /**
	 * Adapter for the image pager, returns an {@link ImageFragment} for
	 * each species image.
	 */
	class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment from the current list entry; the state-saving base
			// class keeps only saved state for pages swiped out of range.
			return ImageFragment.newInstance(position);
		}
		
		public int getCount() {
			// The page count follows the shared list's size each time the pager asks.
			return MolState.speciesImages.size();
		}

		public CharSequence getPageTitle(int position) {
			return "Image "+ position + " / " + getCount();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// After the base class handles the page, the fragment is also removed in its own
			// transaction on the fragment's manager.
			if (position <= getCount()) {
				FragmentManager manager = ((Fragment) object).getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commit();
			}
		}
	}
}
