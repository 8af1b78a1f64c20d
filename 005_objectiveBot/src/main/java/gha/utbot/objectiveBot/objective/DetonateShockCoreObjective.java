/*
 * Reacts to a visible shock-rifle projectile known to the bot's intel by turning toward it and
 * firing the shock rifle at it. getPriority and logic each rescan the known projectiles and store
 * the first visible match in targetCore, so check reports on whatever the most recent of those
 * calls found. Priority is 10000 only when such a core exists and a loaded shock rifle is held,
 * and 0 otherwise.
 */
package gha.utbot.objectiveBot.objective;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileIntel;

import java.util.List;

public class DetonateShockCoreObjective implements IObjective
{

	protected Setup setup;

	/**
	 * Set by updateTargetCore; null when the last scan found no visible shock projectile.
	 */
	protected IncomingProjectile targetCore;

	public DetonateShockCoreObjective(Setup setup)
	{
		this.setup = setup;
	}

	@Override
	public double getPriority()
	{
		// Rescanning here also updates targetCore, which check and logic rely on.
		updateTargetCore();
		if (targetCore != null && setup.getWeaponry().hasLoadedWeapon(UT2004ItemType.SHOCK_RIFLE))
			return 10000;
		else
			return 0;
	}

	@Override
	public void pursue()
	{
		// Do nothing here.
	}

	@Override
	public void abandon()
	{
		setup.getShooting().stopShooting();
	}

	@Override
	public ObjectiveViability check()
	{
		if (targetCore == null)
			return ObjectiveViability.createFailed("No target.", null);
		if (!setup.getWeaponry().hasLoadedWeapon(UT2004ItemType.SHOCK_RIFLE))
			return ObjectiveViability.createFailed("Need shock rifle.", null);
		return ObjectiveViability.createViable();
	}

	@Override
	public void logic()
	{
		updateTargetCore();
		if (targetCore != null)
		{
			System.out.println("Shoot!");
			setup.getMovement().turnTo(targetCore);
			// Each logic call re-aims at the core and fires at its id while one stays visible; the
			// else branch stops fire once none is found.
			setup.getShooting().shoot(setup.getWeaponry().getWeapon(UT2004ItemType.SHOCK_RIFLE), true, targetCore.getId());
		}
		else
		{
			setup.getShooting().stopShooting();
		}
	}

	@Override
	public boolean isTooSimilar(IObjective that)
	{
		return that instanceof DetonateShockCoreObjective;
	}

	@Override
	public String getDescription()
	{
		return "Detonate shock core";
	}

	@Override
	public List<? extends ILocated> getExpectedPath(Location from)
	{
		return null;
	}

	protected void updateTargetCore()
	{
		// Cleared first so that a scan with no match leaves null rather than a stale core.
		targetCore = null;
		for (ProjectileIntel projectileIntel : setup.getIntel().getKnownProjectiles())
		{
			if (!projectileIntel.getProjectile().getType().equals("XWeapons.ShockProjectile"))
				continue;
			if (!projectileIntel.getProjectile().isVisible())
				continue;
			targetCore = projectileIntel.getProjectile();
			System.out.println("Target acquired!");
			return;
		}

	}

}
