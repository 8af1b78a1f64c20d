/*
 * Starting belief with no observations, which always gives the no-intel chance.
 */
package gha.utbot.objectiveBot.module.intel.item;

import static gha.utbot.objectiveBot.module.intel.Intel.NO_INTEL_PICKUP_CHANCE;

public class ZeroItemIntel implements IItemIntel {

	protected double respawnPeriod;

	public ZeroItemIntel(double respawnPeriod) {
		this.respawnPeriod = respawnPeriod;
	}
	
	@Override
	public double getItemSpawnedChance(double when) {
		return NO_INTEL_PICKUP_CHANCE;
	}

	// Any other intel replaces having no intel.
	@Override
	public IItemIntel combine(IItemIntel other) {
		// With rank 4, above all shown types, this never hands off; a lower-ranked caller
		// delegates here, and the other intel is returned either way.
		if (getCombineAuthorityRank() < other.getCombineAuthorityRank()) {
			return other.combine(this);
		}
		return other;
	}

	@Override
	public int getCombineAuthorityRank() {
		return 4;
	}
}
