/*
 * Shows the categories that DAO.getCategories returns for "Anne" as a grid of title and picture
 * tiles, and opens a list screen for the tapped one. Each row is read by index: [0] is sent as
 * "kategori", [1] is the shown title and is sent as "baslik", and [2] names a drawable. The
 * adapter and the click listener share one array, so a grid position picks the same row in both.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.List_yazilar;
import com.calrefen.pregnancydaybyday.database.DAO;

public class MotherTopicsFragment extends Fragment {

    private View rootView;
    DAO dao ;
    /**
     * Every row needs at least three entries, because indexes 0 to 2 are read.
     */
    String[][] categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mother_topics, container, false);
        // The DAO is created and opened each time the view is built, before the query below runs.
        dao = new DAO(getActivity());
        dao.open();

        categories =  dao.getCategories("Anne");

        GridView gridView = rootView.findViewById(R.id.gridview);
        gridView.setAdapter(new CategoryAdapter(getActivity(), categories));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                Intent myintent = new Intent(getActivity(), List_yazilar.class);
                myintent.putExtra("kategori", categories[position][0].toString());
                myintent.putExtra("baslik", categories[position][1].toString());
                startActivity(myintent);

            }
        });
        return rootView;
    }




    /**
     * It is inner and non-static so that getView can use the fragment's getResources and
     * getActivity.
     */
    public class CategoryAdapter extends BaseAdapter {

        private Context context;
        private String[][] categories;


        public CategoryAdapter(Context c, String[][] categories) {

            context = c;
            this.categories = categories;

        }
        @Override
        public int getCount() {
            return categories.length;
        }
        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; the click listener indexes the array itself.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;
            // Reuses a recycled view when the grid offers one and inflates grid_item only when
            // none is given.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.grid_item, null);

            } else {
                gridView = (View) convertView;

            }
            TextView textView = gridView
                    .findViewById(R.id.item_title);
            textView.setText(categories[position][1].toString());

            ImageView imageView = gridView
                    .findViewById(R.id.item_image);

            // Looks up the drawable named in column 2 within the host's package;
            // Resources.getIdentifier returns 0 when no such drawable exists.
            int imageResourceId= getResources().getIdentifier(categories[position][2].toString(), "drawable", getActivity().getPackageName());
            imageView.setImageResource(imageResourceId);

            return gridView;
        }

    }

}
