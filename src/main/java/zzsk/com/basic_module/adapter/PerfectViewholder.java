/*
 * Wraps one inflated row view and caches child lookups by id, so binding code can reach widgets
 * without repeating findViewById. obtain either inflates the layout into a new holder or recovers
 * an existing holder from the view's tag, which the constructor sets. Every setter resolves its
 * target through getView and returns the holder, so calls can be chained. Each setter casts to the
 * widget type it needs.
 */
package zzsk.com.basic_module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * 描    述: RecyclerView ViewHolder
 *
 */
public class PerfectViewholder extends RecyclerView.ViewHolder {
    private int mLayoutId;
    private Context mContext;
    private View mConvertView;
    private SparseArray<View> mViews;

    public PerfectViewholder(Context context, View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        mContext = context;
        mConvertView = itemView;
        // Storing the holder in the view's tag is what lets obtain recover it from a recycled
        // convertView.
        mConvertView.setTag(this);
    }

    static PerfectViewholder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId) {
        View convert;
        PerfectViewholder holder;
        if (convertView == null) {
            convert = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new PerfectViewholder(context, convert);
            // Only this freshly inflated path records the layout id. A holder recovered from a tag
            // keeps the id it already had.
            holder.mLayoutId = layoutId;
            return holder;
        }
        return (PerfectViewholder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public <T extends View> T getView(int viewId) {
        // Each id is looked up once and then cached. An id that is not found caches null, so the
        // search runs again on every call for that id.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This cast is unchecked, so the caller's target type decides the widget class. A wrong id
        // or type fails with ClassCastException at the caller's assignment.
        return (T) view;
    }

    /**
     * 设置Check状态
     */
    public PerfectViewholder setCheck(int viewId, boolean checked) {
        CheckBox v = getView(viewId);
        v.setChecked(checked);
        return this;
    }

    public PerfectViewholder setOnCLickListener(int viewId, View.OnClickListener l) {
        View view = getView(viewId);
        view.setOnClickListener(l);
        return this;
    }

    public PerfectViewholder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener l) {
        CheckBox v = getView(viewId);
        v.setOnCheckedChangeListener(l);
        return this;
    }

    public PerfectViewholder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public PerfectViewholder setVisible(int viewId) {
        View view = getView(viewId);
        // This overload sets INVISIBLE, so the view is hidden but still takes up its space.
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public PerfectViewholder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false uses GONE, so the view is hidden and gives up its space, unlike the
        // single-argument overload.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
