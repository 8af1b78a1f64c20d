// Stand-in for Pogamut's WeaponPrefsRange: weapon preferences for targets up to a distance.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

import java.util.ArrayList;
import java.util.List;

public class WeaponPrefsRange {

    protected final double maxDistance;
    protected final List<WeaponPref> prefs = new ArrayList<WeaponPref>();

    public WeaponPrefsRange(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public WeaponPrefsRange add(ItemType weapon, boolean primary) {
        prefs.add(new WeaponPref(weapon, primary));
        return this;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public List<WeaponPref> getPrefs() {
        return prefs;
    }
}
