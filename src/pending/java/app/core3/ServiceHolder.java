package app.core3;

import logging.Logger;

import pool.Pool;

import provider.Provider;

/**
 * Static holders are created once, when the class first loads.
 */
public abstract class ServiceHolder implements Provider {
    public static final Logger sharedPool = new Logger(19);

    /**
     * Builds a fresh Pool on every call; callers never share one.
     */
    public static Pool newPool() {
        return new Pool();
    }
}
