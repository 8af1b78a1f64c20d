package gha.utbot.objectiveBot.module.intel.item;

import static gha.utbot.objectiveBot.module.intel.Intel.NO_INTEL_PICKUP_CHANCE;
import static gha.utbot.objectiveBot.module.intel.Intel.PICKUP_PERIOD;

public class ItemPresenceObservation implements IItemIntel {
	protected double presenceTime;
	protected double respawnPeriod;
	
	public ItemPresenceObservation(double presenceTime, double respawnPeriod) {
		this.presenceTime = presenceTime;
		this.respawnPeriod = respawnPeriod;
	}

	public double getPresenceTime() {
		return presenceTime;
	}
	
	@Override
	public double getItemSpawnedChance(double when) {
		assert(presenceTime <= when);
		// The chance that someone has picked the item rises linearly over the
		// pickup period, lowering the spawned chance towards the no-intel chance.
		double timeSinceObservation = when - presenceTime;
		double pickedChance = Math.min(1, timeSinceObservation / PICKUP_PERIOD);
		// This starts at 1 and falls to 0.7 after 15 s. At 7.5 s it is 1 − 0.3 × 0.5 = 0.85.
		return 1 - (1 - NO_INTEL_PICKUP_CHANCE) * pickedChance;
	}

	@Override
	public IItemIntel combine(IItemIntel other) {
		if (getCombineAuthorityRank() < other.getCombineAuthorityRank()) {
			return other.combine(this);
		}
		if (other instanceof ItemPresenceObservation) {
			ItemPresenceObservation otherIpo = (ItemPresenceObservation)other;
			// Prefer the newer observation.
			if (presenceTime < otherIpo.presenceTime) {
				return other;
			} else {
				return this;
			}
		} else if (other instanceof ItemAbsenceObservation) {
			// An absence at the same time as this presence leaves the presence in place.
			ItemAbsenceObservation otherIao = (ItemAbsenceObservation)other;
			// The item was picked between both observations, so it respawns between
			// each observation time plus the respawn period.
			if (presenceTime < otherIao.getAbsenceTime()) {
				// Example: present at 100 and absent at 110 with a 30 s period gives a respawn
				// window from 130 to 140.
				return new ItemRespawnEstimate(
						presenceTime + respawnPeriod,
						otherIao.getAbsenceTime() + respawnPeriod,
						respawnPeriod);
			} else {
				// If the presence observation is younger than the absence observation,
				// the latter doesn't tell anything.
				return this;
			}
		} else {
			throw new AssertionError("Unexpected intel type.");
		}
	}

	@Override
	public int getCombineAuthorityRank() {
		return 2;
	}
}
