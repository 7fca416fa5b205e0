/*
 * Shows a full-screen image pager with a dot indicator for one pregnancy week, on a black
 * background. onCreate reads the type from the intent and, for types 6 and 9, takes the week
 * number from the content key; the key and week also survive in saved state. onCreateView then
 * builds the drawable id list for that week and hands it to the adapter. Type 9 uses a single
 * image.
 */
package app.pregnancy.week;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import adapters.ImagePagerAdapter;
import me.relex.circleindicator.CircleIndicator;

public final class ImageGalleryFragment extends Fragment {
	String prefix = "";
	int ordinal = 0;
	int type = 0;
	int category = 1;
	private String contentKey = "???";
	FrameLayout container;
	private int week;
	private View rootView;
	private ViewPager imagePager;
	int[] imageIds;
	private ImagePagerAdapter imageAdapter;
	DAO dao;
	String imageNames;

	/**
	 * The string concatenation turns a null argument into the text "null".
	 */
	public static ImageGalleryFragment newInstance(String mContent) {
		ImageGalleryFragment fragment = new ImageGalleryFragment();
		fragment.contentKey = "" + mContent;
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mContent", contentKey);
		outState.putInt("gecenHafta", week);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		dao = new DAO(getActivity());
		dao.open();

		if (savedInstanceState != null) {
			week = savedInstanceState.getInt("gecenHafta");
			contentKey = savedInstanceState.getString("mContent");
		}

		Intent intent = getActivity().getIntent();
		type = Integer.parseInt(intent.getExtras().getString("tur"));
		ordinal = Integer.parseInt(intent.getExtras().getString("kacinci"));
		// For types other than 6 and 9, week keeps its restored value, or 0 on a fresh start, and
		// the images are looked up for that week.
		if (type == 6) {
			category=1;
			week = Integer.parseInt(contentKey);
		}
		else if (type == 9) {
			category=25;
			week= Integer.parseInt(contentKey);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_hafta_detaylari_gallery, container, false);
		this.container = rootView.findViewById(R.id.fragment_imagegallery_inner_layout);
			this.container.setBackgroundColor(getResources().getColor(R.color.resim_siyah));


		imagePager = rootView.findViewById(R.id.viewpager);
		if (type == 9) {
			imageIds = new int[1];
			// The drawable name is a fixed prefix followed by the week number. If no drawable
			// matches, getIdentifier yields 0.
			imageIds[0] = getResources().getIdentifier("zikiz"+week, "drawable", getActivity().getPackageName());
		}
		else {
			imageNames = dao.getImageNames(String.valueOf(week));
			// asagıdaki kod dizi olarak resim isimleri olan sqrl sütununu parcalamak icin kullanildi.
			String[] items = imageNames.split(",");
			imageIds = new int[items.length];
			// Reverses the comma-separated names, so the last name becomes the first page, the
			// same as in the detail fragment.
			for (int i = imageIds.length - 1; i > -1; i--) {
				imageIds[imageIds.length - i - 1] = getResources().getIdentifier(items[i], "drawable", getActivity().getPackageName());
			}
		}

		imagePager.setAdapter(imageAdapter);

		 imageAdapter = new ImagePagerAdapter(getActivity(), imageIds,week,1);

		imagePager.setAdapter(imageAdapter);

		// Keeps one page on each side of the current page in memory.
		imagePager.setOffscreenPageLimit(1);

		CircleIndicator indicator = rootView.findViewById(R.id.indicator);
		indicator.setViewPager(imagePager);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
