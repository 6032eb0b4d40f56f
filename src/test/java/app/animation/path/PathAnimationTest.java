/*
 * Robolectric unit tests for three path animation helpers: ArgbEvaluator's colour mixing,
 * PathEvaluator's morphing between parsed path nodes, and DrawableCallbackAdapter's forwarding of
 * child drawable callbacks to an owner drawable. Each test builds its own inputs and checks exact
 * values.
 */
package app.animation.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.graphics.PathParser;
import android.support.v4.graphics.PathParser.PathDataNode;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pellalio.lolita.camera.R;

@RunWith(RobolectricTestRunner.class)
public class PathAnimationTest {

    @Test
    public void argbMixesRgbWithGammaAndAlphaLinearly() {
        // Halfway from black to white gives 0xBA per channel, above the linear midpoint of about
        // 0x80, so RGB is not mixed linearly. The next line checks that alpha is: halfway from
        // 0x00 to 0xFF gives 0x80.
        assertEquals(0xFFBABABA, ArgbEvaluator.getInstance().evaluate(0.5f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0x80000000, ArgbEvaluator.getInstance().evaluate(0.5f, 0x00000000, 0xFF000000));
    }

    @Test
    public void pathMorphsIntoOneBufferAndRefusesIncompatiblePaths() {
        PathDataNode[] from = PathParser.createNodesFromPathData("M0,0 L10,10");
        PathDataNode[] to = PathParser.createNodesFromPathData("M10,20 L30,50");
        PathEvaluator evaluator = new PathEvaluator();
        // Each coordinate moves halfway. The L command's x goes from 10 to 30, giving 20, and its
        // y goes from 10 to 50, giving 30.
        PathDataNode[] half = evaluator.evaluate(0.5f, from, to);
        assertTrue(PathParser.canMorph(half, from));
        assertEquals(20f, half[1].mParams[0], 0f);
        assertEquals(30f, half[1].mParams[1], 0f);
        // The evaluator returns the same array on every call and overwrites it. After evaluating
        // at 1, the earlier result half now holds the end value 50.
        assertSame(half, evaluator.evaluate(1f, from, to));
        assertEquals(50f, half[1].mParams[1], 0f);
        try {
            // A cubic command can't morph against a line command, so evaluate must throw
            // IllegalArgumentException. Reaching the AssertionError means the paths were morphed
            // anyway.
            evaluator.evaluate(0.5f, from, PathParser.createNodesFromPathData("M0,0 C1,1 2,2 3,3"));
            throw new AssertionError("incompatible paths were morphed");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void childCallbacksReachTheOwningDrawable() throws Exception {
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.file_paths);
        AnimatedVectorDrawableCompat owner = AnimatedVectorDrawableCompat.createFromXmlInner(
                RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getResources(),
                parser, Xml.asAttributeSet(parser), null);
        List<String> calls = new ArrayList<>();
        // Logs every callback and notes whether the reported drawable is the owner.
        owner.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                calls.add("invalidate " + (who == owner));
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                calls.add("schedule " + (who == owner) + " " + when);
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
                calls.add("unschedule " + (who == owner));
            }
        });
        DrawableCallbackAdapter adapter = new DrawableCallbackAdapter(owner);
        Runnable frame = () -> { };
        // The adapter is given null as the drawable. The expected log shows each call reaching the
        // owner's callback with the owner as who, and the delay 42 passed through.
        adapter.invalidateDrawable(null);
        adapter.scheduleDrawable(null, frame, 42);
        adapter.unscheduleDrawable(null, frame);
        assertEquals(List.of("invalidate true", "schedule true 42", "unschedule true"), calls);
    }
}
