package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.watch.IWatcher;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

/**
 * Attack on one enemy player. Work goes to an engage sub-objective while the target is visible and
 * to a hunt sub-objective otherwise. That choice is re-made on every call below.
 */
public class AttackObjective implements IObjective {

	protected static final double BASE_FRAG_PRIORITY = 3; //  the base value of fragging the target for the purposes of priority calculation, the higher this is, the more bot aggressive becomes.
	protected static final double LOST_TARGET_LOCATION_TRACKING_TIME = 2; // how long the bot continues to go to last known location of target after target became invisible

	protected Setup setup;

	// TODO: Replace by reference to player intel, which will have threat level or something embedded
	Player target; // reference to the target being attacked
	String targetName; // name of target, cached as a string
	
	protected boolean isPursuing;
	protected boolean isFinished;
	
	// appropriate sub-objective is determined based on target location and other data
	protected ISubObjective subObjective;
	
	public AttackObjective(Player target, Setup setup) {
		
		this.target = target;
		this.targetName = target.getName();
		this.setup = setup;
		
		isPursuing = false;
		isFinished = false;
	}

    /**
     * Returns null when there are no enemies, or when every enemy scores negative infinity,
     * because findBestTarget's strict comparison never accepts that value.
     */
    public static AttackObjective tryCreate(Setup setup) {

        Player target = findBestTarget(setup);

        if (target != null) {
            return new AttackObjective(target, setup);
        } else {
            return null;
        }
    }
	
	@Override
	public void pursue() {

		assert (target != null);
		assert (!isPursuing);
		
		// Both registrations are undone in abandon(). The same listener and watcher instances must
		// be passed there for removal to match.
		setup.getWorld().addEventListener(PlayerKilled.class, onPlayerKilled);
		setup.getIntel().registerWatcher(targetWatcher);
		
		// Must run while isPursuing is still false. Otherwise the refresh would abandon a
		// sub-objective that may not exist yet and pursue the new one, and the line below would
		// pursue it again.
		refreshSubObjective(); // select appropriate sub-objective to suit the situation
		isPursuing = true;
		subObjective.pursue();
	}	
	
	@Override
	public void abandon() {

		assert (isPursuing);
		subObjective.abandon();
		
		isPursuing = false;
		setup.getWorld().removeEventListener(PlayerKilled.class, onPlayerKilled);
		setup.getIntel().forgetWatcher(targetWatcher);
	} 
	
	@Override
	public double getPriority() {
		// May replace the sub-objective as a side effect, even when not pursuing.
		refreshSubObjective();
		return subObjective.getPriority();
	}
	
	@Override
	public ObjectiveViability check() {
		
		if (isFinished) {
			return ObjectiveViability.createFinished();
		}
		
		refreshSubObjective(); // select appropriate sub-objective to suit the situation
		
		return subObjective.check();
	}

	@Override
	public void logic() {

		assert (!isFinished); // check() has to be called first to confirm that objective isn't finished before calling logic()
		assert (isPursuing); // logic() can't be called if pursuing hasn't started
		
		refreshSubObjective(); // select appropriate sub-objective to suit the situation
		
		subObjective.logic();
	}
	
	@Override
	public boolean isTooSimilar(IObjective that) {
		
		if (that instanceof AttackObjective) {
			// Reference identity: two attacks on the same Player object are duplicates.
			return target == ((AttackObjective) that).target;
		}
		// objective of different class is never too similar
		else return false;
	} 

	@Override
	public List<? extends ILocated> getExpectedPath(Location from) {
		
		refreshSubObjective(); // select appropriate sub-objective to suit the situation
		
		return subObjective.getExpectedPath(from);
	}

	@Override
	public String toString() {
		return "Attack( " + targetName + " )";
	}

	@Override
	public String getDescription() {
		return "Priority: " + getPriority() + "\n" + subObjective.getDescription();
	}
	
	/**
	 * Visible enemies are scored by the engage benefit/cost ratio and hidden ones by the hunt
	 * priority. Ties keep the earlier enemy in map iteration order.
	 */
	public static Player findBestTarget(Setup setup) {
	
		Location protagonistLocation = setup.getInfo().getLocation();
		
		Player bestVictim = null;
		double bestVictimPriority = Double.NEGATIVE_INFINITY;
		
		for(Player victim: setup.getPlayers().getEnemies().values())
		{
			double victimPriority = Double.NEGATIVE_INFINITY;
			
			if (victim.isVisible()) {
				EngageSubObjective.Priority victimPriorityFraction =
						EngageSubObjective.computePriority(setup, protagonistLocation, victim, victim.getLocation());
				
				victimPriority = victimPriorityFraction.benefit / victimPriorityFraction.cost;
			}
			else {
				victimPriority = HuntSubObjective.computePriority(setup, victim);
			}
			
			if (victimPriority > bestVictimPriority) {
				bestVictim = victim;
				bestVictimPriority = victimPriority;
			}
		}
		
		return bestVictim;
	}
	
	void goToNavPointOrStop(NavPoint destination) {
		
		// get path to destination
		List<ILocated> path = setup.getNavigation().computePathTo(setup.getInfo().getLocation(), destination);
		
		if (path != null) {
			setup.getNavigation().followPath(path); // follow it
		}
		else {
			setup.getNavigation().stop(); // should never happen, but if the destination is unreachable at this point, just stop
		}		
	}	
	
	// this function selects the most appropriate sub-objective given current situation and changes to it if necessary
	protected void refreshSubObjective() {
		
		// pick appropriate objective type to suit the situation
		ISubObjective newSubObjective = null;

		// A sub-objective of the matching type is kept, so its state (chosen tactic, throttled
		// destination) survives between calls.
		if (target.isVisible() && !(subObjective instanceof EngageSubObjective)) {
			// target is visible and subobjective isn't the appropriate one
			newSubObjective = new EngageSubObjective(setup, this);
		}
		else if (!target.isVisible() && !(subObjective instanceof HuntSubObjective)) {
			// target isn't visible and subobjective isn't the appropriate one
			newSubObjective = new HuntSubObjective(setup, this);
		}
		
		// did we find a better candidate?
		if (newSubObjective != null) {

			// if so, abandon the old one ....
			if (isPursuing) { // dont abandon it if we haven't started pursuing this
				// Only a pursued sub-objective is abandoned; before pursue() the old one never
				// received pursue().
				subObjective.abandon();
			}
			
			// ... and start pursuing the new one
			subObjective = newSubObjective;
						
			// A new sub-objective that fails check() is installed but not pursued.
			if (isPursuing && subObjective.check().viable) { // start pursuing it
				subObjective.pursue();
			}
		}
	}
	
	protected IWorldEventListener<PlayerKilled> onPlayerKilled = new IWorldEventListener<PlayerKilled>() {

		@Override
		public void notify(PlayerKilled event) {
		
			// Matches by reference against the world object for the killed player's id, so kills
			// of other players are ignored.
			if (target == setup.getWorld().get(event.getId())) {
				isFinished = true;
			}
		}
	};
	
	/**
	 * When target goes out of sight, he is still tracked by target watcher for some time
	 * By modulating priority of this target, target switching strategies are affected
	 * (long term target watching can occur if the right conditions are met)
	 */
	protected IWatcher targetWatcher = new TargetWatcher();
	
	/**
	 * Priority is 10 while the target is visible. After that it falls linearly from 5 to 0 over
	 * DURATION seconds and keeps going negative. For example, 4 s after losing sight it is
	 * 5*(1-0.4) = 3, and after 20 s it is -5.
	 */
	protected class TargetWatcher implements IWatcher {

		protected static final double DURATION = 10;
		protected Location lastSeenTargetLocation; 
		protected double lastSeenTime;
		
		public TargetWatcher() {
			
			lastSeenTargetLocation = null;
			// A target never seen scores 5*(1-20/10) = -5 at time 0.
			lastSeenTime = -20.0;
		}
		
		@Override
		public void logic() {

			if (target.isVisible()) {
				lastSeenTargetLocation = target.getLocation();
				lastSeenTime = setup.getInfo().getTime();
			}
		}

		@Override
		public double getPriority() {

			if (target.isVisible())
				return 10;
			else {
				double elapsedTime = setup.getInfo().getTime() - lastSeenTime;
				double relElapsedTime = elapsedTime / DURATION;
				
				return 5*(1 - relElapsedTime);
			}
		}

		@Override
		public Location getNextLocation() {
			// Null until logic() has seen the target visible.
			return lastSeenTargetLocation;
		}

		@Override
		public boolean isAutoForget() {
			// Not forgotten automatically; abandon() removes it explicitly.
			return false;
		}
	}
}
