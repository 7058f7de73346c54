/*
 * Writes a whole PageDetail back: the page row through an SQL replace, and the HTML body into the
 * Paper book word_content under the same id. Both writes run inside one repo.transaction callback,
 * row first. True is emitted once that callback returns, and a throw from either write reaches the
 * subscriber as onError.
 */
package unnamed

import com.example.drawer.data.DO.PageDetail
import io.paperdb.Paper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.replace
import org.jetbrains.anko.db.transaction
import java.text.SimpleDateFormat
import java.util.Date

class PageSaver(private val detail: PageDetail,
                private val keepModifyDate: Boolean) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        // Replaces the row with the same id, so saving an edited page keeps one row.
        repo.transaction {
            // One formatter serves createDate and modifyDate. Its yyyy-MM-dd HH:mm:ss shape is
            // what SQLite datetime() in SyncDataLoader parses.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            it.transaction {
                // With keepModifyDate false, the row gets the current time, so SyncDataLoader
                // reports it as changed. With true, it keeps detail.modifyDate, so a row whose
                // date is not after lastSyncDate stays out of the next sync list.
                replace("page",
                        "id" to detail.id,
                        "title" to detail.title,
                        "type" to detail.type,
                        "userID" to PageRepository.userId,
                        "channel" to detail.channel,
                        "url" to detail.url,
                        "source" to detail.source,
                        "platform" to detail.platform,
                        "top" to if (detail.top) 1 else 0,
                        "topBackUpDate" to detail.topBackUpDate,
                        "createDate" to date.format(detail.createDate),
                        "modifyDate" to if (!keepModifyDate) date.format(Date()) else date.format(detail.modifyDate),
                        "js" to detail.js,
                        "cache" to (if (!detail.cache) 0 else 1),
                        "state" to detail.state
                )
            }

            // This runs after the inner SQL transaction has ended, so a replace that throws stops
            // the callback before any content is written.
            Paper.book("word_content").write(detail.id, detail.content)
        }

        emitter.onNext(true)
        emitter.onComplete()
    }
}
