package com.tencent.ysdk.shell.framework.plugin;

class HostVersionChecker {

    /** This YSDK shell's own version. */
    static final int HOST_VERSION = 1;

    /** Whether this shell's version lies within [min, max]. */
    static boolean isInRange(int max, int min) {
        // The parameters come max first. Both bounds are inclusive, so min 1 and max 4 include
        // version 1, while min 5 excludes it.
        return min <= HOST_VERSION && HOST_VERSION <= max;
    }
}
