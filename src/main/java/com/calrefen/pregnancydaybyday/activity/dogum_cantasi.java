/*
 * Applies the saved theme before inflating the layout, then fills the ViewPager from
 * BagPagerAdapter and lets TabLayout take its tabs and titles from that adapter. Positions 0 and 1
 * are the only pages, and getItem, getPageTitle and getCount must agree on them. The up arrow in
 * the action bar leads to the back action.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrefen.pregnancydaybyday.R;

import app.fragment.BabyItemsFragment;
import app.fragment.MotherItemsFragment;
import settings.AppSettings;

/**
 * The birth bag: two tabs, the mother's items and the baby's items.
 */
public class dogum_cantasi extends AppCompatActivity {

    AppSettings helper;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppSettings(this);
        helper.open();
        this.setTheme(helper.getThemeId(dogum_cantasi.this));
        setContentView(R.layout.activity_dogum_cantasi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.dogum_cantasi));

        viewPager = findViewById(R.id.viewpager_dogum_cantasi);
        viewPager.setAdapter(new BagPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.tabs_dogum_cantasi);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Page 0 is the mother's list and page 1 the baby's.
     */
    class BagPagerAdapter extends FragmentPagerAdapter {

        BagPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment reaches RESUMED; the other one
            // stops at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position yet; a restored fragment is reused without calling it.
            if (position == 0) {
                return new MotherItemsFragment();
            }
            return new BabyItemsFragment();
        }

        @Override
        public int getCount() {
            // Must match the two cases in getItem and getPageTitle; any position other than 0 gets
            // the baby's list and title.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.dogum_cantasi_anne : R.string.dogum_cantasi_bebek);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
