package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/**
 * Descriptor of a whole weapon
 * @see GunModeDescriptor
 * @see GunDatabase
 */
public class GunDescriptor {
	
	protected ItemType weaponType;
	protected GunModeDescriptor primaryMode;
	protected GunModeDescriptor secondaryMode;
	
	/**
	 * @param weaponType our gun
	 * @param primaryMode left mouse button
	 * @param secondaryMode right mouse button
	 */
	public GunDescriptor(ItemType weaponType, GunModeDescriptor primaryMode, GunModeDescriptor secondaryMode) {
		// Both modes must be non-null and not yet attached to another descriptor, since initParent
		// asserts that. One mode object cannot serve two weapons.
		this.weaponType = weaponType;
		this.primaryMode = primaryMode;
		primaryMode.initParent(this);
		this.secondaryMode = secondaryMode;
		secondaryMode.initParent(this);
	}
	
	public ItemType getWeaponType() {
		return weaponType;
	}
	
	public GunModeDescriptor getPrimaryMode() {
		return primaryMode;
	}
	
	public GunModeDescriptor getSecondaryMode() {
		return secondaryMode;
	}
	
}
