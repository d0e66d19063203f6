// Stand-in for the image-span library ui.span.image.text (no registry serves it): gives a
// size x size drawable at once and loads the image at the url into it, redrawing the TextView.
package ui.span.image.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableLoader {
    private final TextView textView;
    private final Context context;
    private final int size;

    public DrawableLoader(TextView textView, Context context, int size) {
        this.textView = textView;
        this.context = context;
        this.size = size;
    }

    public Drawable load(String url) {
        final LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.LTGRAY)});
        drawable.setBounds(0, 0, size, size);
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                drawable.setDrawable(0, resource);
                drawable.setBounds(0, 0, size, size);
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return drawable;
    }
}
