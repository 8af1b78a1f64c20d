package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.utils.Cooldown;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  This watcher looks to a point a little bit offset from the bot's next navigation point.
 *
 *  If the next navigation point is far enough, the bot does not need to update the focus location
 *  to keep it moving (that would actually probably be a bad idea).
 *
 *  It can be decided that the focus should be to the side of the path.
 *
 */
public class PathWatcher implements IWatcher {

    /**
     * The offsets are in radians and are added to the azimuth toward the next waypoint. The bot
     * list alternates straight ahead with glances of 144 degrees either side. The human list looks
     * straight for several steps, then sweeps out to 72 and 144 degrees and back. The list
     * advances at most once per 250 ms cooldown, so the bot cycle takes at least 1 s and the human
     * cycle at least 6.5 s.
     */
    protected static final List<Double> azimuthItinenaryForBot = Arrays.asList(0.0, 0.0+Math.PI * (4.0/5), 0.0, 0.0+Math.PI * (-4.0/5));
    protected static final List<Double> azimuthItinenaryForHuman = Arrays.asList(
            0.0, 0.0, 0.0, 0.0, 0.0,
            0.0, 0.0, 0.0, 0.0, 0.0,
            Math.PI * (2.0/5), Math.PI * (4.0/5),  Math.PI * (2.0/5),
            0.0, 0.0, 0.0, 0.0, 0.0,
            0.0, 0.0, 0.0, 0.0, 0.0,
            Math.PI * (-2.0/5), Math.PI * (-4.0/5),  Math.PI * (-2.0/5));

    protected Setup setup;

    protected Cooldown azimuthChangeCooldown;
    protected Iterator<Double> azimuthIterator;
    protected double currentAzimuth;

    public PathWatcher(Setup setup) {
        this.setup = setup;

        azimuthChangeCooldown = new Cooldown(250, TimeUnit.MILLISECONDS);
        // circular iteration over the itinerary, nextAzimuth() restarts the iterator at its end
        azimuthIterator = getAzimuthItinerary().iterator();
        currentAzimuth = nextAzimuth();
    }

    @Override
    public double getPriority() {
        // The constant 1 is the baseline every other watcher must strictly beat.
        return 1;
    }

    @Override
    public Location getNextLocation() {
        ILocated focusWayPoint = setup.getNavigation().getNavigationFocus();
        // With no navigation focus, the bot looks 10000 units straight ahead. The itinerary does
        // not advance in this case.
        if (focusWayPoint == null) {
            Direction botDirection = Direction.fromRotation(setup.getInfo().getRotation());
            return setup.getInfo().getLocation().add(botDirection.makeVector(10000));
        }

        // The offset changes only when the cooldown allows, not on every call.
        if (azimuthChangeCooldown.tryUse()) {
            currentAzimuth = nextAzimuth();
        }

        // direction towards next waypoint
        Location wayPointOffset = focusWayPoint.getLocation().sub(setup.getInfo().getLocation());
        Direction wayPointDirection = Direction.fromVector(wayPointOffset);

        // watching direction is offset by the current azimuth from the itinerary
        Direction watchDirection = new Direction(wayPointDirection.getAzimuth() + currentAzimuth, 0);
        // make a vector from that direction
        Location watchOffset = watchDirection.makeVector(10000);
        // add the vector to current bot's location, this now points to a far vector somewhere in the direction the bot is going
        return setup.getInfo().getLocation().add(new Location(watchOffset));
    }

    @Override
    public void logic() {

    }

    @Override
    public boolean isAutoForget() {
        return false;
    }

    protected double nextAzimuth() {
        // Requires a non-empty itinerary. Because the iterator is replaced as soon as it is
        // exhausted, next() always has an element.
        double retval = azimuthIterator.next();
        if (!azimuthIterator.hasNext()) {
            // The list is picked again on each restart, so a behavior change takes effect at the
            // end of the current cycle.
            azimuthIterator = getAzimuthItinerary().iterator();
        }

        return retval;
    }

    protected List<Double> getAzimuthItinerary() {
        switch (setup.getConfiguration().getBehavior()) {
            case BOT:
                return azimuthItinenaryForBot;
            case HUMAN_LIKE:
                return azimuthItinenaryForHuman;
            default:
                // Any behavior other than the two listed throws here, including from the
                // constructor.
                throw new AssertionError("Unexpected behavior.");
        }
    }
}
