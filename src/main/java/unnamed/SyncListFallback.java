package unnamed;

import com.example.drawer.data.DO.SyncData;

import java.util.ArrayList;

/**
 * Any failure gives an empty list, so nothing is synced.
 */
final class SyncListFallback<T, R> implements atb<Throwable, asc<? extends ArrayList<SyncData>>> {
    public static final SyncListFallback INSTANCE = new SyncListFallback();

    @Override
    public final arz<ArrayList<SyncData>> a(Throwable err) {
        azn.b(err, "err");
        return arz.a(new ArrayList());
    }

}
