/*
 * Watcher that swings the bot's view from side to side after a nearby enemy drops out of sight.
 * logic() tracks the nearest visible enemy within 400 units. For 3.5 seconds after it was last
 * seen close, it sets priority 7.5 while that enemy stays invisible, and 0 otherwise.
 * getNextLocation() picks a far point turned 120 degrees left or right of the current facing,
 * chosen at random, and keeps it for a quarter second. It is never auto-forgotten, so it stays
 * registered at priority 0 when idle.
 */
package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;

public class LostEnemySearcher implements IWatcher {

    protected static final double HOT_DURATION = 3.5;
    protected static final double WATCH_DURATION = 0.25;
    protected static final double CLOSE_PROXIMITY = 400;

    protected Setup setup;
    protected double closeEnemySeenTime;
    protected Player closeEnemy;

    protected Location watch;
    protected double watchCreatedTime;

    protected double priority;

    public LostEnemySearcher(Setup setup) {
        this.setup = setup;
        this.watch = null;
        // Starts the watch as already expired, so the first getNextLocation() call at any time
        // from zero onward builds a point instead of returning null.
        this.watchCreatedTime = -WATCH_DURATION * 2;
        this.priority = 0;
    }

    @Override
    public double getPriority() {
        return priority;
    }

    @Override
    public Location getNextLocation() {
        if (watchCreatedTime + WATCH_DURATION < setup.getInfo().getTime()) {
            Direction botDirection = Direction.fromRotation(setup.getInfo().getRotation());
            double turn = Math.random() > 0.5 ? Math.PI * 2 / 3 : -((Math.PI * 2) / 3);
            // set direction to the back of the bot
            Direction behindBot = new Direction(botDirection.getAzimuth() + turn, 0);

            // make a vector from that direction
            Location watchOffset = behindBot.makeVector(10000);
            // add the vector to current bot's location, this now points to a far vector somewhere to the bot's back
            watch = setup.getInfo().getLocation().add(watchOffset);
            watchCreatedTime = setup.getInfo().getTime();
        }
        return watch;
    }

    @Override
    public void logic() {
        if (setup.getPlayers().canSeeEnemies()
                && setup.getInfo().getDistance(setup.getPlayers().getNearestVisibleEnemy()) < CLOSE_PROXIMITY) {
            closeEnemySeenTime = setup.getInfo().getTime();
            closeEnemy = setup.getPlayers().getNearestVisibleEnemy();
            priority = 0;
        } else {
            // closeEnemySeenTime starts at 0, so before any close sighting the closeEnemy null
            // check keeps the priority at 0.
            if (setup.getInfo().getTime() < closeEnemySeenTime + HOT_DURATION
                    && closeEnemy != null
                    && !closeEnemy.isVisible()) {
                priority = 7.5;
            } else {
                closeEnemy = null;
                priority = 0;
            }
        }
    }

    @Override
    public boolean isAutoForget() {
        return false;
    }
}
