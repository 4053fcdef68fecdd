package com.zalralor.framework;

/**
 * A Runnable that runs execute() only while it is enabled, so that a posted run does nothing once
 * its owner is gone.
 */
public abstract class StateCheckRunnable implements Runnable {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (enabled)
            execute();
    }

    public abstract void execute();
}
