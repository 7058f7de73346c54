/*
 * Maps the reply to a single-article sync into a pair of a page and a flag. Returned pages are
 * normalised, then saved through PageRepository.savePage. Pages with no title, and notes whose
 * machine is null or IOS, are not saved and yield Pair(null, true). Every other page is adjusted
 * by machine, saved and returned with true.
 */
package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncSingleResponse;

import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class SyncSingleMapper<T, R> implements Function {
    public static final SyncSingleMapper INSTANCE = new SyncSingleMapper();

    @Override
    public Object apply(Object response) {
        return this.toSyncResult((SyncSingleResponse)response);
    }

    public final Pair<PageDetail, Boolean> toSyncResult(SyncSingleResponse response) {
        Pair syncResult;
        PageDetail data = response.getData();
        if (data.getTitle() != null && !data.getTitle().equals("")) {
            // For a null or IOS machine, a channel that is null or one of the listed values is
            // cleared to empty, and a null platform becomes empty.
            if (data.getMachine() == null || Intrinsics.areEqual(data.getMachine(), "IOS")) {
                if (Intrinsics.areEqual(data.getType(), "note")) {
                    return new Pair(null, true);
                }

                if (Intrinsics.areEqual(data.getChannel(), "文章频道") || Intrinsics.areEqual(data.getChannel(), "文字频道") || Intrinsics.areEqual(data.getChannel(), "所有频道") || Intrinsics.areEqual(data.getChannel(), "全部") || Intrinsics.areEqual(data.getChannel(), "文章") || Intrinsics.areEqual(data.getChannel(), "笔记") || data.getChannel() == null) {
                    data.setChannel("");
                }

                String platform = data.getPlatform();
                if (platform == null) {
                    platform = "";
                }

                data.setPlatform(platform);
            }

            // Cleared for every page that gets saved, whatever its machine.
            data.setTopBackUpDate("");
            // Pages from wx become Android version 1 with no channel. Notes keep their content,
            // wrapped in a div when it has no <img. Example: "hi" becomes "<div>hi</div>". Other
            // wx pages lose their content.
            if (Intrinsics.areEqual(data.getMachine(), "wx")) {
                if (Intrinsics.areEqual(data.getType(), "note")) {
                    String platform = data.getPlatform();
                    if (platform == null) {
                        platform = "";
                    }

                    data.setPlatform(platform);
                    data.setJs("");
                    if (!StringsKt.contains((CharSequence)data.getContent(), (CharSequence)"<img", false)) {
                        data.setContent("<div>" + data.getContent() + "</div>");
                    }
                } else {
                    String platform = data.getPlatform();
                    if (platform == null) {
                        platform = "";
                    }

                    data.setPlatform(platform);
                    data.setContent("");
                }

                data.setChannel("");
                data.setMachine("Android");
                data.setVersion("1");
            }

            // The save is subscribed but not awaited; the page is returned with true whatever the
            // save does.
            PageRepository.INSTANCE.savePage(data, true).subscribe();
            syncResult = new Pair(data, true);
        } else {
            syncResult = new Pair(null, true);
        }

        return syncResult;
    }


}
