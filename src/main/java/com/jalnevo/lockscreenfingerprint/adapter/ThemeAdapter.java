/*
 * Shows BackgroundItem entries as thumbnails, marks the selected one with a check image, and
 * stores the path of a tapped item in LockerPrefs. The base adapter's callbacks pass untyped
 * holders and items; the overrides cast them and forward to selectTheme and bindTheme. A click
 * moves the selected flag to one item and redraws every row, so bindTheme shows the check mark on
 * that item alone.
 */
package com.jalnevo.lockscreenfingerprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnevo.lockscreenfingerprint.R;

import java.util.List;

import unnamed.BackgroundItem;
import unnamed.BaseRecyclerAdapter;
import unnamed.LockerPrefs;
import unnamed.Picasso;

public class ThemeAdapter extends BaseRecyclerAdapter {

    private LockerPrefs settings;
    private Picasso imageLoader;

    public ThemeAdapter(Context context, List items) {
        super(context, items);
        imageLoader = Picasso.with( getContext());
        settings = LockerPrefs.getInstance(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.li_item_theme_prank;
    }

    @Override
    protected RecyclerView.ViewHolder buildViewHolder(View view) {
        return createViewHolder(view);
    }

    protected ThemeViewHolder createViewHolder(View view) {
        return new ThemeViewHolder(view);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View v, Object item, int position) {
        // Every item in the list must be a BackgroundItem, or this cast and the one in selectTheme
        // throw ClassCastException.
        selectTheme((ThemeViewHolder) holder, v, (BackgroundItem) item, position);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindTheme((ThemeViewHolder) holder, (BackgroundItem) item, position);
    }

    /**
     * Only the stored path and the in-memory flags change here; LockService.setupLockView reads
     * the stored path whenever it builds or refreshes its overlay.
     */
    protected void selectTheme(ThemeViewHolder holder, View v, BackgroundItem item, int position) {
        settings.setBackground(item.getPath());
        for (BackgroundItem i : (List<BackgroundItem>)getItems()) {
            i.setSelected(false);
        }
        item.setSelected(true);
        // A full refresh is needed because the item that lost its check mark may be in any row.
        notifyDataSetChanged();
    }

    protected void bindTheme(ThemeViewHolder holder, BackgroundItem item, int position) {
        holder.imgCheck.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // The thumbnail is loaded from item.getId() and scaled to 360 by 680 pixels, while
        // selection stores item.getPath(), so the two values describe the same background in
        // different forms.
        imageLoader.load(item.getId()).resize(360,680).into(holder.imgTheme);
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_theme)
        ImageView imgTheme;

        @BindView(R.id.img_checked)
        ImageView imgCheck;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
