/*
 * Installs a process-wide uncaught exception handler. While a listener reports ongoing work, it
 * marks the provider rows for this package's sync actions as failed, then passes the exception to
 * whatever handler was installed earlier.
 */
package com.priravel.service.sdk;

import android.app.Application;
import android.content.ContentResolver;

public class ExceptionHelper {

    /**
     * Queried on the crashing thread; returning false skips the provider writes entirely.
     */
    public interface IWrokingState {
        boolean isWorking();
    }

    /**
     * Replaces the process-wide default handler and then chains to the previous one. Before
     * handling, the stack trace is printed and then the provider rows are marked failed.
     */
    public static void setUncautExceptionHandler(
            final ContentResolver cr,
            final Application app,
            final IWrokingState listener) {

        // The old handler is captured before it is replaced, so calling this setup twice chains
        // two handlers, and each one writes the failure rows.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                if (listener.isWorking()) {
                    String packgeName = app.getPackageName();
                    // Only two package names map to actions; any other package gets no writes.
                    if (packgeName.equals("com.nearme.sync")) {
                        DBHelper.writeExceptionState(cr,
                                "com.nearme.sync.sms.OCLOUDSERVICE");
                        DBHelper.writeExceptionState(cr,
                                "com.nearme.sync.contacts.OCLOUDSERVICE");
                    } else if (packgeName.equals("com.nearme.note")) {
                        DBHelper.writeExceptionState(cr,
                                "com.nearme.note.OCLOUDSERVICE");
                    }
                }
                // With no earlier handler, the exception is only printed.
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
