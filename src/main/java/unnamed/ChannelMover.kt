/*
 * Moves a set of pages into another channel for the current user and emits one true once the
 * update block returns. The user id is read before the database check, and every update is limited
 * to that user's rows.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update
import java.text.SimpleDateFormat
import java.util.Date

class ChannelMover(private val ids: List<String>, private val group: String) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {

        val userId = PageRepository.userId

        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        repo.transaction {
            it.transaction {
                // An id that does not exist or belongs to another user matches no row; the loop
                // still finishes and true is still emitted, which also happens for an empty list.
                for (id in ids) {
                    update("page",
                            "channel" to group
                    )
                            .whereSimple("id = ? and userId = ?", id, userId)
                            .exec()
                }
            }
        }

        emitter.onNext(true)
        emitter.onComplete()
    }
}
