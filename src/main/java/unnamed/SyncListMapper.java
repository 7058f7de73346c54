/*
 * Works out which entries need syncing. Server entries are keyed by id, then the local sync data
 * from PageRepository is merged into that map. The result is read from the map after the subscribe
 * call returns. When the local data arrives during that call, the result holds server entries that
 * are missing locally or carry a different modify date, plus local-only entries stamped with the
 * fixed default date.
 */
package unnamed;

import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.SyncListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class SyncListMapper<T, R> implements Function {
    public static final SyncListMapper INSTANCE = new SyncListMapper();

    @Override
    public Object apply(Object response) {
        return this.toSyncData((SyncListResponse)response);
    }

    public final ArrayList<SyncData> toSyncData(SyncListResponse response) {
        final ArrayList items = response.getData();
        // Used only to parse the fixed default date given to local-only entries.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final HashMap map = new HashMap();
        final Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            SyncData item = (SyncData)itemIterator.next();
            // Keyed by id, so a later server entry with the same id replaces an earlier one.
            map.put(item.getId(), item);
        }

        // Merge with the local sync data: local pages unknown to the server get the default date, unchanged ones are dropped
        PageRepository.INSTANCE.getSyncData().subscribe(new Consumer<ArrayList<SyncData>>() {
            @Override
            public final void accept(ArrayList<SyncData> syncList) throws ParseException {
                Iterator<SyncData> localIterator = syncList.iterator();

                while(localIterator.hasNext()) {
                    SyncData local = localIterator.next();
                    if (map.get(local.getId()) == null) {
                        map.put(local.getId(), new SyncData(local.getId(), sdf.parse("2000-01-01 00:00:00")));
                    } else {
                        Object remote = map.get(local.getId());
                        if (remote == null) {
                            Intrinsics.throwNpe();
                        }

                        // Example: if server and local entries for id A have equal modify dates, A
                        // is removed and not returned. If the dates differ, the server's entry for
                        // A is kept.
                        if (Intrinsics.areEqual(((SyncData)remote).getModifyDate(), local.getModifyDate())) {
                            map.remove(local.getId());
                        }
                    }
                }

            }
        });
        // The returned list follows HashMap iteration order, not the order of the server list.
        ArrayList<SyncData> result = new ArrayList(map.size());
        Iterator entryIterator = map.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            result.add((SyncData)entry.getValue());
        }

        return result;
    }

}
