/*
 * Shows the categories stored under the "Bebek" key as a grid of title-and-image tiles, and opens
 * List_yazilar for the tapped tile. onCreateView opens a DAO and reads the category rows into a
 * two-dimensional string array. The same array goes to the inner CategoryAdapter, so grid
 * positions and click positions index the same rows.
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

public class CategoryFragment extends Fragment {
    // UI elements
    private View rootView;

    // Data sources
    DAO dao;
    /**
     * One row per category: column 0 is the key sent as "kategori", column 1 the title shown and
     * sent as "baslik", and column 2 the name of a drawable resource.
     */
    String[][] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        // Initialize the DAO
        dao = new DAO(getActivity());
        // A new DAO is created and opened each time the view is built, not once per fragment
        // instance.
        dao.open();

        // Load categories
        items = dao.getCategories("Bebek");

        // Set up the grid view
        GridView gridView = rootView.findViewById(R.id.gv_container);
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), items);
        gridView.setAdapter(categoryAdapter);

        // Set item click listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), List_yazilar.class);
                // Position i indexes the same array the adapter counts, so the extras belong to
                // the tapped tile.
                intent.putExtra("kategori", items[i][0].toString());
                intent.putExtra("baslik", items[i][1].toString());
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Adapter class for displaying categories in the grid view.
     */
    public class CategoryAdapter extends BaseAdapter {
        private Context context;
        private String[][] items;

        public CategoryAdapter(Context pContext, String[][] pItems) {
            this.context = pContext;
            this.items = pItems;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the row, so callers get an Integer.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled view when one is passed and inflates griditem only otherwise. The
         * image is looked up by drawable name in the app package on every bind, using the
         * enclosing fragment's resources and activity, so the fragment must still be attached.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflate the item layout
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                view = layoutInflater.inflate(R.layout.griditem, null);
            }

            // Set category name
            ((TextView) view.findViewById(R.id.tv_griditem)).setText(items[i][1].toString());

            // Set category image
            ((ImageView) view.findViewById(R.id.iv_griditem))
                    .setImageResource(getResources().getIdentifier(items[i][2].toString(), "drawable", getActivity().getPackageName()));

            return view;
        }
    }
}
