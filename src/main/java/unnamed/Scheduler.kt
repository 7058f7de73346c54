package unnamed

import kotlin.concurrent.thread

/**
 * Runs work on a new background thread.
 */
object Scheduler {

    fun schedule(task: () -> Unit) {
        // Each call starts its own thread; nothing is pooled or catches exceptions.
        thread { task() }
    }
}
