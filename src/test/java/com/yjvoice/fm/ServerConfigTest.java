/*
 * Robolectric test of how ServerConfig, the environment switch dialog and the develop bean decide
 * which base path the HTTP client calls. reached requests a path the server lacks and returns the
 * path of the failed request, so each assertion reads which host setting is in force. The finally
 * block puts the environment, the debug flag and the develop bean back for later tests.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Context;

import com.quararen.base.been.IMDevelopBean;
import com.quararen.base.config.ServerConfig;
import com.quararen.base.service.config.ConfigApi;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.BaseConfig;
import com.quararen.switchenv.*;
import com.quararen.ut.config.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /** Where the client's request for a page the server lacks went. */
    private static String reached() {
        try {
            // runBlocking waits for the suspend call; a missing page makes Retrofit throw
            // HttpException, whose response holds the request that was sent.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> Renovace.create(ConfigApi.class).fetchUrl("nowhere", c));
            return "answered";
        } catch (Exception e) {
            return ((HttpException) e).response().raw().request().url().encodedPath();
        }
    }

    @Test
    public void environmentHostReachesTheClientAndTheDialogSwitchesOnlyWhenEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig config = ServerConfig.getInstance();
        // Kept so that the starting hosts can be restored at the end.
        IMDevelopBean started = config.getDevelopBean();
        String host = System.getProperty("app.server.host");
        assertEquals("/apit/nowhere", reached());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // A release build: the dialog changes nothing.
            EnvSwitchDialog dialog = new EnvSwitchDialog(activity);
            assertFalse(dialog.findViewById(R$id.release_btn).isEnabled());
            dialog.findViewById(R$id.dev_btn).performClick();
            assertEquals(EnvType.Release, EnvConfig.getInstance().getEnvType());

            DebugConfig.isDebug = true;
            // With debug on, init uses the first host, so requests go to /m/.
            config.init(app, host + "m/", host + "p/", host + "t/", BaseConfig.class);
            assertEquals("/m/nowhere", reached());
            dialog.findViewById(R$id.beta_btn).performClick();
            assertEquals(EnvType.Beta, EnvConfig.getInstance().getEnvType());
            // Beta is saved as 1 under envType, and apiHost already names the second host; the
            // following init is the one the next start would run.
            assertEquals(1, app.getSharedPreferences("env_config", Context.MODE_PRIVATE).getInt("envType", -1));
            assertEquals(host + "p/", config.apiHost);
            config.init(app, host + "m/", host + "p/", host + "t/", BaseConfig.class); // the start after the restart
            assertEquals("/p/nowhere", reached());

            // A null develop bean leaves apiHost as it is.
            config.applyDevelopBean(null);
            assertEquals(host + "p/", config.apiHost);
            config.applyDevelopBean(started);
            assertEquals("/apit/nowhere", reached());
        } finally {
            EnvConfig.getInstance().setEnvType(EnvType.Release);
            DebugConfig.isDebug = false;
            EnvConfig.getInstance().init(app, false);
            config.applyDevelopBean(started);
        }
    }
}
