/*
 * Runs the app's main screen. In onCreate it applies a saved language, opens DAO and AppSettings,
 * sets the theme before inflating the layout, then prepares ads and the rating prompt, the
 * toolbar, the drawer and the bottom bar. The static selectedTab and currentFragmentTag hold which
 * tab is shown. createTabFragment builds that tab's fragment and recolors the bars, and
 * showTabFragment syncs the drawer and title and posts the fragment swap through the handler.
 * Interstitials sit in two slots, one per ad network; DAO decides when one shows and which network
 * is used, and the session counter is updated on resume and on each tab change.
 */
package com.calrefen.pregnancydaybyday.activity;

import rating.AppRatingHelper;
import settings.AppSettings;
import util.CircleTransform;
import util.JsonLoadTask;
import util.TabHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidsx.rateme.OnRatingListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.Locale;

import app.fragment.CategoryFragment;
import app.fragment.MainMenuFragment;
import app.fragment.MotherTopicsFragment;
import app.fragment.PregnancyDateFragment;
import app.fragment.WeekInfoFragment;

/**
 * selectedTab and currentFragmentTag are static, so every instance shares them and they outlive a
 * recreated activity in the same process. selectedTab indexes both the drawer menu and tabTitles,
 * so values 0 to 4 need at least five entries in each. currentFragmentTag is the tag
 * showTabFragment looks up before deciding whether to post a new fragment.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Its tab selection listener, set in onCreate, changes selectedTab from a tab id; drawer items
	 * and the back press call selectTabAtPosition to keep it in step.
	 */
	private BottomBar bottomBar;

	// Tab icinde gosterilecek fragmentin etiketi
	public static String currentFragmentTag = "Bugun";

	// Secili sekmenin sirasi
	public static int selectedTab = 4;

	// Fragment degisimini kuyruga eklemek icin
	private Handler handler;

	// Tab (sekme) basliklarini string.xml dosyasindaki bekliyoruz ve onlari alisiyoruz
	// bu diziye
	private String[] tabTitles;

	/**
	 * Closed by showTabFragment and by each drawer action, and closed first by onBackPressed when
	 * it is open.
	 */
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private View navHeader;

	/**
	 * setupHeader loads the header_text drawable into this view, cropped and passed through
	 * CircleTransform.
	 */
	private ImageView headerBanner;
	private ImageView headerImage;
	private TextView headerTitle;
	private TextView headerSubtitle;


	// Geri tusunda ana sekmeye donulsun mu
	private boolean returnToHomeOnBack = true;

	/**
	 * Kept as a field because createTabFragment recolors it for each tab and setupNavigation hands
	 * it to the drawer toggle.
	 */
	private Toolbar toolbar;

	/**
	 * Opened in onCreate before any ad or navigation call. Its answers choose the ad network and
	 * whether an interstitial shows, it counts sessions, and it handles the website and share
	 * actions from the drawer.
	 */
	DAO database;
	/**
	 * Opened in onCreate so its theme id can be applied before setContentView.
	 */
	AppSettings themeHelper;
	/**
	 * Both are looked up in onCreate, but loadAdaptiveBanner builds its own AdView inside
	 * topAdBannerLayout instead of using them.
	 */
	AdView topAdView, bottomAdView;
	private FirebaseAnalytics analytics;
	/**
	 * Holds the jsonAyarlari preferences; onCreate only checks whether the key
	 * reklam_interstitial_admanager exists yet.
	 */
	SharedPreferences prefs;

	/**
	 * Preloaded AdMob interstitial. It is null until a load succeeds and again after dismissal,
	 * which is how showAdMobInterstitial knows to fall back to loadAutoInterstitial.
	 */
	private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
	/**
	 * Same kind of slot for the Ad Manager network; it is also set to null when a load fails.
	 */
	private AdManagerInterstitialAd adManagerInterstitial;


	/**
	 * Replaced with the language-specific address each time the website drawer item is picked,
	 * before being passed to DAO.openSite.
	 */
	String siteUrl = "http://site-en.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language check runs before any layout is inflated, so the updated resource
		// configuration is the one that setContentView and later resource lookups use.
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// gorsel arayuz yuklaindiginde cihaz dili ile seçilen dil ayni ise sorun yok  degilse buna gore islemler yapilacak
		if (sh.contains("dilayarlimi")) {
			String sekmedekiDilAyari = Locale.getDefault().getLanguage().toString();
			String secilendilAyari = sh.getString("dil", "");
			// Example: the stored dil is de on a device whose default language is en. The values
			// differ, so the default locale becomes de and the base resources are reconfigured.
			// When the key dilayarlimi is absent, nothing is changed.
			if (!sekmedekiDilAyari.equals(secilendilAyari)) {

				String languageToLoad = sh.getString("dil", "");

				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.setLocale(locale);
				Toast.makeText(getApplicationContext(), getString(R.string.dilayarizlenmistir), Toast.LENGTH_LONG).show();
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		}

		// The DAO must be open before loadBanner and the interstitial choice below, because both
		// query it.
		database = new DAO(this);
		database.open();
		themeHelper = new AppSettings(this);
		themeHelper.open();
		// setTheme has to come before setContentView; otherwise the layout is inflated with the
		// manifest theme.
		setTheme(themeHelper.getNoActionBarThemeId(this));
		setContentView(R.layout.activity_main);

		analytics = FirebaseAnalytics.getInstance(this);
		topAdView = findViewById(R.id.top_banner_ad_1);
		bottomAdView = findViewById(R.id.bottom_banner_ad_1);

		// Manuel Reklam Yonetim Islemleri Basla

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// Reklam sesini kapatmaya calisiyoruz
		MobileAds.setAppVolume(0.001f);

		// Started once per onCreate. Any exception from execute, such as AsyncTask refusing a
		// second run, is dropped so startup continues.
		AsyncTask<String, Void, Void> jsonTask = new JsonLoadTask(this);
		try {
			jsonTask.execute();
		} catch (Exception ignored) {
		}

		prefs = getSharedPreferences("jsonAyarlari", MODE_PRIVATE);

		// Until the key reklam_interstitial_admanager exists, both networks are preloaded, so
		// whichever one DAO later picks already has an ad. After that, only the network DAO
		// selects is loaded.
		if (!prefs.contains("reklam_interstitial_admanager")) {
			// ilk acilista  reklam_interstitial_admanager anahtari henuz yok ise iki gecis reklamini da yukle
			loadAdManagerInterstitial();
			loadAdMobInterstitial();
		} else if (database.isAdManagerInterstitialEnabled(this)) {
			loadAdManagerInterstitial();
		} else {
			loadAdMobInterstitial();
		}
		// Runs after the ad setup; a dialog appears only when AppRatingHelper reports the prompt
		// is due.
		showRateDialog();
		loadBanner();

		// Manuel reklam yonetim islemleri bitti
		/////////////////////////////////////////////////

		// initializing the toolbar
		toolbar = findViewById(R.id.toolbar_main);
		// The title and subtitle views are centered right after the toolbar becomes the action
		// bar, before any tab sets a title.
		setSupportActionBar(toolbar);
		fixToolbarLayout(toolbar);

		// Created on the main thread, so posted fragment swaps run there after the current
		// callback returns.
		handler = new Handler();

		// Drawer and Navigation menu objects
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.navigation_view);
		navHeader = navigationView.getHeaderView(0);
		headerTitle = navHeader.findViewById(R.id.drawer_header_title);
		headerSubtitle = navHeader.findViewById(R.id.drawer_header_subtitle);
		headerImage = navHeader.findViewById(R.id.drawer_header_image);
		headerBanner = navHeader.findViewById(R.id.drawer_header_banner_image);
		// Indexed by selectedTab in updateToolbarTitle.
		tabTitles = getResources().getStringArray(R.array.tab_titles_array);
		bottomBar = findViewById(R.id.bottomBar);
		// Active and inactive tabs get the same color, so only the 0.5 alpha tells them apart.
		bottomBar.setInActiveTabColor(getResources().getColor(R.color.asilbeyaz));
		bottomBar.setActiveTabColor(getResources().getColor(R.color.asilbeyaz));
		bottomBar.setInActiveTabAlpha(0.5f);

		// Drawer menu is customized so, header setup is required.
		setupHeader();

		// Navigation menu item click listener

		setupNavigation();


		// A fresh start resets the static tab state to tab 0 and builds its fragment. After
		// recreation, the fragment manager restores the shown fragment and the static values still
		// hold the last tab, so nothing is posted here.
		if (savedInstanceState == null) {
			selectedTab = 0;
			currentFragmentTag = "Bugun";

			showTabFragment();
		}

		// taba tiklanip tiklanmadigini kontrol ederek icerigi yukleme islemleri
		bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(@IdRes final int tabId) {
				try {
					// TabHelper maps the tab id to a numeric string. A value that is not a number
					// throws NumberFormatException, which the empty catch swallows, so selectedTab
					// and the content stay unchanged.
					selectedTab = Integer.parseInt(TabHelper.toTabValue(tabId, false));
					// With the tag deneme, showTabFragment finds an existing fragment only if an
					// earlier tab switch already committed one under this tag. In that case it
					// only updates the menu check and the title and closes the drawer, while the
					// swap posted here still replaces the content.
					currentFragmentTag = "deneme";
					Runnable replaceFragment = new Runnable() {
						@Override
						public void run() {
							// update the main content by replacing fragments
							Fragment fragment = createTabFragment();
							FragmentTransaction fragmentTransaction =
									getSupportFragmentManager().beginTransaction();
							fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
									android.R.anim.fade_out);
							fragmentTransaction.replace(R.id.frame, fragment,
									currentFragmentTag);
							fragmentTransaction.commit();
						}

					};

					// Posting defers the transaction until after this listener returns.
					handler.post(replaceFragment);

					invalidateOptionsMenu();
					// Reinstalls the drawer item listener and a new drawer toggle on every tab
					// switch.
					setupNavigation();
					showTabFragment();
					// Runs after the swap is queued, so an interstitial can cover the new tab.
					showInterstitialOnTabChange();
				} catch (final Exception e) {
					
				}
			}
		});

		// Reselecting the current tab does nothing.
		bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
			@Override
			public void onTabReSelected(@IdRes int tabId) {
			}
		});
		loadBanner();

	}


	private void loadBanner() {

		// On the Ad Manager path, the Ad Manager view is shown and loaded; if it loads, the
		// adaptive AdMob container is hidden, and if it fails, the Ad Manager view hides itself.
		// Otherwise the adaptive AdMob banner is built, and when it loads it removes the Ad
		// Manager view.
		if (database.isAdManagerEnabled(this)) {
			Log.d("reklam ", "baner admanager olusturuldu");
			try {
				// Step 1 - Find the AdView and make it visible.
				final AdManagerAdView adManagerBanner = findViewById(R.id.top_banner_add_manager);
				adManagerBanner.setVisibility(View.VISIBLE);

				// Step 2 - Create an ad request.
				AdManagerAdRequest adManagerRequest = new AdManagerAdRequest.Builder().build();

				// Step 3 - Load the adView with the ad request.
				adManagerBanner.loadAd(adManagerRequest);
				adManagerBanner.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						hideAdaptiveBanner();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						adManagerBanner.setVisibility(View.GONE);
					}
				});
			} catch (Exception e) {
			}

		} else {
			loadAdaptiveBanner();
			Log.d("reklam", "adaptive banner olusturuldu");
		}

	}

	private AdSize buildAdSize() {
		FrameLayout adContainerView = findViewById(R.id.topAdBannerLayout);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// Converts the container width from pixels to dp for the anchored adaptive size. Example:
		// a container not yet laid out reports 0, so a 1080 px wide screen at density 2.625 gives
		// (int)(1080 / 2.625) = 411 dp.
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


	/**
	 * Besides returning a new fragment for selectedTab, each case recolors the toolbar and status
	 * bar, so it must run on the main thread, which the handler posts guarantee.
	 */
	private Fragment createTabFragment() {
		TypedValue typedValue = new TypedValue();
		switch (selectedTab) {
			case 0:
				// pregnancy week info
				getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
				TypedValue colorPrimaryDark = new TypedValue();
				getTheme().resolveAttribute(R.attr.colorPrimaryDark, colorPrimaryDark, true);
				// Tab 0 takes its colors from the theme. colorPrimary must resolve to a color
				// resource, because its resourceId is passed to ContextCompat.getColor;
				// colorPrimaryDark is used through its resolved data value.
				toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), typedValue.resourceId));
				Window window = this.getWindow();

				// let the window draw the system bar backgrounds
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				// finally change the color
				window.setStatusBarColor(colorPrimaryDark.data);
				WeekInfoFragment weekInfoFragment = new WeekInfoFragment();

				return weekInfoFragment;
			case 1:
				MotherTopicsFragment motherTopicsFragment = new MotherTopicsFragment();
				toolbar.setBackgroundColor(getResources().getColor(R.color.anaekranaltindmotherTopic));
				setStatusBarColor(R.color.anaekranaltindmotherTopicstatusBar);
				return motherTopicsFragment;
			case 2:
				// page 2
				CategoryFragment categoryfragment = new CategoryFragment();
				toolbar.setBackgroundColor(getResources().getColor(R.color.anaekranaltindmadre));
				setStatusBarColor(R.color.anaekranaltindmadrestatusBar);
				return categoryfragment;
			case 3:
				// page 3
				MainMenuFragment mainMenuFragment = new MainMenuFragment();
				toolbar.setBackgroundColor(getResources().getColor(R.color.anaekranaltindmummytest));
				setStatusBarColor(R.color.anaekranaltindmummytestStatusBar);
				return mainMenuFragment;
			case 4:
				// pregnancy date
				PregnancyDateFragment pregnancyDateFragment = new PregnancyDateFragment();
				toolbar.setBackgroundColor(getResources().getColor(R.color.anaekranaltindPregnancyDate));
				setStatusBarColor(R.color.anaekranaltindPregnancystatusBar);
				return pregnancyDateFragment;
			// Any value outside 0 to 4 gets a date fragment with no recoloring.
			default:
				return new PregnancyDateFragment();
		}
	}


	// Syncs the menu and the title with the selected tab and closes the drawer
	private void showTabFragment() {
		// update the actionbar title
		checkSelectedMenuItem();
		updateToolbarTitle();

		// If a fragment with the current tag is already attached, the content is left as it is, so
		// a repeated call for the same tag does not rebuild it.
		if (getSupportFragmentManager().findFragmentByTag(currentFragmentTag) != null) {
			drawerLayout.closeDrawers();
			return;
		}

		Runnable createFragmentRunnable = new Runnable() {
			@Override
			public void run() {
				// update the main content by replacing fragments
				Fragment fragment = createTabFragment();

				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				fragmentTransaction.replace(R.id.frame, fragment, currentFragmentTag);
				fragmentTransaction.commit();
			}


		};
		handler.post(createFragmentRunnable);
		drawerLayout.closeDrawers();

		// Recreates the options menu so onCreateOptionsMenu can add or drop menu_main for the new
		// tab.
		invalidateOptionsMenu();
	}

	private void setupHeader() {
		headerTitle.setText(getString(R.string.app_name));
		headerSubtitle.setText(getString(R.string.anasayfa));
		Glide.with(this).load(R.drawable.header_text)
				.centerCrop()
				.thumbnail(0.5f)
				.transform(new CircleTransform(this))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(headerBanner);
		// Puts the menu_dot layout as the action view of the drawer item at index 3.
		navigationView.getMenu().getItem(3)
				.setActionView(R.layout.menu_dot);
	}

	private void checkSelectedMenuItem() {
		// getItem(selectedTab) checks the item at that position, so the drawer menu order decides
		// which entry is marked.
		MenuItem menuItem = navigationView.getMenu().getItem(selectedTab);
		menuItem.setChecked(true);
	}

	private void updateToolbarTitle() {
		// Throws if tab_titles_array has fewer entries than the tab index.
		getSupportActionBar().setTitle(tabTitles[selectedTab]);
	}

	// -------------------- NavigationView item selection actions--------------------//
	private void setupNavigation() {
		// A null tint list keeps the icons' own colors.
		navigationView.setItemIconTintList(null);
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@SuppressLint("NonConstantResourceId")
					@Override
					public boolean onNavigationItemSelected(final MenuItem menuItem) {

						Intent intent;

						// Items that open another screen or call DAO close the drawer and return
						// true at once, which skips showTabFragment. Tab items set selectedTab and
						// the tag, move the bottom bar, then break to the shared code below.
						switch (menuItem.getItemId()) {
							case R.id.tumbasliklar:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								// Every list screen reuses OrtakFragmentActivity and differs only
								// in the tur extra, a string from 1 to 9, sent with kacinci set to
								// 1.
								intent.putExtra("tur", "3");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuHapisler:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "1");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuTatillar:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "2");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuAsiGelisimi:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "4");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuKonu:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "5");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuSonSoz:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "6");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuGunlukRutin:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "7");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuIdeler:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "8");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuHakkimizda:
								intent = new Intent(MainActivity.this, hakkimizda.class);
								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuVideolar:
								intent = new Intent(MainActivity.this, video_liste.class);
								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuSorular:
								intent = new Intent(MainActivity.this, OrtakFragmentActivity.class);
								intent.putExtra("tur", "9");
								intent.putExtra("kacinci", "1");

								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.isimBul:
								intent = new Intent(MainActivity.this, isimler_activity.class);
								intent.putExtra("tur", "1");
								startActivity(intent);
								drawerLayout.closeDrawers();
								return true;
							case R.id.menuWeb:
								String languageGroup = "";
								// Example: device language de opens the de site, while en and
								// every other language open the en site.
								if (Locale.getDefault().getLanguage().toString().equals("en")) {
									languageGroup = "http://site-en.example";
								} else if (Locale.getDefault().getLanguage().toString().equals("de")) {
									languageGroup = "http://site-de.example";
								} else {
									languageGroup = "http://site-en.example";
								}

								siteUrl = languageGroup;
								database.openSite(MainActivity.this, siteUrl);
								drawerLayout.closeDrawers();
								return true;
							case R.id.tabPregnancyWeek:
								selectedTab = 0;
								// Only tab 0 uses the tag Bugun. Tabs 1 to 4 share settings, and
								// showTabFragment skips posting a fragment whenever one with that
								// tag is found.
								currentFragmentTag = "Bugun";
								bottomBar.selectTabAtPosition(0);
								break;
							case R.id.tabMotherTopics:
								selectedTab = 1;
								currentFragmentTag = "settings";
								bottomBar.selectTabAtPosition(1);

								break;
							case R.id.tabCategories:
								selectedTab = 2;
								currentFragmentTag = "settings";
								bottomBar.selectTabAtPosition(2);
								break;
							case R.id.tabMimimhazirlik:
								selectedTab = 3;
								currentFragmentTag = "settings";
								bottomBar.selectTabAtPosition(3);
								break;
							case R.id.tabSelectedDate:
								selectedTab = 4;
								currentFragmentTag = "settings";
								bottomBar.selectTabAtPosition(4);
								break;
							case R.id.arkadasiPaylas:
								database.shareApp(MainActivity.this);
								drawerLayout.closeDrawers();
								return true;
							default:
								// An unknown item moves selectedTab to 0 but keeps the current
								// tag.
								selectedTab = 0;

						}
						if (menuItem.isChecked()) {
							menuItem.setChecked(false);
						} else {
							menuItem.setChecked(true);
						}
						menuItem.setChecked(true);
						// Only tab items and unknown items reach this point.
						showTabFragment();
						return true;
					}
				});

		// A new toggle is built on each call. setDrawerListener replaces any earlier listener, so
		// repeated calls do not stack toggles, and syncState draws the indicator for the current
		// drawer state.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.menu_shown, R.string.menu_hidden) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

			}
		};

		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();

	}

	public void loadAdaptiveBanner() {
		Log.d("reklam", "adaptiveBanner Yuklendi");

		AdView adView = findViewById(R.id.top_banner_ad_1);


		FrameLayout adContainerView = findViewById(R.id.topAdBannerLayout);
		adContainerView.setVisibility(View.VISIBLE);

		// A new AdView is made in code for every call. removeAllViews then empties the container,
		// so only this view is shown in it.
		adView = new AdView(this);

		adView.setAdUnitId(getString(R.string.banner_admob_id));
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		// The size must be set before loadAd. It is computed from the container, which is visible
		// by this point.
		adView.setAdSize(buildAdSize());

		AdRequest adRequest =
				new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// A loaded AdMob banner hides, empties and destroys the Ad Manager banner view.
				hideAdManagerBanner();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
			}
		});
	}

	public void hideAdManagerBanner() {
		AdManagerAdView adManagerBanner = findViewById(R.id.top_banner_add_manager);
		adManagerBanner.setVisibility(View.GONE);
		adManagerBanner.removeAllViews();
		adManagerBanner.destroy();
	}

	public void hideAdaptiveBanner() {
		FrameLayout adContainerView = findViewById(R.id.topAdBannerLayout);
		adContainerView.setVisibility(View.GONE);
		adContainerView.removeAllViews();
	}

	public void fixToolbarLayout(Toolbar toolbar) {
		// Toolbar creates its title and subtitle TextViews only once text is set. So placeholder
		// texts are set first, the children are found by matching those texts, each gets a
		// horizontally centered layout, and the saved texts are restored afterwards.
		CharSequence title = toolbar.getTitle();
		CharSequence subtitle = toolbar.getSubtitle();
		toolbar.setTitle("title");
		toolbar.setSubtitle("subtitle");
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View v = toolbar.getChildAt(i);
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				if (t.getText().equals("title")) {
					Toolbar.LayoutParams layout = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layout.gravity = Gravity.CENTER_HORIZONTAL;
					t.setLayoutParams(layout);
				} else if (t.getText().equals("subtitle")) {
					Toolbar.LayoutParams layout = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					layout.gravity = Gravity.CENTER_HORIZONTAL;
					t.setLayoutParams(layout);
				}
			}
		}
		toolbar.setTitle(title);
		toolbar.setSubtitle(subtitle);
	}


	/**
	 * On success the ad is stored. onAdDismissedFullScreenContent() clears the slot and loads the
	 * next one, so a shown ad is never reused, and onAdShowedFullScreenContent() reports the display
	 * to DAO. A failed load leaves the slot as it was.
	 */
	public void loadAdMobInterstitial() {
		Log.d("reklam ", "loadGecisreklam_admob");

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			// The string gecisreklam_admob supplies the ad unit id, and any exception thrown by
			// the load call is dropped.
			com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gecisreklam_admob), adRequest, new InterstitialAdLoadCallback() {


				@Override
				public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
					// The interstitialAd reference will be null until
					// an ad is loaded.
					admobInterstitial = interstitialAd;
					admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							admobInterstitial = null;
							// Clearing the slot before the reload means a show request that comes
							// before the next load finishes finds null and falls back to
							// loadAutoInterstitial.
							loadAdMobInterstitial();
							database.onInterstitialDismissed(MainActivity.this);
						}

						@Override
						public void onAdShowedFullScreenContent() {
							Log.d("reklam ", "Gecisreklam_admob ekranda");
							database.onInterstitialShown(MainActivity.this);

						}
					});

				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

				}
			});
		} catch (Exception ignored) {
		}
	}

	/**
	 * Unlike the AdMob path, onAdDismissedFullScreenContent() here clears and reloads without
	 * calling onInterstitialDismissed.
	 */
	public void loadAdManagerInterstitial() {

		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

		AdManagerInterstitialAd.load(this, getString(R.string.gecisreklam_manager), adRequest,
				new AdManagerInterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
						adManagerInterstitial = interstitialAd;
						adManagerInterstitial.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										adManagerInterstitial = null;
										// recreate interstitial ad
										loadAdManagerInterstitial();
									}

									@Override
									public void onAdShowedFullScreenContent() {
										Log.d("reklam ", "Gecisreklam admanager ekranda");

										database.onInterstitialShown(MainActivity.this);

									}
								});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// With the slot empty, showAdManagerInterstitial falls back to
						// loadAutoInterstitial, which loads from AdMob.
						adManagerInterstitial = null;
					}
				});
	}


	/**
	 * Loads an AdMob interstitial and shows it as soon as it arrives. Its
	 * onAdDismissedFullScreenContent() does not reload, so the next ad has to come from another
	 * load call.
	 */
	public void loadAutoInterstitial() {
		Log.d("reklam ", "otomatik yuklenen gecis reklami");
		try {
			com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gecisreklam_admob), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

				@Override
				public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
					// Writes into admobInterstitial, the same slot that loadAdMobInterstitial
					// fills.
					admobInterstitial = interstitialAd;
					if (admobInterstitial != null) {
						admobInterstitial.show(MainActivity.this);
					}


					admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// After dismissal the slot stays empty, so the next
							// showAdMobInterstitial loads through this method again unless
							// loadAdMobInterstitial has refilled the slot.
							admobInterstitial = null;
							database.onInterstitialDismissed(MainActivity.this);


						}

						@Override
						public void onAdShowedFullScreenContent() {
							Log.d("reklam ", "Otomatik Gecisreklam_admob ekranda");
							database.onInterstitialShown(MainActivity.this);

						}
					});
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

				}
			});
		} catch (Exception ignored) {
		}
	}

	public void showInterstitialOnTabChange() {
		// With Ad Manager enabled, the banner is reloaded on each tab change.
		if (database.isAdManagerEnabled(this))
			loadBanner();
		// DAO decides whether to show an ad, and the Ad Manager interstitial flag picks the
		// network. The session counter is updated after this decision on every tab change, whether
		// or not an ad was shown.
		if (database.shouldShowInterstitial(getApplicationContext())) {
			Log.d("reklam ", "reklam gösterildi");
			if (database.isAdManagerInterstitialEnabled(this)) {
				showAdManagerInterstitial();
				Log.d("reklam ", "admanager gecis reklam show edildi");

			} else {
				showAdMobInterstitial();
				Log.d("reklam ", "admob gecis reklam olusturuldu");

			}
		}
		database.updateSessionCounter(getApplicationContext());
	}

	@Override
	public void onBackPressed() {

		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
			return;
		}
		// Back first closes an open drawer, then returns to tab 0 from any other tab, and uses the
		// default behavior only on tab 0. Example: on tab 3 with the drawer closed, back selects
		// tab 0 and shows its fragment instead of finishing.
		if (returnToHomeOnBack && selectedTab != 0) {
			// go to the first tab
			selectedTab = 0;
			currentFragmentTag = "Bugun";
			bottomBar.selectTabAtPosition(0);
			showTabFragment();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menu_main is inflated only for tabs 1 and 2; other tabs get an empty menu.
		if (selectedTab == 1)
			getMenuInflater().inflate(R.menu.menu_main, menu);
		if (selectedTab == 2)
			getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// action_settings is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		// Search opens List_yazilar with kategori 11 and baslik Arama, then still falls through to
		// the superclass.
		if (id == R.id.action_search) {
			Intent intent = new Intent(MainActivity.this, List_yazilar.class);
			intent.putExtra("kategori", "11");
			intent.putExtra("baslik", "Arama");

			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first launch goes through this check
		// too. The counter is updated before showInterstitialOnResume asks DAO.
		database.updateSessionCounter(this);
		showInterstitialOnResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showInterstitialOnResume() {
		// Makes the same network choice as on a tab change, but without the banner reload or the
		// counter update.
		if (database.shouldShowInterstitial(this)) {
			if (database.isAdManagerInterstitialEnabled(this)) {
				showAdManagerInterstitial();
				Log.d("reklam ", "admanager gecis reklam show edildi");

			} else {
				showAdMobInterstitial();
				Log.d("reklam ", "admob gecis reklam olusturuldu");
			}
		}
	}

	/**
	 * Adds the decimal digits by repeatedly taking num % 10 and dividing by 10. Example: 472 gives
	 * 2 + 7 + 4 = 13; zero or a negative number skips the loop and returns 0.
	 */
	public int digitSum(int num) {
		int sum = 0;
		while (num > 0) {
			sum += (num % 10);
			num /= 10;
		}
		return sum;
	}

	/**
	 * Takes a color resource id, not a color value. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
	 * for setStatusBarColor to take effect.
	 */
	public void setStatusBarColor(int color) {
		Window window = this.getWindow();

		// let the window draw the system bar backgrounds
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// finally change the color
		window.setStatusBarColor(this.getResources().getColor(color));
	}

	// Affiche une interstitial_ad si elle est chargée
	public void showAdMobInterstitial() {
		try {
			if (admobInterstitial != null) {
				admobInterstitial.show(this);
			} else {
				// With no preloaded ad, the auto loader fetches one and shows it when it arrives,
				// so the ad can appear some time after the trigger. Exceptions from show are
				// dropped.
				loadAutoInterstitial();
			}
		} catch (Exception ignored) {
		}
	}

	public void showAdManagerInterstitial() {
		if (adManagerInterstitial != null) {
			adManagerInterstitial.show(this);
		} else {
			// The Ad Manager path falls back to the AdMob auto loader, not to another Ad Manager
			// load.
			loadAutoInterstitial();
		}
	}

	public void showRateDialog() {
		AppRatingHelper.init(MainActivity.this);
		// AppRatingHelper is initialized on every onCreate before being asked whether the prompt
		// is due.
		if (AppRatingHelper.shouldShowRatePrompt(MainActivity.this, 3, 4)) {
			new com.androidsx.rateme.RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))// The package name of your app
					.setHeaderBackgroundColor(getResources().getColor(R.color.asil))
					.setBodyBackgroundColor(getResources().getColor(R.color.asilbeyaz))
					.setBodyTextColor(getResources().getColor(R.color.asil))
					.showAppIcon(R.mipmap.ic_launcher)
					.setShowShareButton(true)
					.setRateButtonBackgroundColor(getResources().getColor(R.color.asil))
					.setRateButtonPressedBackgroundColor(getResources().getColor(R.color.asil))
					.setOnRatingListener(new OnRatingListener() {

						@Override
						public void onRating(OnRatingListener.RatingAction action, float ratingAmount) {
							// Any rating below 5 shows youarricent, and only 5 shows yourethank.
							// Example: 4.5 shows youarricent.
							if (ratingAmount < 5) {
								Toast.makeText(MainActivity.this, getString(R.string.youarricent), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(MainActivity.this, getString(R.string.yourethank), Toast.LENGTH_LONG).show();
							}
						}

						// OnRatingListener requires the Parcelable methods. This listener writes
						// nothing to the parcel, so it carries no state to restore.
						@Override
						public int describeContents() {
							return 0;
						}

						@Override
						public void writeToParcel(Parcel dest, int flags) {
						}
					}).build().show(getFragmentManager(), "custom-dialog");
		}

	}
}
