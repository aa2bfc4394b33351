/*
 * Single no-argument callback; implementers react in onResultTime.
 */
package com.draronix.view.utils;

public interface OnTimeResultListener {

    void onResultTime();
}
