package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per drawable id. Mode 0 (the day detail slider) fills the page with the image; mode 1
 * (the picture gallery) shows the whole image. An id of 0 gives an empty page.
 * The week is not needed to draw the pages.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;
    private int mode;

    public ImagePagerAdapter(Context context, int[] imageIds, int week, int mode) {
        this.context = context;
        this.imageIds = imageIds;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(mode == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
