package app.ui.badge.particle;

import android.graphics.PointF;

import java.util.List;

/**
 * geometry utils
 * 1.the quadrant distribution of the Android coordinate system
 * I       -   II
 * III     -   IV
 * 2.the quadrant distribution of a normal coordinate system
 * II      -   I
 * III     -   IV
 */
public class GeometryUtils {
    /**
     * @param point     original point
     * @param distance  distance from original point to two end
     * @param slope     Tangent of slope
     */
    public static void addSymmetricPoints(PointF point, float distance, Double slope, List<PointF> destinations) {
        float radian, offsetX, offsetY;

        // A null slope means horizontal, so the points sit distance apart along x. Example: slope
        // 1 and distance √2 give offsets (1, 1).
        if (slope != null) {
            radian = (float) Math.atan(slope);
            offsetX = (float) (distance * Math.cos(radian));
            offsetY = (float) (distance * Math.sin(radian));
        } else {
            offsetX = distance; offsetY = 0;
        }

        // atan keeps cos non-negative, so the first point added never has the smaller x.
        destinations.add(new PointF(point.x + offsetX, point.y + offsetY));
        destinations.add(new PointF(point.x - offsetX, point.y - offsetY));
    }

    /**
     * distance of two
     */
    public static float distance(PointF point1, PointF point2) {
        return (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    /**
     * The quadrant where the second point in the first point is located
     */
    public static int quadrant(PointF point1, PointF point2) {
        if (point1.x > point2.x && point1.y > point2.y) {
            return 4;
        } else if (point1.x < point2.x && point1.y > point2.y) {
            return 3;
        } else if (point1.x < point2.x && point1.y < point2.y) {
            return 2;
        } else if (point1.x > point2.x && point1.y < point2.y) {
            return 1;
        } else {
            // A shared x or y, including equal points, yields -1.
            return -1;
        }
    }

    /**
     * 1.Angle adjustment: adjust the angle value in the first quadrant to the angle of each quadrant
     * 2.Quadrant calculation - equivalent calculation of a normal coordinate system
     */
    public static double adjustAngle(double value, int quadrant) {
        // Negative angles shift by π/2 first. Example: -π/6 in quadrant 2 gives π/3 + π/2 = 5π/6.
        value = value < 0 ? Math.PI / 2 + value : value;
        value += (quadrant - 1) * (Math.PI / 2);
        return value;
    }

    /**
     * radian to angle
     */
    public static double radiansToDegrees(double radian) {
        // π becomes 180.
        return 360 * ((radian) / (Math.PI * 2));
    }
}
