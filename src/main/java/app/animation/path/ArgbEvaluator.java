package app.animation.path;

import android.animation.TypeEvaluator;

/**
 * Interpolate between two colors using gamma compensation in each channel.
 */
public class ArgbEvaluator implements TypeEvaluator {

    /**
     * Evaluator with no state, so the single shared instance can serve every caller.
     */
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * Both values must be boxed Integer colours. RGB channels are raised to 2.2 before mixing and
     * to 1/2.2 after; alpha mixes linearly.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = (float)Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float)Math.pow(((startInt >>  8) & 0xff) / 255.0f, 2.2);
        float startB = (float)Math.pow(((startInt      ) & 0xff) / 255.0f, 2.2);

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = (float)Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float)Math.pow(((endInt >>  8) & 0xff) / 255.0f, 2.2);
        float endB = (float)Math.pow(((endInt      ) & 0xff) / 255.0f, 2.2);

        // Black to white at 0.5 gives linear 0.5, re-encoded as 0.5^(1/2.2) ≈ 0.73, so each
        // channel is 186, not 128.
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        return Math.round(a * 255) << 24
                | Math.round((float)Math.pow(r, 1/2.2) * 255) << 16
                | Math.round((float)Math.pow(g, 1/2.2) * 255) << 8
                | Math.round((float)Math.pow(b, 1/2.2) * 255);
    }
}
