package com.selmetix.sky.api;

/**
 * Owner of a set of BaseBo instances (InterfaceFactory keys them by its class); handed back to
 * request listeners.
 */
public class BaseHandle {
}
