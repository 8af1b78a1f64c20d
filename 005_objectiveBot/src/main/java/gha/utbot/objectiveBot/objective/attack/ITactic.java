package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

/**
 * Specifies how a bot is to behave in an Engage subobjective in order to get into the correct combat situation.
 */
public interface ITactic {
	/**
	 * Sets the bot to behave according to the tactic.
	 */
	public void pursue();

	/**
	 * To be called every logic iteration. Adjusts movement and posture if necessary.
	 */
	public void logic();

	/**
	 * Stops the movement according to the tactic. The careful bot will call this right before ending the Engage subobjective.
	 */
	public void abandon();

	/**
	 * @return ObjectiveViability object for Navigation.objectivePathingComponentCheck? or just ObjectiveViability with NaN cost
	 */
	public IObjective.ObjectiveViability check();

	/**
	 * A loose estimation for the involved IBotModules to roughly conform. Must be able to operate during another tactic being pursued!
	 * @param from location the bot starts from
	 * @return the path that will be taken when this tactic will be pursued for a time long enough to settle
	 */
	List<? extends ILocated> getExpectedPath(Location from);
}
