package com.renvetro.jkts.jvcremoteapp.openlink.gesture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JVCGestureTest {

    /** Feeds a stroke as the players' TouchScreen does, then analyses it as ACTION_UP does. */
    private static JVCGesture stroke(float[][] points) {
        JVCGesture g = new JVCGesture();
        g.Gesture_FingerDown(points[0][0], points[0][1]);
        g.FDFunc(points[0][0], points[0][1], false);
        g.Gesture_MovementDataSwap();
        for (int i = 1; i < points.length; i++) {
            g.Gesture_FingerMove(points[i][0], points[i][1]);
            g.FDFunc(points[i][0], points[i][1], true);
            g.Gesture_MovementDataSwap();
        }
        g.Curve_Analysis();
        return g;
    }

    private static float[][] line(float x0, float y0, float x1, float y1, float[][] before) {
        int n = before.length;
        float[][] out = java.util.Arrays.copyOf(before, n + 10);
        for (int i = 0; i < 10; i++) {
            out[n + i] = new float[] {x0 + (x1 - x0) * (i + 1) / 10, y0 + (y1 - y0) * (i + 1) / 10};
        }
        return out;
    }

    @Test
    public void strokesBecomeDirectionsAndCurvesGetTheirSide() {
        float[][] start = {{0, 0}};
        // A straight stroke to the right is direction 0, a template the players act on.
        JVCGesture right = stroke(line(0, 0, 100, 0, start));
        assertEquals(0, right.get_matching_direction());
        assertEquals(1, right.Gesture_Matching());

        // Right, down, then back left: a curve (14) whose bulge is to the right gives 11.
        JVCGesture curve = stroke(line(100, 100, 0, 100, line(100, 0, 100, 100, line(0, 0, 100, 0, start))));
        assertEquals(14, curve.get_matching_direction());
        curve.check_curve_orientation1(0, 0, 0, 0);
        assertEquals(11, curve.get_matching_direction());
        assertEquals(1, curve.Gesture_Matching());

        // A tap records no direction and matches nothing.
        JVCGesture tap = stroke(start);
        assertEquals(0xF, tap.get_matching_direction());
        assertEquals(0, tap.Gesture_Matching());
    }
}
