// Stand-in for Pogamut's TabooSet: things forbidden for a while, until a given game time passes.
package cz.cuni.amis.pogamut.ut2004.agent.module.utils;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TabooSet<T> {

    protected final UT2004Bot bot;
    /** Game time until which each thing is taboo. */
    protected final Map<T, Double> taboo = new HashMap<T, Double>();

    public TabooSet(UT2004Bot bot) {
        this.bot = bot;
    }

    protected double now() {
        return bot.getWorld().getTime();
    }

    /** Makes the thing taboo for the given number of seconds. */
    public void add(T thing, double seconds) {
        taboo.put(thing, now() + seconds);
    }

    public void remove(T thing) {
        taboo.remove(thing);
    }

    public boolean isTaboo(T thing) {
        Double until = taboo.get(thing);
        return until != null && now() < until;
    }

    /** Not taboo. */
    public boolean isAccepted(T thing) {
        return !isTaboo(thing);
    }

    /** Seconds the thing stays taboo, 0 if it is not. */
    public double getTabooTime(T thing) {
        Double until = taboo.get(thing);
        return until == null ? 0 : Math.max(0, until - now());
    }

    /** The things of the collection that are not taboo, in its order. */
    public Set<T> filter(Collection<T> things) {
        Set<T> result = new LinkedHashSet<T>();
        for (T thing : things) {
            if (!isTaboo(thing)) result.add(thing);
        }
        return result;
    }
}
