/*
 * Generic RecyclerView adapter that inflates one layout for every row through
 * PerfectViewholder.obtain. Binding is left to subclasses through setData, which receives the
 * holder and the item at the bound position. The row count normally follows the list, but a
 * nonzero size set through setSize overrides it.
 */
package zzsk.com.basic_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描    述: RecyclerView 万能Adappter
 *
 */
public abstract class PerfectAdapter<T> extends RecyclerView.Adapter<PerfectViewholder> {

    private int size = 0;
    public Context mContext;
    private int mLayoutId;
    private List<T> mDatas;

    public PerfectAdapter(Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with size 0 give 10 rows, and 10 items with size 3 give 3 rows. A
        // null list gives 0 whatever size is.
        return mDatas != null ? (size == 0 ? mDatas.size() : size) : 0;
    }

    public int getSize() {
        return size;
    }


    @Override
    public void onBindViewHolder(@NonNull PerfectViewholder holder, int position) {
        setData(holder, mDatas.get(position));
    }

    @NonNull
    @Override
    public PerfectViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing null as convertView makes obtain inflate a fresh view every time. viewType is
        // ignored because there is only one layout.
        return PerfectViewholder.obtain(mContext, null, parent, mLayoutId);
    }

    public abstract void setData(PerfectViewholder holder, T t);

    public void setSize(int size) {
        this.size = size;
    }
}
