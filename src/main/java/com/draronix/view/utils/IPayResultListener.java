/*
 * Callback reporting whether a payment succeeded, with an accompanying message.
 */
package com.draronix.view.utils;

public interface IPayResultListener {

    void result(boolean success, String message);
}
