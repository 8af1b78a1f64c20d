// Stand-in for Pogamut's FloydWarshallMap: all-pairs shortest paths over the nav-point graph of the bot's
// world view (Floyd-Warshall, edge cost = straight distance), recomputed when the graph changes.
package cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloydWarshallMap implements IPathPlanner<ILocated> {

    protected final UT2004Bot bot;
    protected List<NavPoint> navPoints;
    protected Map<NavPoint, Integer> index;
    protected double[][] distance;
    protected int[][] next;
    protected int graphSignature = -1;

    public FloydWarshallMap(UT2004Bot bot) {
        this.bot = bot;
    }

    /** Forgets the computed paths; they are computed again on the next question. */
    public void refreshPathMatrix() {
        graphSignature = -1;
    }

    protected int signature(Collection<NavPoint> all) {
        int s = all.size();
        for (NavPoint np : all) s = s * 31 + np.getOutgoingEdges().keySet().hashCode();
        return s;
    }

    protected void compute() {
        Collection<NavPoint> all = bot.getWorldView().getAll(NavPoint.class).values();
        int sig = signature(all);
        if (sig == graphSignature && navPoints != null) return;
        graphSignature = sig;
        navPoints = new ArrayList<NavPoint>(all);
        int n = navPoints.size();
        index = new HashMap<NavPoint, Integer>();
        for (int i = 0; i < n; i++) index.put(navPoints.get(i), i);
        distance = new double[n][n];
        next = new int[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                distance[i][j] = i == j ? 0 : Double.POSITIVE_INFINITY;
                next[i][j] = i == j ? j : -1;
            }
            for (NavPointNeighbourLink link : navPoints.get(i).getOutgoingEdges().values()) {
                Integer j = index.get(link.getToNavPoint());
                if (j == null || j == i) continue;
                double d = navPoints.get(i).getLocation().getDistance(link.getToNavPoint().getLocation());
                if (d < distance[i][j]) {
                    distance[i][j] = d;
                    next[i][j] = j;
                }
            }
        }
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                if (distance[i][k] == Double.POSITIVE_INFINITY) continue;
                for (int j = 0; j < n; j++) {
                    double d = distance[i][k] + distance[k][j];
                    if (d < distance[i][j]) {
                        distance[i][j] = d;
                        next[i][j] = next[i][k];
                    }
                }
            }
        }
    }

    /** Path distance between two nav points; infinite when no path joins them. */
    public float getDistance(NavPoint from, NavPoint to) {
        if (from == null || to == null) return Float.POSITIVE_INFINITY;
        compute();
        Integer i = index.get(from), j = index.get(to);
        return i == null || j == null ? Float.POSITIVE_INFINITY : (float) distance[i][j];
    }

    public boolean reachable(NavPoint from, NavPoint to) {
        return getDistance(from, to) < Double.POSITIVE_INFINITY;
    }

    /** The nav points from one to the other, both included; null when no path joins them. */
    public List<NavPoint> getPath(NavPoint from, NavPoint to) {
        if (!reachable(from, to)) return null;
        List<NavPoint> path = new ArrayList<NavPoint>();
        int i = index.get(from), j = index.get(to);
        path.add(navPoints.get(i));
        while (i != j) {
            i = next[i][j];
            path.add(navPoints.get(i));
        }
        return path;
    }

    protected NavPoint nearest(ILocated place) {
        if (place instanceof NavPoint) return (NavPoint) place;
        return DistanceUtils.getNearest(bot.getWorldView().getAll(NavPoint.class).values(), place);
    }

    /** A path from the nav point nearest to from to the one nearest to to, ending at to itself. */
    @Override
    public IPathFuture<ILocated> computePath(ILocated from, ILocated to) {
        List<NavPoint> navPath = getPath(nearest(from), nearest(to));
        List<ILocated> path = null;
        if (navPath != null) {
            path = new ArrayList<ILocated>(navPath);
            if (!(to instanceof NavPoint) && !to.getLocation().equals(navPath.get(navPath.size() - 1).getLocation())) {
                path.add(to.getLocation());
            }
        }
        return new PrecomputedPathFuture<ILocated>(from, to, path);
    }

    /** The path of nav points from one to the other, both included (its get() is null when none joins them). */
    public IPathFuture<NavPoint> computePath(NavPoint from, NavPoint to) {
        return new PrecomputedPathFuture<NavPoint>(from, to, getPath(from, to));
    }
}
