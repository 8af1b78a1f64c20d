// Stand-in for Pogamut's WeaponPrefs: which weapon to fire at a given distance. The range whose distance is the
// smallest that covers the target is asked first, then the general preferences; a weapon counts only loaded.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeaponPrefs {

    protected final Weaponry weaponry;
    protected final UT2004Bot bot;
    /** The ranges, by their distance, nearest first. */
    protected final List<WeaponPrefsRange> prefs = new ArrayList<WeaponPrefsRange>();
    protected final List<WeaponPref> generalPrefs = new ArrayList<WeaponPref>();

    public WeaponPrefs(Weaponry weaponry, UT2004Bot bot) {
        this.weaponry = weaponry;
        this.bot = bot;
    }

    public WeaponPrefs addGeneralPref(ItemType weapon, boolean primary) {
        generalPrefs.add(new WeaponPref(weapon, primary));
        return this;
    }

    /** A new range of preferences for targets up to maxDistance away. */
    public WeaponPrefsRange newPrefsRange(double maxDistance) {
        WeaponPrefsRange range = new WeaponPrefsRange(maxDistance);
        int i = 0;
        while (i < prefs.size() && prefs.get(i).getMaxDistance() <= maxDistance) i++;
        prefs.add(i, range);
        return range;
    }

    public void clearAllPrefs() {
        prefs.clear();
        generalPrefs.clear();
    }

    /** The preferred loaded weapon for a target this far away, not one of the forbidden; null if none. */
    public WeaponPref getWeaponPreference(double distance, ItemType... forbidden) {
        List<ItemType> not = Arrays.asList(forbidden);
        for (WeaponPrefsRange range : prefs) {
            if (range.getMaxDistance() < distance) continue;
            WeaponPref pref = firstLoaded(range.getPrefs(), not);
            if (pref != null) return pref;
            break;
        }
        return firstLoaded(generalPrefs, not);
    }

    public WeaponPref getWeaponPreference(ILocated target, ItemType... forbidden) {
        return getWeaponPreference(bot.getLocation().getDistance(target.getLocation()), forbidden);
    }

    protected WeaponPref firstLoaded(List<WeaponPref> list, List<ItemType> forbidden) {
        for (WeaponPref pref : list) {
            if (!forbidden.contains(pref.getWeapon()) && weaponry.hasLoadedWeapon(pref.getWeapon())) return pref;
        }
        return null;
    }
}
