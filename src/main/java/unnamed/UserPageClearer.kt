/*
 * Rewrites the userID column of the page rows matching the filter below to the id passed in, then
 * emits true. Unlike the other operations, it does not read PageRepository.userId.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.db.update

class UserPageClearer(private val userID: String) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {

        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        // Assign pages that have no user to the given user
        repo.transaction {
            it.transaction {
                // The label picks the constructor property explicitly because the block's receiver
                // is the SQLiteDatabase. SQLite column names ignore case, so userID is the same
                // column the other files call userId.
                update("page", "userID" to this@UserPageClearer.userID)
                        .whereSimple("userID = ?", "")
                        .exec()
            }
        }

        emitter.onNext(true)
        emitter.onComplete()
    }

}
