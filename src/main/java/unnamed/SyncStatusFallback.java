package unnamed;

/**
 * Errors report the upload as not done.
 */
final class SyncStatusFallback<T, R> implements atb<Throwable, asc<? extends Boolean>> {
    public static final SyncStatusFallback INSTANCE = new SyncStatusFallback();

    @Override
    public final arz<Boolean> a(Throwable err) {
        azn.b(err, "err");
        return arz.a(false);
    }

}
