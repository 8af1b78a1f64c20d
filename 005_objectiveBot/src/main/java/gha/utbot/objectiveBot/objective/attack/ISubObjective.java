/*
 * Defines the modes an attack objective switches between: the owning objective passes each of its
 * calls to whichever implementation matches whether the target is visible.
 */
package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

public interface ISubObjective {

	public abstract double getPriority();

	public abstract void pursue();

	public abstract void abandon();

	public abstract IObjective.ObjectiveViability check();

	/**
	 * The owner calls this only while its own pursuit is active, and only after refreshing which
	 * implementation is current.
	 */
	public abstract void logic();

	public abstract List<? extends ILocated> getExpectedPath(Location from);

	public abstract String getDescription();
}
