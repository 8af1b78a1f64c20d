// Stand-in for Pogamut's ImprovedShooting: shoots at a target with the weapon the preferences choose for its distance.
package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Shoot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.StopShooting;

public class ImprovedShooting {

    protected final UT2004Bot bot;
    protected final Weaponry weaponry;

    public ImprovedShooting(UT2004Bot bot, Weaponry weaponry) {
        this.bot = bot;
        this.weaponry = weaponry;
    }

    /** Picks the preferred weapon for the target's distance (none of forbidden), switches to it and fires. */
    public WeaponPref shoot(WeaponPrefs prefs, ILocated target, ItemType... forbidden) {
        if (target == null || target.getLocation() == null) return null;
        WeaponPref pref = prefs.getWeaponPreference(target, forbidden);
        if (pref == null) {
            if (!weaponry.hasLoadedWeapon(bot.getAvatar().weapon)) return null;
            pref = new WeaponPref(bot.getAvatar().weapon, true);
        }
        weaponry.changeWeapon(pref.getWeapon());
        shoot(target, !pref.isPrimary());
        return pref;
    }

    /** Fires the current weapon at the target. */
    public void shoot(ILocated target, boolean secondary) {
        UnrealId id = target instanceof IWorldObject && ((IWorldObject) target).getId() instanceof UnrealId
                ? (UnrealId) ((IWorldObject) target).getId() : null;
        bot.getAct().act(new Shoot(target.getLocation(), id, secondary));
    }

    public void shoot(ILocated target) {
        shoot(target, false);
    }

    /** Fires the current weapon at the object of that id. */
    public void shoot(UnrealId target) {
        bot.getAct().act(new Shoot(null, target, false));
    }

    /** Switches to the preferred weapon (if held) and fires its preferred mode at the target. */
    public void shoot(WeaponPref pref, ILocated target) {
        if (pref.getWeapon() != bot.getAvatar().weapon) changeWeapon(pref.getWeapon());
        shoot(target, !pref.isPrimary());
    }

    /** Switches to the weapon and fires it at the object of that id. */
    public void shoot(Weapon weapon, boolean primary, UnrealId target) {
        if (weapon.getType() != bot.getAvatar().weapon) changeWeapon(weapon.getType());
        bot.getAct().act(new Shoot(null, target, !primary));
    }

    public void changeWeapon(ItemType weaponType) {
        weaponry.changeWeapon(weaponType);
    }

    public void stopShooting() {
        bot.getAct().act(new StopShooting());
    }
}
