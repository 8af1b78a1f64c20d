// Stand-in for Pogamut's Cooldown: a thing that may be used once per period of wall-clock time.
package cz.cuni.amis.utils;

import java.util.concurrent.TimeUnit;

public class Cooldown {

    protected final long periodMillis;
    protected long lastUsedMillis = Long.MIN_VALUE / 2;

    public Cooldown(long period, TimeUnit unit) {
        this.periodMillis = unit.toMillis(period);
    }

    public Cooldown(long periodMillis) {
        this(periodMillis, TimeUnit.MILLISECONDS);
    }

    /** Uses it if the period has passed since the last use; true if it had. */
    public boolean tryUse() {
        long now = System.currentTimeMillis();
        if (now - lastUsedMillis < periodMillis) return false;
        lastUsedMillis = now;
        return true;
    }
}
