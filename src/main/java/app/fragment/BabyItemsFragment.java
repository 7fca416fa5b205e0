package app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;

import settings.AppSettings;
import adapter.ItemAdapter;
import adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Same layout and adapter as the mother list, filled with the "Bebek" items instead.
 */
public class BabyItemsFragment extends Fragment {

    // Keep track of selected position in the list
    int selectedPosition = 0;

    // List to hold items
    List items = new ArrayList<>();

    // Views and adapters
    private View rootView;
    RecyclerView recyclerView;
    ItemAdapter adapter;

    // Database and settings
    DAO dao;
    AppSettings repository;

    // Variable to hold the last added item
    ListItem lastItem;

    // Load items into the list from the database
    private void loadItems() {
        Cursor cursor = dao.getItems("Bebek");
        // The fragment outlives its view, so the rows of an earlier view are dropped first.
        items.clear();

        // Iterate through the database results
        while (cursor.moveToNext()) {
            // Each named column must be present in the query result. getColumnIndex gives -1 for
            // an unknown name, and the read then throws.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("malzeme"));
            String description = cursor.getString(cursor.getColumnIndex("aciklama"));
            cursor.getString(cursor.getColumnIndex("tur"));
            cursor.getString(cursor.getColumnIndex("varmi"));

            // Check if the item is marked
            String favItem = repository.isChecked(String.valueOf(id)) ? "1" : "0";

            // Create a new ListItem and add it to the list
            lastItem = new ListItem(String.valueOf(id), name, favItem, description, "");
            items.add(lastItem);
        }

        // The cursor is closed only after every row has been copied into ListItem objects, since
        // the adapter never sees the cursor itself.
        cursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the database and settings
        dao = new DAO(getActivity());
        dao.open();

        repository = new AppSettings(getActivity());
        repository.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        rootView = inflater.inflate(R.layout.activity_list__anne, container, false);

        // Set up the RecyclerView
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set up the adapter
        adapter = new ItemAdapter(requireActivity().getApplicationContext(), items, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Toast.makeText(requireActivity(), String.valueOf(position), Toast.LENGTH_LONG).show();
                // Only the last tapped row is kept; the toast shows its 0-based index.
                selectedPosition = position;
            }
        });

        // The adapter shares the items list, so rows added by loadItems right after this appear at
        // the first layout without a notify call. Each call refills the same list.
        recyclerView.setAdapter(adapter);

        // Load items into the list
        loadItems();

        return rootView;
    }
}
