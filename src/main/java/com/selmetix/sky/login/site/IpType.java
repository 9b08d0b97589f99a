package com.selmetix.sky.login.site;

/**
 * Which address families the site list may use.
 */
public enum IpType {
    IPV4, IPV6, IPV6_IPV4
}
