// Part of the game-server stand-in (not Pogamut, not UT2004): the plain facts of the pickups and weapons
// that the stand-in world applies. Numbers are round approximations of the game's.
package ut2004.standin;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;

import java.util.HashMap;
import java.util.Map;

public class ItemFacts {

    /** A weapon: its ammo, damage a second by fire mode, reach, and projectile speed (0: instant hit). */
    public static class WeaponFacts {
        public final ItemType weapon;
        public final ItemType ammo;
        public final int initialAmmo;
        public final int maxAmmo;
        public final double primaryDps;
        public final double secondaryDps;
        public final double ammoPerSecond;
        public final double range;
        public final double projectileSpeed;
        public final String projectile;

        WeaponFacts(ItemType weapon, ItemType ammo, int initialAmmo, int maxAmmo, double primaryDps,
                double secondaryDps, double ammoPerSecond, double range, double projectileSpeed, String projectile) {
            this.weapon = weapon;
            this.ammo = ammo;
            this.initialAmmo = initialAmmo;
            this.maxAmmo = maxAmmo;
            this.primaryDps = primaryDps;
            this.secondaryDps = secondaryDps;
            this.ammoPerSecond = ammoPerSecond;
            this.range = range;
            this.projectileSpeed = projectileSpeed;
            this.projectile = projectile;
        }

        public double getDps(boolean primary) {
            return primary ? primaryDps : secondaryDps;
        }
    }

    private static final Map<ItemType, WeaponFacts> weapons = new HashMap<ItemType, WeaponFacts>();
    private static final Map<ItemType, Integer> amounts = new HashMap<ItemType, Integer>();

    private static void weapon(ItemType weapon, ItemType ammo, int initialAmmo, int maxAmmo, double primaryDps,
            double secondaryDps, double ammoPerSecond, double range, double projectileSpeed, String projectile) {
        weapons.put(weapon, new WeaponFacts(weapon, ammo, initialAmmo, maxAmmo, primaryDps, secondaryDps,
                ammoPerSecond, range, projectileSpeed, projectile));
        amounts.put(weapon, initialAmmo);
    }

    static {
        weapon(UT2004ItemType.SHIELD_GUN, null, 100, 100, 60, 0, 0, 150, 0, null);
        weapon(UT2004ItemType.ASSAULT_RIFLE, UT2004ItemType.ASSAULT_RIFLE_AMMO, 100, 200, 40, 50, 5, 3000, 0, null);
        weapon(UT2004ItemType.BIO_RIFLE, UT2004ItemType.BIO_RIFLE_AMMO, 20, 50, 50, 60, 3, 1500, 2000, "XWeapons.BioGlob");
        weapon(UT2004ItemType.SHOCK_RIFLE, UT2004ItemType.SHOCK_RIFLE_AMMO, 20, 50, 65, 70, 1.5, 10000, 0, null);
        weapon(UT2004ItemType.LINK_GUN, UT2004ItemType.LINK_GUN_AMMO, 70, 220, 80, 70, 6, 1800, 1500, "XWeapons.LinkProjectile");
        weapon(UT2004ItemType.MINIGUN, UT2004ItemType.MINIGUN_AMMO, 150, 300, 80, 60, 10, 3000, 0, null);
        weapon(UT2004ItemType.FLAK_CANNON, UT2004ItemType.FLAK_CANNON_AMMO, 15, 35, 100, 80, 1.2, 1500, 2500, "XWeapons.FlakChunk");
        weapon(UT2004ItemType.ROCKET_LAUNCHER, UT2004ItemType.ROCKET_LAUNCHER_AMMO, 12, 30, 100, 100, 1.1, 5000, 1350, "XWeapons.RocketProj");
        weapon(UT2004ItemType.LIGHTNING_GUN, UT2004ItemType.LIGHTNING_GUN_AMMO, 15, 40, 45, 45, 0.6, 20000, 0, null);
        weapon(UT2004ItemType.SNIPER_RIFLE, UT2004ItemType.SNIPER_RIFLE_AMMO, 15, 35, 45, 45, 0.7, 20000, 0, null);
        amounts.put(UT2004ItemType.ASSAULT_RIFLE_AMMO, 50);
        amounts.put(UT2004ItemType.BIO_RIFLE_AMMO, 20);
        amounts.put(UT2004ItemType.SHOCK_RIFLE_AMMO, 10);
        amounts.put(UT2004ItemType.LINK_GUN_AMMO, 50);
        amounts.put(UT2004ItemType.MINIGUN_AMMO, 50);
        amounts.put(UT2004ItemType.FLAK_CANNON_AMMO, 10);
        amounts.put(UT2004ItemType.ROCKET_LAUNCHER_AMMO, 9);
        amounts.put(UT2004ItemType.LIGHTNING_GUN_AMMO, 10);
        amounts.put(UT2004ItemType.SNIPER_RIFLE_AMMO, 10);
        amounts.put(UT2004ItemType.HEALTH_PACK, 25);
        amounts.put(UT2004ItemType.MINI_HEALTH_PACK, 5);
        amounts.put(UT2004ItemType.SUPER_HEALTH_PACK, 100);
        amounts.put(UT2004ItemType.SHIELD_PACK, 50);
        amounts.put(UT2004ItemType.SUPER_SHIELD_PACK, 100);
        amounts.put(UT2004ItemType.U_DAMAGE_PACK, 30);
        amounts.put(UT2004ItemType.ADRENALINE_PACK, 2);
    }

    public static WeaponFacts getWeapon(ItemType weapon) {
        return weapons.get(weapon);
    }

    /** A fire mode's projectile: its UT class, its speed and its blast radius (0: it hurts only what it strikes). */
    public static class ProjectileFacts {
        public final String type;
        public final double speed;
        public final double radius;

        ProjectileFacts(String type, double speed) {
            this.type = type;
            this.speed = speed;
            Double r = blastRadii.get(type);
            this.radius = r == null ? 0 : r;
        }
    }

    /** Blast radius of each projectile class, as GladiatorBot's GunDatabase states it. */
    private static final Map<String, Double> blastRadii = new HashMap<String, Double>();
    /** The projectiles of the secondary fire modes (a weapon's own projectile is its primary fire's). */
    private static final Map<ItemType, ProjectileFacts> secondaryProjectiles = new HashMap<ItemType, ProjectileFacts>();

    static {
        blastRadii.put("XWeapons.RocketProj", 220.0);
        blastRadii.put("XWeapons.FlakShell", 220.0);
        blastRadii.put("XWeapons.ShockProjectile", 150.0);
        blastRadii.put("XWeapons.Grenade", 220.0);
        blastRadii.put("XWeapons.BioGlob", 120.0);
        secondaryProjectiles.put(UT2004ItemType.SHOCK_RIFLE, new ProjectileFacts("XWeapons.ShockProjectile", 1150));
        secondaryProjectiles.put(UT2004ItemType.FLAK_CANNON, new ProjectileFacts("XWeapons.FlakShell", 1200));
        secondaryProjectiles.put(UT2004ItemType.ROCKET_LAUNCHER, new ProjectileFacts("XWeapons.RocketProj", 1350));
        secondaryProjectiles.put(UT2004ItemType.BIO_RIFLE, new ProjectileFacts("XWeapons.BioGlob", 1000));
        secondaryProjectiles.put(UT2004ItemType.ASSAULT_RIFLE, new ProjectileFacts("XWeapons.Grenade", 1000));
    }

    /** The projectile the weapon shoots in that fire mode, or null when the mode hits at once. */
    public static ProjectileFacts getProjectile(ItemType weapon, boolean primary) {
        if (!primary) return secondaryProjectiles.get(weapon);
        WeaponFacts w = weapons.get(weapon);
        return w == null || w.projectile == null ? null : new ProjectileFacts(w.projectile, w.projectileSpeed);
    }

    /** The weapon that fires this ammo, or null. */
    public static WeaponFacts getWeaponForAmmo(ItemType ammo) {
        for (WeaponFacts facts : weapons.values()) {
            if (ammo.equals(facts.ammo)) return facts;
        }
        return null;
    }

    /** What one pickup gives: health, armour, ammo, seconds of U-Damage or adrenaline. */
    public static int getAmount(ItemType type) {
        Integer amount = amounts.get(type);
        return amount == null ? 0 : amount;
    }

    /** Seconds until a taken pickup is back. */
    public static double getRespawnTime(ItemType type) {
        if (type == UT2004ItemType.U_DAMAGE_PACK) return 82.5;
        if (type == UT2004ItemType.SUPER_HEALTH_PACK || type == UT2004ItemType.SUPER_SHIELD_PACK) return 55;
        return 27.5;
    }
}
