package gha.utbot.objectiveBot.module.intel.watch;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.module.Setup;

/**
 *  Forces the bot to focus in given direction for a limited amount of time.
 *
 *  Priority decreases with time and is scaled by the base priority given by the creator.
 */
public class DelayedThreatWatcher implements IWatcher {


    protected Setup setup;
    /**
     *  Threat location.
     */
    Location threat;
    /**
     *  Priority when the threat starts.
     */
    double basePriority;
    /**
     *  Time when the sound/projectile/whatever appeared. Used as basis for computations with time.
     */
    double detectedTime;
    /**
     *  Number of seconds for which this threat is alive. After that, the AI should forget about it
     *  and this watcher returns negative priority.
     */
    double duration;
    /**
     *  After the stimulus is detected, use this number of seconds before raising the priority of this watcher.
     */
    double delay;
    /**
     *  When disabled, getPriority() always returns negative infinity and the logic() calls are needless.
     *
     *  Should be set to false when this watcher is forgotten.
     */
    boolean enabled;

    public DelayedThreatWatcher(Setup setup, Location threat, double basePriority) {
        this.setup = setup;
        this.threat = threat;
        this.basePriority = basePriority;
        this.duration = 3.0;
        // All timing is measured from construction, not from when the stimulus actually happened.
        this.detectedTime = setup.getInfo().getTime();
        this.delay = 0.5;
        this.enabled = true;
    }

    @Override
    public double getPriority() {
        // Disabled watchers report negative infinity, so Watch removes them on its next pass.
        if (!enabled) {
            return Double.NEGATIVE_INFINITY;
        }
        // time difference between when this watcher was created and now
        double elapsedTime =  setup.getInfo().getTime() - detectedTime;

        // During the delay the priority is 0. That is below the path watcher's 1, so the watcher
        // is not chosen, and it is not negative, so it is not forgotten.
        if (elapsedTime < delay) {
            return 0;
        }
        // Example with base 6, delay 0.5 and duration 3: at 0.5 s elapsed it gives 6, at 2.0 s it
        // gives 3, at 3.5 s it gives 0, and after that it goes negative and is forgotten. It beats
        // the path watcher only until about 3.0 s.
        elapsedTime -= delay;

        // negative priority (which means forget) after the duration of this watcher has passed
        //TODO: improve: use Bezier curves to increase the negativity every second :)
        // linearly decreasing function of priority with time
        return basePriority * (1 - elapsedTime / duration);
    }

    @Override
    public Location getNextLocation() {
        return threat;
    }

    @Override
    public void logic() {

    }

    @Override
    public boolean isAutoForget() {
        return true;
    }
}
