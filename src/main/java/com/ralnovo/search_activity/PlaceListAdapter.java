/*
 * Scrolling so the last row shows calls onLoadMore once and sets isLoading. No further call
 * happens until setLoaded clears that flag, so the owner must call setLoaded after each load,
 * whether it succeeds or fails, or paging stops.
 */
package com.ralnovo.search_activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralnovo.favourite.FavouriteListAdapter;
import com.ralnovo.home.PlaceBean;

import java.util.ArrayList;

/**
 * The place rows of FavouriteListAdapter, with a loading row (a null entry) and a call for more at the end of the list.
 */
public class PlaceListAdapter extends FavouriteListAdapter {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    public boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    public PlaceListAdapter(FragmentActivity activity, ArrayList<PlaceBean> listItem, RecyclerView recyclerView) {
        super(activity, listItem);
        // The RecyclerView must already have a LinearLayoutManager set; otherwise this cast
        // throws, or a null manager fails at the first scroll.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With ten rows, the call fires when position 9 becomes visible. isLoading is set
                // even with no listener, so a listener attached later gets no call until
                // setLoaded.
                if (!isLoading && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading view, and any other entry selects the normal place row.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new MyViewholder(new ProgressBar(context));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        if (arrayList.get(position) != null) {
            super.onBindViewHolder(holder, position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
