package feed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.pregnancydaybyday.R;

import java.util.List;

/**
 * Lists FeedItems. Each item view's tag is its ViewHolder, so a click listener can find the
 * tapped position.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    private Context context;
    private List items;
    private View.OnClickListener onItemClickListener;

    public FeedAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
        FeedViewHolder holder = new FeedViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedItem item = (FeedItem) items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.dateText.setText(item.getPubDate());
        holder.descriptionText.setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_LEGACY));
        // Set here rather than at creation, since the listener may be given after the adapter.
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    /**
     * A feed that could not be read gives a null list, shown as empty.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        TextView descriptionText;

        FeedViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.feed_title);
            dateText = view.findViewById(R.id.feed_date);
            descriptionText = view.findViewById(R.id.feed_description);
        }
    }
}
