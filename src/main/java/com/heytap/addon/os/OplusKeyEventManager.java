/*
 * Offers one key-event observer API over two platform managers: the R-and-later
 * android.os.OplusKeyEventManager called directly, and the pre-R ColorKeyEventManager reached only
 * through reflection. getInstance builds a single shared wrapper around whichever manager the
 * version check selects, and the key-type constants are fixed on R or copied reflectively from the
 * legacy class. Callers register plain OnKeyEventObserver objects; each is wrapped once, in an
 * anonymous platform observer or a dynamic proxy, and mObservers keeps that wrapper so the same
 * object reaches the platform on unregister. Unregister removes the mapping, so a later register
 * builds a fresh wrapper.
 */
package com.heytap.addon.os;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.heytap.addon.utils.VersionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class OplusKeyEventManager {
    public static int LISTEN_VOLUME_UP_KEY_EVENT;

    public static int LISTEN_VOLUME_DOWN_KEY_EVENT;

    public static int LISTEN_CAMERA_KEY_EVENT;

    static {
        if (VersionUtils.greaterOrEqualsToR()) {
            LISTEN_VOLUME_UP_KEY_EVENT = 2;
            LISTEN_VOLUME_DOWN_KEY_EVENT = 4;
            LISTEN_CAMERA_KEY_EVENT = 128;
        } else {
            // Before R the values are read from public static fields of the legacy class; if a
            // lookup fails the error is logged and the fields not yet assigned keep Java's default
            // of 0.
            try {
                Class<?> clazz = Class
                        .forName("android.os.ColorKeyEventManager");
                LISTEN_VOLUME_UP_KEY_EVENT = (int) clazz.getField(
                        "LISTEN_VOLUME_UP_KEY_EVENT").get(null);
                LISTEN_VOLUME_DOWN_KEY_EVENT = (int) clazz.getField(
                        "LISTEN_VOLUME_DOWN_KEY_EVENT").get(null);
                LISTEN_CAMERA_KEY_EVENT = (int) clazz
                        .getField("LISTEN_CAMERA_KEY_EVENT").get(null);
            } catch (Throwable e) {
                Log.e("OplusKeyEventManager", e.toString());
            }
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built wrapper.
     */
    private static volatile OplusKeyEventManager sInstance;

    private static final String TAG = "OplusKeyEventManager";

    /**
     * Set only on R; mColorKeyEventManager is set only before R, by the other constructor.
     */
    private android.os.OplusKeyEventManager mOplusKeyEventManager;

    private Object mColorKeyEventManager;

    /**
     * The platform observer (R and later) or legacy proxy made for each caller's observer, reused
     * when it is registered again and handed to the platform when it is unregistered.
     */
    private final Map<OnKeyEventObserver, Object> mObservers = new HashMap<>();

    private OplusKeyEventManager(android.os.OplusKeyEventManager manager) {
        mOplusKeyEventManager = manager;
    }

    private OplusKeyEventManager(Object object) {
        mColorKeyEventManager = object;
    }

    /**
     * Builds a dynamic proxy implementing the legacy nested OnKeyEventObserver interface, loaded
     * by name so that type is only needed at run time; calls on it go to OnKeyEventObserverProxy.
     * Throws ClassNotFoundException if the interface is absent.
     */
    private Object createOnKeyEventObserverProxy(OnKeyEventObserver observer)
            throws ClassNotFoundException {
        InvocationHandler handler = new OnKeyEventObserverProxy(observer);
        Class<?> interfaceClass = Class
                .forName("android.os.ColorKeyEventManager$OnKeyEventObserver");
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new java.lang.Class<?>[] { interfaceClass },
                handler);
    }

    /**
     * On the legacy path a reflective failure is logged and sInstance stays null, so this returns
     * null and the next call tries again.
     */
    public static OplusKeyEventManager getInstance() {
        if (sInstance == null) {
            synchronized (OplusKeyEventManager.class) {
                if (sInstance == null) {
                    if (VersionUtils.greaterOrEqualsToR()) {
                        android.os.OplusKeyEventManager manager = android.os.OplusKeyEventManager
                                .getInstance();
                        sInstance = new OplusKeyEventManager(manager);
                    } else {
                        Method method;
                        try {
                            method = Class
                                    .forName("android.os.ColorKeyEventManager")
                                    .getMethod("getInstance");
                            sInstance = new OplusKeyEventManager(
                                    method.invoke(null));
                        } catch (Throwable e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Forwards calls on the legacy observer interface to the wrapped observer.
     */
    public static class OnKeyEventObserverProxy implements InvocationHandler {

        /**
         * Final, so each handler forwards to one observer for its whole lifetime.
         */
        private final OnKeyEventObserver observer;

        public OnKeyEventObserverProxy(OnKeyEventObserver observer) {
            this.observer = observer;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // onKeyEvent passes its first argument, cast to KeyEvent, to the wrapped observer.
            // Other calls, such as hashCode or equals, which proxies also route here, are invoked
            // on the wrapped observer itself.
            if (method.getName().equals("onKeyEvent")) {
                observer.onKeyEvent((KeyEvent) args[0]);
                return null;
            } else {
                return method.invoke(observer, args);
            }
        }
    };

    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Returns the platform's result. On the legacy path it returns false if any reflective step
     * throws. The R path wraps callBack in an anonymous observer the first time it is registered.
     */
    public boolean registerKeyEventObserver(Context context,
            final OnKeyEventObserver callBack, int keyEventType) {
        if (VersionUtils.greaterOrEqualsToR()) {
            // Looks up an existing wrapper first so registering the same callBack twice hands the
            // platform the same observer object.
            android.os.OplusKeyEventManager.OnKeyEventObserver observer =
                    (android.os.OplusKeyEventManager.OnKeyEventObserver) mObservers.get(callBack);
            if (observer == null) {
                observer = new android.os.OplusKeyEventManager.OnKeyEventObserver() {
                    @Override
                    public void onKeyEvent(KeyEvent event) {
                        callBack.onKeyEvent(event);
                    }
                };
                mObservers.put(callBack, observer);
            }
            // Registers through the platform singleton fetched again here rather than through the
            // mOplusKeyEventManager field.
            return android.os.OplusKeyEventManager.getInstance()
                    .registerKeyEventObserver(context, observer, keyEventType);
        } else {
            try {
                Object observer = mObservers.get(callBack);
                if (observer == null) {
                    observer = createOnKeyEventObserverProxy(callBack);
                    mObservers.put(callBack, observer);
                }
                // The method is looked up on each call with its exact parameter types, including
                // the legacy observer interface.
                Class<?> colorKeyEventManager = Class
                        .forName("android.os.ColorKeyEventManager");
                Method methodRegisterKeyEventObserver;
                methodRegisterKeyEventObserver = colorKeyEventManager.getMethod(
                        "registerKeyEventObserver",
                        Context.class,
                        Class.forName(
                                "android.os.ColorKeyEventManager$OnKeyEventObserver"),
                        int.class);
                // Invoked on the legacy manager that getInstance() obtained. If that fails, the
                // catch returns false.
                return (boolean) methodRegisterKeyEventObserver.invoke(
                        mColorKeyEventManager, context, observer,
                        keyEventType);
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
                return false;
            }
        }
    }

    public boolean unregisterKeyEventObserver(Context context,
            final OnKeyEventObserver callBack) {
        if (VersionUtils.greaterOrEqualsToR()) {
            // remove drops the mapping before the platform call, so it is gone even if
            // unregistering fails; for a callBack never registered it yields null, which is what
            // the platform receives.
            android.os.OplusKeyEventManager.OnKeyEventObserver observer =
                    (android.os.OplusKeyEventManager.OnKeyEventObserver) mObservers.remove(callBack);
            return android.os.OplusKeyEventManager.getInstance()
                    .unregisterKeyEventObserver(context, observer);
        } else {
            try {
                // The argument array pairs with the two parameter types given to getMethod below.
                Object[] args = new Object[2];
                args[0] = context;
                args[1] = mObservers.remove(callBack);
                Class<?> colorKeyEventManager = Class
                        .forName("android.os.ColorKeyEventManager");
                Method methodUnregisterKeyEventObserver = colorKeyEventManager
                        .getMethod(
                                "unregisterKeyEventObserver",
                                Context.class, Class.forName(
                                        "android.os.ColorKeyEventManager" +
                                                "$OnKeyEventObserver"));
                // A failure in lookup, invocation or the boolean unboxing is logged and reported
                // as false.
                return (boolean) methodUnregisterKeyEventObserver
                        .invoke(mColorKeyEventManager, args);
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
                return false;
            }
        }
    }
}
