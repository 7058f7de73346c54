/*
 * Error handler for uploadPageDetail. Any failure becomes one false, the same value as for a
 * missing user id or a non-zero status.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class SyncStatusFallback<T, R> implements Function<Throwable, ObservableSource<? extends Boolean>> {
    public static final SyncStatusFallback INSTANCE = new SyncStatusFallback();

    @Override
    public final Observable<Boolean> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        return Observable.just(false);
    }

}
