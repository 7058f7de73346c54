/*
 * Turns a login response into the UserInfo emitted by PageRepository2.login, attaching the WeChat
 * data the login was made with.
 */
package unnamed;

import com.example.drawer.data.DO.UserInfo;
import com.example.drawer.data.DO.UserInfoResponse;
import com.example.drawer.data.DO.WechatData;

import io.paperdb.Paper;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

final class LoginMapper<T, R> implements Function {
    final WechatData wechatData;

    @Override
    public Object apply(Object response) {
        return this.toUserInfo((UserInfoResponse)response);
    }

    public final UserInfo toUserInfo(UserInfoResponse response) {
        int status = response.getStatus();
        UserInfo info = response.getData();
        UserInfo result = null;
        // Only status 0 counts as success. The user's pages are then cleared in a background
        // subscription that nothing waits on, and the info is stored under "userInfo", where
        // getUserId reads it. Any other status yields a new UserInfo and stores nothing.
        if (status == 0) {
            info.setWechatData(this.wechatData);
            PageRepository.INSTANCE.clearUserPages(info.getObjectId()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
            Paper.book("default").write("userInfo", info);
            result = info;
        }

        return result == null ? new UserInfo() : result;
    }

    LoginMapper(WechatData wechatData) {
        this.wechatData = wechatData;
    }
}
