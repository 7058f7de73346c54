/*
 * Error handler for the login stream. Any failure is replaced by one fresh UserInfo, the same
 * default object LoginMapper returns for a non-zero status.
 */
package unnamed;

import com.example.drawer.data.DO.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class LoginFallback<T, R> implements Function<Throwable, ObservableSource<? extends UserInfo>> {
    public static final LoginFallback INSTANCE = new LoginFallback();

    @Override
    public final Observable<UserInfo> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        return Observable.just(new UserInfo());
    }


}
