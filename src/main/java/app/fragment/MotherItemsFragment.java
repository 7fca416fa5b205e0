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
 * Lists the "Anne" items from the DAO, each flagged by whether AppSettings reports its id as
 * checked.
 */
public class MotherItemsFragment extends Fragment {

    // Tıklanan öğenin konumu
    int selectedPosition = 0;
    List items = new ArrayList();
    private View rootView;
    RecyclerView recyclerView;
    ItemAdapter adapter;
    DAO dao;
    AppSettings repository;
    ListItem lastItem;

    // Veritabanındaki öğeleri öğe nesnelerine (Object) yükleyen fonksiyon
    private void loadItems() {
        Cursor cursor = dao.getItems("Anne");
        // The fragment outlives its view, so the rows of an earlier view are dropped first.
        items.clear();

        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a missing column, and reading that index throws, so
            // these column names must exist in the query.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("malzeme"));
            String description = cursor.getString(cursor.getColumnIndex("aciklama"));
            cursor.getString(cursor.getColumnIndex("tur"));
            cursor.getString(cursor.getColumnIndex("varmi"));

            // Öğenin işaretli olup olmadığı kontrol ediliyor
            String favItem = repository.isChecked(String.valueOf(id)) ? "1" : "0";

            // The checked state is passed as the string "1" or "0"; the last argument is always
            // empty.
            lastItem = new ListItem(String.valueOf(id), name, favItem, description, "");
            items.add(lastItem);
        }

        cursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = new DAO(getActivity());
        dao.open();

        repository = new AppSettings(getActivity());
        repository.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_list__anne, container, false);

        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ItemAdapter(requireActivity().getApplicationContext(), items, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Toast.makeText(requireActivity(), String.valueOf(position), Toast.LENGTH_LONG).show();
                selectedPosition = position;
            }
        });

        recyclerView.setAdapter(adapter);

        // Items are added after setAdapter but still inside onCreateView, before the list is first
        // laid out, so no notify call is needed. loadItems empties the field list before it
        // refills it.
        loadItems();

        return rootView;
    }
}
