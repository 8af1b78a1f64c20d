package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

/**
 * Used while the target is not visible. It moves toward the nearest nav point of the area intel
 * suspects holds the target, and only shoots opportunistically.
 */
public class HuntSubObjective implements ISubObjective {

	/**
	 * In seconds of game time. The constructor's -2.0 start makes the first call refresh
	 * immediately.
	 */
	protected static final double DESTINATION_REFRESH_PERIOD = 1.0; // The destination and other hunting actions are not calculated every tick in order to increase efficiency. 
	// TODO: Should the hunting destination update be somehow linked to retrieving of new target location
	
	protected static final double DESTINATION_CHANGE_IMPROVEMENT_THRESHOLD = 3.0; // if current destination is too far and new destination is better than current one by this factor, switch to the new one
	
	/**
	 * Interception chance is min(1, 20 / area size); an area size of 80 gives 0.25.
	 */
	protected static final double SURE_INTERCEPTION_AREA_SIZE = 20; // if the area contains less than this many items, it is fully covered by moving to a single nav point

	/**
	 * Within this straight-line distance the current destination counts as reached and is
	 * replaced.
	 */
	protected static final double DESTINATION_REACHED_RANGE = 100; // pretty self-explanatory
	
	protected AttackObjective owner;
	protected Setup setup;
	protected NavPoint destination;
	protected double lastDestinationRefresh;
	protected boolean isPursuing; // has pursueing begun?
	
	public HuntSubObjective(Setup setup, AttackObjective owner) {

		this.setup = setup;
		this.owner = owner;
		isPursuing = false;
		destination = null;
		lastDestinationRefresh = -2.0;
		
		refreshDestination();
	}
	
	@Override
	public double getPriority() {

		refreshDestination();
		
		return computePriority(setup, owner.target, destination);
	}

	@Override
	public void pursue() {
		
		refreshDestination();
		owner.goToNavPointOrStop(destination);
		
		isPursuing = true;
	}

	/**
	 * Only clears the flag; navigation already issued keeps going.
	 */
	@Override
	public void abandon() {
		isPursuing = false;
	}
	
	@Override
	public IObjective.ObjectiveViability check() {
		
		// An empty suspected area means intel no longer knows where the target can be.
		if (setup.getIntel().getPlayerIntel(owner.target).getAreaSize() == 0) {
			return IObjective.ObjectiveViability.createFailed("Target lost.", null);
		}
		
		refreshDestination();
		
		if (destination == null) {
			return IObjective.ObjectiveViability.createFailed("Can't reach target.", null);
		}
		
		return setup.getNavigation().objectivePathingComponentCheck(destination);
	}

	@Override
	public void logic() {
		// Movement is driven by refreshDestination(), which check(), getPriority() and
		// getExpectedPath() call.
		setup.getOffense().shootingLogic();
	}
	
	@Override
	public List<? extends ILocated> getExpectedPath(Location from) {
		
		refreshDestination();
		
		return setup.getNavigation().computePathTo(from, destination);
	}

	@Override
	public String getDescription() {
		
		PlayerIntel intel = setup.getIntel().getPlayerIntel(owner.target);	// get the intel we have on our target
		Location epiCenter = intel.getEpiCenter();	// calculate the middle of the suspection area that we want to hunt, extrapolated from intel area

		// Needs a non-null destination whose string id contains a '.', and shows the part after
		// the first dot.
		return 	"Mode: Hunt\n"
				+ "Current destination: " + destination.getId().getStringId().split("\\.")[1] + "\n"
				+ "Distance to destination (graph): " + setup.getFwMap().getDistance(setup.getNavigation().getNextPathNavPointOrNearest(), destination) + "\n"
				+ "Target epicenter: " + epiCenter + "\n"
				+ "Distance of destination to epicenter (direct): " + destination.getLocation().getDistance(epiCenter);
	}

	/**
	 * Computes attractivity of hunting given target.
	 */
	public static double computePriority(Setup setup, Player target) {
		
		return computePriority(setup, target, null);
	}
	
	/**
	 * optimzation for getPriority(), combines destination search with priority calculation
	 */
	protected static double computePriority(Setup setup, Player target, NavPoint precomputedDestination)	{
		
		PlayerIntel intel = setup.getIntel().getPlayerIntel(target);

		NavPoint destination = null;

		if (precomputedDestination == null)	{
			destination = findBestDestination(setup, target);
		}
		else {
			destination = precomputedDestination;
		}

		// With no reachable destination, negative infinity keeps findBestTarget from ever choosing
		// this target.
		if (destination == null) {
			return Double.NEGATIVE_INFINITY;
		}

		EngageSubObjective.Priority engagePriority = EngageSubObjective.computePriority(setup,
				setup.getInfo().getLocation(),
				target,
				intel.getEpiCenter());

		// Graph distance to the area's epicenter. Divided by 439.5 below it becomes seconds, so
		// 2197.5 units take 5 s.
		double distance = setup.getFwMap().getDistance(setup.getNavigation().getNextPathNavPointOrNearest(), setup.getNavigation().getNearestNavPointTo(intel.getEpiCenter()));

		// estimate how long will it take to reach any player in area.
		double travelTime = distance / /* assumed protagonist's maximal speed */ 439.5;

		// in some areas, e.g. big rooms or open areas, it is impossible to intercept every player moving in the area.
		// we can only estimate the chance of interception.

		double interceptionChance = Math.min(1.0, SURE_INTERCEPTION_AREA_SIZE / intel.getAreaSize());

		// Result is chance * benefit / (fight cost + travel time). For example, chance 0.5,
		// benefit 1.0, cost 2 s and travel 3 s give 0.1.
		return (interceptionChance * engagePriority.benefit) // if by any odd chance the area is very small, we are almost guaranteed to intercept the target
				/ (engagePriority.cost + travelTime);
	}

	/**
	 * Update the hunting destination, bot navigation is reoriented to the new destination as well. 
	 */
	protected void refreshDestination ()
	{
		// the method is throttled to refresh destination only once per DESTINATION_REFRESH_PERIOD so that it doesn't recompute every single time
		if (lastDestinationRefresh + DESTINATION_REFRESH_PERIOD > setup.getInfo().getTime()) {
			return;
		}

		lastDestinationRefresh = setup.getInfo().getTime();

		// find the best destination at the moment
		NavPoint newDestination = findBestDestination(setup, owner.target);

		// if we are not pursuing, don't bother navigating to destination
		// select the correct destination and return
		if (!isPursuing) {
			// While not pursuing, the destination is replaced without checks and no navigation is
			// issued.
			destination = newDestination;
			return;
		}

		if (destination == null) {

			destination = newDestination;
		}

		// A vanished destination clears the current one without stopping movement.
		if (newDestination == null) {
			destination = null;
			return;
		}

		PlayerIntel targetIntel = setup.getIntel().getPlayerIntel(owner.target);
		Location protagonistLocation = setup.getInfo().getLocation();

		// check if we should change our navigation
		// get the distances between current destination and the proposed new destination
		double distanceFromOld = protagonistLocation.getDistance(destination.getLocation());
		double distancefromNew = protagonistLocation.getDistance(newDestination.getLocation());

		// Straight-line test: if the old destination is 900 units away and the new one 250, then
		// 250*3 = 750 < 900, so switch.
		boolean shouldGoToTheNewDestination = (// is current destination outside of the area?
				!targetIntel.getArea().contains(destination)
				// is it already reached?
				|| protagonistLocation.getDistance(destination.getLocation()) < DESTINATION_REACHED_RANGE
				// if not, is the new one at least DESTINATION_CHANGE_IMPROVEMENT_THRESHOLD times closer?
				|| (distancefromNew * DESTINATION_CHANGE_IMPROVEMENT_THRESHOLD < distanceFromOld));

		if (shouldGoToTheNewDestination) {
			destination = newDestination;
			owner.goToNavPointOrStop(destination);
		}
	}
	
	/**
	 * Estimates where we should go during hunting.
	 * 
	 * @param target is to-be-hunted target
	 */
	protected static NavPoint findBestDestination(Setup setup, Player target)	{

		// In order to determine the best destination, heuristic A* search could be used as it is in intel area forming. 
		// However, in this case, a local optimum is satisfactory, and since the intercept area doesn't generally strictly grow with time,
		// interim solution was chosen.

		// TODO: should pick a destination on the closest point on boundary

		NavPoint start = setup.getNavigation().getNextPathNavPointOrNearest();
		double closestBoundaryNavPointDistance = Double.POSITIVE_INFINITY;
		NavPoint closestBoundaryNavPoint = null;

		// Scans every nav point of the area by graph distance from the next path nav point. An
		// empty area yields null, and ties keep the first found.
		for (NavPoint boundaryNavPoint: setup.getIntel().getPlayerIntel(target).getArea()) {

			double distance = setup.getFwMap().getDistance(start, boundaryNavPoint);

			if (distance < closestBoundaryNavPointDistance) {
				closestBoundaryNavPoint = boundaryNavPoint;
				closestBoundaryNavPointDistance = distance;
			}
		}

		return closestBoundaryNavPoint;
	}
}
