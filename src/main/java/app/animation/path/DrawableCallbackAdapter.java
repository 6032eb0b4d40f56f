package app.animation.path;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Forwards callbacks of a child drawable to the owning drawable.
 */
public class DrawableCallbackAdapter implements Drawable.Callback {

    /**
     * Each request goes to the owner; the who argument is ignored, so every child shares the
     * owner's invalidation and scheduling.
     */
    public final AnimatedVectorDrawableCompat target;

    public DrawableCallbackAdapter(AnimatedVectorDrawableCompat target) {
        this.target = target;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        target.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        target.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        target.unscheduleSelf(what);
    }
}
