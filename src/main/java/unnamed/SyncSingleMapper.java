package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.SyncSingleResponse;

final class SyncSingleMapper<T, R> implements atb {
    public static final SyncSingleMapper INSTANCE = new SyncSingleMapper();

    @Override
    public Object a(Object response) {
        return this.toSyncResult((SyncSingleResponse)response);
    }

    /**
     * Normalizes a downloaded article and saves it locally; the Boolean is always true here,
     * unlike the fallback's false.
     */
    public final awp<PageDetail, Boolean> toSyncResult(SyncSingleResponse response) {
        awp syncResult;
        PageDetail data = response.getData();
        // Without a title nothing is saved and the pair carries no page.
        if (data.getTitle() != null && !data.getTitle().equals("")) {
            // Null or "IOS" machine: notes are skipped entirely, and generic channel names are
            // reset to no channel.
            if (data.getMachine() == null || azn.a((Object)data.getMachine(), (Object)"IOS")) {
                if (azn.a((Object)data.getType(), (Object)"note")) {
                    return new awp(null, true);
                }

                if (azn.a((Object)data.getChannel(), (Object)"文章频道") || azn.a((Object)data.getChannel(), (Object)"文字频道") || azn.a((Object)data.getChannel(), (Object)"所有频道") || azn.a((Object)data.getChannel(), (Object)"全部") || azn.a((Object)data.getChannel(), (Object)"文章") || azn.a((Object)data.getChannel(), (Object)"笔记") || data.getChannel() == null) {
                    data.setChannel("");
                }

                String platform = data.getPlatform();
                if (platform == null) {
                    platform = "";
                }

                data.setPlatform(platform);
            }

            data.setTopBackUpDate("");
            // Items from "wx" are rewritten to Android format; plain-text notes are wrapped in a
            // div unless they contain an image.
            if (azn.a((Object)data.getMachine(), (Object)"wx")) {
                if (azn.a((Object)data.getType(), (Object)"note")) {
                    String platform = data.getPlatform();
                    if (platform == null) {
                        platform = "";
                    }

                    data.setPlatform(platform);
                    data.setJs("");
                    if (!bbf.a((CharSequence)data.getContent(), (CharSequence)"<img", false, 2, (Object)null)) {
                        data.setContent("<div>" + data.getContent() + "</div>");
                    }
                } else {
                    String platform = data.getPlatform();
                    if (platform == null) {
                        platform = "";
                    }

                    data.setPlatform(platform);
                    // Non-note wx items drop content, keeping only url metadata.
                    data.setContent("");
                }

                data.setChannel("");
                data.setMachine("Android");
                data.setVersion("1");
            }

            // Saving is fire-and-forget; the pair returns before it finishes.
            PageRepository.instance.savePage(data, true).c();
            syncResult = new awp(data, true);
        } else {
            syncResult = new awp(null, true);
        }

        return syncResult;
    }


}
