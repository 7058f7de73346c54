package unnamed;

import com.example.drawer.data.DO.UpdateInfo;
import com.example.drawer.data.DO.UpdateInfoResponse;

/**
 * Passes the data field through; a null field passes through unchanged.
 */
final class UpdateInfoMapper<T, R> implements atb {
    public static final UpdateInfoMapper INSTANCE = new UpdateInfoMapper();

    @Override
    public Object a(Object response) {
        return this.extractData((UpdateInfoResponse)response);
    }

    public final UpdateInfo extractData(UpdateInfoResponse response) {
        return response.getData();
    }

}
