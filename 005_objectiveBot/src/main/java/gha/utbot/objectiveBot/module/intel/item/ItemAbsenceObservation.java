/*
 * Belief that the item was seen missing at one time, with its spawned chance climbing from zero
 * back to the no-intel level.
 */
package gha.utbot.objectiveBot.module.intel.item;

import static gha.utbot.objectiveBot.module.intel.Intel.NO_INTEL_PICKUP_CHANCE;

public class ItemAbsenceObservation implements IItemIntel {
	protected double absenceTime;
	protected double respawnPeriod;
	
	public ItemAbsenceObservation(double absenceTime, double respawnPeriod) {
		this.absenceTime = absenceTime;
		this.respawnPeriod = respawnPeriod;
	}

	public double getAbsenceTime() {
		return absenceTime;
	}
	
	/**
	 * Example with a respawn period of 30 and absence at time 100: at time 110 the chance is 0.7 ×
	 * 10/15 ≈ 0.47, and from time 115 on it stays at 0.7.
	 */
	@Override
	public double getItemSpawnedChance(double when) {
		assert(absenceTime <= when);
		double timeSinceObservation = when - absenceTime;
		// The chance rises linearly and is full after half the respawn period:
		//    spawnedChance = min(1, (when - absenceTime) / (respawnPeriod / 2))
		double effectiveRespawnPeriod = respawnPeriod / 2;
		double spawnedChance = Math.min(1, timeSinceObservation / effectiveRespawnPeriod);
	    return NO_INTEL_PICKUP_CHANCE * spawnedChance;
	}

	/**
	 * Rank 1 is the lowest rank shown, so any other intel type takes over the merge; of two
	 * absences the later one wins, and a tie returns other.
	 */
	@Override
	public IItemIntel combine(IItemIntel other) {
		if (getCombineAuthorityRank() < other.getCombineAuthorityRank()) {
			return other.combine(this);
		}
		if (other instanceof ItemAbsenceObservation) {
			ItemAbsenceObservation otherIao = (ItemAbsenceObservation)other;
			if (absenceTime > otherIao.absenceTime) {
				return this;
			} else {
				return other;
			}
		} else {
			throw new AssertionError("Unexpected intel type.");
		}
	}

	@Override
	public int getCombineAuthorityRank() {
		return 1;
	}
}
