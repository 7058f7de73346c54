/*
 * Maps a single-article sync reply to true only when its status is 0; uploadPageDetail emits that
 * value.
 */
package unnamed;

import com.example.drawer.data.DO.SyncSingleResponse;

import io.reactivex.functions.Function;

final class SyncStatusMapper<T, R> implements Function {
    public static final SyncStatusMapper INSTANCE = new SyncStatusMapper();

    public final boolean isSuccess(SyncSingleResponse response) {
        return response.getStatus() == 0;
    }

    @Override
    public Object apply(Object response) {
        return this.isSuccess((SyncSingleResponse)response);
    }

}
