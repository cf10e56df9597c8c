/*
 * Stand-in for the vendor platform interface android.view.IOppoWindowStateObserver and its Stub,
 * the pre-R twin of android.view.IOplusWindowStateObserver: the binder callback that receives a
 * window-state change as a Bundle. Stub is a local Binder that is its own interface.
 */
package android.view;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOppoWindowStateObserver extends IInterface {
    void onWindowStateChange(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IOppoWindowStateObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
