/*
 * Error handler for getUpdateInfo. Any failure becomes one new UpdateInfo, so the update check
 * emits a default object instead of an error.
 */
package unnamed;

import com.example.drawer.data.DO.UpdateInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class UpdateInfoFallback<T, R> implements Function<Throwable, ObservableSource<? extends UpdateInfo>> {
    public static final UpdateInfoFallback INSTANCE = new UpdateInfoFallback();

    @Override
    public final Observable<UpdateInfo> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        return Observable.just(new UpdateInfo());
    }

}
