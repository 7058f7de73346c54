/*
 * Creates a quick note from raw text and emits its index. The subscriber builds a PageDetail,
 * hands it to NoteInserter through repo.transaction, and then emits a PageIndex built from the
 * same object. The row goes into the page table and the HTML body goes into the Paper book
 * word_content, keyed by the page id, so the two stores share that id. Because Observable.create
 * routes anything thrown in subscribe to onError, a failure in either write reaches the subscriber
 * as an error instead of a value.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import com.example.drawer.data.DO.PageDetail
import com.example.drawer.data.DO.PageIndex
import io.paperdb.Book
import io.paperdb.Paper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import java.text.SimpleDateFormat
import java.util.Date

class NoteCreator(private val text: String,
                  private val channel: String) : ObservableOnSubscribe<PageIndex> {
    override fun subscribe(emitter: ObservableEmitter<PageIndex>) {
        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        val detail = PageDetail.create()
        detail.source = "随手记"
        // The title is a summary of the text and the content is the text converted to HTML
        // paragraphs; the raw text itself is not stored anywhere.
        detail.title = TextFormatter.INSTANCE.summarize(text)
        detail.content = TextFormatter.INSTANCE.toHtmlParagraphs(text)
        detail.channel = channel

        repo.transaction(NoteInserter(detail))
        // The emitted index carries detail.modifyDate as PageDetail.create() set it, while the
        // stored row gets the time of insertion.
        emitter.onNext(PageIndex(
                detail.id,
                detail.title,
                detail.type,
                detail.channel,
                detail.source,
                detail.modifyDate,
                detail.top,
                detail.topBackUpDate
        ))
        emitter.onComplete()
    }

    /**
     * Callback that repo.transaction invokes with the open SQLiteDatabase; its result is the Book
     * returned by the Paper write.
     */
    class NoteInserter(private val detail: PageDetail) : (SQLiteDatabase) -> Book {

        override fun invoke(database: SQLiteDatabase): Book {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Booleans are stored as 1 or 0 and dates as yyyy-MM-dd HH:mm:ss strings. The userID
            // column is filled from PageRepository.userId at the moment of insertion.
            database.transaction {
                insert("page",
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
                        "modifyDate" to date.format(Date()),
                        "js" to detail.js,
                        "cache" to (if (!detail.cache) 0 else 1),
                        "state" to detail.state
                )
            }

            // This runs after the SQL transaction block has returned, so the content is written
            // only if the insert block did not throw.
            return Paper.book("word_content").write(detail.id, detail.content)
        }

    }
}
