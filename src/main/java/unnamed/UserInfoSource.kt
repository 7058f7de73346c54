/*
 * Emits the UserInfo stored under "userInfo" in Paper's "default" book, or a new UserInfo when
 * absent, then completes.
 */
package unnamed

import com.example.drawer.data.DO.UserInfo
import io.paperdb.Paper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object UserInfoSource : ObservableOnSubscribe<UserInfo> {
    override fun subscribe(e: ObservableEmitter<UserInfo>) {
        val userInfo = Paper.book("default").read("userInfo", UserInfo())
        e.onNext(userInfo)
        e.onComplete()
    }
}
