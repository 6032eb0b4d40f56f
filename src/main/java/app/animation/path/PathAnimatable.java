package app.animation.path;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Provide extended android.graphics.drawable.Animatable functionality with animation callback support
 */
public interface PathAnimatable extends Animatable {

    /**
     * Callers override only the hooks they need; the default end hook does nothing.
     */
    abstract class AnimationCallback {

        public void onAnimationEnd(Drawable element) {
        }
    }
}
