/*
 * Undoes PageDeleter's soft delete by setting state back to Normal on the current user's rows with
 * the given ids, then emits true.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update

class PageRestorer(private val indexes: List<String>) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val userId = PageRepository.userId

        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        repo.transaction {
            // modifyDate is left as it was, so a restore alone does not make SyncDataLoader report
            // the row again.
            it.transaction {
                for (index in indexes) {
                    update("page", "state" to "Normal")
                            .whereSimple("id = ? and userId = ?", index, userId)
                            .exec()
                }
            }
        }

        emitter.onNext(true)
        emitter.onComplete()
    }
}
