/*
 * Checks the share provider that App hands out, under Robolectric, through the answers it gives
 * its listeners. A QQ share with only text is refused, and the same share with an image added
 * fails with the not-installed message. Wechat login, user-info lookup and the install check all
 * report that no app is installed.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quararen.audioliving.App;
import com.quararen.share.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UmengShareManagerTest {
    /**
     * The exact message text the listeners receive when the target app is missing; both list
     * assertions compare against it verbatim.
     */
    private static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    @Test
    public void contentWithoutWebOrImageIsRefusedAndTheStandInAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProvider share = App.getShareProvider();
        List<String> answers = new ArrayList<>();
        ShareEntity entity = new ShareEntity();
        entity.setPlatform(SharePlatform.QQ);
        entity.setText("来玩");
        // Records the platform name and the throwable's message, so the two share calls must
        // produce exactly two entries, in call order, for the assertion below to pass.
        ShareListener heard = (platform, t) -> answers.add(platform + " " + t.getMessage());
        share.share(activity, entity, heard);
        entity.setImage("/img/a.png");
        share.share(activity, entity, heard);
        assertEquals(Arrays.asList("QQ not supported share content", "QQ " + NOT_INSTALLED), answers);

        // Reuses the same list for the login listener; clearing it keeps the share answers out of
        // the second assertion.
        answers.clear();
        LoginListener login = new LoginListener() {
            public void onSuccess(LoginInfo info) {
                answers.add("success");
            }

            public void onError(int code, String message) {
                answers.add(message);
            }
        };
        share.login(activity, SharePlatform.Wechat, login);
        share.getUserInfo(activity, SharePlatform.Wechat, login);
        assertEquals(Arrays.asList(NOT_INSTALLED, NOT_INSTALLED), answers);
        assertFalse(share.isInstalled(activity, SharePlatform.Wechat));
    }
}
