/*
 * Declares a lookup that returns an IBinder for a string key.
 */
package app.ipc;

import android.os.IBinder;

public interface ServiceProvider {

    IBinder getService(String key);
}
