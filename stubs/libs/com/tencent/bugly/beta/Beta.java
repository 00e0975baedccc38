// Stand-in for Bugly's upgrade module: there is no upgrade service here, so checking does nothing.
package com.tencent.bugly.beta;

public class Beta {
    private Beta() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
