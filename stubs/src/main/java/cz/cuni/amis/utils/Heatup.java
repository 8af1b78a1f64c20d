// Stand-in for Pogamut's Heatup: hot for a period after each heat(), cool otherwise. The period runs on the
// stand-in's game clock, which agrees with the wall clock when a tick sleeps its 0.25 s and also when it does not.
package cz.cuni.amis.utils;

import ut2004.standin.GameWorld;

public class Heatup {

    protected final long periodMillis;
    protected long lastHeatMillis = Long.MIN_VALUE / 2;

    public Heatup(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public void heat() {
        lastHeatMillis = GameWorld.currentTimeMillis();
    }

    public boolean isHot() {
        return GameWorld.currentTimeMillis() - lastHeatMillis < periodMillis;
    }

    public boolean isCool() {
        return !isHot();
    }
}
