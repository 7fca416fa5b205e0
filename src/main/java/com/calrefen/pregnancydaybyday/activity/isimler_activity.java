/*
 * Hosts a three-tab pager of name-list fragments under a collapsing toolbar whose header image and
 * title follow the selected tab. The intent extra "tur" picks the starting tab. The pager adapter
 * must be set before the TabLayout is linked, and tab icons can only be set after that link
 * creates the tabs. Depending on the stored "reklam" setting and the DAO, a banner ad is shown
 * from either of two ad views.
 */
package com.calrefen.pregnancydaybyday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.ArrayList;
import java.util.List;

import app.fragment.FirstNamesFragment;
import app.fragment.SecondNamesFragment;
import app.fragment.ThirdNamesFragment;
import settings.AppSettings;

public class isimler_activity extends AppCompatActivity {

    /**
     * The toolbar is installed as the support action bar so the up arrow and the options menu
     * appear on it.
     */
    private Toolbar toolbar;
    DAO dao;
    AppSettings preferences;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the starting tab index parsed from the intent; later page changes do not update it.
     */
    int tabselect =0;
    private ImageView headerImage;

    //icon dizimiz de her sekmenin ikonladını belirliyor
    private int[] tabIcons = {
            R.drawable.baslik_erkek_simge,
            R.drawable.baslik_kiz_simge,
            R.drawable.baslik_cinsiyetsiz_simge
    };
    /**
     * getTabAt returns tabs only after setupWithViewPager has built them from the adapter, and
     * indices 0 to 2 here must match the order in which setupViewPager adds fragments.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The titles are empty strings, so the tabs show only the icons set in setupTabIcons.
        adapter.addFragment(new FirstNamesFragment(), "");
        adapter.addFragment(new SecondNamesFragment(), "");
        adapter.addFragment(new ThirdNamesFragment(), "");
        viewPager.setAdapter(adapter);
    }
    //Buradaki yardımcı sınıfımız viewPager daha rahat işlem yapabilmemiz içindir.
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Raw lists, so getItem and getPageTitle cast each element back to its type.
         */
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

         @Override
        public Fragment getItem(int positions) {
            // FragmentPagerAdapter calls this only for positions below getCount, here 0 to 2, and
            // keeps the returned fragment for reuse.
            return (Fragment) fragments.get(positions);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int positions) {
            return (CharSequence) this.titles.get(positions);
        }

        /**
         * Both lists grow together, so index i holds a fragment and its title. getItem and
         * getPageTitle rely on that.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao=new DAO(this);
        dao.open();

        preferences=new AppSettings(this);
        preferences.open();
        // The NoActionBar theme is needed because this layout supplies its own Toolbar through
        // setSupportActionBar, and it must be set before setContentView.
        setTheme(preferences.getNoActionBarThemeId(this));

        setContentView(R.layout.activity_isimler);


        NestedScrollView scrollView=findViewById(R.id.id_nsv_viewbir);
        // setFillViewport stretches the scroll content to the full height even when the lists are
        // short.
        scrollView.setFillViewport(true);
        //REKLAM
        if(Integer.parseInt(preferences.getValue("reklam"))==1){
            // When the DAO enables Ad Manager, the Ad Manager view is used and any exception while
            // loading is swallowed; otherwise the plain AdMob banner is shown.
            if(dao.isAdManagerEnabled(this) ){
                try{
                    AdManagerAdView advier=findViewById(R.id.ad_view_isimlervier);
                    advier.setVisibility(View.VISIBLE);
                    final AdManagerAdRequest adRequests = new AdManagerAdRequest.Builder().build();
                    advier.loadAd(adRequests);

                }catch (Exception e){}

            }
            else
            {
                AdView adView=findViewById(R.id.ad_view_isimlerreklam);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest=new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String gelenisim;
        final Intent intent = getIntent();
        gelenisim = intent.getStringExtra("tur");
        // "tur" must be an integer string such as "2"; a missing or non-numeric extra makes
        // parseInt throw and onCreate fails.
        tabselect =Integer.parseInt(gelenisim);

        // The header is set explicitly for the starting tab, because the page-change listener is
        // attached only after setCurrentItem and would not report that first selection.
        updateHeader(tabselect);
        viewPager = findViewById(R.id.viewpagerid);
        setupViewPager(viewPager);
        // A limit of 1 keeps the pages next to the current one alive, so swiping between
        // neighbours does not recreate their fragments.
        viewPager.setOffscreenPageLimit(1);
        // Setting the item before linking the tabs lets the TabLayout select the matching tab when
        // it syncs with the pager.
        viewPager.setCurrentItem(tabselect);
        tabLayout = findViewById(R.id.tabsid);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


        // Only onPageSelected does work; it updates the header for each tab the user switches to.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHeader(position);
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Position 0 and 1 get their own image and title, and any other position, including 2, gets
     * the third title but the same image as position 0.
     */
    public void updateHeader(int position)
    {
        // The view is looked up again on each call, so this method works even before the header
        // field has been set.
        headerImage=findViewById(R.id.id_green_rs);
        if(position==0){


            headerImage.setImageResource(R.drawable.erkeklerbasligi);
            CollapsingToolbarLayout c =findViewById(R.id.toolbar_layout) ;
            c.setTitle(getString(R.string.erkekisimleri));
        }
        else if(position==1){

            headerImage.setImageResource(R.drawable.kizisimleri);
            CollapsingToolbarLayout c =findViewById(R.id.toolbar_layout) ;
            c.setTitle(getString(R.string.kisimleri));
        }
        else{

            headerImage.setImageResource(R.drawable.erkeklerbasligi);
            CollapsingToolbarLayout c =findViewById(R.id.toolbar_layout) ;
            c.setTitle(getString(R.string.cinsizisimler));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menusekme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up behaves like the system back button rather than starting a parent activity.
            onBackPressed();

            return true;
        }
        else if ( id == R.id.id_arananakadar) {
            // The search menu item opens the name search screen on top of this one.
            Intent intent = new Intent(this,activity_isimler_arama.class);
            this.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
