/*
 * Carries a binder inside a MatrixCursor's extras under the key "IBinder", so whoever reads
 * getExtras can fetch it; one shared instance is built lazily.
 */
package app.cursor;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Single-column cursor that carries a binder in its extras.
 */
public class BinderCursor extends MatrixCursor {
    public Bundle extras;
    public static volatile BinderCursor sInstance = null;
    public static final String[] COLUMNS = {"col"};

    public BinderCursor(String[] names, IBinder binder) {
        super(names);
        extras = new Bundle();
        extras.putBinder("IBinder", binder);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Only the first call's binder is stored; later calls return that same cursor and ignore their
     * argument.
     */
    public static BinderCursor getInstance(IBinder binder) {
        if (sInstance == null) {
            synchronized (BinderCursor.class) {
                if (sInstance == null) {
                    sInstance = new BinderCursor(COLUMNS, binder);
                }
            }
        }

        return sInstance;
    }

}
