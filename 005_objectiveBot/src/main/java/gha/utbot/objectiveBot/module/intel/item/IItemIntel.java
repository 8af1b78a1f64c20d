/*
 * Item spawn belief: chance at a given time, merged by authority rank.
 */
package gha.utbot.objectiveBot.module.intel.item;

public interface IItemIntel {
	public double getItemSpawnedChance(double when);
	public IItemIntel combine(IItemIntel other);
	public int getCombineAuthorityRank();
}
