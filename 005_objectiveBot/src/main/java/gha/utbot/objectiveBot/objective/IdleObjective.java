/*
 * Do-nothing objective with a priority fixed at construction: it never moves or shoots, is always
 * viable and never counts as too similar to another objective, so it can act as a fallback at
 * whatever priority its creator gives it.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import java.util.List;

public class IdleObjective implements IObjective
{

	protected double priority;

	public IdleObjective(double priority)
	{
		this.priority = priority;
	}

	@Override
	public double getPriority()
	{
		return priority;
	}

	@Override
	public void pursue()
	{
		// don't move, don't shoot
	}

	@Override
	public void abandon()
	{
		// nothing to do here
	}

	@Override
	public ObjectiveViability check()
	{
		return ObjectiveViability.createViable();
	}

	@Override
	public void logic()
	{
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		return false;
	}

	@Override
	public String getDescription()
	{
		return "Idle";
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

}
