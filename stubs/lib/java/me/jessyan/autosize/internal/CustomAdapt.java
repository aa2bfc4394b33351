/*
 * Stand-in for AndroidAutoSize's CustomAdapt (not served by the registry): the interface an activity
 * implements to choose the design size that screen adaptation scales by. No scaling happens here.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
