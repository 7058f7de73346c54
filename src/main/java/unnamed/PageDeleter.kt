/*
 * Soft-deletes pages for the current user by setting their state to Delete, then emits true. It
 * does not wait for a second, delayed pass that stamps those rows with a new modifyDate. Deleted
 * rows stay in the table, so PageIndexLoader hides them by state and PageRestorer can bring them
 * back.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

class PageDeleter(private val indexes: List<String>) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val userId = PageRepository.userId

        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        repo.transaction {
            it.transaction {
                for (index in indexes) {
                    update("page", "state" to "Delete")
                            .whereSimple("id = ? and userId = ?", index, userId)
                            .exec()
                }
            }
        }

        // After a delay, stamp the deleted pages with a fresh modify date
        thread {
            // 1 * 60 * 100 is 6000 ms, so the stamp lands about six seconds after the subscriber
            // has already received true and completion.
            Thread.sleep(1 * 60 * 100)
            repo.transaction {
                val synTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                // Matching on state = Delete skips pages restored within that window. The new
                // modifyDate makes SyncDataLoader report these rows; this pass does not filter by
                // userId.
                it.transaction {
                    for (index in indexes) {
                        update("page", "modifyDate" to synTime)
                                .whereSimple("id = ? and state = ?", index, "Delete")
                                .exec()
                    }
                }
            }
        }

        emitter.onNext(true)
        emitter.onComplete()
    }
}
