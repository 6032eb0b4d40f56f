package app.animation.path;

import android.animation.TypeEvaluator;

import compat.support.core.path.PathNode;
import compat.support.util.graphics.path.PathMorpher;

/**
 * Evaluator that smoothly animates between two compatible path node arrays.
 */
public class PathEvaluator implements TypeEvaluator<PathNode[]> {

    public PathNode[] cachedPath;

    @Override
    public PathNode[] evaluate(float fraction, PathNode[] startValue, PathNode[] endValue) {
        if (!PathMorpher.isCompatible(startValue, endValue)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }

        // One buffer is reused across frames and rebuilt only when missing or shaped unlike
        // startValue, so each returned array is overwritten by the next call.
        if (cachedPath == null || !PathMorpher.isCompatible(cachedPath, startValue)) {
            cachedPath = PathMorpher.copyNodes(startValue);
        }

        for (int i = 0; i < startValue.length; i++) {
            cachedPath[i].interpolate(startValue[i], endValue[i], fraction);
        }

        return cachedPath;
    }
}
