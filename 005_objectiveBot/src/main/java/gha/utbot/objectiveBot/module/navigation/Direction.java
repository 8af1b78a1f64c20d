package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.utils.UnrealUtils;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Azimuth and elevation in radians. Azimuth is measured in the x-y plane and elevation from that
 * plane.
 */
public class Direction {
	double azimuth;
	double elevation;
	
	/*
	 * In radians.
	 */
	public Direction(double azimuth, double elevation) {
	    this.azimuth = azimuth;
	    this.elevation = elevation;
	}
	
	public static Direction fromVector(double x, double y, double z) {
	    return fromVector(new Location(x, y, z));
	}
	
	public static Direction fromVector(Location vector) {
	    // angle of elevation
        double distance = vector.setZ(0).getLength();
        double height = vector.getZ();
        // Elevation comes from the height over the horizontal distance. A zero vector gives
        // azimuth 0 and elevation 0.
        double elevation = Math.atan2(height, distance);
        
        elevation = Math.max(-Math.PI / 2, elevation);
        elevation = Math.min(Math.PI / 2, elevation);
        
        double azimuth = Math.atan2(vector.y, vector.x);
        
        return new Direction(azimuth, elevation);
	}
	
	public double getAzimuth() {
	    return azimuth;
	}
	
	public double getElevation() {
        return elevation;
    }
	
	public Direction withAzimuth(double val) {
	    return new Direction(val, elevation);
	}
	
	public Direction withElevation(double val) {
        return new Direction(azimuth, val);
    }
	 
	/**
	 * Makes a vector *of some* length with given azimuth and elevation. So if I make a Direction out of vector
	 * (10, 10, 10) and then build 15-long vector out of makeVector(), this does *not* mean I'll come back to original
	 * vector, but to some longer vector going as a prolongued (10, 10, 10) ray.
	 */
	public Location makeVector(double length) {
        Matrix3d matrix = new Matrix3d();
		// Pitch is applied first, then the turn by azimuth. For example, length 10 with azimuth
		// π/2 and elevation 0 gives (0,10,0).
		matrix.rotZ(azimuth);
		// Pitch first (positive elevation points up), then turn by azimuth.
		Matrix3d pitch = new Matrix3d();
		pitch.rotY(-elevation);
		matrix.mul(pitch);

        Vector3d vector = new Vector3d(length, 0, 0);
        matrix.transform(vector);

        return new Location(vector);
	}
	
	public static Direction fromRotation(Rotation rotation) {
	    // Yaw maps to azimuth and pitch to elevation, both converted from Unreal units to radians.
	    return new Direction(
	            UnrealUtils.unrealDegreeToRad(rotation.getYaw()),
	            UnrealUtils.unrealDegreeToRad(rotation.getPitch())
           );
	}
	
	/**
	 *  Returns the turn in radians.
	 */
	public static double computeTurn(double currentAzimuth, double newAzimuth) {
		// For now, just compute difference and say "If turned more than 180,
		// just turn the other way.".
		double retval = newAzimuth - currentAzimuth;
		// Make the turn between -360 and 360.
		retval = retval % (Math.PI * 2);
		// Make the turn be within (-180:180>.
		if (retval > Math.PI)
			retval -= Math.PI * 2;
		else if (retval <= -Math.PI)
			retval += Math.PI * 2;
		// The result lies in (-π, π]. For example, current 6.11 and new 0.17 give -5.94, then
		// 0.34, so the turn goes the short way.
		return retval;
	}
}
