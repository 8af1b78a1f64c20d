/*
 * Holds a static lookup from weapon item types to GunDescriptor objects. Each descriptor pairs a
 * primary and a secondary GunModeDescriptor, and static initializers fill the map once when the
 * class loads. Callers look up by ItemType, by an inventory weapon string matched against type
 * names with a Pickup suffix, or by projectile class name, which scans both modes of every entry.
 * Two extra modes, a shock rifle combo and a shield gun charge, are built outside the map, so none
 * of the lookups find them; the combo has its own getter.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor.DetonationTrigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Static database of gun information for all weapons.
 * @see GunDescriptor
 * @see GunModeDescriptor
 */
public class GunDatabase {
		
	/**
	 * This map is filled with static initializer.
	 */
	protected static final Map<ItemType, GunDescriptor> gunDatabase = new HashMap<ItemType, GunDescriptor>();
	
	/**
	 * Returns descriptor for given weapon
	 * @param weaponType type from ItemType.Category.WEAPON
	 * @return filled descriptor or null
	 */
	public static GunDescriptor getGunDescriptor(ItemType weaponType) {
		// Returns null for any type with no entry, including non-weapon types; only the types put
		// in the last static block below have descriptors.
		return gunDatabase.get(weaponType);
	}
	/**
	 * Returns descriptor for given InventoryManager weapon string
	 * @param inventoryWeaponString InventoryManager weapon name (weapon two-word name)
	 * @return filled descriptor or null
	 */
	public static GunDescriptor getGunDescriptor(String inventoryWeaponString) {
		// Scans every weapon type in turn. The string matches when a type's name equals it with
		// Pickup appended, so an input X matches only a type named XPickup. The first match is
		// then looked up in the map and may still yield null.
		for (ItemType weaponType : ItemType.Category.WEAPON.getTypes()) {
			if (weaponType.getName().equals(inventoryWeaponString + "Pickup")) {
				return getGunDescriptor(weaponType);
			}
		}
		// Reached when no weapon type name matches the suffixed string.
		return null;
	}
	/**
	 * Returns a gun's mode that uses given projectile type
	 * @param projectileType projectile class name
	 * @return descriptor or null
	 */
	public static GunModeDescriptor getGunModeDescriptorByProjectileType(String projectileType) {
		// HashMap iteration order is unspecified, but the projectile names set below all differ,
		// so at most one mode can match. A null projectileType throws NullPointerException at
		// equals, and a mode whose projectileName is null never matches.
		for (GunDescriptor gunDescriptor : gunDatabase.values()) {
			// Within each gun the primary mode is checked before the secondary.
			if (projectileType.equals(gunDescriptor.primaryMode.getProjectileName())) {
				return gunDescriptor.primaryMode;
			}
			if (projectileType.equals(gunDescriptor.secondaryMode.getProjectileName())) {
				return gunDescriptor.secondaryMode;
			}
		}
		return null;
	}
	
	/**
	 * Combo shot - a special case of "weapon"
	 */
	protected static final GunModeDescriptor shockRifleComboMode = new GunModeDescriptor();
	/**
	 * The combo mode is never passed to a GunDescriptor, so its parent stays null and
	 * getWholeGunDescriptor returns null for it.
	 */
	public static GunModeDescriptor getShockRifleComboMode() {
		return shockRifleComboMode;
	}
	static {
		// With range left at 0, speed 1150 and life span 10, getRange derives 1150 * 10 = 11500
		// for this mode.
		shockRifleComboMode.damage = 200;
		shockRifleComboMode.projectileSpeed = 1150;
		shockRifleComboMode.firePeriod = 1.2999999999999998;
		shockRifleComboMode.explosionRadius = 300;
		shockRifleComboMode.detonationTrigger = DetonationTrigger.OTHER;
		shockRifleComboMode.projectileLifeSpan = 10;
		shockRifleComboMode.aimError = 700;
	}
	
	/**
	 * Shield charge - a special case of "weapon"
	 */
	protected static final GunModeDescriptor shieldGunMaxChargePrimary = new GunModeDescriptor();
	static {
		// No speed is set, so this mode counts as hitscan with an explicit range of 100; it is
		// neither put in the map nor given a parent.
		shieldGunMaxChargePrimary.damage = 150;
		shieldGunMaxChargePrimary.range = 100;
		shieldGunMaxChargePrimary.firePeriod = 3.1;
	}
	
	static {
		// Static blocks run in textual order after the map field is assigned, so the map exists
		// when this block fills it.
		GunModeDescriptor primary, secondary;
		// initialize DB ...
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		// Both modes keep all defaults. Damage 0 makes isOffensive false, speed 0 makes isHitScan
		// true, and firePeriod 0 makes getFireRate return positive infinity.
		gunDatabase.put(UT2004ItemType.ION_PAINTER, new GunDescriptor(UT2004ItemType.ION_PAINTER, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		gunDatabase.put(UT2004ItemType.REDEEMER, new GunDescriptor(UT2004ItemType.REDEEMER, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		// Only the primary is filled; its headshotDamage above zero makes canHeadshot true, while
		// the secondary stays all defaults.
		primary.damage = 60;
		primary.headshotDamage = 125;
		primary.firePeriod = 1.3;
		primary.aimError = 850;
		gunDatabase.put(UT2004ItemType.SNIPER_RIFLE, new GunDescriptor(UT2004ItemType.SNIPER_RIFLE, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 70;
		primary.headshotDamage = 140;
		primary.firePeriod = 1.65;
		primary.aimError = 850;
		gunDatabase.put(UT2004ItemType.LIGHTNING_GUN, new GunDescriptor(UT2004ItemType.LIGHTNING_GUN, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		// Evaluates to 117. Range is not set, so getRange derives 2500 * 2.7 = 6750.
		primary.damage = 13 * 9;
		primary.projectileSpeed = 2500;
		primary.firePeriod = 0.9;
		primary.spread = 1400;
		primary.projectileLifeSpan = 2.7;
		primary.aimError = 600;
		primary.projectileName = "XWeapons.FlakChunk";
		secondary.damage = 90;
		secondary.projectileSpeed = 1200;
		secondary.firePeriod = 1.11;
		secondary.explosionRadius = 220;
		secondary.detonationTrigger = DetonationTrigger.IMPACT;
		secondary.projectileLifeSpan = 6;
		secondary.aimError = 600;
		secondary.projectileName = "XWeapons.FlakShell";
		gunDatabase.put(UT2004ItemType.FLAK_CANNON, new GunDescriptor(UT2004ItemType.FLAK_CANNON, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 35;
		primary.projectileSpeed = 2000;
		primary.firePeriod = 0.33;
		primary.explosionRadius = 120;
		primary.detonationTrigger = DetonationTrigger.TIME;
		primary.projectileLifeSpan = 20;
		primary.aimError = 600;
		primary.projectileName = "XWeapons.BioGlob";
		// The secondary sets no projectileName, so a lookup by projectile name only ever returns
		// the primary bio mode. Its derived range is 1000 * 20 = 20000, against 2000 * 20 = 40000
		// for the primary.
		secondary.damage = 210;
		secondary.projectileSpeed = 1000;
		secondary.firePeriod = 2.58;
		secondary.explosionRadius = 120;
		secondary.detonationTrigger = DetonationTrigger.TIME;
		secondary.projectileLifeSpan = 20;
		secondary.aimError = 600;
		gunDatabase.put(UT2004ItemType.BIO_RIFLE, new GunDescriptor(UT2004ItemType.BIO_RIFLE, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		// The primary has no speed and so is hitscan. The secondary projectile's range derives to
		// 1150 * 10 = 11500.
		primary.damage = 45;
		primary.firePeriod = 0.7;
		primary.aimError = 700;
		secondary.damage = 45;
		secondary.projectileSpeed = 1150;
		secondary.firePeriod = 0.6;
		secondary.explosionRadius = 150;
		secondary.detonationTrigger = DetonationTrigger.IMPACT;
		secondary.projectileLifeSpan = 10;
		secondary.aimError = 600;
		secondary.projectileName = "XWeapons.ShockProjectile";
		gunDatabase.put(UT2004ItemType.SHOCK_RIFLE, new GunDescriptor(UT2004ItemType.SHOCK_RIFLE, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 7.5;
		// The fire rate comes out as 1 / 0.0666, about 15 shots per second.
		primary.firePeriod = 0.0666;
		primary.spread = 1600;
		primary.aimError = 900;
		secondary.damage = 15;
		secondary.firePeriod = 0.2;
		secondary.spread = 600;
		secondary.aimError = 900;
		gunDatabase.put(UT2004ItemType.MINIGUN, new GunDescriptor(UT2004ItemType.MINIGUN, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 7;
		primary.firePeriod = 0.16;
		primary.spread = 1400;
		primary.aimError = 800;
		secondary.damage = 70;
		secondary.projectileSpeed = 1000;
		secondary.firePeriod = 1.0;
		secondary.explosionRadius = 220;
		secondary.detonationTrigger = DetonationTrigger.TIME;
		secondary.projectileLifeSpan = 14;
		secondary.aimError = 600;
		secondary.projectileName = "XWeapons.Grenade";
		gunDatabase.put(UT2004ItemType.ASSAULT_RIFLE, new GunDescriptor(UT2004ItemType.ASSAULT_RIFLE, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 40;
		// The range is explicit, so getRange returns 50 without deriving; the secondary mode keeps
		// all defaults.
		primary.range = 50;
		primary.firePeriod = 0.6;
		primary.aimError = 600;
		gunDatabase.put(UT2004ItemType.SHIELD_GUN, new GunDescriptor(UT2004ItemType.SHIELD_GUN, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 30;
		primary.projectileSpeed = 1000;
		primary.firePeriod = 0.2;
		primary.projectileLifeSpan = 3;
		primary.aimError = 600;
		primary.projectileName = "XWeapons.LinkProjectile";
		secondary.damage = 9;
		// The secondary has an explicit range and no speed, so it is hitscan and getRange returns
		// 1200 directly.
		secondary.range = 1200;
		secondary.firePeriod = 0.12;
		secondary.aimError = 600;
		gunDatabase.put(UT2004ItemType.LINK_GUN, new GunDescriptor(UT2004ItemType.LINK_GUN, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		primary.damage = 90;
		primary.projectileSpeed = 1350;
		primary.firePeriod = 0.9;
		primary.explosionRadius = 220;
		primary.detonationTrigger = DetonationTrigger.IMPACT;
		primary.projectileLifeSpan = 8;
		primary.aimError = 600;
		primary.projectileName = "XWeapons.RocketProj";
		// The secondary equals the primary except for its fire period and its missing
		// projectileName, so a lookup by XWeapons.RocketProj returns the primary. Both derive a
		// range of 1350 * 8 = 10800.
		secondary.damage = 90;
		secondary.projectileSpeed = 1350;
		secondary.firePeriod = 0.95;
		secondary.explosionRadius = 220;
		secondary.detonationTrigger = DetonationTrigger.IMPACT;
		secondary.projectileLifeSpan = 8;
		secondary.aimError = 600;
		gunDatabase.put(UT2004ItemType.ROCKET_LAUNCHER, new GunDescriptor(UT2004ItemType.ROCKET_LAUNCHER, primary, secondary));
		
		primary = new GunModeDescriptor();
		secondary = new GunModeDescriptor();
		// Only a hitscan primary is filled; the secondary keeps defaults.
		primary.damage = 300;
		primary.firePeriod = 0.7;
		primary.aimError = 850;
		gunDatabase.put(UT2004ItemType.SUPER_SHOCK_RIFLE, new GunDescriptor(UT2004ItemType.SUPER_SHOCK_RIFLE, primary, secondary));
	}
	
}
