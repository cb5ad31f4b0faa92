package com.brivolor.library.code.effect.common.util;

import java.util.Stack;

/**
 * Cache of reusable instances. {@link #acquire()} returns a cached instance if one is
 * available and otherwise creates a new one with {@link #create()}.
 */
public abstract class ObjectCache<T> {

    int maxSize = 20;

    /**
     * Pool of managed instances.
     */
    public final Stack<T> pool;

    public ObjectCache() {
        pool = new Stack<>();
    }

    public final T acquire() {
        T instance = null;
        // Only the pop is locked; create runs outside the lock so slow construction does not block
        // other callers.
        synchronized (pool) {
            if (pool.size() != 0) {
                instance = pool.pop();
            }
        }
        // An empty pool and a pooled null both fall through to create.
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    /**
     * Used when {@link #acquire()} cannot provide a cached instance.
     *
     * @return an instance of T.
     */
    protected abstract T create();

}
