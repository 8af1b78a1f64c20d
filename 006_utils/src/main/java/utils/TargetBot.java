/*
 * Runs the bot between targets chosen by the Target class, whose static state is set up once with
 * the item list, a taboo set of nav points and the Floyd-Warshall map. Pickup events and each
 * logic tick refresh Target, and a new path is planned only when the path executor is idle.
 */
package utils;

import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

// Example of Target: runs to the best target and records the pickups
@AgentScoped
public class TargetBot extends UT2004BotModuleController<UT2004Bot> {

    /**
     * Passed to Target.getBestTarget as the distance bound for candidate targets.
     */
    private static final double MAX_DISTANCE = 5000;

    protected TabooSet<NavPoint> tabooNavPoints;

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // the items are known now
        tabooNavPoints = new TabooSet<NavPoint>(bot);
        // Target keeps this shared state statically, so it must be set up here before logic starts
        // calling it.
        Target.initTargets(items, tabooNavPoints, fwMap);
    }

    @EventListener(eventClass = ItemPickedUp.class)
    public void itemPickedUp(ItemPickedUp event) {
        Target.refreshItems(items.getItem(event.getId()));
    }

    @Override
    public void logic() throws PogamutException {
        Target.refreshItems(info);
        // A running path is never interrupted; the next target is chosen only after the executor
        // stops.
        if (!pathExecutor.isExecuting()) {
            NavPoint target = Target.getBestTarget(info, MAX_DISTANCE, false);
            // With no target the bot issues nothing and simply tries again on the next tick.
            if (target != null) {
                pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), target));
            }
        }
    }

    public static void main(String args[]) throws PogamutException {
        new UT2004BotRunner(TargetBot.class, "TargetBot").setMain(true).startAgent();
    }
}
