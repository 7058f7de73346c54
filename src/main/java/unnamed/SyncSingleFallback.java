/*
 * Error handler for uploadSyncData. Any failure becomes Pair(null, false). Its false flag sets it
 * apart from the Pair(null, true) returned by SyncSingleMapper and by the no-user case.
 */
package unnamed;

import com.example.drawer.data.DO.PageDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

final class SyncSingleFallback<T, R> implements Function<Throwable, ObservableSource<? extends Pair<? extends PageDetail, ? extends Boolean>>> {
    public static final SyncSingleFallback INSTANCE = new SyncSingleFallback();

    @Override
    public final Observable<Pair<PageDetail, Boolean>> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        return Observable.just(new Pair((Object)null, false));
    }


}
