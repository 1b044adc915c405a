package com.tencent.smtt.sdk;

import android.util.SparseArray;

/**
 * Hands each command from the TBS service to the callback registered under its number.
 */
public class CommandDispatcher {

    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    private final SparseArray<CommandCallback> callbacks = new SparseArray<>();

    public interface CommandCallback {
        void onCommand(String command);
    }

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A second registration under the same number replaces the first callback.
     */
    public synchronized void register(int number, CommandCallback callback) {
        callbacks.put(number, callback);
    }

    /** A command with no registered callback is dropped. */
    public void dispatch(int number, String command) {
        CommandCallback callback;
        // Only the lookup holds the lock, so a slow callback does not block register or other
        // dispatches.
        synchronized (this) {
            callback = callbacks.get(number);
        }
        if (callback != null) {
            callback.onCommand(command);
        }
    }
}
