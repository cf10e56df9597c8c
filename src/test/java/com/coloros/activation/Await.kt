package com.coloros.activation

/**
 * Waits for work that the app hands to other threads (its IO coroutines and thread pool).
 */
fun await(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Waits until the statistic with this result and reason has been reported. */
fun awaitStatistic(result: String, reason: String) = await {
    statistics.StatisticsTracker.events.any { it.values["result"] == result && it.values["reason"] == reason }
}
