/*
 * getInstance keeps returning one cursor, and a later binder leaves the first one stored under
 * "IBinder" in that cursor's extras.
 */
package app.cursor

import android.os.Binder
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BinderCursorTest {
    @Test
    fun keepsFirstBinderInExtras() {
        val first = Binder()
        val cursor = BinderCursor.getInstance(first)
        assertSame(cursor, BinderCursor.getInstance(Binder()))
        assertSame(first, cursor.extras.getBinder("IBinder"))
    }
}
