package com.torbedor.router.api;

/**
 * Stand-in for the host app's router API: a plug-in's mapping class, which the host calls once to
 * register the plug-in's routes.
 */
public interface IBinder {
    void map();
}
