package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import java.util.List;

/**
 * Offered as decision alternative to the surplus-seeking.
 */
public interface IObjective
{

	/**
	 * The surplus seeker agent goes for the objective with the highest priority.
	 * @return Priority
	 */
	public double getPriority();

	/**
	 * Called when the objective is taken up. Typically contains code setting up navigation.
	 */
	public void pursue();

	/**
	 * Will be called when excluded by other objective. Used to clean up.
	 */
	public void abandon();

	/**
	 * Not viable if lacking some precondition. The agent might try a sub-goal.
	 * May be expensive.
	 *
	 * Your check implementation may return an alternative objective that should be tried first to fix the pre-condition.
	 */
	public ObjectiveViability check();

	/**
	 * The real logic.
	 */
	public void logic();

	/**
	 * @param that some other objective.
	 * @return Whether this and that are so similar that taking both of them is not recommended.
	 */
	public boolean isTooSimilar(IObjective that);

	/**
	 * Free-form text for display only.
	 */
	public String getDescription();

	/**
	 * @return A list with planned ILocated's to follow that the controller might want to draw.
	 * null if none.
	 */
	public List<? extends ILocated> getExpectedPath(Location from);

	/**
	 * Result of check(). A finished objective is also reported as not viable, with problem
	 * "finished", so callers can tell finished from failed only by the problem string.
	 */
	public class ObjectiveViability
	{
		public final boolean viable;
		/**
		 * Human-readable string of what the problem is.
		 * "OK" if viable is true.
		 */
		public final String problem;
		/**
		 * Optional if viable is true.
		 */
		public final IObjective recommendedAlternative;

		public ObjectiveViability(boolean viable, String problem, IObjective recommendedAlternative)
		{
			this.viable = viable;
			this.recommendedAlternative = recommendedAlternative;
			this.problem = problem;
		}

		/**
		 * The problem text is always "OK" and there is no alternative.
		 */
		public static ObjectiveViability createViable()
		{
			return new ObjectiveViability(true, "OK", null);
		}

		/**
		 * recommendation may be null when no sub-goal is known.
		 */
		public static ObjectiveViability createFailed(String problem, IObjective recommendation)
		{
			return new ObjectiveViability(false, problem, recommendation);
		}

		public static ObjectiveViability createFinished()
		{
			return new ObjectiveViability(false, "finished", null);
		}
	}

}
