package unnamed;

import com.example.drawer.data.DO.UserInfo;

/**
 * Network failure is treated like a failed login.
 */
final class LoginFallback<T, R> implements atb<Throwable, asc<? extends UserInfo>> {
    public static final LoginFallback INSTANCE = new LoginFallback();

    @Override
    public final arz<UserInfo> a(Throwable err) {
        azn.b(err, "err");
        return arz.a(new UserInfo(null, null, null, null, null, null, 63, null));
    }


}
