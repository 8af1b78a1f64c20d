// Stand-in for Pogamut's Location: an immutable point (or vector) in UT units.
package cz.cuni.amis.pogamut.base3d.worldview.object;

public class Location implements ILocated {

    public final double x;
    public final double y;
    public final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location(javax.vecmath.Tuple3d tuple) {
        this(tuple.x, tuple.y, tuple.z);
    }

    public Location(Location other) {
        this(other.x, other.y, other.z);
    }

    public double getZ() {
        return z;
    }

    public Location setZ(double z) {
        return new Location(x, y, z);
    }

    @Override
    public Location getLocation() {
        return this;
    }

    public Location add(Location other) {
        return new Location(x + other.x, y + other.y, z + other.z);
    }

    public Location add(Velocity velocity) {
        return new Location(x + velocity.x, y + velocity.y, z + velocity.z);
    }

    public Location sub(Location other) {
        return new Location(x - other.x, y - other.y, z - other.z);
    }

    public Location scale(double factor) {
        return new Location(x * factor, y * factor, z * factor);
    }

    public double dot(Location other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Location cross(Location other) {
        return new Location(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public double getLength() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Location getNormalized() {
        double length = getLength();
        return length == 0 ? this : scale(1 / length);
    }

    public double getDistance(Location other) {
        return other == null ? Double.MAX_VALUE : sub(other).getLength();
    }

    public double getDistance2D(Location other) {
        double dx = x - other.x, dy = y - other.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public double getDistanceZ(Location other) {
        return Math.abs(z - other.z);
    }

    /** The point a fraction of the way from a to b. */
    public static Location interpolate(Location a, Location b, double fraction) {
        return a.add(b.sub(a).scale(fraction));
    }

    public Location interpolate(Location other, double fraction) {
        return interpolate(this, other, fraction);
    }

    /** The rotation that faces along this vector (UT units: 65536 a circle). */
    public Rotation getRotation() {
        double yaw = Math.atan2(y, x) * 32768 / Math.PI;
        double pitch = Math.atan2(z, Math.sqrt(x * x + y * y)) * 32768 / Math.PI;
        return new Rotation(pitch, yaw, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        return l.x == x && l.y == y && l.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "[%.0f; %.0f; %.0f]", x, y, z);
    }
}
