package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.gunnery.FiringProblem;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunDescriptor;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Picks one combat tactic (zerg, kite, strafe) for a visible target by comparing estimated damage
 * rates, and runs shooting every tick.
 */
public class EngageSubObjective implements ISubObjective{

	/**
	 * Hysteresis: if the current tactic scores 1.0, another must score at least 1.1 to replace it.
	 * A tactic that is no longer viable is replaced regardless.
	 */
	protected static final double STRATEGY_CHANGE_THRESHOLD = 1.1; //  if a tactic is said to be X times more viable than currently pursued tactic, we switch to that tactic
	
	// damage reduction given as multiplication factor applied on current calculated DPS
	private static final double HITSCAN_STRAFE_DAMAGE_TAKEN_FACTOR = 0.5;
	private static final double PROJECTILE_STRAFE_DAMAGE_TAKEN_FACTOR = 0.8; 
	
	protected AttackObjective owner; // the big objective using this microobjective
	protected Setup setup;
	protected boolean isPursuing; // has pursueing been started?
	
	// we split combat into tactics - switching between them is done by this class, different tactics are implemented by the ITactic interface child classes
	protected ITactic tactic;
	
	public EngageSubObjective(Setup setup, AttackObjective owner) {
		
		this.setup = setup;
		this.owner = owner;
		isPursuing = false;
		
		tactic = null;
		
		// isPursuing is still false here, so the selected tactic is neither abandoned nor pursued.
		refreshTactic(); // select the most appropriate tactic based on current situation
	}
	
	@Override
	public void pursue() {

		// first select the appropriate tactic ...
		refreshTactic();
		
		// ... then pursue it
		isPursuing = true;
		tactic.pursue();
	}

	@Override
	public void abandon() {

		isPursuing = false;

		setup.getShooting().stopShooting(); // just in case it's not stopped yet
		tactic.abandon();
	}
	
	@Override
	public double getPriority() {
		
		// Same benefit/cost ratio that findBestTarget uses for visible enemies.
		Priority priority = computePriority(setup, setup.getInfo().getLocation(), owner.target, owner.target.getLocation());
		
		return priority.benefit / priority.cost;
	}

	@Override
	public IObjective.ObjectiveViability check() {
		
		assert (owner.target.isVisible()); // this type of objective is only used if current target is visible
		
		refreshTactic(); // select most appropriate tactic
		
		if (tactic == null) {
			return IObjective.ObjectiveViability.createFailed("No viable tactic.", null);
		}
		
		return tactic.check();
	}

	@Override
	public void logic() {
			
		assert (owner.isPursuing && isPursuing);
		
		refreshTactic();
		tactic.logic(); // execute logic of the currently selected tactic
		
		// we want to shoot all visible targets at all times unles the situation wouldn't allow that 
		if (owner.target.isVisible() && setup.getIntel().getPlayerIntel(owner.target).isAcquired()) {
			setup.getOffense().shootingLogic(owner.target);	// shoot at the master target by default. If we can't hit it or ain't visible, an alternative target is selected
		}
		else {
			setup.getOffense().shootingLogic();
		}
	}

	@Override
	public String getDescription() {

		return "Mode: Engage\n" + "Target distance: " + setup.getInfo().getLocation().getDistance(owner.target.getLocation()) + "\n" + "Tactic: " + tactic;
	}
	
	@Override
	public List<? extends ILocated> getExpectedPath(Location from) {
		
		refreshTactic();
		
		return tactic.getExpectedPath(from);
	}
	
	// evaluate how useful this objective is at the moment
	// also estimate how costly it is to accomplish
	public static Priority computePriority(Setup setup, Location protagonistLocation, Player target, Location targetLocation) {
		
		// compute protagonist firing solution we are currently using/planning to use
		FiringProblem protagonistFiringProblem = new FiringProblem(protagonistLocation, targetLocation, setup.getConfiguration().getSkill());
		
		// compute opponent firing solution we believe he is currently using 
		FiringProblem enemyFiringProblem = new FiringProblem(targetLocation, protagonistLocation, setup.getConfiguration().getSkill());
		
		// compute quantification of protagonist fighting strength
		PlayerStrength protagonistStrength = new PlayerStrength(setup.getDefense().getEffectiveHp(), setup.getOffense().computeGunModeToUse(target, protagonistFiringProblem).dps);
		
		// compute quantification of opponent fighting strength
		GunDescriptor enemyWeapon = GunDatabase.getGunDescriptor(UT2004ItemType.ASSAULT_RIFLE); 
		
		// The enemy's weapon is read only while he is visible. An unknown or unlisted weapon falls
		// back to the assault rifle.
		if (target.isVisible())
			enemyWeapon = GunDatabase.getGunDescriptor(target.getWeapon());
		
		if (enemyWeapon == null)
			enemyWeapon = GunDatabase.getGunDescriptor(UT2004ItemType.ASSAULT_RIFLE);
		
		PlayerStrength enemyStrength = new PlayerStrength(setup.getIntel().getPlayerIntel(target).getEffectiveHp(), enemyFiringProblem.getDps(enemyWeapon));
		
		if (setup.getIntel().getPlayerIntel(target).hasUltraDamage()) {
			enemyStrength.dps *= 2;
		}
		
		// estimate win chance of this fight for each contestant - together they will add up to 1.0
		double selfWinChance = estimateWinChance(protagonistStrength, enemyStrength);
		// Each side's chance is its share of the two damage rates, each rate taken relative to the
		// other side's health. If both damage rates are zero the result is NaN.
		double enemyWinChance = estimateWinChance(enemyStrength, protagonistStrength);

		// The two chances are complementary by construction: a/(a+b) + b/(a+b) = 1.
		assert(Math.abs((selfWinChance + enemyWinChance) - 1.0) < 0.01 );
		
		// quantify positive value of winning the fight
		double expectedOutcome = (selfWinChance - enemyWinChance);
		
		// return the priority
		return new Priority(AttackObjective.BASE_FRAG_PRIORITY * expectedOutcome, enemyStrength.health / protagonistStrength.dps); // calculate priority from estimated fight outcome, but normalized to negative-positive range
	}

	/**
	 * Benefit lies in [-3, 3]: BASE_FRAG_PRIORITY times the win-chance difference. Cost is the
	 * seconds we need to kill the target. For example, 100 hp/50 dps against 100 hp/25 dps gives
	 * chances 0.667/0.333, benefit 1.0, cost 2 s and ratio 0.5.
	 */
	public static class Priority {
		public double benefit;
		public double cost;
		
		public Priority(double benefit, double cost) {
			super();
			this.benefit = benefit;
			this.cost = cost;
		}
	}
	
	/**
	 * Rescores the tactics and replaces the current one when there is none, when it dropped out of
	 * the viable set, or when the best beats it by STRATEGY_CHANGE_THRESHOLD. If the current class
	 * scores best the ratio is 1, so it is kept.
	 */
	protected void refreshTactic() {

		Map<Class<? extends ITactic>, Double> tactics = rankTactics();
		
		// select the most viable tactic from those generated
		Class<? extends ITactic> bestTactic = null;
		double bestTacticScore = Double.NEGATIVE_INFINITY;
		
		for (Class<? extends ITactic> tacticClass: tactics.keySet()) {

			assert (tactics.get(tacticClass) > 0); // validate our assumption that the tactical score should only be positive

			if (tactics.get(tacticClass) > bestTacticScore) {
				bestTactic = tacticClass;
				bestTacticScore = tactics.get(tacticClass);
			}
		}
		
		// switch to the "winning" tactic only if it is significantly better, this avoids frequent switches and thrashing
		if (tactic == null	|| !tactics.containsKey(tactic.getClass()) || (bestTacticScore / tactics.get(tactic.getClass())) >= STRATEGY_CHANGE_THRESHOLD) {

			// switch current tactic to the better one
			
			if (isPursuing) {
				// Only a running tactic is abandoned, and the replacement is pursued only under
				// the same flag.
				tactic.abandon(); // pause the old tactic
			}

			// select a new tactic based on the result of tactics ranking and instantiate it
			if (bestTactic == null) {
				// No viable tactic; check() then reports failure.
				tactic = null;
			}
			else if (bestTactic == KiteTactic.class) {
				tactic = new KiteTactic(setup, this);
			}
			else if (bestTactic == ZergTactic.class) {
				tactic = new ZergTactic(setup, this);
			}
			else if (bestTactic == StrafeTactic.class) {
				tactic = new StrafeTactic(setup, this);
			}
			else {
				// Every tactic class returned by rankTactics needs a branch here.
				throw new AssertionError( "Unknown tactic." );
			}
			
			if (isPursuing) {
				tactic.pursue(); // run the new one
			}
		} 
	}
	
	// try subobjectives to find the most suitable for current situation
	protected Map<Class<? extends ITactic>, Double> rankTactics() {
		
			// quantify our expected DPS
		
			// generate list of consisting of firing modes you can use right now
			List<GunModeDescriptor> botFiringModes = new LinkedList<GunModeDescriptor>();
			
			// A firing mode counts only if the current ammo covers at least one shot of it.
			if (setup.getWeaponry().getCurrentPrimaryAmmo() >= setup.getWeaponry().getCurrentWeapon().getDescriptor().getPriAmmoPerFire()) {
				botFiringModes.add(GunDatabase.getGunDescriptor(setup.getWeaponry().getCurrentWeapon().getType()).getPrimaryMode());
			}
			
			if (setup.getWeaponry().getCurrentAlternateAmmo() >= setup.getWeaponry().getCurrentWeapon().getDescriptor().getSecAmmoPerFire()) {
				botFiringModes.add(GunDatabase.getGunDescriptor(setup.getWeaponry().getCurrentWeapon().getType()).getSecondaryMode());
			}
			
			// state your enemy weapon and it's range
			GunDescriptor targetWeapon = GunDatabase.getGunDescriptor(owner.target.getWeapon());
			
			if (targetWeapon == null) {
				targetWeapon = GunDatabase.getGunDescriptor(UT2004ItemType.ASSAULT_RIFLE);
			}
				
			Location botLocation = setup.getInfo().getLocation();
			Location targetLocation = owner.target.getLocation();	
		
			long aimLevel = setup.getConfiguration().getSkill();
			
			FiringProblem currentAttackProblem = new FiringProblem(botLocation, targetLocation, aimLevel); // bot firing at the target from current range
			FiringProblem currentDefenseProblem = new FiringProblem(targetLocation, botLocation, aimLevel); // target firing at the bot from current range
			
			// Samples a point half-way toward the target, and the -0.5 ratio on the next line
			// extrapolates half the distance away. At 1000 units the samples are at 500 and 1500.
			FiringProblem closerAttackProblem = new FiringProblem(botLocation.interpolate(targetLocation, 0.5), targetLocation, aimLevel);
			FiringProblem fartherAttackProblem = new FiringProblem(botLocation.interpolate(targetLocation, -0.5), targetLocation, aimLevel);
			
			FiringProblem closerDefenseProblem = new FiringProblem(targetLocation.interpolate(botLocation, 0.5), botLocation, aimLevel);
			FiringProblem fartherDefenseProblem = new FiringProblem(targetLocation.interpolate(botLocation, -0.5), botLocation, aimLevel);
			
			// expected DPS if we decide to zerg down the target is computed from the approximation of closer firing solution 
			double zergProtagonistDps = 0.001; // epsilon, the dps difference should be REALLY small to prevent the bot from not doing anything ...
		
			for (GunModeDescriptor botFiringMode: botFiringModes) {
				zergProtagonistDps = Math.max(zergProtagonistDps, closerAttackProblem.getDps(botFiringMode));
			}
		
			// expected DPS if we are forced to run away is computed from the approximation of further firing solution 
			double kiteProtagonistDps = 0.001;
		
			for (GunModeDescriptor botFiringMode: botFiringModes) {
				kiteProtagonistDps = Math.max(kiteProtagonistDps, fartherAttackProblem.getDps(botFiringMode));
			}
		
			// now compute current DPS using current range
			double currentProtagonistDps = 0.001;
		
			for (GunModeDescriptor botFiringMode: botFiringModes) {
				currentProtagonistDps = Math.max(currentProtagonistDps, currentAttackProblem.getDps(botFiringMode));
			}
		
			// strafing represents a somewhat compromise solution ultimately
			double strafeProtagonistDps = currentProtagonistDps;
			
			// now compute opponent DPS using approximations based on different ranges
			double zergOpponentDps = closerDefenseProblem.getDps(targetWeapon) + 0.001; // we assume the enemy attacks using his best gun all the time, this is simplification
			double kiteOpponentDps = fartherDefenseProblem.getDps(targetWeapon) + 0.001; 
			
			double currentOpponentPrimaryDps = currentDefenseProblem.getDps(targetWeapon.getPrimaryMode()) + 0.001; // epsilon, should be really small to prevent bot from not doing anything 
			double currentOpponentSecondaryDps = currentDefenseProblem.getDps(targetWeapon.getSecondaryMode()) + 0.001;
			
			// The opponent's current rate is the better of his two modes.
			double currentOpponentDps = Math.max(currentOpponentPrimaryDps, currentOpponentSecondaryDps) + 0.001; // this is somewhat special case
			
			// strafe will give him different values based on what type of weapon he has, hitscan or not
			double strafeOpponentDps = 0.0;
			
			// Strafing leaves our damage unchanged but cuts the enemy's, by half against hitscan
			// and to 0.8 against projectiles, keeping the worse mode. For example, hitscan primary
			// 40 and projectile secondary 20 give max(20, 16) = 20, a strafe score near 2.
			if (targetWeapon.getPrimaryMode().isHitScan()) {
				strafeOpponentDps = Math.max(strafeOpponentDps, currentOpponentPrimaryDps * HITSCAN_STRAFE_DAMAGE_TAKEN_FACTOR);
			}
			else {
				strafeOpponentDps = Math.max(strafeOpponentDps, currentOpponentPrimaryDps * PROJECTILE_STRAFE_DAMAGE_TAKEN_FACTOR);
			}

			if (targetWeapon.getSecondaryMode().isHitScan()) {
				strafeOpponentDps = Math.max(strafeOpponentDps, currentOpponentSecondaryDps * HITSCAN_STRAFE_DAMAGE_TAKEN_FACTOR);
			}
			else {
				strafeOpponentDps = Math.max(strafeOpponentDps, currentOpponentSecondaryDps * PROJECTILE_STRAFE_DAMAGE_TAKEN_FACTOR);
			}
			
			// now enumerate over the tactics and check if any of them should be used
			
			Map<Class<? extends ITactic>, Double> retval = new HashMap<Class<? extends ITactic>, Double>();
			
			// usually only one of the following 'if' statements will be true
			if (ZergTactic.isViable(setup, targetLocation, botLocation)) {
				retval.put(ZergTactic.class, (zergProtagonistDps / currentProtagonistDps) * (currentOpponentDps / zergOpponentDps) );
			}
			if (KiteTactic.isViable(setup, targetLocation, botLocation)) {
				retval.put(KiteTactic.class, (kiteProtagonistDps / currentProtagonistDps) * (currentOpponentDps / kiteOpponentDps) );
			}
			if (StrafeTactic.isViable(setup, targetLocation, botLocation)) {
				retval.put(StrafeTactic.class, (strafeProtagonistDps / currentProtagonistDps) * (currentOpponentDps /strafeOpponentDps));
			}
		
			return retval;
	}
	
	/**
	 * computes the winchance for a given player
	 */
	protected static double estimateWinChance(PlayerStrength protagonist, PlayerStrength opponent) {
		
		// derive player damage-rate
		double pdr = opponent.dps / protagonist.health;
		
		// derive opponent damage-rate
		double odr = protagonist.dps / opponent.health;
		
		// estimate the win-outcome
		return odr / (odr + pdr); 
	}

	/**
	 * quantification of player's fighting strength
	 */
	protected static class PlayerStrength {
		
		/**
		 * effective health as defined in DefenseModule
		 */
		public double health;
		
		/**
		 * currently expected damage-per-second that the player can score to an opponent
		 */
		public double dps;
		
		/**
		 * stores the quantification
		 */
		public PlayerStrength(double health, double dps) {
			super();
			this.health = health;
			this.dps = dps;
		}		
	}
}
