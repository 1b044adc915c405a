/* Stand-in for part of the YSDK framework, which is not part of this build. */
package com.tencent.ysdk.shell.framework;

import android.content.Context;

/** Holds the application context that the YSDK shell was started with. */
public class ShellCore {

    private static final ShellCore INSTANCE = new ShellCore();
    private Context context;

    public static ShellCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
