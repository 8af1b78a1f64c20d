package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;

/**
 *  When bot is hit suddenly (but no enemy is within sight), we want to look where the attack could have come from (or face it).
 *
 *  Higher priority than bot walking forward.
 *
 */
public class BackCheckWatcher extends DelayedThreatWatcher {

    public BackCheckWatcher(Setup setup, double basePriority) {
        // The watch point is computed once, at creation. Turning the bot afterwards does not move
        // it.
        super(setup, computeWatch(setup), basePriority);
    }

    /**
     *  Disable this watcher as soon as enemy enters the view (its threat overshadows this watcher's one).
     */
    @Override
    public void logic() {
        // Once disabled, the watcher is never re-enabled. Its priority becomes negative infinity
        // and Watch drops it.
        if (setup.getPlayers().getVisibleEnemies().size() > 0) {
            enabled = false;
        }
        super.logic();
    }

    /**
     *  Generates a watch location behind the bot.
     */
    protected static Location computeWatch(Setup setup) {
        // Adding PI to the azimuth gives the opposite direction. Pitch 0 keeps the point level,
        // 10000 units away.
        Direction botDirection = Direction.fromRotation(setup.getInfo().getRotation());
        // set direction to the back of the bot
        Direction behindBot = new Direction(botDirection.getAzimuth() + Math.PI, 0);

        // make a vector from that direction
        Location watchOffset = behindBot.makeVector(10000);
        // add the vector to current bot's location, this now points to a far vector somewhere to the bot's back
        return setup.getInfo().getLocation().add(watchOffset);
    }
}
