package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base.component.bus.IComponentEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearNoise;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearPickup;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileDetectedEvent;
import gha.utbot.objectiveBot.module.navigation.Direction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *  Watch is an object sorting the (currently existing and possible) watch items that tell the bot to where it should look.
 *
 *  So, basically - if the bot has to focus somewhere - this determines where.
 *
 */
public class Watch {

    protected static final double FAST_BACK_WATCH_DURATION = 2.5;

    protected Setup setup;

    /**
     *  Contains currently active watchers the AI can use to focus somewhere.
     *  This list must never be null.
     */
    protected List<IWatcher> watchers;
    /**
     *  The bot view will be focused on the max(x, y, z) where x, y, z are the recommendations from any
     *  watcher, x, y, z describe some location.
     *
     *  This watcher makes sure that the bot always has something to focus, even if there are no threats
     *  and it's currently on it's way to its target.
     *
     *  It has the lowest priority (so that it's activated only when there's nothing else).
     *
     */
    protected PathWatcher defaultWatcher;

    protected BackCheckWatcher backWatcher;
    protected LostEnemySearcher lostEnemySearcher;

    public Watch(Setup setup) {
        this.setup = setup;
        // The list is mutated while iterating in watchingLogic(), using the iterator's own
        // remove().
        watchers = new LinkedList<>();

        // The default watcher is kept out of the list. It is never forgotten, and logic() never
        // calls it.
        defaultWatcher = new PathWatcher(setup);
        lostEnemySearcher=new LostEnemySearcher(setup);
        // Registering the searcher is what makes its logic() run. Without it, its priority would
        // stay 0.
        registerWatcher(lostEnemySearcher);

        // Every listener added here must also be removed in dispose().
        setup.getWorld().addEventListener(BotDamaged.class, onDamaged);
        setup.getWorld().getEventBus().addEventListener(ProjectileDetectedEvent.class, onProjectileDetected);
        setup.getWorld().addEventListener(HearNoise.class, onNoise);
        setup.getWorld().addEventListener(HearPickup.class, onHearPickup);

        //TODO: add friend bot watch

        //TODO: add ground effect watcher that keeps me away from places with ground effects
        //TODO: add watcher that keeps me away from lava/water (leading to death)
    }

    public void dispose() {
        setup.getWorld().removeEventListener(BotDamaged.class, onDamaged);
        setup.getWorld().getEventBus().removeEventListener(ProjectileDetectedEvent.class, onProjectileDetected);
        setup.getWorld().removeEventListener(HearNoise.class, onNoise);
        setup.getWorld().removeEventListener(HearPickup.class, onHearPickup);
    }

    /**
     *  Logic of all watchers, that might be computationally intensive and not suitable to be called with
     *  bot retrives location.
     */
    public void logic() {
        for (IWatcher watcher : watchers) {
            watcher.logic();
        }
    }

    /**
     *  Forgets expired watchers and focuses the bot on the location given by the highest-priority one.
     */
    public void watchingLogic() {
        // forget watchers with negative priority
        // LinkedList.iterator returns a ListIterator which has a remove() method
        for (Iterator<IWatcher> iterator = watchers.iterator(); iterator.hasNext(); ) {
            IWatcher watcher = iterator.next();

            // removes all watchers which return negative priority and isAutoForget(), these types of watchers are no longer considered active
            if (watcher.isAutoForget() && watcher.getPriority() < 0) {
                iterator.remove();
            }
        }

        // choose the best watcher
        IWatcher bestWatcher = defaultWatcher;
        // The path watcher's priority, 1, is the starting bar. A watcher must exceed it strictly,
        // and on equal priorities the earlier one keeps the win. Current bases are 7.5 for lost
        // enemy and back check, 6 for projectile, 5.5 for noise and 4 for pickup.
        double bestWatcherPriority = defaultWatcher.getPriority();
        for (IWatcher watcher : watchers) {
            double priority = watcher.getPriority();
            if (priority > bestWatcherPriority) { // first watcher with the highest score wins
                bestWatcher = watcher;
                bestWatcherPriority = priority;
            }
        }

        // set focus to new location
        setup.getNavigation().setFocus(bestWatcher.getNextLocation());
    }

    public void registerWatcher(IWatcher watcher) {
        // New watchers go to the end of the list, so on ties they lose to older ones.
        watchers.add(watcher);
    }

    public void forgetWatcher(IWatcher watcher) {
        // Removes the first entry equal to the given watcher, if present.
        watchers.remove(watcher);
    }



    /**
     *  Register a watcher that looks behind the bot when it gets hurt (unless enemy
     *  is visible).
     *
     *  If the damage was caused by world, this does nothing.
     */
    protected IWorldEventListener<BotDamaged> onDamaged = new IWorldEventListener<BotDamaged>() {
        @Override
        public void notify(BotDamaged event) {
            // build a condition deciding if this event is interesting enough for the bot to react
            boolean hurtIsInteresting = !event.isCausedByWorld()
                    && setup.getPlayers().getVisibleEnemies().values().isEmpty();

            if (hurtIsInteresting) {
                // A back watcher is created only for damage not caused by the world while no enemy
                // is visible.
                BackCheckWatcher newBackWatcher = new BackCheckWatcher(setup, 7.5);

                // react without delay when new back watcher is created soon after the previous one
                if (backWatcher != null) {
                    // If the previous back watcher was created within 2.5 s, the new one reacts
                    // without delay. Either way, the old one is disabled so that only the latest
                    // back watcher stays active.
                    if (setup.getInfo().getTime() < backWatcher.detectedTime + FAST_BACK_WATCH_DURATION) {
                        newBackWatcher.delay = 0;
                    }
                    // the disabled old one gets negative priority and is forgotten
                    backWatcher.enabled = false;
                }

                // Only the newest back watcher is tracked. Older ones are disabled and then
                // forgotten.
                backWatcher = newBackWatcher;
                registerWatcher(newBackWatcher);
            }
        }
    };

    /**
     *  When a player or a weapon makes a noise, look towards it.
     */
    protected IWorldEventListener<HearNoise> onNoise = new IWorldEventListener<HearNoise>() {

        // A noise counts if its source resolves to a Player, or if its type's first dot-separated
        // segment is "XWeapons".
        @Override
        public void notify(HearNoise event) {
            // handle only if the noise was made by player or weapon
            // used to identify the source
            IWorldObject object = setup.getWorld().get(event.getSource());

            // is player or weapon (the type is used to identify weapons)
            if (object instanceof Player || "XWeapons".equals(event.getType().split("\\.")[0])) {
                // Without a rotation there is no direction to look in, so the noise is ignored.
                if (event.getRotation() == null) {
                    return;
                }

                // the rotation component in the noise is a rotation pointing from the BOT towards the NOISE!!
                Location threatOffset = Direction.fromRotation(event.getRotation()).makeVector(10000);
                // add it to bot's current location to get a vector pointing to the direction from where the vector came
                registerWatcher(new DelayedThreatWatcher(setup, setup.getInfo().getLocation().add(threatOffset), 5.5));
            }
        }
    };

    /**
     *  Looks at visible pickups if they make a noise.
     *
     *  This is useful when bot is chasing an enemy (=watching him, and therefore not looking for pickups) and
     *  the enemy makes the bot pass through a large item that makes noise.
     */
    protected IWorldEventListener<HearPickup> onHearPickup = new IWorldEventListener<HearPickup>() {
        @Override
        public void notify(HearPickup event) {
            Item item = (Item) setup.getWorld().get(event.getSource());
            // Dropped items and pickups within 50 units of the bot are not watched.
            if (item != null && !item.isDropped()
                    && setup.getInfo().getLocation().getDistance(item.getNavPoint().getLocation()) > 50) {
                registerWatcher(new DelayedThreatWatcher(setup, item.getNavPoint().getLocation(), 4));
            }
        }
    };

    /**
     *  Looks towards the origin of an enemy projectile.
     */
    protected IComponentEventListener<ProjectileDetectedEvent> onProjectileDetected
            = new IComponentEventListener<ProjectileDetectedEvent>() {
        @Override
        public void notify(ProjectileDetectedEvent event) {
            // Only projectiles flagged as enemy create a watcher. The flag is set by the sheet
            // from the 100-unit origin distance.
            if (event.getIntel().isEnemy()) {
                registerWatcher(new DelayedThreatWatcher(setup, event.getProjectile().getOrigin(), 6.0));
            }
        }
    };




}
