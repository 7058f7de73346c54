package unnamed;

import com.example.drawer.data.DO.SyncData;
import com.example.drawer.data.DO.SyncListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the list of items that still need syncing by comparing server entries with local pages.
 */
final class SyncListMapper<T, R> implements atb {
    public static final SyncListMapper INSTANCE = new SyncListMapper();

    @Override
    public Object a(Object response) {
        return this.toSyncData((SyncListResponse)response);
    }

    public final ArrayList<SyncData> toSyncData(SyncListResponse response) {
        final ArrayList items = response.getData();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Keyed by id, so for duplicate server ids the last one wins.
        final HashMap map = new HashMap();
        final Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            SyncData item = (SyncData)itemIterator.next();
            ((Map)map).put(item.getId(), item);
        }

        // Merge with the local sync data: local pages unknown to the server get the default date, unchanged ones are dropped
        PageRepository.instance.getSyncData().b(awf.a()).a(awf.a()).a((ata)(new ata<ArrayList<SyncData>>() {
            @Override
            public final void a(ArrayList<SyncData> syncList) throws ParseException {
                Iterator<SyncData> localIterator = syncList.iterator();

                while(localIterator.hasNext()) {
                    SyncData local = localIterator.next();
                    // Local-only pages are added with a 2000-01-01 date so they count as older
                    // than anything on the server.
                    if (map.get(local.getId()) == null) {
                        map.put(local.getId(), new SyncData(local.getId(), sdf.parse("2000-01-01 00:00:00")));
                    } else {
                        Object remote = map.get(local.getId());
                        if (remote == null) {
                            azn.a();
                        }

                        // Same modify date on both sides means nothing changed, so the entry is
                        // dropped.
                        if (azn.a((Object)((SyncData)remote).getModifyDate(), (Object)local.getModifyDate())) {
                            map.remove(local.getId());
                        }
                    }
                }

            }
        }));
        Map entries = (Map)map;
        // Result order follows HashMap iteration, not server order.
        Collection result = (Collection)(new ArrayList(entries.size()));
        Iterator entryIterator = entries.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            ((Collection)result).add((SyncData)entry.getValue());
        }

        return (ArrayList)((List)result);
    }

}
