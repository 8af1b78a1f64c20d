package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileIntel;
import gha.utbot.objectiveBot.module.navigation.Direction;
import gha.utbot.objectiveBot.module.navigation.Navigation;

import java.util.List;

/**
 * Dodges sideways off the line of an enemy projectile that would hit the bot or blow up next to it.
 */
public class DodgeProjectileObjective implements IObjective
{

	/**
	 * Priority while a projectile threatens the bot, or its dodge is in the air: above fighting and collecting, below
	 * unstucking.
	 */
	protected static final double THREAT_PRIORITY = 10000;

	/**
	 * Only projectiles that come closest to the bot within this many seconds are worth a dodge.
	 */
	protected static final double MAX_TIME_TO_IMPACT = 1.0;

	/**
	 * Added to the blast radius: a projectile passing closer than this hits the body.
	 */
	protected static final double BODY_RADIUS = 50;

	protected Setup setup;

	protected ProjectileIntel threat;

	protected boolean hasDodged;

	public DodgeProjectileObjective(Setup setup)
	{
		this.setup = setup;
		this.hasDodged = false;
	}

	@Override
	public double getPriority()
	{
		updateThreat();
		if (threat != null || (hasDodged && setup.getMovement().isInAir()))
			return THREAT_PRIORITY;
		else
			return 0;
	}

	@Override
	public void pursue()
	{
		hasDodged = false;
		setup.getNavigation().stop();
	}

	@Override
	public void abandon()
	{
		// Do nothing here.
	}

	@Override
	public ObjectiveViability check()
	{
		if (hasDodged)
		{
			if (setup.getMovement().isInAir())
				return ObjectiveViability.createViable();
			return ObjectiveViability.createFinished();
		}
		updateThreat();
		if (threat == null)
			return ObjectiveViability.createFailed("No threat.", null);
		return ObjectiveViability.createViable();
	}

	@Override
	public void logic()
	{
		if (!hasDodged)
		{
			updateThreat();
			if (threat != null)
			{
				setup.getMovement().dodge(computeDodgeAzimuth(threat));
				hasDodged = true;
			}
		}
		setup.getOffense().shootingLogic();
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		return that instanceof DodgeProjectileObjective;
	}

	@Override
	public String toString()
	{
		return "Dodge";
	}

	@Override
	public String getDescription()
	{
		return "Priority: " + getPriority() + "\n"
				+ "Threat: " + (threat == null ? "none" : threat.getProjectile().getType()) + "\n"
				+ "Dodged: " + hasDodged;
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

	/**
	 * Finds the enemy projectile that threatens the bot soonest, if any. None while the bot is in the air, as
	 * it can't dodge then.
	 */
	protected void updateThreat()
	{
		threat = null;
		if (setup.getMovement().isInAir())
			return;
		Location botLocation = setup.getInfo().getLocation();
		double soonestImpact = Double.POSITIVE_INFINITY;
		for (ProjectileIntel projectileIntel : setup.getIntel().getKnownProjectiles())
		{
			IncomingProjectile projectile = projectileIntel.getProjectile();
			if (!projectileIntel.isEnemy() || !projectile.isVisible())
				continue;
			Velocity velocity = projectile.getVelocity();
			if (velocity == null || velocity.size() == 0)
				continue;
			// When will the projectile pass closest to the bot, and how close?
			Location position = projectileIntel.estimateCurrentLocation();
			Location heading = velocity.asLocation().getNormalized();
			double timeToImpact = botLocation.sub(position).dot(heading) / velocity.size();
			if (timeToImpact < 0 || timeToImpact > MAX_TIME_TO_IMPACT)
				continue;
			double missDistance = Navigation.distanceToLine(botLocation, position, position.add(heading));
			// Blasts reach further than the projectile itself.
			GunModeDescriptor gunMode = GunDatabase.getGunModeDescriptorByProjectileType(projectile.getType());
			double dangerRadius = (gunMode == null ? 0 : gunMode.getRadius()) + BODY_RADIUS;
			if (missDistance < dangerRadius && timeToImpact < soonestImpact)
			{
				threat = projectileIntel;
				soonestImpact = timeToImpact;
			}
		}
	}

	/**
	 * Azimuth of the dodge relative to where the bot faces: square to the projectile's flight, away from its
	 * line on the side the bot already is.
	 */
	protected double computeDodgeAzimuth(ProjectileIntel projectileIntel)
	{
		Location flight = projectileIntel.getProjectile().getVelocity().asLocation().setZ(0);
		Location offset = setup.getInfo().getLocation().sub(projectileIntel.estimateCurrentLocation()).setZ(0);
		double side = flight.x * offset.y - flight.y * offset.x >= 0 ? 1 : -1;
		double dodgeAzimuth = Direction.fromVector(flight).getAzimuth() + side * Math.PI / 2;
		double facingAzimuth = Direction.fromRotation(setup.getInfo().getRotation()).getAzimuth();
		return Direction.computeTurn(facingAzimuth, dodgeAzimuth);
	}

}
