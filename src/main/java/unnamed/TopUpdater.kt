/*
 * Sets or clears the top flag on one of the current user's pages and stamps its modifyDate with
 * the current time, then emits true.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Date

class TopUpdater(private val top: Boolean, private val id: String) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val userId = PageRepository.userId

        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        // Computed once before the write; storing it marks the row as changed for SyncDataLoader.
        val modifyDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        repo.transaction { it.transaction {
            // top is stored as 1 or 0. An id not owned by this user updates no row, and true is
            // still emitted.
            update("page",
                    "top" to if (top) 1 else 0,
                    "modifyDate" to modifyDate)
                    .whereSimple("id = ? and userId = ?", id, userId)
                    .exec()
        }}

        emitter.onNext(true)
        emitter.onComplete()
    }
}
