// Stand-in for Pogamut's ILocated: anything with a place in the world.
package cz.cuni.amis.pogamut.base3d.worldview.object;

public interface ILocated {

    Location getLocation();
}
