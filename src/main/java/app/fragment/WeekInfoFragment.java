/*
 * Builds a summary screen from a start date stored in AppSettings. onCreate opens DAO and
 * AppSettings, which onCreateView reads at once. onCreateView derives day, week and month counts
 * and fills texts, measurements, images and a progress bar from DAO lookups keyed by those counts.
 * It wires cards to start activities with the counts as extras. Finally it starts UrlStatusTask,
 * which checks the feed URL in the background and, below status 400, chains FeedLoadTask to fill
 * the RecyclerView. The fields feedUrl, statusCodeRss and feedItems carry data between these
 * steps.
 */
package app.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.OrtakFragmentActivity;
import com.calrefen.pregnancydaybyday.activity.isimler_activity;
import com.calrefen.pregnancydaybyday.activity.video_detay;
import com.calrefen.pregnancydaybyday.database.DAO;
import com.calrefen.pregnancydaybyday.siniflar.AlarmReceiver;
import com.calrefen.pregnancydaybyday.siniflar.TextViewFont;
import com.calrefen.pregnancydaybyday.siniflar.TypeWriter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import settings.AppSettings;
import feed.FeedAdapter;
import feed.FeedItem;
import feed.RssFeedReader;
import util.CircleTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import org.joda.time.Weeks;
import org.joda.time.Months;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class WeekInfoFragment extends Fragment {
	/**
	 * Opened in onCreate and used both while building the view and later inside click handlers.
	 */
	DAO dao;
	AppSettings prefs;
	FeedAdapter feedAdapter;
	private LinearLayout developmentCard, babyNotesCard;
	private RelativeLayout pictureCard, motherCard,girlNamesCard, boyNamesCard;
	private LinearLayout  fruitSizeCard;
	private LinearLayout  monthCard;
	private LinearLayout dayCard, weekCard;
	private TypeWriter typeWriterWeek, typeWriterLength, typeWriterWeight,
			typeWriterBone, typeWriterHead, typeWriterHeadCirc,
			typeWriterAbdomen;
	private TextViewFont dayCardTXT, weekCardTXT, daysOldTXT, weeksOldTXT, monthOldTXT,
			dayEksikTXT;
	private RssFeedReader feedReader;
	private List feedItems;
	private RecyclerView list_feeds;
	private View rootView;
	ProgressBar progressBar;
	private ImageView imageBaby, imageWeek;
	private FrameLayout ad_bannner;
	private FloatingActionButton fabExtras;
	private TextView textWeekTitle, textDate, textHowOld, textBabyName,
			textFeedTitle;
	private RelativeLayout videoCard;
	private RelativeLayout feedCard;
	private TableLayout extrasTable;
	/**
	 * Replaced in onCreateView by the language branch, then read by the feed card's click handler
	 * and used to derive feedUrl.
	 */
	String siteUrl = "http://portal-one.example/ref=weekpregnancyy";
	private LinearLayout showStartingTips, showTips, showMoreTips;
	private BootstrapButton bbNextTip, bbCloseTip, bbStartTip;

	/**
	 * Assigned near the end of onCreateView before UrlStatusTask starts; both background tasks
	 * read it from their worker threads.
	 */
	private String feedUrl = "";
	/**
	 * Starts at 404, so if the status request throws before a response arrives, showStatus still
	 * sees a failure and hides the feed row.
	 */
	int statusCodeRss = 404;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate runs before onCreateView, so dao and prefs are open by the time the view code
		// queries them.
		super.onCreate(savedInstanceState);
		dao = new DAO(getActivity());
		dao.open();
		prefs = new AppSettings(getActivity());
		prefs.open();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup rootLayout,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_weekinformation_scrolling, rootLayout, false);

		// İlk ipucunun açılması
		Cursor firstTip = prefs.queryTips(1);
		// Only the presence of a row matters, so the cursor is closed at once and tips are set up
		// only when the query returns at least one row.
		boolean hasFirstTip = firstTip.moveToFirst();
		firstTip.close();
		if (hasFirstTip) {
			showStartingTips = rootView
					.findViewById(R.id.show_starting_tips);
			showTips = rootView
					.findViewById(R.id.show_tips);
			showMoreTips = rootView
					.findViewById(R.id.show_more_tips);
			bbStartTip = rootView.findViewById(R.id.bbStartTip);
			bbNextTip = rootView
					.findViewById(R.id.bbNext);
			bbCloseTip = rootView
					.findViewById(R.id.bbCloseTip);

			// The three panels form a chain from starting tips to tips to more tips to hidden.
			// Each step can be reached by its button or by tapping the panel itself.
			// markSeen("ipucu") is stored only on the first step.
			showStartingTips.setVisibility(View.VISIBLE);

			bbStartTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showStartingTips.setVisibility(View.GONE);
					showTips.setVisibility(View.VISIBLE);
					prefs.markSeen("ipucu");
				}
			});

			bbNextTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showTips.setVisibility(View.GONE);
					showMoreTips.setVisibility(View.VISIBLE);
				}
			});

			bbCloseTip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showMoreTips.setVisibility(View.GONE);
				}
			});

			showStartingTips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showStartingTips.setVisibility(View.GONE);
					showTips.setVisibility(View.VISIBLE);
					prefs.markSeen("ipucu");
				}
			});
			showTips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showTips.setVisibility(View.GONE);
					showMoreTips.setVisibility(View.VISIBLE);
				}
			});
			showMoreTips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showMoreTips.setVisibility(View.GONE);
				}
			});
		}

		// Gebelik haftasını hesaplama
		LocalDate startDate = DateTimeFormat.forPattern("dd.MM.yyyy").parseLocalDate(prefs.getStartDate());
		LocalDate today = LocalDate.now();
		// The date is parsed with the dd.MM.yyyy pattern, and any other stored format throws
		// IllegalArgumentException. One is added so the first partial month counts as 1: a start
		// of 10 Jan and today of 25 Feb gives monthsBetween 1 and a shown value of 2.
		int months = Months.monthsBetween(startDate, today).getMonths() + 1;
		// Whole weeks only, truncated, so 20 days gives 2 weeks; the leftover days are shown
		// separately as days % 7.
		int weeks = Weeks.weeksBetween(startDate, today).getWeeks();
		int days = Days.daysBetween(startDate, today).getDays();

		// Gebelik Süreci Bilgisi
		typeWriterWeek = rootView
				.findViewById(R.id.textHaftaGosterTW);
		// The text is cleared before animating. The remaining-day argument 280 - days turns
		// negative past day 280 (290 gives -10), and in that case the branch below animates a
		// different message.
		typeWriterWeek.setText("");
		typeWriterWeek.setCharacterDelay(80);
		typeWriterWeek
				.animateText(getString(
						R.string.gebelikMsg,
						prefs.getValue("anne_isim").toString(),
						String.valueOf(280 - days),
						prefs.getValue("bebe_isim")));

		// The branch runs once days exceed 280 or once alan1 is already stored as "1", so after
		// its first run it fires on every later view. It cancels the broadcast alarm for
		// AlarmReceiver with request code 1.
		if ((days > 280)||(prefs.getValue("alan1").toString().equals("1"))) {
			prefs.setValue("alan1","1");
			prefs.setValue("alan2","3");
			typeWriterWeek.animateText(getString(R.string.msgGelenAlarm) );
			typeWriterWeek.setCharacterDelay(50);
			LinearLayout startCard = rootView
					.findViewById(R.id.piplayStartCard);
			startCard.setVisibility(View.VISIBLE);
			int flags = 0;
			// From Android 12 (API S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE
			// is added only there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flags = PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE;
			} else {
				flags = PendingIntent.FLAG_UPDATE_CURRENT;
			}
			Intent intent = new Intent(getActivity().getBaseContext(),
					AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity()
					.getBaseContext(), 1, intent, flags);

			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
					Context.ALARM_SERVICE);
			// Cancelling matches a PendingIntent by its intent and request code, not its flags, so
			// the same intent and code 1 are rebuilt here.
			alarmManager.cancel(pendingIntent);
		}
		typeWriterLength = rootView.findViewById(R.id.typeWrLen);
		// Each measurement is looked up by the day count as a string plus a column name, and the
		// unit is appended as text.
		typeWriterLength.animateText(dao.getDailyMeasurement( String.valueOf(days), "boyu") + " cm");

		typeWriterWeight = rootView.findViewById(R.id.typeWrWeg);
		typeWriterWeight.animateText(dao.getDailyMeasurement(String.valueOf(days), "agirlik") + " gr");

		typeWriterBone = rootView
				.findViewById(R.id.typeWrSelkemige);
		typeWriterBone.animateText(dao.getDailyMeasurement( String.valueOf(days), "ust_bac_kemik") + " cm");

		typeWriterHead = rootView
				.findViewById(R.id.typeWrBascapi);
		typeWriterHead.animateText(dao.getDailyMeasurement(String.valueOf(days), "bas_capi") + " cm");

		typeWriterHeadCirc = rootView.findViewById(R.id.typeWrBasCev);
		typeWriterHeadCirc.animateText(dao.getDailyMeasurement( String.valueOf(days), "bas_cevresi") + " cm");

		typeWriterAbdomen = rootView.findViewById(R.id.typeWrKarinCev);
		typeWriterAbdomen.animateText(dao.getDailyMeasurement( String.valueOf(days), "karin_cevresi") + " cm");

		dayCardTXT = rootView.findViewById(R.id.haftaTV1);
		dayCardTXT.setText(String.valueOf(days));

		weekCardTXT = rootView.findViewById(R.id.gunTV1);
		weekCardTXT.setText(String.valueOf(weeks));

		daysOldTXT = rootView.findViewById(R.id.haftaTV);
		daysOldTXT.setText(String.valueOf(days));

		weeksOldTXT = rootView.findViewById(R.id.gunTV);
		weeksOldTXT.setText(String.valueOf(weeks));

		monthOldTXT = rootView.findViewById(R.id.tV_aylikG);
		monthOldTXT.setText(String.valueOf(months));

		dayEksikTXT = rootView.findViewById(R.id.gunEksikTV);
		// The remainder after whole weeks: for example, 45 days shows 6 weeks here and 3 days.
		dayEksikTXT.setText(String.valueOf(days % 7));

		// Tarih TextView
		textDate = rootView.findViewById(R.id.textHGs);
		// The calculateDate result is shown here and is also the input to describeAge on the next
		// text.
		textDate.setText(dao.calculateDate(prefs.getStartDate()));

		textHowOld = rootView.findViewById(R.id.textHG1);
		textHowOld.setText(dao.describeAge(dao.calculateDate(prefs.getStartDate())));

		textWeekTitle = rootView.findViewById(R.id.textWeekTitle);
		// Title and image lookups use weeks as the key into the week table.
		textWeekTitle.setText(getString(
				R.string.weekTitle,
				String.valueOf(weeks),
				dao.getFruitColumn(String.valueOf(weeks), "mey_ismi")));

		textBabyName = rootView.findViewById(R.id.textHG);
		textBabyName.setText(getString(
				R.string.bebeV, String.valueOf(prefs.getValue("bebe_isim"))));

		textFeedTitle = rootView.findViewById(R.id.textHG3);
		// Content row "5" for the current week is rendered as HTML; FROM_HTML_MODE_LEGACY needs
		// API 24 or later.
		textFeedTitle.setText(Html
				.fromHtml(dao.getContentText(String.valueOf(weeks),
						"5"), Html.FROM_HTML_MODE_LEGACY));

		progressBar = rootView.findViewById(R.id.progressBar1);
		list_feeds = rootView.findViewById(R.id.list);

		// Hamilelik döneminin çember resim alanı
		imageBaby = rootView.findViewById(R.id.ImageBaby);
		// getIdentifier returns 0 when no drawable has the name stored for this week.
		int haftaResim = getResources().getIdentifier(
				dao.getFruitColumn(String.valueOf(weeks),
						"resim_adi"), "drawable", getActivity()
						.getPackageName());
		Glide.with(getActivity()).load(haftaResim).centerCrop()
				.thumbnail(0.5f)
				.transform(new CircleTransform(getActivity()))
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageBaby);

		imageWeek = rootView.findViewById(R.id.imageWeek);
		// The resource name is built from the number, e.g. weeks 12 gives "zz_aa12", and
		// resolves to 0 if absent.
		int haftaResim1 = getResources().getIdentifier("zz_aa"
				+ weeks, "drawable", getActivity().getPackageName());
		// The same week drawable is decoded for two views: 150×150 here and 140×140 for the
		// summary card below.
		imageWeek.setImageBitmap(DAO.decodeBitmap(getResources(), haftaResim1, 150, 150));

		// Whenever the earlier branch ran, this one runs too. For example, at day 282 the first
		// branch stores alan1 as "1", so this check passes through the stored flag even though 282
		// is not above 285.
		if ((days > 285)||(prefs.getValue("alan1").toString().equals("1"))) {
			prefs.setValue("alan1","1");
			prefs.setValue("alan2","3");
			LinearLayout startCard = rootView.findViewById(R.id.piplayStartCard);
			startCard.setVisibility(View.VISIBLE);
			prefs.applyAreas(requireActivity());
		}

		// ####################HAFTA ÖZETİ KARTI #########################
		ImageView imageWeekBig = rootView.findViewById(R.id.imageWeekBg);
		int haftaResimBig = getResources().getIdentifier("zz_aa"
				+ weeks, "drawable", getActivity().getPackageName());
		imageWeekBig.setImageBitmap(DAO.decodeBitmap(getResources(), haftaResimBig, 140, 140));

		ad_bannner = rootView.findViewById(R.id.ad_bannner);

		// PROGRESSBAR
		RoundCornerProgressBar progress3 = rootView
				.findViewById(R.id.progress3);
		// Progress is drawn on a 0 to 280 scale, so 140 days fills half the bar.
		progress3.setProgressColor(Color.parseColor("#0000ff"));
		progress3.setProgressBackgroundColor(Color.parseColor("#ffffff"));
		progress3.setMax(280);
		progress3.setProgress(days);

		// #########################PAKET
		// CARDLAYOUTS#############################
		dayCard = rootView.findViewById(R.id.cardWeekLine);
		// Each card opens OrtakFragmentActivity. "tur" picks the content and "kacinci" the index.
		// The captured days and weeks values must stay effectively final for these inner
		// classes.
		dayCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "1");
				intent.putExtra("kacinci", String.valueOf(days));
				startActivity(intent);
			}
		});

		weekCard = rootView.findViewById(R.id.cardWeek);
		weekCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "2");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		monthCard = rootView.findViewById(R.id.cardMonth);
		monthCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "3");
				intent.putExtra("kacinci", String.valueOf(months));
				startActivity(intent);
			}
		});

		motherCard = rootView.findViewById(R.id.cardPlay1);
		motherCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =
						new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "4");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		babyNotesCard = rootView.findViewById(R.id.cardIfadesi);
		babyNotesCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "5");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		videoCard = rootView.findViewById(R.id.cardPlay);
		videoCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), video_detay.class);
				// The video address is looked up by week when the card is clicked, not when the
				// view is built.
				intent.putExtra("adres", dao.getVideoAddress(weeks));
				intent.putExtra("hafta", String.valueOf(weeks));
				startActivity(intent);

			}
		});

		developmentCard = rootView.findViewById(R.id.cardDevelopmentWeek);
		developmentCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "7");
				// The index is computed at click time by chaining three DAO calls from the stored
				// start date, rather than from the captured counts.
				intent.putExtra("kacinci", String.valueOf(dao.ageToNumber(dao.describeAge(dao
						.calculateDate(prefs.getStartDate())))));
				startActivity(intent);
			}
		});

		fruitSizeCard = rootView.findViewById(R.id.cardProper4);
		fruitSizeCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "8");
				// The index is offset by three weeks, so week 12 sends "9".
				intent.putExtra("kacinci", String.valueOf(weeks - 3));
				startActivity(intent);
			}
		});

		pictureCard = rootView.findViewById(R.id.cardWeekPicture);
		pictureCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "6");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		girlNamesCard = rootView.findViewById(R.id.cardName);
		girlNamesCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						isimler_activity.class);
				// This card sends only "tur"; the other names card below also sends the week as
				// "kacinci".
				intent.putExtra("tur", "1");
				startActivity(intent);
			}
		});

		boyNamesCard = rootView.findViewById(R.id.cardProper);
		boyNamesCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						isimler_activity.class);
				intent.putExtra("tur", "0");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		// Sends the same extras as pictureCard, so both open the same screen.
		imageWeek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						OrtakFragmentActivity.class);
				intent.putExtra("tur", "6");
				intent.putExtra("kacinci", String.valueOf(weeks));
				startActivity(intent);
			}
		});

		// ###################CARD LAYOUT####################

		fabExtras = rootView.findViewById(R.id.fab);
		extrasTable = rootView
				.findViewById(R.id.tableMenu);
		fabExtras.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each tap toggles the menu table between GONE and VISIBLE.
				if (extrasTable.getVisibility() == View.GONE) {
					extrasTable.setVisibility(View.VISIBLE);
				} else {
					extrasTable.setVisibility(View.GONE);
				}

			}
		});

		ImageView ivRateUs = rootView.findViewById(R.id.iv_rate_us);
		ivRateUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market: scheme is resolved by an installed store app through ACTION_VIEW.
				intent.setData(Uri.parse("market://details?id=com.example.tracker"));
				startActivity(intent);

			}
		});

		// #####################RSS/FEED BÖLÜMÜ###################################
		feedCard = rootView.findViewById(R.id.ad_card_feed);

		String lang = Locale.getDefault().getLanguage().toString();

		// Every branch makes the feed card visible; only the language code "de" selects the second
		// site.
		if (lang.equals("en")) {
			feedCard.setVisibility(View.VISIBLE);
			siteUrl = "http://portal-one.example";
		} else if (lang.equals("de")) {
			feedCard.setVisibility(View.VISIBLE);
			siteUrl = "http://portal-two.example";
		} else {
			siteUrl = "http://portal-one.example";
			feedCard.setVisibility(View.VISIBLE);
		}

		feedCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dao.openSite(requireActivity(), siteUrl);
			}
		});

		feedUrl = siteUrl.replace("http://", "https://") + "/feed/activity.rss";

		final FragmentActivity activity = getActivity();
		// A new status check starts each time the view is created.
		new UrlStatusTask(activity, rootView).execute();

		return rootView;
	}

	/**
	 * Runs an HTTP GET on the feed URL in the background and stores the response code in
	 * statusCodeRss. On the UI thread it then either starts FeedLoadTask or hides the feed table
	 * row.
	 */
	private class UrlStatusTask extends AsyncTask<Void, Void, Void> {
		private View view;

		public UrlStatusTask(Context context, View view) {
			this.view = view;
		}

		protected void onPreExecute() {

		}

		// perform the work in the background
		protected Void fetchStatus(Void... params) {
			// Any failure, such as no network or a malformed URL, is caught here and leaves
			// statusCodeRss unchanged.
			try {

				URL url = new URL(feedUrl);
				HttpURLConnection huc = (HttpURLConnection) url
						.openConnection();
				huc.setRequestMethod("GET");
				huc.connect();
				// getResponseCode blocks until the status line is read; the body is never
				// consumed.
				statusCodeRss = huc.getResponseCode();
				huc.disconnect();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return fetchStatus(voids);
		}

		protected void showStatus(Void result) {
			// Any code below 400 counts as reachable, so 2xx and 3xx responses both load the feed.
			if (statusCodeRss < 400) {

				final FragmentActivity activity = getActivity();
				// Starting the next task from onPostExecute keeps AsyncTask.execute on the UI
				// thread.
				new FeedLoadTask(activity, rootView).execute();

			} else {
				final TableRow tbTrRss = rootView
						.findViewById(R.id.idtbTrRss);
				// Hides only the feed row; the feed card itself stays visible.
				tbTrRss.setVisibility(View.GONE);
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			showStatus(result);
		}
	}

	/**
	 * Shows the progress bar, fetches the feed into feedItems in the background, then installs a
	 * FeedAdapter and hides the progress bar on the UI thread.
	 */
	private class FeedLoadTask extends AsyncTask<Void, Void, Void> {
		private View view;
		private Context context;

		public FeedLoadTask(final Context context, final View view) {
			this.context = context;
			this.view = view;
		}

		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... voids) {
			return loadFeed(voids);
		}

		// perform the work in the background
		protected Void loadFeed(Void... params) {
			try {
				feedReader = new RssFeedReader(feedUrl, context);
				feedReader.fetch();
				// wait until the reader has finished loading
				while (feedReader.loading) {
				}

				// The first fetched item is skipped. If getItems() is empty, subList(1, 0) throws
				// and the catch leaves feedItems as it was.
				feedItems = feedReader.getItems().subList(1,
						feedReader.getItems().size());

			} catch (Exception e) {
			}
			return null;
		}

		protected void showFeed(Void result) {
			// The adapter gets whatever feedItems holds after the background step, including its
			// earlier value if the fetch failed.
			feedAdapter = new FeedAdapter(getActivity(), feedItems);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					context);
			list_feeds.setLayoutManager(linearLayoutManager);
			list_feeds.setAdapter(feedAdapter);
			// Row clicks go to itemClickListener, which indexes the same feedItems list given to
			// the adapter.
			feedAdapter.setOnItemClickListener(itemClickListener);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showFeed(result);
			// The bar is hidden only after the adapter is in place.
			progressBar.setVisibility(View.GONE);

		}
	}

	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The row view's tag is expected to be its RecyclerView.ViewHolder. The adapter
			// position indexes feedItems, which already lacks the first fetched item, so position
			// 0 is the second one.
			int itemPosition = ((RecyclerView.ViewHolder) v
					.getTag())
					.getAdapterPosition();

			String link = ((FeedItem) feedItems.get(itemPosition))
					.getLink();

			// add the app referrer to the link
			String newLink = "";
			// A link containing ?show keeps everything before show= and gets ref=appuser there, so
			// ?show=5 becomes ?ref=appuser. Any other link gets /?ref=appuser appended.
			if (link.contains("?show")) {
				String[] linksArr = link.split("show=");
				newLink = linksArr[0] + "ref=appuser";
			} else {
				newLink = link + "/?ref=appuser";
			}

			dao.openLink(getActivity(), newLink);

		}
	};

}
