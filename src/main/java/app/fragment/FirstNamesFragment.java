/*
 * onCreate opens the DAO, then each onCreateView inflates the list, reloads the rows for gender()
 * and builds a new NameAdapter whose clicks start the detail screen. The subclasses override only
 * gender(), so the query, the list and the tap handling stay in this class.
 */
package app.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.activity.isimler_detay;
import com.calrefen.pregnancydaybyday.database.DAO;

import java.util.ArrayList;

/**
 * Boy names, the first tab of isimler_activity. A tap opens isimler_detay for the name.
 */
public class FirstNamesFragment extends Fragment {

    private View rootView;
    RecyclerView recyclerView;
    NameAdapter adapter;
    /**
     * The list outlives the view; onCreateView can run again for the same instance, and loadNames
     * clears the list first so rows are not added twice.
     */
    ArrayList names = new ArrayList();
    DAO dao;

    // Rows hold the id, the title, and the title plus "..." as the short text.
    private void loadNames() {
        names.clear();
        // Column 0 is read as the id and column 1 as the title; the query must return them in that
        // order.
        Cursor cursor = dao.getNames(gender());
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String baslik = cursor.getString(1);
            // A title of "Ali" gives the short text "Ali...".
            names.add(new SearchResultItem(id, baslik, baslik + "...", R.id.search_item));
        }
        cursor.close();
    }

    // 0 boys, 1 girls, 2 unisex: the DAO's name groups.
    int gender() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        dao.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_names, container, false);

        recyclerView = rootView.findViewById(R.id.rv_names);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadNames();
        // NameAdapter passes the tapped name's id as the second argument.
        adapter = new NameAdapter(getActivity(), names, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int nameId) {
                Intent intent = new Intent(getActivity(), isimler_detay.class);
                // The id goes in as a String under "isimId", so the receiver must read it with
                // getStringExtra.
                intent.putExtra("isimId", String.valueOf(nameId));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
