/*
 * Keeps the bot's running knowledge of the map: a belief for each item spawn point, how often each
 * engagement shape occurs, and player, projectile and watcher state held by sub-objects. The
 * constructor builds one ItemSpawnPoint for each inventory nav point and hooks two pickup
 * listeners into the world. dispose() unhooks those same listener instances and disposes the
 * sub-objects. Each call to logic() feeds fresh sightings into the spawn points, adds a threat
 * watcher for a visible enemy, then lets each sub-object update.
 */
package gha.utbot.objectiveBot.module.intel;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearPickup;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.engagement.Engagement;
import gha.utbot.objectiveBot.module.intel.engagement.EngagementFrequencyMap;
import gha.utbot.objectiveBot.module.intel.item.ItemSpawnPoint;
import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.module.intel.player.PlayerSheet;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileIntel;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileSheet;
import gha.utbot.objectiveBot.module.intel.watch.DelayedThreatWatcher;
import gha.utbot.objectiveBot.module.intel.watch.IWatcher;
import gha.utbot.objectiveBot.module.intel.watch.Watch;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Intel {
	public Intel(Setup setup) {
		this.setup = setup;
		navpointItemIntelMap = new HashMap<NavPoint, ItemSpawnPoint>();
		// Only inventory spots get an entry, so the map's key set is fixed here and later lookups
		// expect one of these nav points.
		for (NavPoint navPoint : setup.getWorld().getAll(NavPoint.class).values()) {
			if (navPoint.isInvSpot()) {
				navpointItemIntelMap.put(navPoint, new ItemSpawnPoint(navPoint));
			}
		}
		engagementFrequencyMap = new EngagementFrequencyMap();
		// The listener fields are initialized before this body runs, so they can be registered
		// here; dispose() removes these same instances.
		setup.getWorld().addEventListener(ItemPickedUp.class, onItemPickedUp);
		setup.getWorld().addEventListener(HearPickup.class, onHearPickup);
		playerSheet = new PlayerSheet(setup);
		watch = new Watch(setup);
		projectileSheet = new ProjectileSheet(setup); 
	}

	public void dispose() {
		setup.getWorld().removeEventListener(ItemPickedUp.class, onItemPickedUp);
		setup.getWorld().removeEventListener(HearPickup.class, onHearPickup);
		playerSheet.dispose();
		watch.dispose();
		projectileSheet.dispose();
	}

	public void reportEngagement(Engagement engagement) {
		engagementFrequencyMap.reportEngagement(engagement);
	}
	
	public long getEngagementFrequency(Engagement roughEngagement) {
		return engagementFrequencyMap.getFrequency(roughEngagement);
	}

	public PlayerIntel getPlayerIntel(Player player) {
		return playerSheet.getIntel(player);
	}
	
	public void watchingLogic()
	{
		watch.watchingLogic();
	}
	
	/**
	 * Callers must pass a nav point for which isItemSpawnPoint is true, because any other key
	 * yields no entry; when uses the same clock as setup.getInfo().getTime().
	 */
	public double getItemSpawnedChance(NavPoint navPoint, double when) {
		return navpointItemIntelMap.get(navPoint).getItemSpawnedChance(when);
	}
	

	public boolean isItemSpawnPoint(NavPoint navPoint){
		return navpointItemIntelMap.containsKey(navPoint);
	}

	public void logic() {
		// Update items at visible spawn points.
		for (NavPoint observed : setup.getWorld().getAllVisible(NavPoint.class).values()) {
			if (!isItemSpawnPoint(observed)) {
				continue;
			}
			// A visible spawn point reports presence or absence at the current game time, and
			// ItemSpawnPoint merges that into its belief.
			navpointItemIntelMap.get(observed).reportItemObservation(observed.isItemSpawned(), setup.getInfo().getTime());
		}
		// Spawn points in close vicinity are reported as empty.
		Collection<NavPoint> nearNavPoints = setup.getNavigation().getNearNavPoints(50);
		// Absence is reported even for a point just seen present this tick; if its belief is then
		// a presence observation with the same time, the presence is kept, because combine only
		// builds a respawn estimate when the presence is strictly older.
		for (NavPoint navPoint : nearNavPoints) {
			if (navpointItemIntelMap.containsKey(navPoint)) {
				navpointItemIntelMap.get(navPoint).reportItemObservation(false, setup.getInfo().getTime());
			}
		}
		// Hack: Ensure that near enemies are watched.
		if (setup.getPlayers().getNearestVisibleEnemy() != null) {
			registerWatcher(new DelayedThreatWatcher(setup, setup.getPlayers().getNearestVisibleEnemy().getLocation(), 8.5));
		}

		// The sub-objects update after the watcher above is registered, so watch.logic() already
		// sees it.
		playerSheet.logic();
		watch.logic();
		projectileSheet.logic();
	}

	public void registerWatcher(IWatcher watcher) {
		watch.registerWatcher(watcher);
	}

	public void forgetWatcher(IWatcher watcher) {
		watch.forgetWatcher(watcher);
	}
	
	public ProjectileIntel getProjectileIntel(IncomingProjectile projectile) {
		return projectileSheet.getProjectileIntel(projectile);
	}
	
	public Collection<ProjectileIntel> getKnownProjectiles() {
		return projectileSheet.getKnownProjectiles();
	}

	/**
	 * Handles the bot's own pickup: the item is looked up by id and, unless it was dropped, its
	 * spawn point gets a respawn estimate starting from the current time.
	 */
	protected IWorldEventListener<ItemPickedUp> onItemPickedUp = new IWorldEventListener<ItemPickedUp>() {
		@Override
		public void notify(ItemPickedUp event) {
			Item item = (Item) setup.getWorld().get(event.getId());
			if (item != null && !item.isDropped()) { // do not consider dropped items as spawnable.
				navpointItemIntelMap.get(item.getNavPoint()).reportItemPicked(setup.getInfo().getTime());
			}
		}
	};
	
	/**
	 * Handles a heard pickup the same way; a watcher is also placed at that spot when the bot
	 * stands more than 50 units away, the same radius logic() clears.
	 */
	protected IWorldEventListener<HearPickup> onHearPickup = new IWorldEventListener<HearPickup>() {
		@Override
		public void notify(HearPickup event) {
			Item item = (Item) setup.getWorld().get(event.getSource());
			if (item != null && !item.isDropped()) { // do not consider dropped items as spawnable.
				navpointItemIntelMap.get(item.getNavPoint()).reportItemPicked(setup.getInfo().getTime());
				if (setup.getInfo().getLocation().getDistance(item.getNavPoint().getLocation()) > 50) {
					registerWatcher(new DelayedThreatWatcher(setup, item.getNavPoint().getLocation(), 4));
				}
			}
		}
	};

	// Useful constants.
	
	/**
	 * Chance assumed that an item has spawned when nothing is known about it.
	 */
	public static final double NO_INTEL_PICKUP_CHANCE = 0.7;
	
	/**
	 * Assumed time from an item being seen present until it is picked up.
	 */
	public static final double PICKUP_PERIOD = 15.0; 

	// services / data
	protected Setup setup;
	/**
	 * Keyed by inventory nav points only; each value holds the merged item belief for that spot.
	 */
	protected Map<NavPoint, ItemSpawnPoint> navpointItemIntelMap;
	protected EngagementFrequencyMap engagementFrequencyMap;
	protected PlayerSheet playerSheet;
	protected ProjectileSheet projectileSheet;
	protected Watch watch;
}
