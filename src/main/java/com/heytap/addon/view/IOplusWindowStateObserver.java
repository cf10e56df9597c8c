/*
 * Lets a caller implement one abstract callback, onWindowStateChange, and attach it to either of
 * two platform binder stubs. Constructing IOplusWindowStateObserverQImpl or
 * IOplusWindowStateObserverRImpl with the wrapper stores that stub back in the wrapper through
 * setWindowStateObserver. Later, getWindowStateObserver returns the stub so it can be handed to
 * the system. Each stub forwards every incoming Bundle to the wrapper's onWindowStateChange.
 */
package com.heytap.addon.view;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.IOppoWindowStateObserver;

public abstract class IOplusWindowStateObserver {
    /**
     * Holds the stub that wraps this observer; it stays null until one of the nested impls is
     * constructed with this object.
     */
    Object mObserver;

    public abstract void onWindowStateChange(Bundle bundle) throws RemoteException;

    public void setWindowStateObserver(Object observer) {
        this.mObserver = observer;
    }

    public <T> T getWindowStateObserver() {
        try {
            return (T) this.mObserver;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class IOplusWindowStateObserverQImpl extends IOppoWindowStateObserver.Stub {
        IOplusWindowStateObserver mIOplusWindowStateObserver;

        public IOplusWindowStateObserverQImpl(IOplusWindowStateObserver iOplusWindowStateObserver) {
            this.mIOplusWindowStateObserver = iOplusWindowStateObserver;
            iOplusWindowStateObserver.setWindowStateObserver(this);
        }

        public void onWindowStateChange(Bundle bundle) throws RemoteException {
            this.mIOplusWindowStateObserver.onWindowStateChange(bundle);
        }
    }

    public static class IOplusWindowStateObserverRImpl extends android.view.IOplusWindowStateObserver.Stub {
        IOplusWindowStateObserver mIOplusWindowStateObserver;

        public IOplusWindowStateObserverRImpl(IOplusWindowStateObserver iOplusWindowStateObserver) {
            this.mIOplusWindowStateObserver = iOplusWindowStateObserver;
            iOplusWindowStateObserver.setWindowStateObserver(this);
        }

        public void onWindowStateChange(Bundle bundle) throws RemoteException {
            this.mIOplusWindowStateObserver.onWindowStateChange(bundle);
        }
    }
}
