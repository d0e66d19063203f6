/*
 * Creates view models on a Robolectric FragmentActivity after logging in a test user, and runs
 * their callback-style calls through TestSupport.answer, whose result the assertions read. The
 * music test searches, adds a song to the playlist, deletes it, and then deletes again to see the
 * failure. The other test covers banners, emoji lists, agreement text and report submission.
 * Success and failure are both checked through the toast text the view model shows.
 */
package com.yjvoice.fm;

import static com.hipi.vm.CreateVmKt.createVm;
import static com.yjvoice.fm.TestSupport.*;
import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.hapi.vmannotation.VmFrom;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.*;
import com.quararen.base.commonbz.*;
import com.quararen.living.MusicVm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Each call asks createVm for an instance on the shared activity, so separate vm(...) calls
     * below are used independently.
     */
    private <T extends ViewModel> T vm(Class<T> type) {
        return createVm(activity, type, VmFrom.FROM_NEW);
    }

    @SuppressWarnings("rawtypes")
    private <T> T answer(Consumer<LifeCircleCallBack> call) {
        return TestSupport.answer(activity.getLifecycle(), call);
    }

    /**
     * Turns a song list into a string such as "[晴天, 晴天娃娃]", so whole result lists compare in one
     * assertion.
     */
    private static String names(List<MusicBean> songs) {
        return songs.stream().map(MusicBean::getName).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void musicIsFoundAddedToThePlaylistAndDeletedOnce() {
        login("13800000005"); // 晚风, empty playlist
        MusicVm music = vm(MusicVm.class);
        // Asks for page 2; the assertion checks that the page object reports current = 2 and names
        // the first song on that page.
        NetMusciBean page = answer(cb -> music.loadNetMusic(2, cb));
        assertEquals("2 晴天娃娃", page.getPage().getCurrent() + " " + page.getList().get(0).getName());
        assertEquals("[晴天, 晴天娃娃]", names(this.<HotMusicSearchBean>answer(cb -> music.searchHot("晴天", cb)).getList()));
        assertEquals("[晴天, 晴天娃娃]", names(this.<HotMusicSearchBean>answer(cb -> music.searchKeyword("晴天", cb)).getList()));
        // A keyword with no match gives an empty list, not null, since names() would fail on null.
        assertEquals("[]", names(this.<HotMusicSearchBean>answer(cb -> music.searchKeyword("无此歌", cb)).getList()));

        assertNotNull(answer(cb -> music.addToPlaylist("/audio/m4.wav", "小幸运", "3.9M", "歌手丙", "阿杰", cb)));
        assertTrue(toasted("已添加至播放列表"));
        // The playlist was empty before the add, so index 0 is the song just added.
        MusicBean song = this.<List<MusicBean>>answer(music::loadPlaylist).get(0);
        assertEquals("小幸运 歌手丙", song.getName() + " " + song.getSinger());
        assertNotNull(answer(cb -> music.deleteMusic(song.getId(), cb)));
        assertTrue(toasted("删除成功"));
        // After the delete the playlist reads back empty, confirming the delete was applied and
        // not just reported.
        assertEquals(0, this.<List<MusicBean>>answer(music::loadPlaylist).size());
        // Deleting an id that is not in the playlist yields a null answer, and the failure message
        // reaches the user as a toast.
        assertNull(answer(cb -> music.deleteMusic("4", cb)));
        assertTrue(toasted("not in playlist: 4"));
    }

    @Test
    public void bannersEmojiAgreementAndReport() {
        login("13800000005");
        BannerVm banners = vm(BannerVm.class);
        // Asks for up to 10 banners and expects 3.
        assertEquals(3, this.<List<BannerBean>>answer(cb -> banners.loadBanners(10, cb)).size());
        assertEquals("电台推荐", this.<List<BannerBean>>answer(cb -> banners.loadBannerAt(1, cb)).get(0).getTitle());
        // Checks one field of the third emoji entry (index 2) to pin the list order as well as its
        // content.
        assertEquals(75, this.<com.quararen.base.been.im.EmojiBean>answer(vm(EmojiVm.class)::fetchEmoji).getList().get(2).getEmoji_id());
        assertNotNull(answer(vm(EmojiVm.class)::fetchDefaultEmoji));
        assertEquals("隐私政策：我们只保存您登录所需的信息。", answer(cb -> vm(AgreeMentVm.class).fetchAgreement(2, cb)));

        vm(ReportVm.class).submitReport("10002", "user", "1");
        assertTrue(toasted("举报成功"));
        // An empty id is refused; the toast shows the error message instead of the success text
        // above.
        vm(ReportVm.class).submitReport("", "user", "1");
        assertTrue(toasted("missing field id"));
    }
}
