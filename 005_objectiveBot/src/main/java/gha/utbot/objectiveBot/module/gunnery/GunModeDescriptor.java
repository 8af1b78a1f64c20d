/*
 * Describes one fire mode of a weapon with plain fields that GunDatabase assigns directly within
 * the package, and derives classifications from them: zero speed means hitscan, a positive radius
 * means area effect, and positive damage means offensive. The owning GunDescriptor is linked once
 * through initParent. The methods that tell primary from secondary, report the weapon type or
 * build a WeaponPref all read that link.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/**
 * Orthogonal and default values implementation of info about how a weapon assault mode works
 * @see GunDescriptor
 * @see GunDatabase
 */
public class GunModeDescriptor {

	public static enum DetonationTrigger {
		IMPACT, TIME, OTHER
	}

	/**
	 * Stays null until the GunDescriptor constructor calls initParent; a mode never handed to one
	 * keeps null.
	 */
	protected GunDescriptor parent = null;
	
	protected double damage = 0;
	protected double range;
	protected double projectileSpeed;
	protected double firePeriod; // fire frequency is 1/firePeriod
	protected double explosionRadius;
	protected DetonationTrigger detonationTrigger;
	protected double spread;
	protected double saturationFactor;
	protected double projectileLifeSpan;
	protected double aimError;
	protected double headshotDamage = 0;
	protected String projectileName;

	/**
	 * Assigns the same values Java already gives these fields; the getters below treat zero as not
	 * set.
	 */
	public GunModeDescriptor() {
		// default values
		range = 0;
		projectileSpeed = 0;
		firePeriod = 0;
		explosionRadius = 0;
		detonationTrigger = null;
		spread = 0;
		saturationFactor = 0;
		projectileLifeSpan = 0;
		aimError = 0;
		projectileName = null;
	}
	
	public GunDescriptor getWholeGunDescriptor() {
		return parent;
	}

	public double getDamage() {
		return damage;
	}

	public double getHeadshotDamage() {
		return headshotDamage;
	}

	/**
	 * @return explicit range, or for projectiles without one, the distance travelled during their life span
	 */
	public double getRange() {
		// Flak primary has range 0, speed 2500 and life span 2.7, giving 6750. Link secondary has
		// range 1200 and speed 0, so 1200 is returned as is.
		if (range == 0 && projectileSpeed > 0 && projectileLifeSpan > 0) {
			return projectileSpeed * projectileLifeSpan;
		} else {
			return range;
		}
	}

	public double getProjectileSpeed() {
		return projectileSpeed;
	}

	/**
	 * @return Shortest time span between followup shots
	 */
	public double getFirePeriod() {
		return firePeriod;
	}

	/**
	 * @return Frequency of followup shots
	 */
	public double getFireRate() {
		// A firePeriod of 0 yields positive infinity rather than an exception, since this is
		// double division.
		return 1 / firePeriod;
	}

	public double getRadius() {
		return explosionRadius;
	}

	public DetonationTrigger getDetonationTrigger() {
		return detonationTrigger;
	}

	public double getSpread() {
		return spread;
	}

	public double getSaturationFactor() {
		return saturationFactor;
	}

	public double getProjectileLifeSpan() {
		return projectileLifeSpan;
	}

	public double getAimError() {
		return aimError;
	}

	public String getProjectileName() {
		return projectileName;
	}

	public boolean canHeadshot() {
		return headshotDamage > 0;
	}

	public boolean isHitScan() {
		return projectileSpeed == 0;
	}

	public boolean isProjectile() {
		return !isHitScan();
	}

	public boolean isAreaOfEffect() {
		return explosionRadius > 0;
	}

	public boolean isPointEffect() {
		return !isAreaOfEffect();
	}

	public boolean isOffensive() {
		return damage > 0;
	}
	
	public boolean isSecondary() {
		// Compares by reference, so only the exact instance stored in the parent counts.
		return parent.getSecondaryMode() == this;
	}
	
	public boolean isPrimary() {
		return parent.getPrimaryMode() == this;
	}
	
	public ItemType getWeaponType() {
		return parent.getWeaponType();
	}
	
	public WeaponPref asWeaponPref() {
		// Passes isPrimary as the second argument, so a secondary mode gives false.
		return new WeaponPref(parent.getWeaponType(), isPrimary());
	}
	
	void initParent(GunDescriptor value) {
		// Checked only when assertions are enabled; it stops a mode from being linked to a second
		// gun.
		assert parent == null && value != null;
		this.parent = value;
	}
	
}
