/*
 * Error handler for the sync-list stream. Any failure becomes one empty list, the same value
 * getSyncList returns when no user id is stored.
 */
package unnamed;

import com.example.drawer.data.DO.SyncData;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class SyncListFallback<T, R> implements Function<Throwable, ObservableSource<? extends ArrayList<SyncData>>> {
    public static final SyncListFallback INSTANCE = new SyncListFallback();

    @Override
    public final Observable<ArrayList<SyncData>> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        return Observable.just(new ArrayList());
    }

}
