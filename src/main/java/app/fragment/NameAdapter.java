/*
 * Shows a list of SearchResultItem objects in a RecyclerView, one row per item. onCreateViewHolder
 * inflates each row into a NameViewHolder, and onBindViewHolder passes it to bindItem. bindItem
 * fills the row from the item at that position and gives the holder a fresh click listener. A
 * click forwards the item's id to the listener passed to the constructor, and any exception raised
 * while doing so shows a Snackbar instead.
 */
package app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.calrefen.pregnancydaybyday.R;

import java.util.ArrayList;

public class NameAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList items;
    OnItemClickListener clickListener;





    public NameAdapter(Context context, ArrayList items, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Every field read casts the raw list entry to SearchResultItem, so any other element type
     * throws ClassCastException here. The click listener is replaced on each bind, so a recycled
     * holder never reports an earlier row's item.
     */
    public void bindItem(final NameViewHolder holder,final int position){


        holder.nameText.setText(String.valueOf(((SearchResultItem)items.get(position)).getId()));
        holder.iconImage.setImageResource(R.drawable.erkekbebek);
        holder.meaningText.setText(((SearchResultItem)items.get(position)).getMeaning());
        holder.descriptionText.setText(((SearchResultItem)items.get(position)).getDescription());

        holder.setItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(final View view, int position) {


                try {
                    // The position used here is the holder's layout position at click time. The
                    // caller's listener receives getId() in its int position slot.
                    clickListener.onItemClick(view,((SearchResultItem)items.get(position)).getId());

                } catch (Exception ex) {
                    // Any exception from the lookup or from the caller's listener ends here, so a
                    // click never propagates an error to the framework.
                    Snackbar.make(view, "The desired name is not reached.", Snackbar.LENGTH_SHORT)
                            .show();
                }


            }
        });


    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row is inflated unattached, without the parent's layout params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.t_two_texviewimageview,null);

        NameViewHolder viewHolder=new NameViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates NameViewHolder instances.
        bindItem((NameViewHolder)holder,position);
    }
}
