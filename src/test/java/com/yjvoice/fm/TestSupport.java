package com.yjvoice.fm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quararen.base.been.LoginModel;
import com.quararen.base.manager.LoginManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in (StubServerListener starts it), logging in, waiting for the main looper. */
public final class TestSupport {
    private TestSupport() {}

    /** POSTs form fields (name, value, ...) to the server's API path and returns the whole answer. */
    public static JsonElement post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server.host") + "apit/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a seed user in on the server and saves the session as the login screen does. */
    public static LoginModel login(String phone) {
        LoginModel model = new Gson().fromJson(post("user/login", "phone", phone, "password", "123456")
                .getAsJsonObject().get("data"), LoginModel.class);
        LoginManager.loginSuccess(model);
        return model;
    }

    /** Runs the main looper until done holds (the app's HTTP answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 0);
    }

    /** The "data" of the server's answer. */
    public static com.google.gson.JsonObject data(String path, String... fields) {
        return post(path, fields).getAsJsonObject().getAsJsonObject("data");
    }

    /** Whether text is (or, within about 8 s, becomes) the latest toast. */
    public static boolean toasted(String text) {
        return waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Calls a view model with a callback bound to lifecycle; its result, once come (null if none in about 8 s). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T answer(androidx.lifecycle.Lifecycle lifecycle, java.util.function.Consumer<com.hipi.vm.LifeCircleCallBack> call) {
        java.util.concurrent.atomic.AtomicReference<T> result = new java.util.concurrent.atomic.AtomicReference<>();
        call.accept(new com.hipi.vm.LifeCircleCallBack<T>(lifecycle, t -> {
            result.set(t);
            return kotlin.Unit.INSTANCE;
        }));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Shows the fragment alone in a plain activity; its view is made at once. */
    public static androidx.appcompat.app.AppCompatActivity host(androidx.fragment.app.Fragment fragment) {
        androidx.appcompat.app.AppCompatActivity activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** As waitFor, while the main looper's clock moves on 100 ms a round (animations, delayed posts). */
    public static boolean waitForTicking(BooleanSupplier done) {
        return waitFor(done, 100);
    }

    private static boolean waitFor(BooleanSupplier done, long tickMillis) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(tickMillis));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
