package org.jalbenex.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import org.jalbenex.android.R;
import org.jalbenex.android.fragment.RegionFragment;

/**
 * The two tabs of the offline areas screen: page 0 lists the downloaded regions, page 1 the regions
 * available for download.
 *
 * The adapter is built from a FragmentManager alone, so it has no Context for the tab titles when
 * the TabLayout first reads them. It takes them from the pager's Context when the pager first
 * lays out its pages, then tells its observers that the data changed, and the TabLayout (which
 * watches the adapter since setupWithViewPager) rebuilds its tabs with the titles.
 */
public class RegionFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    private CharSequence[] mTitles;

    public RegionFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RegionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        super.startUpdate(container);
        if (mTitles == null) {
            Context context = container.getContext();
            mTitles = new CharSequence[] {
                    context.getString(R.string.regions_tab_downloaded),
                    context.getString(R.string.regions_tab_available)
            };
            // Posted, because the pager is in the middle of laying out its pages here.
            container.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (mTitles == null) ? null : mTitles[position];
    }
}
