package gha.utbot.objectiveBot.module.intel.item;

import static gha.utbot.objectiveBot.module.intel.Intel.NO_INTEL_PICKUP_CHANCE;
import static gha.utbot.objectiveBot.module.intel.Intel.PICKUP_PERIOD;

/**
 * The item is expected to reappear within [minRespawnTime, maxRespawnTime]. Before the window
 * starts the chance is 0.
 */
public class ItemRespawnEstimate implements IItemIntel {
	protected double minRespawnTime;
	protected double maxRespawnTime;
	protected double respawnPeriod;
	
	public ItemRespawnEstimate(double minRespawnTime, double maxRespawnTime, double respawnPeriod) {
		this.minRespawnTime = minRespawnTime;
		this.maxRespawnTime = maxRespawnTime;
		this.respawnPeriod = respawnPeriod;
	}
	
	@Override
	public double getItemSpawnedChance(double when) {
		// For a single pickup min equals max, so the chance jumps from 0 to just under 1 and
		// reaches 0.7 after 0.3 × 15 = 4.5 s.
		if (when <= minRespawnTime) {
			return 0;
		} else if (when <= maxRespawnTime) {
			// The window width is floored at 1, so a narrow window gives 1. Anything wider than
			// about 1.43 s gives the 0.7 floor.
			return Math.max(NO_INTEL_PICKUP_CHANCE, 1 / Math.max(1, maxRespawnTime - minRespawnTime));
		} else {
			// After the latest expected respawn, the chance decays over the pickup
			// period, but never below the no-intel chance.
			return Math.max(NO_INTEL_PICKUP_CHANCE, 1 - (when - maxRespawnTime)/PICKUP_PERIOD);
		}
	}

	@Override
	public IItemIntel combine(IItemIntel other) {
		if (getCombineAuthorityRank() < other.getCombineAuthorityRank()) {
			return other.combine(this);
		}
		if (other instanceof ItemRespawnEstimate) {
			// On equal earliest respawn times this estimate is kept.
			ItemRespawnEstimate otherIre = (ItemRespawnEstimate) other;
			// Prefer the estimate with the later earliest respawn time.
			if (minRespawnTime < otherIre.minRespawnTime) {
				return otherIre;
			} else {
				return this;
			}
		} else if (other instanceof ItemAbsenceObservation) {
			ItemAbsenceObservation otherIao = (ItemAbsenceObservation)other;
			// An absence observed after the earliest respawn replaces the estimate.
			if (minRespawnTime < otherIao.getAbsenceTime()) {
				return otherIao;
			} else {
				return this;
			}
		} else if (other instanceof ItemPresenceObservation) {
			ItemPresenceObservation otherIpo = (ItemPresenceObservation)other;
			// A presence observed from the earliest respawn on replaces the estimate.
			if (otherIpo.getPresenceTime() < minRespawnTime) {
				return this;
			} else {
				return otherIpo;
			}
		} else {
			throw new AssertionError("Unexpected intel type.");
		}
	}

	@Override
	public int getCombineAuthorityRank() {
		return 3;
	}
}
