// Stand-in for Pogamut's UT2004ItemType: the item types of UT2004, by their UT class names.
package cz.cuni.amis.pogamut.ut2004.communication.messages;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType.Category;

/**
 * Only part of the item set is listed here: Pogamut's UT2004ItemType also defines types such as
 * the Onslaught mine layer and the Onslaught weapons' ammo.
 */
public class UT2004ItemType {

    public enum UT2004Group implements ItemType.Group {
        SHIELD_GUN, ASSAULT_RIFLE, BIO_RIFLE, SHOCK_RIFLE, LINK_GUN, MINIGUN, FLAK_CANNON, ROCKET_LAUNCHER,
        LIGHTNING_GUN, SNIPER_RIFLE, ION_PAINTER, REDEEMER, SUPER_SHOCK_RIFLE, TRANSLOCATOR, ONS_AVRIL,
        ONS_GRENADE_LAUNCHER, HEALTH, MINI_HEALTH, SUPER_HEALTH, SMALL_ARMOR, SUPER_ARMOR, UDAMAGE, ADRENALINE
    }

    private static ItemType make(String name, Category category, UT2004Group group) {
        return new ItemType(name, category, group);
    }

    public static final ItemType SHIELD_GUN = make("XWeapons.ShieldGunPickup", Category.WEAPON, UT2004Group.SHIELD_GUN);
    public static final ItemType ASSAULT_RIFLE = make("XWeapons.AssaultRiflePickup", Category.WEAPON, UT2004Group.ASSAULT_RIFLE);
    public static final ItemType BIO_RIFLE = make("XWeapons.BioRiflePickup", Category.WEAPON, UT2004Group.BIO_RIFLE);
    public static final ItemType SHOCK_RIFLE = make("XWeapons.ShockRiflePickup", Category.WEAPON, UT2004Group.SHOCK_RIFLE);
    public static final ItemType LINK_GUN = make("XWeapons.LinkGunPickup", Category.WEAPON, UT2004Group.LINK_GUN);
    public static final ItemType MINIGUN = make("XWeapons.MinigunPickup", Category.WEAPON, UT2004Group.MINIGUN);
    public static final ItemType FLAK_CANNON = make("XWeapons.FlakCannonPickup", Category.WEAPON, UT2004Group.FLAK_CANNON);
    public static final ItemType ROCKET_LAUNCHER = make("XWeapons.RocketLauncherPickup", Category.WEAPON, UT2004Group.ROCKET_LAUNCHER);
    public static final ItemType LIGHTNING_GUN = make("XWeapons.SniperRiflePickup", Category.WEAPON, UT2004Group.LIGHTNING_GUN);
    public static final ItemType SNIPER_RIFLE = make("UTClassic.ClassicSniperRiflePickup", Category.WEAPON, UT2004Group.SNIPER_RIFLE);
    public static final ItemType ION_PAINTER = make("XWeapons.PainterPickup", Category.WEAPON, UT2004Group.ION_PAINTER);
    public static final ItemType REDEEMER = make("XWeapons.RedeemerPickup", Category.WEAPON, UT2004Group.REDEEMER);
    public static final ItemType SUPER_SHOCK_RIFLE = make("XWeapons.SuperShockRiflePickup", Category.WEAPON, UT2004Group.SUPER_SHOCK_RIFLE);
    public static final ItemType TRANSLOCATOR = make("XWeapons.TransLauncherPickup", Category.WEAPON, UT2004Group.TRANSLOCATOR);
    public static final ItemType ONS_AVRIL = make("Onslaught.ONSAVRiLPickup", Category.WEAPON, UT2004Group.ONS_AVRIL);
    public static final ItemType ONS_GRENADE_LAUNCHER = make("Onslaught.ONSGrenadePickup", Category.WEAPON, UT2004Group.ONS_GRENADE_LAUNCHER);

    public static final ItemType ASSAULT_RIFLE_AMMO = make("XWeapons.AssaultAmmoPickup", Category.AMMO, UT2004Group.ASSAULT_RIFLE);
    public static final ItemType BIO_RIFLE_AMMO = make("XWeapons.BioAmmoPickup", Category.AMMO, UT2004Group.BIO_RIFLE);
    public static final ItemType SHOCK_RIFLE_AMMO = make("XWeapons.ShockAmmoPickup", Category.AMMO, UT2004Group.SHOCK_RIFLE);
    public static final ItemType LINK_GUN_AMMO = make("XWeapons.LinkAmmoPickup", Category.AMMO, UT2004Group.LINK_GUN);
    public static final ItemType MINIGUN_AMMO = make("XWeapons.MinigunAmmoPickup", Category.AMMO, UT2004Group.MINIGUN);
    public static final ItemType FLAK_CANNON_AMMO = make("XWeapons.FlakAmmoPickup", Category.AMMO, UT2004Group.FLAK_CANNON);
    public static final ItemType ROCKET_LAUNCHER_AMMO = make("XWeapons.RocketAmmoPickup", Category.AMMO, UT2004Group.ROCKET_LAUNCHER);
    public static final ItemType LIGHTNING_GUN_AMMO = make("XWeapons.SniperAmmoPickup", Category.AMMO, UT2004Group.LIGHTNING_GUN);
    public static final ItemType SNIPER_RIFLE_AMMO = make("UTClassic.ClassicSniperAmmoPickup", Category.AMMO, UT2004Group.SNIPER_RIFLE);

    public static final ItemType HEALTH_PACK = make("XPickups.HealthPack", Category.HEALTH, UT2004Group.HEALTH);
    public static final ItemType MINI_HEALTH_PACK = make("XPickups.MiniHealthPack", Category.HEALTH, UT2004Group.MINI_HEALTH);
    public static final ItemType SUPER_HEALTH_PACK = make("XPickups.SuperHealthPack", Category.HEALTH, UT2004Group.SUPER_HEALTH);
    public static final ItemType SHIELD_PACK = make("XPickups.ShieldPack", Category.ARMOR, UT2004Group.SMALL_ARMOR);
    public static final ItemType SUPER_SHIELD_PACK = make("XPickups.SuperShieldPack", Category.ARMOR, UT2004Group.SUPER_ARMOR);
    public static final ItemType U_DAMAGE_PACK = make("XPickups.UDamagePack", Category.OTHER, UT2004Group.UDAMAGE);
    public static final ItemType ADRENALINE_PACK = make("XPickups.AdrenalinePickup", Category.ADRENALINE, UT2004Group.ADRENALINE);

    /** Loads the constants above, so that their categories hold them. */
    static void init() {
    }
}
