package com.nearme.romupdate.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.romupdate.bugly.IBuglyControl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the system update app's crash-report switch service (action
 * com.nearme.romupdate.bugly.IBuglyControl, package com.nearme.romupdate): it answers whether a
 * package may upload crash logs from the switches that a test or the start sets with
 * {@link #setEnabled}; by default every package's switch is off. It counts the questions asked.
 */
public class BuglyControlService extends Service {
    private static final Set<String> sEnabled = ConcurrentHashMap.newKeySet();
    private static volatile int sQueryCount;

    public static void setEnabled(String pkgName, boolean enabled) {
        if (enabled) {
            sEnabled.add(pkgName);
        } else {
            sEnabled.remove(pkgName);
        }
    }

    public static int getQueryCount() {
        return sQueryCount;
    }

    public static void reset() {
        sEnabled.clear();
        sQueryCount = 0;
    }

    private final IBuglyControl.Stub mBinder = new IBuglyControl.Stub() {
        @Override
        public boolean isEnableBuglyLog(String pkgName) {
            sQueryCount++;
            return pkgName != null && sEnabled.contains(pkgName);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
