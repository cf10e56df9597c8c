/*
 * Stand-in for the vendor platform class android.os.OplusKeyEventManager: one shared manager that
 * keeps the registered key event observers with the key event flags each listens to. Nothing
 * here produces key events.
 */
package android.os;

import android.content.Context;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class OplusKeyEventManager {
    private static OplusKeyEventManager sInstance;

    private final Map<OnKeyEventObserver, Integer> mObservers = new HashMap<>();

    public static synchronized OplusKeyEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new OplusKeyEventManager();
        }
        return sInstance;
    }

    /** False for a null observer; otherwise it is kept (with its new flags) and true returned. */
    public synchronized boolean registerKeyEventObserver(Context context,
            OnKeyEventObserver observer, int keyEventType) {
        if (observer == null) {
            return false;
        }
        mObservers.put(observer, keyEventType);
        return true;
    }

    /** True only if this very observer was registered. */
    public synchronized boolean unregisterKeyEventObserver(Context context,
            OnKeyEventObserver observer) {
        return mObservers.remove(observer) != null;
    }

    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent event);
    }
}
