// Stand-in for FloatingView (com.imuxuan.floatingview).
// The floating view lives in the content of the activity given to attach(activity) and moves with
// it when another activity attaches; detach(activity) takes it off that activity.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

public class FloatingView {
    private static final FloatingView instance = new FloatingView();
    private FloatingMagnetView view;
    private WeakReference<FrameLayout> container = new WeakReference<>(null);
    @LayoutRes
    private int layoutId;
    private ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public static FloatingView get() {
        return instance;
    }

    /** The layout shown in the floating view. */
    public FloatingView customView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Creates the floating view in the attached activity, if it has none yet. */
    public FloatingView add() {
        FrameLayout parent = container.get();
        if (view == null && parent != null) {
            view = new FloatingMagnetView(parent.getContext());
            LayoutInflater.from(parent.getContext()).inflate(layoutId, view, true);
            view.setLayoutParams(layoutParams);
            parent.addView(view);
        }
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        if (view != null) view.setLayoutParams(params);
        return this;
    }

    /** The click listener of the current floating view. */
    public FloatingView listener(MagnetViewListener listener) {
        if (view != null) view.setMagnetViewListener(listener);
        return this;
    }

    /** Takes the floating view away (on the main thread). */
    public FloatingView remove() {
        final FloatingMagnetView removed = view;
        view = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (removed != null && removed.getParent() != null) {
                ((ViewGroup) removed.getParent()).removeView(removed);
            }
        });
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        container = new WeakReference<>(content);
        if (view != null && view.getParent() != content) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            content.addView(view);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (view != null && view.getParent() == content) content.removeView(view);
        if (container.get() == content) container = new WeakReference<>(null);
        return this;
    }
}
