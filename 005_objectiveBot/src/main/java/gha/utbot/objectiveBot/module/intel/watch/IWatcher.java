package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/**
 *  A watcher is an object describing what the bot's view should do while it does not have anything
 *  to focus on.
 *
 *  See {@link Watch} for more info.
 *
 */
public interface IWatcher {

    /**
     *  Should return a value indicating how much this watcher wants to be the active watcher.
     *  The Watch compares the priorities of all watchers and picks the highest one.
     *
     *  If the priority is negative, this watcher can be deleted (if isAutoForget() is true.
     */
    double getPriority();

    /**
     *  Called if this watcher has the highest priority.
     *
     *  This is where generation of next focus location needs to be implemented (focus should change
     *  for the bot to keep moving).
     *
     *  The implementation may also choose to change inner state before priority reaches the highest value again.
     */
    Location getNextLocation();

    /**
     *  What the Watch does with this watcher after it gets negative priority.
     */
    boolean isAutoForget();

    /**
     *  Called everytime new bot calculation is received.
     */
    void logic();
}
