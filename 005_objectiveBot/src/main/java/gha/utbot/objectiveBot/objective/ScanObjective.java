/*
 * Stands still and watches: pursue halts navigation, and each logic call hands control to the
 * intel module's watching logic. Its priority is always 0 and it is always viable.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.module.Setup;

import java.util.List;

public class ScanObjective implements IObjective
{

	protected Setup setup;

	/**
	 * True between pursue and abandon.
	 */
	protected boolean isPursuing;

	public ScanObjective(Setup setup)
	{
		this.setup = setup;
		this.isPursuing = false;
	}

	@Override
	public double getPriority()
	{
		return 0;
	}

	@Override
	public void pursue()
	{
		isPursuing = true;
		setup.getNavigation().stop();
	}

	@Override
	public void logic()
	{
		setup.getIntel().watchingLogic();
	}

	@Override
	public ObjectiveViability check()
	{
		return ObjectiveViability.createViable();
	}

	@Override
	public void abandon()
	{
		isPursuing = false;
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		// Any two scan objectives are treated as duplicates, whatever their setup.
		return that instanceof ScanObjective;
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

	@Override
	public String toString()
	{
		return "Scan";
	}

	@Override
	public String getDescription()
	{
		return "Priority: 0.0";
	}

}
