/*
 * Bottom action sheet driven by a fluent Builder. build(manager) starts the builder, the setters
 * collect title, items and listener, and show() creates the fragment, hands it the builder and
 * shows it. onCreateDialog inflates one TextView per item, wires each to dismiss and report its
 * index, and pins the window to the bottom at full width. The builder lives only in a field, so a
 * fragment that the system recreates has none and closes itself.
 */
package com.draronix.basic.adapter.actionSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronix.R;

/**
 * 底部弹出的选项菜单：标题、选项列表和取消
 */
public class AndroidActionSheetFragment extends DialogFragment {
    /**
     * Set only by Builder.show just before showing, and not saved in arguments or instance state.
     */
    private Builder mBuilder;

    public static Builder build(FragmentManager manager) {
        return new Builder(manager);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet, null);
        TextView tvTitle = view.findViewById(R.id.tv_sheet_title);
        LinearLayout llItems = view.findViewById(R.id.ll_sheet_items);
        if (mBuilder == null) {
            // 重建后没有选项，直接关闭
            dismissAllowingStateLoss();
            // A dialog is still returned because the method is declared non-null.
            return dialog;
        }
        tvTitle.setText(mBuilder.title);
        // A null title hides the header; an empty string keeps it visible but blank.
        tvTitle.setVisibility(mBuilder.title == null ? View.GONE : View.VISIBLE);
        // With the default empty array, the sheet holds only the cancel row.
        for (int i = 0; i < mBuilder.items.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own zero-based
            // index.
            final int position = i;
            // Inflated against llItems with attachToRoot false so the item layout's params are
            // kept, then attached by the addView call below.
            TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_action_sheet, llItems, false);
            item.setText(mBuilder.items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet starts closing first, then the listener gets the tapped index.
                    dismiss();
                    if (mBuilder.listener != null) {
                        mBuilder.listener.onItemClick(position);
                    }
                }
            });
            llItems.addView(item);
        }
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width spans the screen bottom; the height wraps the title, items and cancel
            // row.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static class Builder {
        public enum CHOICE {
            ITEM
        }

        private final FragmentManager manager;
        private CHOICE choice = CHOICE.ITEM;
        private String[] items = new String[0];
        private String title;
        private OnItemClickListener listener;

        Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setChoice(CHOICE choice) {
            this.choice = choice;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AndroidActionSheetFragment show() {
            AndroidActionSheetFragment fragment = new AndroidActionSheetFragment();
            fragment.mBuilder = this;
            // Every sheet uses the same fixed tag. The show transaction commits asynchronously, so
            // the returned fragment has no dialog yet when this returns.
            fragment.show(manager, "AndroidActionSheetFragment");
            return fragment;
        }
    }
}
