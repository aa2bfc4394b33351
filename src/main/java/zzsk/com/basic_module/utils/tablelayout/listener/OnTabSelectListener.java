/*
 * Click callbacks for choosing a new tab or re-tapping the current one.
 */
package zzsk.com.basic_module.utils.tablelayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
