/*
 * Welcome flow shown at launch. Returning users on a plain launch go straight to MolActivity;
 * everyone else sees three swipeable text pages over stacked image layers that cross-fade whenever
 * the selected page changes. The three buttons, and a successful result from the register or login
 * screen, all go through startAppState, which picks the next screen and decides whether the intro
 * finishes. A deep-link launch shows the pages without buttons and sends no Welcome event.
 */
package org.jalbenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.v7.app.sky.AppCompat;
import com.rey.material.widget.Button;

import org.jalbenex.android.R;
import org.jalbenex.android.util.Helper;

public class IntroActivity extends AppCompatActivity {

    /**
     * Read here only; when true and the launch carries no data URI, the intro is skipped.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Both request codes are 0, the same code startAppState passes to startActivityForResult, so
     * either check matches a result from register or login.
     */
    private static final int NEW_USER_REGISTER = 0;
    private static final int NEW_USER_LOGIN = 0;
    private boolean mUserLearnedDrawer;

    /**
     * Index of the page whose image and background are shown; starts at 0 to match the first page,
     * and the page listener compares against it to run each transition once.
     */
    private int mLastPage = 0;
    private int[] pageBackgrounds;
    private int[] pageImages;
    private int[] pageTitles;
    private int[] pageMessages;
    /**
     * Each layer has two views that swap roles on every page change: the one showing fades out
     * while the other is loaded with the new page and fades in.
     */
    private ImageView pageBackground1;
    private ImageView pageBackground2;
    private ImageView pageImage1;
    private ImageView pageImage2;
    private ViewGroup pageIndicators;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppCompat.onTrimMemory(this);
        super.onCreate(savedInstanceState);

        // check if app has been given a deep link intent
        boolean freshStart = true;
        // A null or empty data string counts as a fresh start; any data URI marks a deep link.
        if (getIntent() != null) {
            String dataUri = getIntent().getDataString();
            freshStart = TextUtils.isEmpty(dataUri);
        }
        // don't display intro for users who have opened the app before
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        // startAppState(null) starts MolActivity and calls finish(); onCreate stops there, so the
        // intro is not inflated and no Welcome event is sent.
        if (mUserLearnedDrawer && freshStart) {
            startAppState(null);
            return;
        }

        setContentView(R.layout.activity_intro);

        // Background images
        pageBackgrounds = new int[3];
        // These arrays are indexed by page position, so each must hold getCount() entries for
        // instantiateItem and the page listener.
        pageBackgrounds[0] = R.drawable.banner_trees_one_source;
        pageBackgrounds[1] = R.drawable.banner_elephants_source;
        pageBackgrounds[2] = R.drawable.banner_hummingbird_source;

        // Page images
        pageImages = new int[3];
        pageImages[0] = R.drawable.intro_icon;
        pageImages[1] = R.drawable.intro_search;
        pageImages[2] = R.drawable.intro_been;

        // Page title
        pageTitles = new int[3];
        pageTitles[0] = R.string.banner_title_one;
        pageTitles[1] = R.string.banner_title_two;
        pageTitles[2] = R.string.banner_title_three;

        // Page message
        pageMessages = new int[3];
        pageMessages[0] = R.string.banner_message_one;
        pageMessages[1] = R.string.banner_message_two;
        pageMessages[2] = R.string.banner_message_three;

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicators = (ViewGroup) findViewById(R.id.bottom_pages);
        pageBackground1 = (ImageView) findViewById(R.id.page_background1);
        pageBackground2 = (ImageView) findViewById(R.id.page_background2);
        // Only the first view of each pair starts visible; the page listener uses pageImage1's
        // visibility to tell which member is currently showing.
        pageBackground2.setVisibility(View.GONE);
        pageImage1 = (ImageView) findViewById(R.id.page_image1);
        pageImage2 = (ImageView) findViewById(R.id.page_image2);
        pageImage2.setVisibility(View.GONE);

        // Buttons
        Button btnSignup = (Button) findViewById(R.id.start_signup);
        Button btnLogin = (Button) findViewById(R.id.start_login);
        Button btnSkip = (Button) findViewById(R.id.start_skip);
        // All three buttons pass themselves to startAppState, whose switch on the view id picks
        // register, login, or for skip the main screen.
        btnSignup.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppState(view);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppState(view);
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppState(view);
            }
        });

        // Enabled the layout swiper
        mViewPager.setAdapter(new IntroPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Runs once per page change: during settling or at idle, and only when the current
                // item differs from mLastPage. Swiping from page 0 to 1 fires at whichever state
                // first sees current item 1, sets mLastPage to 1, and the next state then finds
                // them equal and does nothing.
                if (( state == ViewPager.SCROLL_STATE_IDLE
                        || state == ViewPager.SCROLL_STATE_SETTLING )
                        && mLastPage != mViewPager.getCurrentItem()) {

                    // Set which image is visible
                    mLastPage = mViewPager.getCurrentItem();
                    final ImageView imageOut;
                    final ImageView imageIn;
                    final ImageView backgroundOut;
                    final ImageView backgroundIn;
                    // Whichever image view is visible becomes the outgoing one, and the
                    // backgrounds are paired the same way.
                    if (pageImage1.getVisibility() == View.VISIBLE) {
                        imageOut = pageImage1;
                        imageIn = pageImage2;
                        backgroundOut = pageBackground1;
                        backgroundIn = pageBackground2;
                    } else {
                        imageOut = pageImage2;
                        imageIn = pageImage1;
                        backgroundOut = pageBackground2;
                        backgroundIn = pageBackground1;
                    }
                    // setColorFilter with a colour uses SRC_ATOP, so pages after the first show
                    // the icon as a white silhouette, while the transparent filter on page 0
                    // leaves it unchanged.
                    if (mViewPager.getCurrentItem() > 0) {
                        imageIn.setColorFilter(Color.WHITE);
                    } else {
                        imageIn.setColorFilter(Color.TRANSPARENT);
                    }
                    // Bringing the incoming views to the front keeps them above the outgoing ones
                    // during the fade.
                    imageIn.bringToFront();
                    imageIn.setImageResource(pageImages[mLastPage]);
                    // Clearing animations cancels any fade still running from a quick earlier
                    // swipe before new ones start.
                    imageIn.clearAnimation();
                    imageOut.clearAnimation();

                    backgroundIn.bringToFront();
                    backgroundIn.setImageResource(pageBackgrounds[mLastPage]);
                    backgroundIn.clearAnimation();
                    backgroundOut.clearAnimation();

                    // fade it all out and in
                    Animation outAnimation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.anim_fade_out);
                    final ImageView fadeoutImageCopy = imageOut;
                    final ImageView fadeoutBackgroundCopy = backgroundOut;
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hiding at the end, not the start, keeps the old image visible for
                            // the whole fade-out.
                            fadeoutImageCopy.setVisibility(View.GONE);
                            fadeoutBackgroundCopy.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });

                    Animation inAnimation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.anim_fade_in);
                    final ImageView fadeinImageCopy = imageIn;
                    final ImageView fadeinBackgroundCopy = backgroundIn;
                    inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            fadeinImageCopy.setVisibility(View.VISIBLE);
                            fadeinBackgroundCopy.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });

                    // Only the image views are animated; the backgrounds switch through the
                    // listeners, the old one hidden when the fade-out ends and the new one shown
                    // when the fade-in starts.
                    imageOut.startAnimation(outAnimation);
                    imageIn.startAnimation(inAnimation);
                }
            }
        });

        // Hide buttons if deep linked
        if (!freshStart) {
            // Deep-link launches hide all three buttons, and only fresh starts send the Welcome
            // event.
            btnSignup.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
        } else {
            Helper.sendEvent(this, "User", "Application", "Welcome");
        }
    }

    /**
     * Chooses the next screen from the clicked view: signup opens RegisterActivity and login opens
     * LoginActivity for a result, keeping the intro underneath; skip, any other id, or a null view
     * starts MolActivity and finishes the intro so Back does not return to it.
     */
    public void startAppState(View v) {

        boolean finish = false;
        Intent intent = null;
        if (v != null) {
            switch (v.getId()) {
                case R.id.start_signup:
                    intent = new Intent(this, RegisterActivity.class);
                    break;
                case R.id.start_login:
                    intent = new Intent(this, LoginActivity.class);
                    break;
                default:
                    intent = new Intent(this, MolActivity.class);
                    finish = true;
            }
        }

        if (intent == null) {
            intent = new Intent(this, MolActivity.class);
            finish = true;
        }

        if (finish) {
            startActivity(intent);
            finish();
        } else {
            // Request code 0 is what onActivityResult expects for both register and login.
            this.startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful register or login moves on to MolActivity and closes the intro; a cancelled
        // one leaves the user on the intro pages.
        if ((requestCode == NEW_USER_REGISTER || requestCode == NEW_USER_LOGIN)
                && resultCode == Activity.RESULT_OK)
        {
            startAppState(null);
        }
    }

    /**
     * Supplies the three text pages; images and backgrounds are not part of the pages but drawn by
     * the activity's shared views behind the pager.
     */
    private class IntroPagerAdapter extends PagerAdapter {

        IntroPagerAdapter() {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, as instantiateItem returns it.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ViewGroup introContent = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.fragment_intro, container, false);
            TextView pageHeader = (TextView) introContent.findViewById(R.id.page_header);
            TextView pageMessage = (TextView) introContent.findViewById(R.id.page_content);

            container.addView(introContent, 0);
            pageHeader.setText(pageTitles[position]);
            pageMessage.setText(pageMessages[position]);

            return introContent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // Marks the bullet at the current position white and all others primary; this needs
            // one bottom_pages child per page, since with fewer children some positions get no
            // white bullet.
            int bullets = pageIndicators.getChildCount();
            for (int i = 0; i < bullets; i++) {
                View v = pageIndicators.getChildAt(i);
                if (i == position) {
                    v.setBackgroundResource(R.color.white);
                } else {
                    v.setBackgroundResource(R.color.primary);
                }
            }
        }
    }

}
