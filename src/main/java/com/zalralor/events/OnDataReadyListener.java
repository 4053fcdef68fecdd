package com.zalralor.events;

/**
 * Told when a load ends: with its data or its error, the controller it was for, and the caller's args.
 */
public interface OnDataReadyListener {
    void onDataReady(Object obj);

    void onDataReady(Object obj, String controller);

    void onDataReady(Object obj, String controller, Object args);

    void onDataError(Exception e);

    void onDataError(Exception e, String controller);

    void onDataError(Exception e, String controller, Object args);
}
