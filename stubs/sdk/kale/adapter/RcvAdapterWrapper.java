// Stand-in for the kale CommonAdapter library (kale.adapter), which no registry serves: wraps a
// RecyclerView adapter so that header views can come before its items. The app adds no header
// view, so getHeaderCount() is 0 and positions pass straight through to the wrapped adapter.
package kale.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class RcvAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mWrapped;

    /**
     * @param layoutManager the list's layout manager; a header would span a whole row in it, and
     *                      without headers there is nothing to span
     */
    @SuppressWarnings("unchecked")
    public RcvAdapterWrapper(@NonNull RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        mWrapped = adapter;
        // 被包装的 Adapter 通知变化时，按头部数量偏移后转发
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** 头部数量（列表项的位置从这里开始） */
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mWrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mWrapped.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mWrapped.onBindViewHolder(holder, position - getHeaderCount());
    }
}
