/*
 * Turns each page operation into a cold Observable. Every call wraps a fresh
 * ObservableOnSubscribe, whose SQL and Paper work runs only when something subscribes, on the
 * subscribing thread, and runs again for each new subscription. The only state the operations
 * share here is the current user id below.
 */
package unnamed

import com.example.drawer.data.DO.PageDetail
import com.example.drawer.data.DO.PageIndex
import com.example.drawer.data.DO.SyncData
import com.example.drawer.data.DO.UserInfo
import io.paperdb.Paper
import io.reactivex.Observable
import java.util.Date

object PageRepository {

    /**
     * Read from the Paper book default on every access. When nothing is stored, it falls back to
     * the objectId of a new UserInfo. Most operations limit their rows to this value.
     */
    val userId: String
        get() {
            val userInfo = Paper.book("default").read("userInfo", UserInfo())
            return userInfo.objectId
        }

    val syncData: Observable<ArrayList<SyncData>>
        get() = Observable.create(SyncDataLoader.instance)

    fun getPageIndexesByChannel(channel: String) : Observable<ArrayList<PageIndex>> {
        return Observable.create(PageIndexLoader(channel))
    }

    fun getPageDetail(index: String): Observable<PageDetail> = Observable.create(PageDetailLoader(index))

    fun clearUserPages(userID: String): Observable<Boolean> = Observable.create(UserPageClearer(userID))

    fun savePage(pageDetail: PageDetail, keepModifyDate: Boolean = false): Observable<Boolean> = Observable.create(PageSaver(pageDetail, keepModifyDate))

    fun createNote(text: String, channel: String): Observable<PageIndex> = Observable.create(NoteCreator(text, channel))

    fun markPagesDeleted(indexes: List<String>): Observable<Boolean> = Observable.create(PageDeleter(indexes))

    fun restorePages(indexes: List<String>): Observable<Boolean> = Observable.create(PageRestorer(indexes))

    /**
     * TopUpdater takes its arguments in the order top, then id.
     */
    fun updateTop(id: String, top: Boolean, topBackUpDate: Date): Observable<Boolean> = Observable.create(TopUpdater(top, id))

    fun moveToChannel(ids: List<String>, group: String): Observable<Boolean> = Observable.create(ChannelMover(ids, group))
}
