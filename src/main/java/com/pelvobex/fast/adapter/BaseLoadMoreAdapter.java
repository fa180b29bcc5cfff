/*
 * Base adapter that appends one footer row after a subclass's items. The footer shows a progress
 * bar with loading text, or an end message when the isEnd flag is set. Subclasses supply the item
 * count, view creation, binding and optional view types, and this class routes the footer type to
 * its own holder. An empty list shows no footer, and in a grid the footer spans the full width.
 */
package com.pelvobex.fast.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvobex.fast.R;

/**
 * RecyclerView加载更多.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * View type reserved for the footer; a subclass's getItemType must not return 20, or that row
     * would get a footer holder.
     */
    public static final int ITEM_MORE = 20;
    public LayoutInflater mLayoutInflater;
    /**
     * When true, the footer hides its progress bar and shows the end text. setEnd does not notify
     * the adapter, so the footer changes on its next bind.
     */
    private boolean isEnd;

    public BaseLoadMoreAdapter(Context mContext) {
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == ITEM_MORE) {
            view = mLayoutInflater.inflate(R.layout.list_load_more_item, parent, false);
            holder = new LoadMoreHolder(view);
        } else {
            holder = onCreateView(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // After the footer is filled in, onBindView is still called with the footer holder and
        // position, so subclasses must check the holder type.
        if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder mLoadMoreHolder = (LoadMoreHolder) holder;
            mLoadMoreHolder.mLoadProgress.setVisibility(isEnd() ? View.GONE : View.VISIBLE);
            mLoadMoreHolder.mLoadText.setText(isEnd() ? "我是有底线的" : "加载中...");
        }
        onBindView(holder, position);
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public abstract int getListCount();

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 positions, with the footer at 10; 0 items give 0, so nothing
        // is shown.
        return getListCount() > 0 ? getListCount() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; all other positions take the subclass type.
        return position == getItemCount() - 1 ? ITEM_MORE : getItemType(position);
    }

    /**
     * Default single item type; subclasses override it for several layouts.
     */
    public int getItemType(int position) {
        return 0;
    }

    public boolean isFooter(int position) {
        // True only for the last position; with 11 positions only 10 matches, and with 0 positions
        // none does.
        return position < getItemCount() && position >= (getItemCount() - 1);
    }

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);
    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Only for a GridLayoutManager: the footer takes the whole span count and each item takes
        // one span. This replaces any span lookup set earlier.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position))
                        return gridManager.getSpanCount();
                    else
                        return 1;
                }
            });
        }
    }

    /**
     * Footer holder; its two views are read directly by onBindViewHolder.
     */
    protected class LoadMoreHolder extends RecyclerView.ViewHolder {

        private ProgressBar mLoadProgress;
        private TextView mLoadText;

        public LoadMoreHolder(View itemView) {
            super(itemView);

            mLoadProgress = (ProgressBar) itemView.findViewById(R.id.load_more_progress);
            mLoadText = (TextView) itemView.findViewById(R.id.load_more_txt);

        }
    }

}
