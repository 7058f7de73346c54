/*
 * Loads one full page by id by joining its SQL row with its HTML body from the Paper book
 * word_content.
 */
package unnamed

import com.example.drawer.data.DO.PageDetail
import io.paperdb.Paper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.select

class PageDetailLoader(private val index: String) : ObservableOnSubscribe<PageDetail> {
    override fun subscribe(emitter: ObservableEmitter<PageDetail>) {
        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        val page = repo.transaction {
            // The lookup is by id alone, not by user; parseOpt yields null when no row matches.
            it.select("page").whereSimple("id = ?", index).parseOpt(PageDetail.PageDetailDataRowParser())
        }
        if (page != null) {
            // A missing Paper entry gives an empty body rather than null.
            page.content = Paper.book("word_content").read(index, "")
                emitter.onNext(page)
        } else {
            // An unknown id still emits a value, a fresh PageDetail.create(), so the stream always
            // carries one item before completing.
            emitter.onNext(PageDetail.create())
        }

        emitter.onComplete()
    }
}
