package com.torbedor.router.api;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's Router: keeps the routes that plug-ins register and hands out the
 * fragment or provider registered under a path. A path known only through addPath is resolved
 * by its class name.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, String> paths = new HashMap<>();
    private final Map<String, IProvider> providers = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void addFragment(String path, Class<? extends Fragment> fragmentClass) {
        classes.put(path, fragmentClass);
    }

    public synchronized void addPath(String path, String className) {
        paths.put(path, className);
    }

    public synchronized void addProvider(String path, Class<? extends IProvider> providerClass) {
        classes.put(path, providerClass);
        providers.remove(path);
    }

    /**
     * The provider registered under path, created once and then reused; null when none is.
     */
    public synchronized IProvider getProvider(String path) {
        IProvider provider = providers.get(path);
        if (provider == null) {
            Object created = create(path);
            if (created instanceof IProvider) {
                provider = (IProvider) created;
                providers.put(path, provider);
            }
        }
        return provider;
    }

    /**
     * A new instance of the fragment registered under path, or null when none is.
     */
    public synchronized Fragment getFragment(String path) {
        Object created = create(path);
        return created instanceof Fragment ? (Fragment) created : null;
    }

    private Object create(String path) {
        try {
            Class<?> target = classes.get(path);
            if (target == null && paths.containsKey(path)) {
                target = Class.forName(paths.get(path));
            }
            return target == null ? null : target.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
