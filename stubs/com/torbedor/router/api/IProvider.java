package com.torbedor.router.api;

/**
 * Stand-in for the host app's router API: marks a class that the Router hands out by path.
 */
public interface IProvider {
}
