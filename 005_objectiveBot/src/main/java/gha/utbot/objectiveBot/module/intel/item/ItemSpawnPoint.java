/*
 * Tracks one inventory nav point's belief about whether its item is spawned, starting from
 * ZeroItemIntel. Each report wraps the event in an observation or estimate and replaces the belief
 * with the result of combine, so one object carries the merged old and new knowledge.
 */
package gha.utbot.objectiveBot.module.intel.item;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

public class ItemSpawnPoint {
	protected NavPoint navPoint;
	protected IItemIntel intel;
		
	public ItemSpawnPoint(NavPoint navPoint) {
		this.navPoint = navPoint;
		// getRespawnPeriod reads navPoint, so navPoint must be set first.
		intel = new ZeroItemIntel(getRespawnPeriod());
	}

	public double getItemSpawnedChance(double when) {
		double chance = intel.getItemSpawnedChance(when);
		assert(0 <= chance && chance <= 1);
		return chance;
	}
	
	public void reportItemObservation(boolean isPresent, double observationTime) {
		if (isPresent) {
			reportItemPresence(observationTime);
		} else {
			reportItemAbsence(observationTime);
		}
	}
	
	public void reportItemPresence(double observationTime) {
		intel = intel.combine(new ItemPresenceObservation(observationTime, getRespawnPeriod()));
	}

	public void reportItemAbsence(double observationTime) {
		intel = intel.combine(new ItemAbsenceObservation(observationTime, getRespawnPeriod()));
	}

	/**
	 * Min and max respawn time coincide: a pickup at time 100 for an item with a period of 30
	 * yields an estimate fixed at 130.
	 */
	public void reportItemPicked(double pickupTime) {
		// The item is expected to respawn exactly one respawn period after the pickup.
		intel = intel.combine(new ItemRespawnEstimate(
				pickupTime + getRespawnPeriod(),
				pickupTime + getRespawnPeriod(),
				getRespawnPeriod()));
	}
	
	public double getRespawnPeriod() {
		return getRespawnPeriodByItem(navPoint.getItemClass());
	}
	
	/**
	 * A super shield pack gives 60; any type not listed, including null, gives 30.
	 */
	public static double getRespawnPeriodByItem(ItemType item) {
		if (item == UT2004ItemType.U_DAMAGE_PACK) {
			return 90.0;
		} else if (item == UT2004ItemType.SUPER_HEALTH_PACK || item == UT2004ItemType.SUPER_SHIELD_PACK) {
			return 60.0;
		} else {
			return 30.0;
		}
	}

}
