package org.codeaurora;

/**
 * Stand-in for the device's performance-lock API (a vendor framework class). There is no
 * hardware tuning here: it only keeps whether a lock is held and hands out a handle.
 */
public class Performance {
    private int handle = -1;
    private static int nextHandle = 1;

    public int perfLockAcquire(int duration, int... params) {
        synchronized (Performance.class) {
            handle = nextHandle++;
        }
        return handle;
    }

    public int perfLockRelease() {
        int released = handle;
        handle = -1;
        return released == -1 ? -1 : 0;
    }
}
