// Stand-in for the image-span library ui.span.image.text (no registry serves it): a span that draws
// a drawable (at its bounds' size) in place of its text.
package ui.span.image.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;

public class DrawableSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int verticalAlignment;

    public DrawableSpan(Drawable drawable) {
        this(drawable, DynamicDrawableSpan.ALIGN_CENTER);
    }

    public DrawableSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        this(new BitmapDrawable(context.getResources(), bitmap), verticalAlignment);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private DrawableSpan(Drawable drawable, int verticalAlignment) {
        this.drawable = drawable;
        this.verticalAlignment = verticalAlignment;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int extra = Math.max(0, drawable.getBounds().height() - (font.descent - font.ascent));
            fm.ascent = fm.top = font.ascent - extra / 2;
            fm.descent = fm.bottom = font.descent + extra - extra / 2;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        int height = drawable.getBounds().bottom;
        float transY;
        if (verticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY = y - height;
        } else if (verticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = bottom - height;
        } else {
            transY = (top + bottom - height) / 2f;
        }
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Alignment of the wealth-level images. */
    public static final class LevelImageStyle {
        public static int verticalAlignment() {
            return DynamicDrawableSpan.ALIGN_CENTER;
        }
    }
}
