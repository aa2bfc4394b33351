package com.draronix.basic;

/**
 * Common base of the presenters.
 */
public class BasePresenter {
}
