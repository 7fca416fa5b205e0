/*
 * Shows one pregnancy content page (a day, week, month or other topic) picked by the intent's
 * "tur" and "kacinci" extras and by the key passed to newInstance. onCreate maps the type to a
 * database category and a week number. onCreateView reads the HTML text through the DAO and may
 * split it into a lead part and a rest part, with an ad slot shown between them. It then fills the
 * title, the measurements and the image slideshow for the first three types, or a simpler header
 * for the others, and wires the copy and share actions. The slideshow's Timer and Handler are
 * shared with onDestroyView, which stops them.
 */
package app.pregnancy.week;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.Timer;
import java.util.TimerTask;

import adapters.ImagePagerAdapter;
import me.relex.circleindicator.CircleIndicator;
import settings.AppSettings;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Hafta detaylarını listeleyen fragment
 */
public final class DayDetailFragment extends Fragment  {
	/**
	 * Key of the content to show; for types 2, 8 and 9 it is parsed as a week number, and for type
	 * 3 as a month. newInstance sets it, and saved state restores it.
	 */
	private String contentKey = "???";
	String prefix = "";
	int ordinal = 0;
	int type = 0;
	int category = 1;
	private int week;
	private String restText;
	private String shortText;
	private String typeLabel = "hafta";
	private View rootView;
	int[] imageIds;
	private ImagePagerAdapter imageAdapter;
	private ViewPager imagePager;
	String imageNames;
	private TextView titleView;
	private TextView countView;
	private TextView heightView;
	private TextView weightView;
	private TextView femurView;
	private TextView headView;
	private TextView headCircumferenceView;
	private TextView bellyView;
	private TextView statusView;
	private String nextWeek, content;
	private TextView bodyView, subtitleView;
	AppSettings dataHelper;
	DAO dao;
	private LinearLayout infoLayout;
	private int weeksLeft, daysLeft;

	/**
	 * Runs the replacements in order so that h1 passes through h3 and ends as h6. For example,
	 * "<h1>A</h1>" becomes "<h3>A</h3>" and then "<h6>A</h6>". All h1, h2 and h3 headings
	 * therefore end up as h6.
	 */
	private String normalizeHeadings(String html) {
		return html.replace("<h2>", "<h6>").replace("</h2>", "</h6>")
				.replace("<h1>", "<h3>").replace("</h1>", "</h3>")
				.replace("<h3>", "<h6>").replace("</h3>", "</h6>");
	}

	// İlk 200 karakterden sonra metni bölmek için uygun bir paragraf sonu arar
	private int findSplitIndex(String html) {
		// Requires html of at least 200 characters, or substring throws; onCreateView only calls
		// this when content.length() is 200 or more. The candidate break markers are tried in
		// order, and a match past three quarters of the tail is rejected. For a 1000-character
		// text, the tail is 800 long and the limit is 800*3/4 = 600, so a "</p>" at tail index 150
		// gives a split at 350. If no marker qualifies, cut becomes the tail length, the split
		// falls at the very end, and the rest part is empty.
		String tail = html.substring(200, html.length());
		int cut = tail.indexOf("</p>");
		// A missing marker gives -1, which is never above the limit, so it falls through to the
		// next marker unchanged.
		if (cut > tail.length() * 3 / 4) cut = -1;
		if (cut == -1) cut = tail.indexOf("<br><br>");
		if (cut > tail.length() * 3 / 4) cut = -1;
		if (cut == -1) cut = tail.indexOf("<br>");
		if (cut > tail.length() * 3 / 4) cut = -1;
		if (cut == -1) cut = tail.indexOf("<br />");
		if (cut > tail.length() * 3 / 4) cut = -1;
		if (cut == -1) cut = tail.length();
		return 200 + cut;
	}

	public static DayDetailFragment newInstance(String mContent) {
		DayDetailFragment fragment = new DayDetailFragment();
		// The string concatenation turns a null argument into the text "null" instead of a null
		// key.
		fragment.contentKey = "" + mContent;
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in onCreate before the intent is parsed.
		outState.putString("mContent", contentKey);
		outState.putInt("gecenHafta", week);
	}

	public void copyContent()
	{
		try {
			// Copies only the lead part shown in bodyView, not the continuation in subtitleView.
			// Any failure in the try, such as a missing clipboard service, is reported with the
			// copy-error snackbar instead.
			String content = bodyView.getText().toString().trim();
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text label", content+"\n");
			clipboard.setPrimaryClip(clip);
			Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.copied), Snackbar.LENGTH_SHORT).show();

		} catch (Exception e) {
			Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.copyerror), Snackbar.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		// Both the DAO and the settings helper are opened here because onCreateView queries them
		// without opening them again.
		dao = new DAO(getActivity());
		dao.open();
		dataHelper = new AppSettings(getActivity());
		dataHelper.open();

		if (savedInstanceState != null) {
			 // The restored week is replaced again by the type branches below, except for types
			 // with no branch that sets week (6 and 7).
			 week = savedInstanceState.getInt("gecenHafta");
			contentKey = savedInstanceState.getString("mContent");
		}

		Intent intent = getActivity().getIntent();
		// Both extras are required; a missing one or a non-numeric one throws during creation.
		type = Integer.parseInt(intent.getExtras().getString("tur"));
		ordinal = Integer.parseInt(intent.getExtras().getString("kacinci"));
		if (type == 1) {

			typeLabel = getString(R.string.day);
			category = 3;
			week = dao.getWeekOfDay( contentKey);
		} else if (type == 3) {
			typeLabel = getString(R.string.month);
			category = 2;
			// A month is turned into a day number before the week lookup: month 2 gives 2*30-7 =
			// 53, and the week that contains day 53 is used.
			week = dao.getWeekOfDay( String.valueOf(Integer.parseInt(contentKey)*30-7));
		} else if (type == 2) {
			typeLabel = getString(R.string.week);
			category = 1;
			week = Integer.parseInt(contentKey);
		}else if (type == 4) {
			category = 4;
			week = dao.getWeekOfDay( contentKey);
		}
		else if (type == 5) {
			category=5;
			week = dao.getWeekOfDay( contentKey);
		}
		else if (type == 7) {
			category=6;
		}
		else if (type == 8) {
			category=19;
			week= Integer.parseInt(contentKey);
		}
		else if (type == 9) {
			category=26;
			week= Integer.parseInt(contentKey);
		}

	}
	/**
	 * Position of the next slide; slideTask resets it to 0 when it reaches the image count.
	 */
	int slideIndex=0;
	/**
	 * Starts as a real Timer so that onDestroyView can cancel it even for types that never
	 * schedule slides.
	 */
	public Timer timer = new Timer();

	/**
	 * Created with no arguments, it posts to the looper of the thread that constructs the
	 * fragment, so slideTask touches the pager on that thread and not on the Timer's thread.
	 */
	private final android.os.Handler handler = new android.os.Handler();

	private final Runnable slideTask = new Runnable() {

		public void run() {
			// Wraps before moving and increments after moving. With three images the pager goes to
			// 0, 1, 2, 0, and so on.
			if (slideIndex == imageIds.length)
				slideIndex = 0;


			imagePager.setCurrentItem(slideIndex++, true);
		}

	};






	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Inflate the layout for this fragment

		LocalDate date;
		DateTimeFormatter df;
		LocalDate today;
		rootView = inflater.inflate(R.layout.fragment_hafta_detaylari, container, false);
		// The stored start date must use the day.month.year pattern; another format makes
		// parseLocalDate throw.
		df = DateTimeFormat.forPattern("dd.MM.yyyy");

		// guncel tarihi hesapla
		today = LocalDate.now();
		String result = this.dataHelper.getStartDate();
		date =  df.parseLocalDate(result);


		// Both counts run from the start date up to today. For example, a start 20 days ago gives
		// 20 days and 2 whole weeks.
		weeksLeft = Weeks.weeksBetween(date, today).getWeeks();
		daysLeft = Days.daysBetween(date, today).getDays();


		bodyView = rootView.findViewById(R.id.hafta_aciklama);
		subtitleView = rootView.findViewById(R.id.hafta_aciklama_devam);
		// Caption shown above an ad slot; each ad listener below hides it when the ad loads or
		// fails.
		final TextView adCaption = rootView.findViewById(R.id.textView_reklam);


		if (type == 7) {
			content = dao.getDevelopmentText(contentKey,String.valueOf(category));
		}
		else if (type == 8){
			content = dao.getFruitColumn(String.valueOf(week),"aciklama").trim();
		}
		else
		{
			content = dao.getContentText(contentKey,String.valueOf(category));
		}
		// Applied to every type, including the plain-text fruit description of type 8.
		content = normalizeHeadings(content);


		// Type 5 does no splitting; it closes the activity's banner and loads an ad into its own
		// slot on the page.
		if (type == 5) {
			shortText = content.trim();
			restText = "";
			subtitleView.setVisibility(View.GONE);

			((OrtakFragmentActivity) getActivity()).destroyBannerAd();
			// With Ad Manager on, any exception while loading is swallowed, so the page still
			// renders without that ad.
			if (dao.isAdManagerEnabled(getActivity())) {
				try {
					AdManagerAdView adManagerAdView = rootView.findViewById(R.id.dfp_reklam_bebeklerin_dunyasi);
					adManagerAdView.setVisibility(View.VISIBLE);
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
					adManagerAdView.loadAd(adRequest);
				} catch (Exception e) {
				}
			}
			else {
				AdView mAdView = rootView.findViewById(R.id.reklam_bebeklerin_dunyasi);
				mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest2);
			}


		} else if (type == 6 || type == 8) {
			shortText = content.trim();
			restText = "";
		}
		else if (content.length()<200) {
			shortText = content.trim();
			restText = "";
			subtitleView.setVisibility(View.GONE);
			adCaption.setVisibility(View.VISIBLE);
			if (dao.isAdManagerEnabled(getActivity())) {
				try {
					AdManagerAdView adManagerAdView = rootView.findViewById(R.id.dfp_reklam_ilk);
					adManagerAdView.setVisibility(View.VISIBLE);
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
					adManagerAdView.loadAd(adRequest);
					adManagerAdView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							adCaption.setVisibility(View.GONE);
						}

						@Override
						public void onAdFailedToLoad(LoadAdError errorCode) {
							adCaption.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
				}
			}
			else {
				AdView mAdView = rootView.findViewById(R.id.reklam1);
				mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest2);
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						adCaption.setVisibility(View.GONE);
					}

					@Override
					public void onAdFailedToLoad(LoadAdError errorCode) {
						adCaption.setVisibility(View.GONE);
					}
				});
			}
		}
		else {
			adCaption.setVisibility(View.VISIBLE);
			// The split index marks where the rest part begins. For a "</p>" break, the lead ends
			// just before that tag, and the rest part starts with it.
			final int idx = findSplitIndex(content);
			shortText = content.substring(0, idx);
			restText = content.substring(idx, content.length());

			if (dao.isAdManagerEnabled(getActivity())) {
				try {
					AdManagerAdView adManagerAdView = rootView.findViewById(R.id.dfp_reklam_ilk);
					adManagerAdView.setVisibility(View.VISIBLE);
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
					adManagerAdView.loadAd(adRequest);
					adManagerAdView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							adCaption.setVisibility(View.GONE);
						}

						@Override
						public void onAdFailedToLoad(LoadAdError errorCode) {
							adCaption.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
				}
			}
			else {
				AdView mAdView = rootView.findViewById(R.id.reklam1);
				mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest2 = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest2);
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						adCaption.setVisibility(View.GONE);
					}

					@Override
					public void onAdFailedToLoad(LoadAdError errorCode) {
						adCaption.setVisibility(View.GONE);
					}
				});
			}
		}

		if (type == 7 ) {//bebeğin gelişimi
			bodyView.setText(Html.fromHtml(shortText, Html.FROM_HTML_MODE_LEGACY));
			subtitleView.setText(Html.fromHtml(restText, Html.FROM_HTML_MODE_LEGACY));
		}
		else if (type == 8){
			// Type 8 sets the plain trimmed description again without HTML parsing, so the body
			// shows the raw text rather than the normalized markup.
			bodyView.setText(dao.getFruitColumn(String.valueOf(week),"aciklama").trim());
		}
		else{
			bodyView.setText(Html.fromHtml(shortText, Html.FROM_HTML_MODE_LEGACY));
			subtitleView.setText(Html.fromHtml(restText, Html.FROM_HTML_MODE_LEGACY));
		}
		// Types 1 to 3 get the full layout: a numbered title, measurements, and the image
		// slideshow.
		if (type < 4) {

			titleView = rootView.findViewById(R.id.konu_baslik_textview);
			// For example, key "12" with the week label gives "12" plus the DAO's ordinal suffix,
			// the label and the pregnancy string.
			titleView.setText(contentKey + dao.getOrdinalSuffix(contentKey.toString()) + " "+typeLabel + " " + getString(R.string.pregnancy));

			countView = rootView.findViewById(R.id.sayac_textview);

			// Days read daily measurements keyed by the day number; weeks and months read weekly
			// ones keyed by the computed week.
			if (type == 1){
				nextWeek = String.valueOf(Integer.parseInt(contentKey)+1);
				heightView = rootView.findViewById(R.id.boyu_textview);
				heightView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"boyu")+" cm");
				weightView = rootView.findViewById(R.id.kilosu_textview);
				weightView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"agirlik")+ " gr");
				femurView = rootView.findViewById(R.id.ustbacak_textview);
				femurView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"ust_bac_kemik")+" cm");
				headView = rootView.findViewById(R.id.basi_textview);
				headView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"bas_capi")+ " cm");
				headCircumferenceView = rootView.findViewById(R.id.baskemigi_textview);
				headCircumferenceView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"bas_cevresi")+" cm");

				bellyView = rootView.findViewById(R.id.bellycircumference_textview);
				bellyView.setText(dao.getDailyMeasurement(String.valueOf(contentKey),"karin_cevresi")+ " cm");
			}else	{
				heightView = rootView.findViewById(R.id.boyu_textview);
				heightView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"boyu")+" cm");
				weightView = rootView.findViewById(R.id.kilosu_textview);
				weightView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"agirlik")+ " gr");
				femurView = rootView.findViewById(R.id.ustbacak_textview);
				femurView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"ust_bac_kemik")+" cm");
				headView = rootView.findViewById(R.id.basi_textview);
				headView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"bas_capi")+ " cm");
				headCircumferenceView = rootView.findViewById(R.id.baskemigi_textview);
				headCircumferenceView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"bas_cevresi")+" cm");
				bellyView = rootView.findViewById(R.id.bellycircumference_textview);
				bellyView.setText(dao.getWeeklyMeasurement(String.valueOf(week),"karin_cevresi")+ " cm");

				statusView = rootView.findViewById(R.id.status_textview);
				statusView.setVisibility(View.VISIBLE);

				// Only weeks 4 to 39 get the weight-range line, which keeps the lookups at
				// nextWeek-2 and nextWeek+3 within nearby weeks. When the key is a multiple of 7
				// the previous week is used. For example, key "14" at week 14 uses week 13 and
				// shows the weights of weeks 11 and 16; key "15" at week 15 shows weeks 13 and 18.
				if (week<40 && week>3) {
					// This local variable shadows the nextWeek field, which is a String.
					int nextWeek;
					if (Integer.parseInt(contentKey)%7 == 0) {
						nextWeek = week-1;
					}else
						nextWeek = week;

					// The new line is appended to the status text already in the layout, not
					// written over it.
					statusView.setText(statusView.getText().toString() + "\n" + getString(R.string.kg_status, nextWeek + dao.getOrdinalSuffix(String.valueOf(nextWeek)), dao.getWeeklyMeasurement(String.valueOf(nextWeek-2),"agirlik"), dao.getWeeklyMeasurement(String.valueOf(nextWeek+3),"agirlik")));
				}
			}



			imagePager = rootView.findViewById(R.id.viewpager);
			imageNames = dao.getImageNames(String.valueOf(week));
			// asagıdaki kod dizi olarak resim isimleri olan sqrl sütununu parcalamak icin kullanildi.
			String[] items = imageNames.split(",");
			imageIds = new int[items.length];
			// Fills the ids in reverse order of the names, so "a,b,c" gives the ids of c, b and a.
			// getIdentifier returns 0 for a name with no drawable.
			for (int i = imageIds.length -1; i > -1; i--) {
			imageIds[imageIds.length -i -1] = getResources().getIdentifier(items[i], "drawable", getActivity().getPackageName());
			}

			imagePager.setAdapter(imageAdapter);

			// The adapter is given the week and the final argument 0; the gallery fragment passes
			// 1 in the same place.
			imageAdapter = new ImagePagerAdapter(getActivity(), imageIds, week, 0);

			imagePager.setAdapter(imageAdapter);


			imagePager.setOffscreenPageLimit(1);
			imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			// resimleri 1,5 sn sonra başlayarak 3 sn'de bir kaydır
			// A fresh timer for each view, since onDestroyView cancels the last one.
			timer = new Timer();
			// The TimerTask only posts slideTask to the handler, so the page change itself runs on
			// the handler's thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(slideTask);
				}
			}, 1500, 3000);

			CircleIndicator indicator = rootView.findViewById(R.id.indicator);

			indicator.setViewPager(imagePager);

		}
		else if (type == 4) {
			//bazı parametreleri gizliyoruz
			infoLayout = rootView.findViewById(R.id.info_layout);
			infoLayout.setVisibility(View.GONE);

			titleView = rootView.findViewById(R.id.konu_baslik_textview);
			// Type 4 hides the measurement block and titles the page with the numbered key.
			titleView.setText(getString(R.string.aylik_bebek_gelisimi, contentKey + dao.getOrdinalSuffix(contentKey.toString())));

			ImageView resim = rootView.findViewById(R.id.imageView_icon);
			resim.setVisibility(View.VISIBLE);

		}else if (type == 5) {
			//bazı parametreleri gizliyoruz
			infoLayout = rootView.findViewById(R.id.info_layout);
			infoLayout.setVisibility(View.GONE);

			titleView = rootView.findViewById(R.id.konu_baslik_textview);
			// The title combines the baby name stored in settings with the numbered key.
			titleView.setText(getString(R.string.bebek_konusu_nun_gunluk_gori, String.valueOf(dataHelper.getValue("bebe_isim")), contentKey.toString() + dao.getOrdinalSuffix(contentKey.toString())));

			ImageView resim = rootView.findViewById(R.id.imageView_icon);
			resim.setVisibility(View.VISIBLE);
			resim.setImageResource(R.drawable.screen);

			LinearLayout reklamLayout = rootView.findViewById(R.id.altReklamlarLayout);
			reklamLayout.setVisibility(View.VISIBLE);
		}
		else if (type == 7) {
			//bazı parametreleri gizliyoruz
			infoLayout = rootView.findViewById(R.id.info_layout);
			infoLayout.setVisibility(View.GONE);

			titleView = rootView.findViewById(R.id.konu_baslik_textview);
			titleView.setText(contentKey+ " "+getString(R.string.gum_gelisim));
			ImageView resim = rootView.findViewById(R.id.imageView_icon);
			resim.setVisibility(View.VISIBLE);
			resim.setImageResource(R.drawable.bebek_gelisimi);

		}
		else if (type == 8) {
			//bazı parametreleri gizliyoruz
			infoLayout = rootView.findViewById(R.id.info_layout);
			infoLayout.setVisibility(View.GONE);

			titleView = rootView.findViewById(R.id.konu_baslik_textview);
			bodyView.setTextSize(14);

			// The fruit or vegetable name from the week's row fills the title format string.
			Object[] body = new Object[]{dao.getFruitColumn(String.valueOf(week),"mey_ismi").trim()};
			titleView.setText(getString(R.string.meyve_sebze_tanitim,body));

			ImageView resim = rootView.findViewById(R.id.haftanin_meyve_veya_sebzesi);
			CardView gorselIcinKart = rootView.findViewById(R.id.haftanin_meyve_veya_sebzesi_cardview);


			gorselIcinKart.setVisibility(View.VISIBLE);

			resim.setVisibility(View.VISIBLE);
			// The image name comes from the same row and is resolved to a drawable; a name with no
			// match gives 0.
			resim.setImageResource(getResources().getIdentifier(dao.getFruitColumn(String.valueOf(week),"resim_adi"), "drawable", getActivity().getPackageName()));
		}

		TextView kopyalaTextView = rootView.findViewById(R.id.textView_kopyala);
		kopyalaTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyContent();
			}
		});

		TextView paylasTextView = rootView.findViewById(R.id.textView_paylas);
		paylasTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the same lead text that copyContent copies, through the system chooser.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String content = bodyView.getText().toString().trim();

				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
				sendIntent.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(sendIntent, getString(R.string.select_app)));
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The slides stop with the view that shows them.
		timer.cancel();
		// Removing the pending slideTask keeps an already posted slide from running against a
		// pager whose view is gone.
		handler.removeCallbacks(slideTask);
		rootView = null;

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
