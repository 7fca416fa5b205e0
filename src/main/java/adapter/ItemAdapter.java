/*
 * Each bind takes the ListItem at the row's position from the raw list, fills the name and
 * description and restores the check box from the item. Changing the box updates the in-memory
 * item and also writes the change by item id through the one AppSettings instance that the
 * constructor opens and every row shares. A tap on the row passes the view and its current adapter
 * position to the ItemClickListener given by the caller.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;

import java.util.List;

import settings.AppSettings;

/**
 * Binds ListItem rows: a check box with the item's name and its description. Ticking the box
 * stores the item's checked state through AppSettings; a tap on the row goes to the listener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Raw list: every element must be a ListItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    List items;
    ItemClickListener clickListener;
    AppSettings repository;

    public ItemAdapter(Context context, List items, ItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        // Opened once here and used by every row's check listener; nothing in this class closes
        // it.
        repository = new AppSettings(context);
        repository.open();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the layout's params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checklist, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);
        holder.nameText.setText(item.getName());
        holder.descriptionText.setText(item.getDescription());

        // The old listener is removed first, so setting the recycled box's state stores nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The in-memory item is updated as well as storage, so a row that scrolls away and
                // is bound again shows the new state without a reload.
                item.setChecked(isChecked);
                repository.setChecked(item.getId(), isChecked);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so the listener
                // still gets the right row after inserts or moves; it can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView descriptionText;

        ItemViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_item);
            nameText = view.findViewById(R.id.tv_item_name);
            descriptionText = view.findViewById(R.id.tv_item_description);
        }
    }
}
