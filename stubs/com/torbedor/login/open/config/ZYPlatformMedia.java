package com.torbedor.login.open.config;

/**
 * Stand-in for the host app's payment channels; the billing stand-in knows one.
 */
public enum ZYPlatformMedia {
    ZYPAY
}
