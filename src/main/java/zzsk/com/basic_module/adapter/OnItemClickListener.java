/*
 * Defines tap and long-press callbacks that receive the parent, the tapped view, the bound item
 * and its position.
 */
package zzsk.com.basic_module.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 描    述: RecyclerView 监听接口
 *
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T o, int position);
    boolean onItemLongClick(ViewGroup parent, View view, T o, int position);
}
