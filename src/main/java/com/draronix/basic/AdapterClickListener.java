package com.draronix.basic;

/**
 * Click on a list row: which part of it was clicked (type), then the position of the row.
 */
public interface AdapterClickListener {

    void click(int type, int position);
}
