package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.PageIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GroupRepositoryTest {

    @Test
    public void renamingAGroupMovesItsPagesAndRemovingItClearsTheirGroup() {
        PageDetail page = PageDetail.Companion.create();
        page.setId(UUID.randomUUID().toString());
        page.setTitle("小组里的笔记");
        PageRepository.INSTANCE.savePage(page, false).blockingFirst();
        PageRepository.INSTANCE.moveToChannel(Arrays.asList(page.getId()), "读书").blockingFirst();

        GroupRepository.INSTANCE.renameGroup(new ArrayList<>(Arrays.asList("读书笔记")), "读书", "读书笔记").blockingFirst();
        assertTrue(ids("读书笔记").contains(page.getId()));
        assertFalse(ids("读书").contains(page.getId()));

        GroupRepository.INSTANCE.removeGroup(new ArrayList<String>(), "读书笔记").blockingFirst();
        assertFalse(ids("读书笔记").contains(page.getId()));
        assertEquals("", PageRepository.INSTANCE.getPageDetail(page.getId()).blockingFirst().getChannel());
        assertTrue(GroupRepository.INSTANCE.loadGroups().blockingFirst().isEmpty());
    }

    private static List<String> ids(String group) {
        List<String> ids = new ArrayList<>();
        for (PageIndex index : PageRepository.INSTANCE.getPageIndexesByChannel(group).blockingFirst()) ids.add(index.getId());
        return ids;
    }
}
