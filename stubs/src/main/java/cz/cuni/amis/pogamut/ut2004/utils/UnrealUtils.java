// Stand-in for Pogamut's UnrealUtils: conversions of Unreal units (angles: 65536 a full circle).
package cz.cuni.amis.pogamut.ut2004.utils;

public class UnrealUtils {

    /** Unreal angle units in half a circle. */
    public static final double HALF_CIRCLE = 32768;

    public static double unrealDegreeToRad(double unrealDegrees) {
        return unrealDegrees * Math.PI / HALF_CIRCLE;
    }
}
