// Stand-in for ARouter (com.alibaba:arouter-api). Routes are the @Route paths of the activities the
// app's manifest lists (read at init; there is no annotation processor or dex scan here); inject
// fills an activity's @Autowired fields from its intent extras of the same names.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps route paths to activity classes at init, then starts each Postcard's mapped activity with
 * its extras and flags.
 */
public final class ARouter {
    private static final ARouter instance = new ARouter();
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static Application application;

    public static void init(Application app) {
        application = app;
        ActivityInfo[] activities;
        try {
            activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (activities == null) return;
        for (ActivityInfo activity : activities) {
            try {
                Class<?> cls = Class.forName(activity.name, false, app.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null) routes.put(route.path(), cls);
            } catch (ClassNotFoundException e) {
                Log.w("ARouter", "activity class not found: " + activity.name);
            }
        }
    }

    public static ARouter getInstance() {
        // Returns the instance before init too, where ARouter throws an InitException.
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object target) {
        // The Activity cast fails for fragments, which ARouter also injects.
        Bundle extras = ((Activity) target).getIntent().getExtras();
        if (extras == null) return;
        for (Field field : target.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(Autowired.class) || !extras.containsKey(field.getName())) continue;
            field.setAccessible(true);
            try {
                field.set(target, extras.get(field.getName()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the activity routed at the postcard's path; a path with no route is reported lost. */
    public Object navigation(Context context, Postcard postcard) {
        Context current = context == null ? application : context;
        Class<?> destination = routes.get(postcard.getPath());
        if (destination == null) {
            String message = "There's no route matched!\n Path = [" + postcard.getPath() + "]";
            Log.w("ARouter", message);
            // Shown always; ARouter shows it only in debug mode.
            Toast.makeText(current, message, Toast.LENGTH_LONG).show();
            return null;
        }
        Intent intent = new Intent(current, destination).putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) intent.setFlags(postcard.getFlags());
        if (!(current instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        current.startActivity(intent);
        return null;
    }
}
