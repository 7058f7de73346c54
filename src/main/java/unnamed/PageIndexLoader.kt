/*
 * Lists the index columns of every page the current user has not deleted, narrowed by the channel
 * argument, and emits them as one ArrayList.
 */
package unnamed

import com.example.drawer.data.DO.PageIndex
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.jetbrains.anko.db.select

class PageIndexLoader(private val channel: String) : ObservableOnSubscribe<ArrayList<PageIndex>> {
    override fun subscribe(emitter: ObservableEmitter<ArrayList<PageIndex>>) {
        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        val data = repo.transaction {
            // Three channel values are reserved: 全部 adds no filter, 文章 keeps type news, and 笔记
            // keeps type note. Any other string is matched against the channel column; for
            // example, channel "work" gives state <> Delete and channel = work and userId = the
            // current id. Only the chosen branch runs, so the user id is read from Paper once.
            val query = when (channel) {
                "全部" -> it.select("page", "id", "title", "type", "channel", "source", "modifyDate", "top", "topBackUpDate")
                        .whereSimple("state <> ? and userId = ?", "Delete",  PageRepository.userId)
                "文章" -> it.select("page", "id", "title", "type", "channel", "source", "modifyDate", "top", "topBackUpDate")
                        .whereSimple("state <> ? and type = ? and userId = ?", "Delete", "news",  PageRepository.userId)
                "笔记" -> it.select("page", "id", "title", "type", "channel", "source", "modifyDate", "top", "topBackUpDate")
                        .whereSimple("state <> ? and type = ? and userId = ?", "Delete", "note",  PageRepository.userId)
                else -> it.select("page", "id", "title", "type", "channel", "source", "modifyDate", "top", "topBackUpDate")
                        .whereSimple("state <> ? and channel = ? and userId = ?", "Delete", channel,  PageRepository.userId)
            }

            // Every branch selects the same eight columns in the same order, and those are the
            // columns PageIndexDataRowParser is given for each row.
            return@transaction query.parseList(PageIndex.PageIndexDataRowParser())
        } as ArrayList<PageIndex>

        emitter.onNext(data)
        emitter.onComplete()
    }
}
