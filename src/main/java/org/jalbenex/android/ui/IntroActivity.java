/*
 * Shows a three-page introduction before the main screen, unless the user has already learned the
 * drawer and the launch carried no data URI, in which case it goes straight to MolActivity. Paging
 * swaps two stacked image pairs, fading the visible foreground image out and the hidden one in,
 * while setPrimaryItem recolours the page dots. A launch with a data URI hides the signup, login
 * and skip buttons; otherwise a welcome event is sent. startAppState takes a clicked view: signup
 * and login open their screens for a result, and a RESULT_OK return continues to MolActivity and
 * closes this screen.
 */
package org.jalbenex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.jalbenex.android.R;
import org.jalbenex.android.activity.LoginActivity;
import org.jalbenex.android.activity.RegisterActivity;
import org.jalbenex.android.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends ActionBarActivity {

	/**
	 * Request code that startAppState passes when opening signup or login for a result.
	 */
	private static final int NEW_USER_LOGIN = 0;
	private static final int NEW_USER_REGISTER = 0;

	/**
	 * Index of the page whose images are showing; it starts at 0 to match the pager's first page.
	 */
	private int mLastPage = 0;
	private ViewPager mViewPager;
	private ViewGroup pageIndicators;
	/**
	 * Each layer has two stacked views, so one can fade out while the other fades in.
	 */
	private ImageView pageBackground1;
	private ImageView pageImage1;
	private ImageView pageBackground2;
	private ImageView pageImage2;

	private int[] pageBackgrounds;
	private int[] pageImages;
	private int[] pageTitles;
	private int[] pageMessages;
	/**
	 * Remember whether the user has learned about the drawer.
	 */
	private boolean mUserLearnedDrawer;
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch with no intent, or with an empty data string, counts as a fresh start.
		boolean freshStart = true;
		if (null != getIntent()) {
			String dataString = getIntent().getDataString();
			freshStart = TextUtils.isEmpty(dataString);
		}

		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// finish() does not end onCreate, so it returns here: a returning user gets no intro
		// layout and no welcome event.
		if (mUserLearnedDrawer && freshStart) {
			startAppState(null);
			return;
		}

		setContentView(R.layout.activity_intro);
		
		// These four arrays are indexed by page, so each must hold at least as many entries as the
		// adapter's count.
		pageBackgrounds = new int[] {
				R.drawable.banner_trees_one_source,
				R.drawable.banner_elephants_source,
				R.drawable.banner_hummingbird_source
		};
		
		pageImages = new int[] {
				R.drawable.intro_icon,
				R.drawable.intro_search,
				R.drawable.intro_been
		};
		
		pageTitles = new int[]{
				R.string.banner_title_one,
				R.string.banner_title_two,
				R.string.banner_title_three
		};
		
		pageMessages = new int[]{
				R.string.banner_message_one,
				R.string.banner_message_two,
				R.string.banner_message_three
		};
		
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		pageIndicators = (ViewGroup) findViewById(R.id.bottom_pages);
		pageBackground1 = (ImageView) findViewById(R.id.page_background1);
		pageBackground2 = (ImageView) findViewById(R.id.page_background2);
		// Only the first pair is visible at start; the second pair waits hidden until the first
		// page change.
		pageBackground2.setVisibility(View.GONE);
		pageImage1 = (ImageView) findViewById(R.id.page_image1);
		pageImage2 = (ImageView) findViewById(R.id.page_image2);
		pageImage2.setVisibility(View.GONE);
		
		mViewPager.setAdapter(new IntroPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				ImageView outImage, inImage, outBackground, inBackground;

				// The swap runs when a scroll starts settling or comes to rest, and only when the
				// page differs from mLastPage. A drag that returns to the same page does nothing,
				// and the IDLE that follows SETTLING finds mLastPage already updated and is
				// skipped.
				if (state == ViewPager.SCROLL_STATE_IDLE
						|| state == ViewPager.SCROLL_STATE_SETTLING) {
					if (mLastPage != mViewPager.getCurrentItem()) {
						mLastPage = mViewPager.getCurrentItem();
						
						// Whichever foreground image is visible is the outgoing one, and the pair
						// in the other slots becomes the incoming one.
						if (pageImage1.getVisibility() == View.VISIBLE) {
							outImage = pageImage1;
							inImage = pageImage2;
							outBackground = pageBackground1;
							inBackground = pageBackground2;
						} else {
							outImage = pageImage2;
							inImage = pageImage1;
							outBackground = pageBackground2;
							inBackground = pageBackground1;
						}

						// Pages after the first tint the incoming icon white; TRANSPARENT on page
						// 0 leaves it untinted.
						if (mViewPager.getCurrentItem() > 0) {
							// TODO: change to nice accent color? 
							inImage.setColorFilter(Color.WHITE);
						} else {
							inImage.setColorFilter(Color.TRANSPARENT);
						}
						
						// Bringing the incoming views to the front makes them draw above the
						// outgoing pair during the fade.
						inImage.bringToFront();
						inImage.setImageResource(pageImages[mLastPage]);
						inImage.clearAnimation();
						outImage.clearAnimation();

						inBackground.bringToFront();
						inBackground.setImageResource(pageBackgrounds[mLastPage]);
						inBackground.clearAnimation();
						outBackground.clearAnimation();
						
						
						final Animation animOut = AnimationUtils.loadAnimation(
								IntroActivity.this, R.anim.anim_fade_out);
						final ImageView outv = outImage;
						final ImageView outv2 = outBackground;
						
						animOut.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							// Hiding the outgoing pair when the fade ends lets the next change
							// pick the other pair as the visible one.
							@Override
							public void onAnimationEnd(Animation animation) {
								outv.setVisibility(View.GONE);
								outv2.setVisibility(View.GONE);
							}
						});

						final Animation animIn = AnimationUtils.loadAnimation(
								IntroActivity.this, R.anim.anim_fade_in);
						final ImageView inv = inImage;
						final ImageView inv2 = inBackground;
						animIn.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								inv.setVisibility(View.VISIBLE);
								inv2.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});

						// Only the foreground images animate; the incoming background appears when
						// animIn starts, and the outgoing background vanishes when animOut ends.
						outImage.startAnimation(animOut);
						inImage.startAnimation(animIn);
					}
				}
			}
		});

		if (!freshStart) {
			Button btnSignup = (Button) findViewById(R.id.start_signup);
			Button btnLogin = (Button) findViewById(R.id.start_login);
			Button btnSkip = (Button) findViewById(R.id.start_skip);
			btnSignup.setVisibility(View.GONE);
			btnLogin.setVisibility(View.GONE);
			btnSkip.setVisibility(View.GONE);
		} else {
			Utils.sendEvent(this, "User", "Application", "Welcome");
		}
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	/**
	 * A null view, or any id other than signup or login, opens MolActivity and finishes this
	 * screen. Signup and login start for a result and keep the intro open underneath.
	 */
	public void startAppState(View view) {
		
		Intent intent = null;
		boolean doFinish = false;
		
		if (null != view) {
			switch (view.getId()) {
			case R.id.start_signup : intent = new Intent(this, RegisterActivity.class);			break;
			case R.id.start_login : intent = new Intent(this, LoginActivity.class);				break;
			default: 
				intent = new Intent(this, MolActivity.class);								
				doFinish = true;	
				break;
			}
		}
		
		if (null == intent) {
			intent = new Intent(this, MolActivity.class);
			doFinish = true;
		}
			
		if (doFinish) {
			startActivity(intent);
			finish();
		} else {
			startActivityForResult(intent, NEW_USER_LOGIN);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from signup or login goes on to the main screen; any other result
		// leaves the intro showing.
		if ((requestCode == NEW_USER_LOGIN || requestCode == NEW_USER_REGISTER)
				&& resultCode == RESULT_OK) {
			startAppState(null);
		}
	}
	
	/**
	 * Fixed at three pages, matching the page arrays, and each page's root view serves as its own
	 * key.
	 */
	private class IntroPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			final ViewGroup rootView = (ViewGroup) LayoutInflater.from(
					collection.getContext()).inflate(R.layout.fragment_intro,
					collection, false);

			TextView headerTextView = (TextView) rootView
					.findViewById(R.id.page_header);
			TextView messageTextView = (TextView) rootView
					.findViewById(R.id.page_content);

			// The pager requires instantiateItem to add the page view to the collection itself.
			collection.addView(rootView, 0);

			headerTextView.setText(pageTitles[position]);
			messageTextView.setText(pageMessages[position]);

			return rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);

			// Walks every indicator child, whatever the page count, turning the child at the
			// current position white and all others green.
			int pageCount = pageIndicators.getChildCount();
			View pageIndicator;
			for (int i = 0; i < pageCount; i++) {
				pageIndicator = pageIndicators.getChildAt(i);
				if (i == position) {
					pageIndicator.setBackgroundResource(R.color.white);
				} else {
					pageIndicator.setBackgroundResource(R.color.btn_other_green);
				}
			}
		}
	}
}
