package com.selmetix.sky.utils;

/**
 * A lock object: threads wait on and notify it through Assist.
 */
public class Threading {
}
