// Stand-in for Pogamut's Velocity: a speed vector in UT units a second.
package cz.cuni.amis.pogamut.base3d.worldview.object;

public class Velocity {

    public final double x;
    public final double y;
    public final double z;

    public Velocity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Velocity setZ(double z) {
        return new Velocity(x, y, z);
    }

    public Velocity scale(double factor) {
        return new Velocity(x * factor, y * factor, z * factor);
    }

    public Location asLocation() {
        return new Location(x, y, z);
    }

    public double size() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public boolean isZero() {
        return x == 0 && y == 0 && z == 0;
    }
}
