package unnamed;

import com.example.drawer.data.DO.PageDetail;

/**
 * Error maps to Pair(null, false), which tells callers the sync failed.
 */
final class SyncSingleFallback<T, R> implements atb<Throwable, asc<? extends awp<? extends PageDetail, ? extends Boolean>>> {
    public static final SyncSingleFallback INSTANCE = new SyncSingleFallback();

    @Override
    public final arz<awp<PageDetail, Boolean>> a(Throwable err) {
        azn.b(err, "err");
        return arz.a(new awp((Object)null, false));
    }


}
