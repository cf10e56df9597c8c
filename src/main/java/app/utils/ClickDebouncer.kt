/*
 * Decides whether a tap repeats the last accepted one, using one shared id and timestamp for every
 * caller.
 */
package app.utils

object ClickDebouncer {
    private const val DEFAULT_CLICK_INTERVAL = 1000L
    private var lastClickId = -1
    private var lastClickTimeMillis: Long = 0

    @JvmStatic
    fun isDuplicateClick(clickId: Int): Boolean {
        return checkDuplicateClick(clickId, DEFAULT_CLICK_INTERVAL)
    }

    @JvmStatic
    fun checkDuplicateClick(clickId: Int, interval: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val duration = Math.abs(currentTimeMillis - lastClickTimeMillis)
        // A tap is a duplicate only when it has the same id within the interval. The > 0 check
        // means the first tap never is. Duplicates leave the stored time as it is. With 1000 ms,
        // id 5 accepted at t=5000 and tapped again at 5600 is a duplicate; tapped again at 6100,
        // the 1100 ms gap is accepted.
        val isDuplicate = lastClickId == clickId && lastClickTimeMillis > 0 && duration < interval
        if (!isDuplicate) {
            lastClickTimeMillis = currentTimeMillis
            lastClickId = clickId
        }
        return isDuplicate
    }
}
