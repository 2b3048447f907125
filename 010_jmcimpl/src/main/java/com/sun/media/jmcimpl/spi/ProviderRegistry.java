package com.sun.media.jmcimpl.spi;

import java.lang.reflect.Array;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * A Provider registry stores a list of class extending PlayerPeerProvider or
 * MediaPeerProvider.  The same object can be used to store the list of 
 * PlayerPeerProvider and MediaPeerProvider class.  This provide
 * a way to query the list of provider with automatic refresh.
 * For the default behavior of this object, see the field definition below.
 * This behavior is used to balance stability of the list vs. having more
 * dynamic list but which may negatively impact performance.
 *
 */
@SuppressWarnings("unchecked")
public class ProviderRegistry<T> {
    // Provider class for that registry
    public final Class<T> providerClass;
    // Cached list of providers
    private List<T> list = null;
    // Used to know when to refresh the stored list of provider
    private long lastRefreshTime = 0l;

    /**
     * The default refresh time used by a registry, in milliseconds.
     */
    private final int AUTOREFRESH_DEFAULT = 60 * 1000; // 1 min

    /**
     * Period used for the autorefresh of the list of provider in milliseconds.
     */
    private long autoRefreshPeriod = AUTOREFRESH_DEFAULT;

    /**
     * never is a time period value for the auto-refresh of the list of 
     * provider meaning we don't want any refresh.  Managed by 
     * setAutoRefreshPeriod
     */
    public final int AUTOREFRESH_NEVER = -1;
    /**
     * always is a time period value for the auto-refresh of the list of
     * provider meaning we want always a fresh list of provider.
     * Managed by setAutoRefreshPeriod
     */
    public final int AUTOREFRESH_ALWAYS = 0;

    /**
     * lookup all provider given a Class extending MediaPeerProvider or 
     * PlayerPeerProvider.
     * Providers that fail to load are skipped.
     */
    public static <E> List<E> lookupProviders(final Class<E> providerClass)
                                               throws NullPointerException
    {
        // Service lookup runs with this class's own permissions rather than the caller's.
        return AccessController.doPrivileged(new PrivilegedAction<List<E>>() {
            public List<E> run() {
                List<E> list = new LinkedList<E>();
                Iterator<E> i = ServiceLoader.load(providerClass).iterator();
                try {
                    while (i.hasNext()) {
                        // A provider that fails to instantiate is skipped. A failure in the
                        // iterator itself, caught below, ends the scan but keeps those already
                        // loaded.
                        try {
                            list.add(i.next());
                        } 
                        catch (Throwable t) {
                        }
                    }
                } 
                catch (Throwable t) {
                }
                // Never null, but may be empty.
                return list;
            }   
        });
    }   

    /**
     * Create a registry for a Class extending MediaPeerProvider or
     * PlayerPeerProvider.  The list of providers is looked up on first use.
     * @throws NullPointerException if providerClass is null.
     */
    public ProviderRegistry(Class<T> providerClass) throws NullPointerException
    {
        if (providerClass==null) throw new NullPointerException();

        this.providerClass = providerClass;
    }

    // Not synchronized, caller is supposed to synchronize calls
    // so an atomic set of calls can be done
    private void doRefresh() {
        // Replaces the list wholesale. Iterators handed out earlier keep walking the old list.
        list = lookupProviders(providerClass);
        lastRefreshTime = System.currentTimeMillis();
    } 

    // Not synchronized, caller is supposed to synchronize calls
    // so an atomic set of calls can be done
    private void autoRefresh() {
        // Once a list exists, keep it unless a refresh is due
        if (list!=null) {
            // No automatic refresh
            if (autoRefreshPeriod < 0)
                return;
            // autoRefresh enabled
            if ((autoRefreshPeriod > 0) && 
                (System.currentTimeMillis() - lastRefreshTime < autoRefreshPeriod))
                return;
        }
        // no list yet, autoRefreshPeriod = 0 (always refresh) or
        // autoRefreshPeriod > 0 (enabled, but need to refresh for this time)
        doRefresh();
    }

    /**
     * manual refresh of a registry.
     * synchronized to allow rebuild of the registry on demand
     */
    public synchronized void refresh() {
       doRefresh();
    }

    /* 
     * Define the period of time for the autorefresh.
     * 0 = the list is renewed each time autoRefresh is called
     * Negative value are interpreted as the period doesn't need
     * to be renewed (e.g. use cached value).
     * @param sec the time in seconds we need between the refresh of the list
     */
    public void setAutoRefreshPeriod(int sec) {
        // Seconds become milliseconds in long arithmetic. 3,000,000 s × 1000 = 3e9 would overflow
        // int. AUTOREFRESH_NEVER (-1) becomes -1000 and still means never; AUTOREFRESH_ALWAYS
        // stays 0.
        autoRefreshPeriod = sec * 1000L;
    }

    /**
     * get an Iterator of all provider for the current List
     */
    public synchronized Iterator<T> getProviders() {
        // Loads the list on first use. After that it reloads on every call when the period is 0
        // and never when it is negative. With the 60000 ms default, a call 30000 ms after the last
        // load keeps the list, and one at 60000 ms reloads it.
        autoRefresh();
        // The view is unmodifiable so callers cannot remove providers from the cached list.
        return Collections.unmodifiableList(list).iterator();
    }

    /**
     * get an array of providers
     */
    @SuppressWarnings("unchecked")
    public synchronized T[] getProviderArray() {
        autoRefresh();
        // Built with providerClass so the runtime array type really is T[], making the cast valid.
        // It is filled in list order.
        T[] array = (T[]) Array.newInstance(providerClass, list.size());
        Iterator<T> i = list.iterator();
        for(int j = 0; j< array.length; j++)
            array[j] = i.next();

        return array;
    }
}
