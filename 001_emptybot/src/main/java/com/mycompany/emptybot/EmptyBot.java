/*
 * A UT2004 bot built on Pogamut that fights visible players, briefly chases the last one seen, and
 * otherwise roams between item pickups chosen by priority. Each tick, logic() shoots the nearest
 * visible player and, when healthy and well armed, paths to that player's location and stamps
 * chasing. For 10 seconds after the last stamp it keeps pathing to that spot. After that it sets
 * searchingMap and calls goToPreferredItem once. From then on the path executor listener installed
 * in botInitialized keeps roaming going by closing or tabooing targetNavPoint and choosing the
 * next target, so the taboo sets, targetNavPoint, searchingMap and chasing are shared by logic(),
 * the listener and botKilled.
 */
package com.mycompany.emptybot;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004AStarPathTimeoutException;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;

@AgentScoped
public class EmptyBot extends UT2004BotModuleController {

    private Player lastPlayer;

    private long lastLogicTime = -1;
    private long logicIterationNumber = 0;

    /**
     * True once logic() has started a roaming trip; it stops logic() from restarting roaming every
     * tick while the listener chains one target to the next. A chase or a death resets it.
     */
    public boolean searchingMap = false;
    /**
     * Only the STUCK handler adds to this set, for 10 per entry, and pickSecondNearestNavPoint,
     * pickRandomNavPoint and pickPreferredItem all skip its members.
     */
    protected TabooSet<NavPoint> tabooNavPoints; // navpoints to which we should not going for a while
    /**
     * Filled with each reached or failed target for 20; it is checked by pickRandomNavPoint and
     * pickPreferredItem but not by pickSecondNearestNavPoint.
     */
    protected TabooSet<NavPoint> closed; // tabooing navpoint to force bot go different ways
    /**
     * The navpoint that the current roaming path leads to, which the listener closes or taboos.
     * Chase paths in logic() do not change it, so after a chase it still holds the last roaming
     * target.
     */
    protected NavPoint targetNavPoint;

    
    /**
     * General prefs list weapons in order of preference, and the boolean selects primary (true) or
     * secondary fire. The two ranges, 1000 and 4000, give distance-specific orderings that
     * shoot.shoot uses in logic().
     */
    @Override
    public void prepareBot(UT2004Bot bot) {
        weaponPrefs.addGeneralPref(UT2004ItemType.MINIGUN, false);
        weaponPrefs.addGeneralPref(UT2004ItemType.SHOCK_RIFLE, true);
        weaponPrefs.addGeneralPref(UT2004ItemType.LIGHTNING_GUN, true);
        weaponPrefs.addGeneralPref(UT2004ItemType.LINK_GUN, false);
        weaponPrefs.addGeneralPref(UT2004ItemType.ASSAULT_RIFLE, true);
        weaponPrefs.addGeneralPref(UT2004ItemType.BIO_RIFLE, true);

        weaponPrefs.newPrefsRange(1000).add(UT2004ItemType.SHOCK_RIFLE, true).add(UT2004ItemType.MINIGUN, true).add(UT2004ItemType.LINK_GUN, false).add(UT2004ItemType.ROCKET_LAUNCHER, true).add(UT2004ItemType.ASSAULT_RIFLE, true);
        weaponPrefs.newPrefsRange(4000).add(UT2004ItemType.SHOCK_RIFLE, true).add(UT2004ItemType.MINIGUN, false);
        
    }
    
    @Override
    public Initialize getInitializeCommand() {
        // Name, skin and desired skill 6 are sent when the bot connects.
        return new Initialize().setName("REvolution").setSkin("HumanMaleA.NightMaleB").setDesiredSkill(6);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Both sets are created here, so every method that filters through them relies on this
        // callback having run first.
        tabooNavPoints = new TabooSet<NavPoint>(bot);
        closed = new TabooSet<NavPoint>(bot);
        // The time-based stuck detector is what lets the executor report the STUCK state handled
        // below.
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 3d, 10d));
        pathExecutor.getState().addStrongListener(new FlagListener<IPathExecutorState>() {

            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                switch (changedValue.getState()) {
                    // PATH COMPUTATION FAILED OR TARGET NAVPOINT HAS BEEN REACHED
                    case PATH_COMPUTATION_FAILED:
                    case TARGET_REACHED:
                        // A failed computation and a reached target are treated alike: the
                        // navpoint is closed for 20 so pickPreferredItem passes over it, then the
                        // next item is chosen at once, which keeps roaming going without help from
                        // logic().
                        closed.add(targetNavPoint, 20d);
                        body.getCommunication().sendGlobalTextMessage("TARGET REACHED!");
                        goToPreferredItem();
                        break;

                    case STUCK:
                        body.getCommunication().sendGlobalTextMessage("I am STUCK!");
                        // BOT IS STUCK WHILE RUNNING TO TARGET NAVPOINT
                        tabooNavPoints.add(targetNavPoint, 10);
                        targetNavPoint = pickSecondNearestNavPoint();
                        // If no second nearest navpoint is found, a random one is used, preferring
                        // navpoints that are in neither set.
                        if (targetNavPoint == null) {
                            // we got problem, just continue to some random navpoint... maybe we get unstuck
                            targetNavPoint = pickRandomNavPoint();
                        }
                        try {
                            IPathFuture<ILocated> pathHandle = pathPlanner.computePath(
                                    info.getLocation(),
                                    targetNavPoint);
                            pathExecutor.followPath(pathHandle);
                        } catch (UT2004AStarPathTimeoutException e) {
                            body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
                        }

                        break;

                    default: // no listeners for other states
                        break;
                }

            }
        });

    }

    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
    }

    @Override
    public void beforeFirstLogic() {
    }
    
    /**
     * Resetting here makes a respawned bot start fresh: chasing 0 puts the 10 s chase window in
     * the past, and searchingMap false lets the next tick without a visible player start roaming
     * again.
     */
    @Override
    public void botKilled(BotKilled event) {
        searchingMap = false;
        chasing = 0l;
        pathExecutor.stop();
    }

    /**
     * Millisecond timestamp of the latest chase start, 0 meaning none. Example: stamped at 50,000,
     * a tick at 58,000 gives 8,000 < 10,000 and keeps chasing; a tick at 61,000 does not.
     */
    public long chasing = 0l;
    /**
     * Where the nearest visible player stood at the last sighting; chases head to this spot, not
     * to the player's live position.
     */
    Location lastPlayerLoc;

    
    @Override
    public void logic() throws PogamutException {
        
        if (players.canSeePlayers()) {
            // SEE ENEMY / ENEMIES: ATTACK / SHOOT
            body.getCommunication().sendGlobalTextMessage("I see an ENEMY!");
            shoot.shoot(weaponPrefs, players.getNearestVisiblePlayer());
            lastPlayer = players.getNearestVisiblePlayer();
            lastPlayerLoc = players.getNearestVisiblePlayer().getLocation();
            // The bot chases only when health is above 70 and it has a loaded minigun, shock
            // rifle, lightning gun or link gun. Otherwise it keeps shooting while following
            // whatever path is already running.
            if (info.getHealth() > 70 && (weaponry.getLoadedWeapons().containsKey(UT2004ItemType.MINIGUN) || weaponry.getLoadedWeapons().containsKey(UT2004ItemType.SHOCK_RIFLE) || weaponry.getLoadedWeapons().containsKey(UT2004ItemType.LIGHTNING_GUN) || weaponry.getLoadedWeapons().containsKey(UT2004ItemType.LINK_GUN))) {
                pathExecutor.stop();
                // The stamp is refreshed on every tick with a qualifying sighting, so the 10 s
                // window runs from the last one.
                chasing = System.currentTimeMillis();
                try {
                    IPathFuture<ILocated> pathHandle = pathPlanner.computePath(info.getLocation(), lastPlayerLoc);
                    pathExecutor.followPath(pathHandle);
                } catch (UT2004AStarPathTimeoutException e) {
                    body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
                }

                // Clearing the flag makes logic() start a fresh roaming trip once the chase window
                // runs out.
                searchingMap = false;
            }
        } else {
            if (info.isShooting()) {
                // Stop firing as soon as nobody is visible.
                shoot.stopShooting();
            }
            // lastPlayerLoc is always set when chasing is nonzero, because both are assigned on
            // the same qualifying sighting. The path is recomputed every tick, and the chase ends
            // early if health drops to 70 or below.
            if (System.currentTimeMillis() - chasing < 10_000 && info.getHealth() > 70) {
                body.getCommunication().sendGlobalTextMessage("CHASING HIM!");
                try {
                    IPathFuture<ILocated> pathHandle = pathPlanner.computePath(info.getLocation(), lastPlayerLoc);
                    pathExecutor.followPath(pathHandle);
                } catch (UT2004AStarPathTimeoutException e) {
                    body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
                }

                searchingMap = false;
            } else if (!searchingMap) {
                body.getCommunication().sendGlobalTextMessage("SEARCHING MAP!");
                searchingMap = true;
                goToPreferredItem();
            }
        }
        
    }

    /**
     * MAIN method executed to start the bot
     */
    public static void main(String args[]) throws PogamutException {
        try {
            // A PogamutException thrown while starting or running the agent is caught and reported
            // as the end of the battle.
            new UT2004BotRunner(EmptyBot.class, "EmptyBot").setMain(true).startAgent();
        } catch (PogamutException e) {
        System.out.println("Battle finished");
        }
    }

    /**
     * used for picking random point in the map, computing path to it and
     * running to the point
     */
    protected void goToRandomNavPoint() {
        // picks a random navpoint, preferring not-taboo ones, and remembers it as the target
        targetNavPoint = pickRandomNavPoint();

        // computes the path to the target navpoint
        IPathFuture<ILocated> pathHandle = pathPlanner.computePath(
                info.getLocation(),
                targetNavPoint);

        // sends bot to using the path generated
        try {
            // Once the path is followed, the executor's state changes reach the listener, which
            // then acts on the targetNavPoint set above.
            pathExecutor.followPath(pathHandle);
        } catch (UT2004AStarPathTimeoutException e) {
            body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
        }
    }

    /**
     * This method picks "some" (can be random) not-taboo navpoint to which the
     * bot should go...
     */
    protected NavPoint pickRandomNavPoint() {
        getLog().severe("Picking new target navpoint.");
        // GET ALL NAVPOINTS, FILTER TABOO AND "RECENTLY CLOSED" ONES (VISITED)
        Collection<NavPoint> navPoints = tabooNavPoints.filter(getWorldView().getAll(NavPoint.class).values());
        // A navpoint in either set is left out.
        navPoints = closed.filter(navPoints);

        // IF IS SOME UNTABOOED NAVPOINT
        NavPoint chosen = MyCollections.getRandom(navPoints);
        // getRandom gives null here when both sets together cover every navpoint.
        if (chosen != null) {
            return chosen;
        }

        // IF ALL NAVPOINTS ARE TABOO
        log.warning("All navpoints are tabooized at this moment, choosing navpoint randomly!");

        // The fallback ignores both sets, so any known navpoint can be chosen.
        return MyCollections.getRandom(getWorldView().getAll(NavPoint.class).values());
    }

    /**
     * This method returns second nearest not-taboo navpoint from you
     */
    protected NavPoint pickSecondNearestNavPoint() {
        // Only tabooNavPoints is applied here, so a recently closed navpoint can still be picked
        // when the bot is stuck.
        return DistanceUtils.getSecondNearest(tabooNavPoints.filter(getWorldView().getAll(NavPoint.class).values()), info.getLocation());
    }

    /**
     * This method picks the navpoint of the highest-priority item that is not
     * taboo or recently closed; falls back to a random navpoint.
     */
    private NavPoint pickPreferredItem() {
        getLog().severe("Picking new ITEM.");
        Comparator<Item> comparator = new Comparator<Item>() {

            @Override
            public int compare(Item o1, Item o2) {

                // Path distances run from the navpoint nearest the bot to each item's navpoint and
                // are recomputed on every comparison.
                double d1 = getFwMap().getDistance(info.getNearestNavPoint(), o1.getNavPoint());
                double d2 = getFwMap().getDistance(info.getNearestNavPoint(), o2.getNavPoint());

                // at similar distance, prefer visible items
                if (((d1 - d2) * (d1 - d2)) < 1000) {

                    if (o1.isVisible() != o2.isVisible()) {
                        if (o1.isVisible()) {
                            return -1;
                        } else if (o2.isVisible()) {
                            return 1;
                        }
                    }
                }

                return navPrio(o1, o2);
            }

        };

        NavPoint chosen = null;

        // 150 is only the queue's starting capacity; it grows as needed.
        PriorityQueue<Item> pq = new PriorityQueue<Item>(150, comparator);

        pq.addAll(items.getVisibleItems().values());
        // An item present in both maps is queued twice, which only repeats a candidate.
        pq.addAll(items.getSpawnedItems().values());
        if (pq.isEmpty()) {
            // Known pickups are used only when nothing is visible or spawned.
            pq.addAll(items.getKnownPickups().values());
        }
        // Items come out in comparator order, and the first one whose navpoint is in neither set
        // is chosen.
        for (Item item = pq.poll(); item != null; item = pq.poll()) {
            if (!closed.isTaboo(item.getNavPoint()) && !tabooNavPoints.isTaboo(item.getNavPoint())) {
                chosen = item.getNavPoint();
                body.getCommunication().sendGlobalTextMessage(System.currentTimeMillis() + " PRIO " + item.getType().toString());
                break;
            }
        }

        if (chosen != null) {
            return chosen;
        }

        // IF ALL NAVPOINTS ARE TABOO
        log.warning("All navpoints are tabooized at this moment, choosing navpoint randomly!");

        // Reached when no queued item qualifies; the random pick ignores both sets.
        return MyCollections.getRandom(getWorldView().getAll(NavPoint.class).values());
    }

    /**
     * Checks run in order and the first match decides, with -1 putting o1 first. Example: at
     * health 60, a HEALTH_PACK against an unowned weapon gives -1 to the health pack; at health 90
     * the unowned weapon wins.
     */
    private int navPrio(Item o1, Item o2) {

        // A U_DAMAGE_PACK ranks above everything else, whatever the bot's state.
        if (o1.getType().equals(UT2004ItemType.U_DAMAGE_PACK)) {
            return -1;
        } else if (o2.getType().equals(UT2004ItemType.U_DAMAGE_PACK)) {
            return 1;
        }

        // when health is low, prefer health and armor pickups
        if (info.getHealth() < 80) {
            // LETS IMPROVE OUR HEALTH/ARMOR!
            if (o1.getType().equals(UT2004ItemType.SUPER_HEALTH_PACK) || o1.getType().equals(UT2004ItemType.SUPER_SHIELD_PACK) || o1.getType().equals(UT2004ItemType.HEALTH_PACK) || o1.getType().equals(UT2004ItemType.SHIELD_PACK) || o1.getType().equals(UT2004ItemType.MINI_HEALTH_PACK)) {
                return -1;
            } else if (o2.getType().equals(UT2004ItemType.SUPER_HEALTH_PACK) || o2.getType().equals(UT2004ItemType.SUPER_SHIELD_PACK) || o2.getType().equals(UT2004ItemType.HEALTH_PACK) || o2.getType().equals(UT2004ItemType.SHIELD_PACK) || o2.getType().equals(UT2004ItemType.MINI_HEALTH_PACK)) {
                return 1;
            }
        }

        // A weapon type counts as wanted only while it is not yet among the bot's weapons.
        if (o1.getType().getCategory() == ItemType.Category.WEAPON && !weaponry.getWeapons().containsKey(o1.getType())) {
            // WE DO NOT HAVE WEAPON 1
            return -1;
        } else if (o2.getType().getCategory() == ItemType.Category.WEAPON && !weaponry.getWeapons().containsKey(o2.getType())) {
            // WE DO NOT HAVE WEAPON 2

            return 1;
        }

        // otherwise prioritize shield and mini health pickups above others
        if (o1.getType().equals(UT2004ItemType.SUPER_SHIELD_PACK) || o1.getType().equals(UT2004ItemType.SHIELD_PACK) || o1.getType().equals(UT2004ItemType.MINI_HEALTH_PACK)) {
            // LETS IMPROVE OUR HEALTH/ARMOR!
            return -1;
        } else if (o2.getType().equals(UT2004ItemType.SUPER_SHIELD_PACK) || o2.getType().equals(UT2004ItemType.SHIELD_PACK) || o2.getType().equals(UT2004ItemType.MINI_HEALTH_PACK)) {
            return 1;
        }
        // Every other pair ties, leaving their order to the heap.
        return 0;
    }
    /**
     * used for picking an item navpoint in the map, computing path to it and
     * running to the point
     */
    private void goToPreferredItem() {
        // picks the navpoint of the preferred item and remembers it as the target
        targetNavPoint = pickPreferredItem();

        // Called by logic() when roaming starts and by the listener after each reached or failed
        // target; a path timeout is only announced in chat.
        try {
            // computes the path to the target navpoint
            IPathFuture<ILocated> pathHandle = pathPlanner.computePath(
                    info.getLocation(),
                    targetNavPoint);

            // sends bot to using the path generated
            pathExecutor.followPath(pathHandle);
        } catch (UT2004AStarPathTimeoutException e) {
            body.getCommunication().sendGlobalTextMessage("PATH NOT FOUND!");
        }
    }

}
