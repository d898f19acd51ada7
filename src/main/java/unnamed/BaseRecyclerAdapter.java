/*
 * Generic adapter base: subclasses supply the row layout, the holder, the binding and the tap
 * handler, while this class owns the item list, the inflation and the click wiring. One click
 * listener is attached to each row when it is created, and it looks up the row's current position
 * at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row inflates getLayoutResId, is bound through
 * onBindItem, and a tap on it calls onItemClick with its item and position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;
    /**
     * Kept by reference, not copied: later edits to the caller's list show up here, but the
     * adapter must still be notified of them.
     */
    private final List items;

    public BaseRecyclerAdapter(Context context, List items)
    {
        this.context = context;
        this.items = items;
    }

    public Context getContext()
    {
        return context;
    }

    public List getItems()
    {
        return items;
    }

    public abstract int getLayoutResId();

    protected abstract RecyclerView.ViewHolder buildViewHolder(View view);

    protected abstract void onItemClick(RecyclerView.ViewHolder holder, View v, Object item, int position);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, Object item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the root's layout params are read.
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        final RecyclerView.ViewHolder holder = buildViewHolder(view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Read at tap time because a recycled holder is rebound to other positions.
                // NO_POSITION comes while the row is being removed or is waiting for layout, and
                // the tap is then dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    onItemClick(holder, v, items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        onBindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
