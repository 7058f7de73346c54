package unnamed;

import com.example.drawer.data.DO.UpdateInfo;

/**
 * Errors give an all-default UpdateInfo, so callers see no update rather than an error.
 */
final class UpdateInfoFallback<T, R> implements atb<Throwable, asc<? extends UpdateInfo>> {
    public static final UpdateInfoFallback INSTANCE = new UpdateInfoFallback();

    @Override
    public final arz<UpdateInfo> a(Throwable err) {
        azn.b(err, "err");
        return arz.a(new UpdateInfo(0, null, null, null, null, null, 63, null));
    }

}
