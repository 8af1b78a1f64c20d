// Stand-in for Pogamut's Rotation: pitch, yaw and roll in UT units (65536 a full circle).
package cz.cuni.amis.pogamut.base3d.worldview.object;

public class Rotation {

    public final double pitch;
    public final double yaw;
    public final double roll;

    public Rotation(double pitch, double yaw, double roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public double getPitch() {
        return pitch;
    }

    public double getYaw() {
        return yaw;
    }

    /** The unit vector this rotation faces. */
    public Location toLocation() {
        double a = yaw * Math.PI / 32768, b = pitch * Math.PI / 32768;
        return new Location(Math.cos(a) * Math.cos(b), Math.sin(a) * Math.cos(b), Math.sin(b));
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "[%.0f; %.0f; %.0f]", pitch, yaw, roll);
    }
}
