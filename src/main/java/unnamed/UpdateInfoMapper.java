/*
 * Unwraps the version-update reply to its data for getUpdateInfo. The status is not checked, so
 * whatever data arrives is passed on.
 */
package unnamed;

import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.data.DO.UpdateInfoResponse;

import io.reactivex.functions.Function;

final class UpdateInfoMapper<T, R> implements Function {
    public static final UpdateInfoMapper INSTANCE = new UpdateInfoMapper();

    @Override
    public Object apply(Object response) {
        return this.extractData((UpdateInfoResponse)response);
    }

    public final UpdateInfo extractData(UpdateInfoResponse response) {
        return response.getData();
    }

}
