// Stand-in for Pogamut's UT2004PathAutoFixer: watches the path executor; a link on which the bot gets stuck
// again is taken out of the nav-point graph through the graph builder, and the path distances are recomputed.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UT2004PathAutoFixer {

    /** Times the bot may get stuck on one link before the link goes. */
    public static final int FAILURES_TO_REMOVE = 2;

    protected final UT2004Bot bot;
    protected final IUT2004PathExecutor<ILocated> pathExecutor;
    protected final FloydWarshallMap fwMap;
    protected final UT2004AStar aStar;
    protected final NavigationGraphBuilder navBuilder;
    /** Failures so far by link, "from -> to". */
    protected final Map<String, Integer> failures = new HashMap<String, Integer>();

    public UT2004PathAutoFixer(UT2004Bot bot, IUT2004PathExecutor<ILocated> pathExecutor, FloydWarshallMap fwMap,
            UT2004AStar aStar, NavigationGraphBuilder navBuilder) {
        this.bot = bot;
        this.pathExecutor = pathExecutor;
        this.fwMap = fwMap;
        this.aStar = aStar;
        this.navBuilder = navBuilder;
        pathExecutor.getState().addListener(new FlagListener<IPathExecutorState>() {
            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                if (changedValue.getState() == PathExecutorState.STUCK) stuck();
            }
        });
    }

    /** The bot got stuck running along the link to the current path element. */
    protected void stuck() {
        List<ILocated> path = pathExecutor.getPath();
        int i = pathExecutor.getPathElementIndex();
        if (path == null || i <= 0 || i >= path.size()) return;
        if (!(path.get(i - 1) instanceof NavPoint) || !(path.get(i) instanceof NavPoint)) return;
        NavPoint from = (NavPoint) path.get(i - 1), to = (NavPoint) path.get(i);
        String link = from.getId() + " -> " + to.getId();
        int count = failures.containsKey(link) ? failures.get(link) + 1 : 1;
        failures.put(link, count);
        if (count < FAILURES_TO_REMOVE || !from.getOutgoingEdges().containsKey(to.getId())) return;
        navBuilder.removeEdge(from.getId().getStringId(), to.getId().getStringId());
        fwMap.refreshPathMatrix();
        bot.getWorld().print(bot.getName() + " removes the link " + link + " from its nav graph");
    }
}
