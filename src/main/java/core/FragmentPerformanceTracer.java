package core;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 画面のパフォーマンス計測: between start and stop, logs for every fragment of the activity (child
 * fragments too) the time from its creation to its first resume, and its destruction.
 */
public class FragmentPerformanceTracer {
    private static final String TAG = "FragmentPerformance";

    /** Creation time per fragment, kept until its first resume or its destruction. */
    private final Map<Fragment, Long> createdAt = new HashMap<>();

    private final FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            createdAt.put(f, SystemClock.elapsedRealtime());
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            Long start = createdAt.remove(f);
            if (start != null) {
                Log.d(TAG, f.getClass().getSimpleName() + " resumed in " + (SystemClock.elapsedRealtime() - start) + " ms");
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            createdAt.remove(f);
            Log.d(TAG, f.getClass().getSimpleName() + " destroyed");
        }
    };

    public void start(FragmentActivity activity) {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, true);
    }

    public void stop(FragmentActivity activity) {
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(callbacks);
        createdAt.clear();
    }
}
