package com.draronix.basic;

/**
 * Click on a list row: position of the row and which part of it was clicked.
 */
public interface AdapterClickListener {

    void click(int position, int type);
}
