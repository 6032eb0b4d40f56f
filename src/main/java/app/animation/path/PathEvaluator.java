package app.animation.path;

import android.animation.TypeEvaluator;

import android.support.v4.graphics.PathParser;
import android.support.v4.graphics.PathParser.PathDataNode;

/**
 * Evaluator that smoothly animates between two compatible path node arrays.
 */
public class PathEvaluator implements TypeEvaluator<PathDataNode[]> {

    public PathDataNode[] cachedPath;

    @Override
    public PathDataNode[] evaluate(float fraction, PathDataNode[] startValue, PathDataNode[] endValue) {
        if (!PathParser.canMorph(startValue, endValue)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }

        // One buffer is reused across frames and rebuilt only when missing or shaped unlike
        // startValue, so each returned array is overwritten by the next call.
        if (cachedPath == null || !PathParser.canMorph(cachedPath, startValue)) {
            cachedPath = PathParser.deepCopyNodes(startValue);
        }

        for (int i = 0; i < startValue.length; i++) {
            cachedPath[i].interpolatePathDataNode(startValue[i], endValue[i], fraction);
        }

        return cachedPath;
    }
}
