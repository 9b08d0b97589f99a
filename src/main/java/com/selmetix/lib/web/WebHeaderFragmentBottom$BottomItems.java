/*
 * Fixed set of three constants whose declaration order gives them ordinals 0 to 2.
 */
package com.selmetix.lib.web;

public enum WebHeaderFragmentBottom$BottomItems {
        CAPTURE,
        SHARE,
        REFRESH
    }
