/*
 * Holds the row's name, meaning and description texts and its icon, and registers itself as the
 * click handler of the whole row view. Each click is passed to the OnItemClickListener set through
 * setItemClickListener, together with the current layout position. That listener must be set
 * before the first click, or onClick throws NullPointerException.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;

public class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView nameText, meaningText,descriptionText;
    ImageView iconImage;
    OnItemClickListener itemClickListener;



    public NameViewHolder(View view) {
        super(view);

        nameText = view.findViewById(R.id.name);
        meaningText = view.findViewById(R.id.meaning);
        descriptionText = view.findViewById(R.id.description);
        iconImage = view.findViewById(R.id.icon);
        view.setOnClickListener(this);
    }

    public void setItemClickListener(OnItemClickListener iClick){
        this.itemClickListener = iClick;
    }

    @Override
    public void onClick(View v) {
        itemClickListener.onItemClick(v, getLayoutPosition());
    }
}
