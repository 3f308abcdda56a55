package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;

/**
 * Shows a CommonAdapter's rows in a RecyclerView (a vertical LinearLayoutManager unless the view
 * has one). While there are no rows, one full-size tip takes their place: the loading tip until
 * the first loadTipsComplete, then the empty tip. loadTipsError puts the error tip in place of
 * the rows; tapping it (or its btn_tips_retry) shows loading again and calls TipsListener.retry.
 * With a LoadMoreListener a footer follows the rows and asks for the next page each time it is
 * shown, until loadMoreFinish(false).
 * Callers change the adapter's list in place and then call one of the methods below.
 */
public class RecyclerViewHelper {

    private static final int TIPS_LOADING = 0;
    private static final int TIPS_COMPLETE = 1;
    private static final int TIPS_ERROR = 2;

    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_END = 2;
    private static final int MORE_ERROR = 3;

    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private HelperAdapter helperAdapter;

    private int emptyRes, loadingRes, errorRes;
    private int tipsState = TIPS_LOADING;
    private int moreState = MORE_IDLE;
    private TipsListener tipsListener;
    private LoadMoreListener loadMoreListener;

    public RecyclerViewHelper(RecyclerView recyclerView, CommonAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        helperAdapter = new HelperAdapter();
        // Changes the adapter announces itself (its list changes, one item changed) reach the list too.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                helperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (tipsLayout() == 0) {
                    helperAdapter.notifyItemRangeChanged(positionStart, itemCount);
                } else {
                    helperAdapter.notifyDataSetChanged();
                }
            }
        });
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(helperAdapter);
    }

    public void setTipsEmptyView(@LayoutRes int layoutRes) {
        emptyRes = layoutRes;
        helperAdapter.notifyDataSetChanged();
    }

    public void setTipsLoadingView(@LayoutRes int layoutRes) {
        loadingRes = layoutRes;
        helperAdapter.notifyDataSetChanged();
    }

    public void setTipsErrorView(@LayoutRes int layoutRes) {
        errorRes = layoutRes;
        helperAdapter.notifyDataSetChanged();
    }

    public void setTipsListener(TipsListener tipsListener) {
        this.tipsListener = tipsListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        helperAdapter.notifyDataSetChanged();
    }

    /**
     * Ends loading (or error): the rows show, or the empty tip when there are none. Paging keeps
     * the state the last loadMoreFinish gave it.
     */
    public void loadTipsComplete() {
        tipsState = TIPS_COMPLETE;
        helperAdapter.notifyDataSetChanged();
    }

    public void loadTipsError() {
        tipsState = TIPS_ERROR;
        helperAdapter.notifyDataSetChanged();
    }

    /**
     * A page has arrived (the first one too): hasMore keeps the footer asking for pages, false
     * ends paging.
     */
    public void loadMoreFinish(boolean hasMore) {
        tipsState = TIPS_COMPLETE;
        moreState = hasMore ? MORE_IDLE : MORE_END;
        helperAdapter.notifyDataSetChanged();
    }

    /**
     * The next page failed: the rows stay and the footer offers to try again.
     */
    public void loadMoreError() {
        moreState = MORE_ERROR;
        helperAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        helperAdapter.notifyDataSetChanged();
    }

    /**
     * position is the item's index in the adapter's list.
     */
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * The tip layout shown instead of the rows, or 0 when the rows show.
     */
    private int tipsLayout() {
        if (tipsState == TIPS_ERROR && errorRes != 0) {
            return errorRes;
        }
        if (adapter.getItemCount() > 0) {
            return 0;
        }
        if (tipsState == TIPS_LOADING && loadingRes != 0) {
            return loadingRes;
        }
        return emptyRes;
    }

    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (moreState == MORE_LOADING && loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }
    };

    /**
     * The adapter set on the RecyclerView: the CommonAdapter's rows and view types, a tip (view
     * type = its layout) or the rows plus the footer.
     */
    private class HelperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (tipsLayout() != 0) {
                return 1;
            }
            int count = adapter.getItemCount();
            return loadMoreListener != null && count > 0 ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            int tips = tipsLayout();
            if (tips != 0) {
                return tips;
            }
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : R.layout.view_load_more;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.view_load_more) {
                View footer = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreState == MORE_ERROR) {
                            moreState = MORE_LOADING;
                            notifyDataSetChanged();
                            loadMoreListener.loadMore();
                        }
                    }
                });
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            // 0 is an unset tip layout, and also the rows' first view type
            if (viewType != 0 && (viewType == loadingRes || viewType == emptyRes || viewType == errorRes)) {
                View tips = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                if (viewType == errorRes) {
                    View retry = tips.findViewById(R.id.btn_tips_retry);
                    (retry != null ? retry : tips).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsState = TIPS_LOADING;
                            notifyDataSetChanged();
                            if (tipsListener != null) {
                                tipsListener.retry();
                            }
                        }
                    });
                }
                return new RecyclerView.ViewHolder(tips) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseViewHolder) {
                adapter.onBindViewHolder((BaseViewHolder) holder, position);
            } else if (holder.getItemViewType() == R.layout.view_load_more) {
                if (moreState == MORE_IDLE) {
                    // Asked after this layout pass, as the listener changes the list.
                    moreState = MORE_LOADING;
                    recyclerView.post(loadMoreRunnable);
                }
                holder.itemView.findViewById(R.id.pb_load_more)
                        .setVisibility(moreState == MORE_LOADING ? View.VISIBLE : View.GONE);
                ((TextView) holder.itemView.findViewById(R.id.tv_load_more)).setText(
                        moreState == MORE_LOADING ? R.string.load_more_loading
                                : moreState == MORE_END ? R.string.load_more_end : R.string.load_more_error);
            }
        }
    }
}
