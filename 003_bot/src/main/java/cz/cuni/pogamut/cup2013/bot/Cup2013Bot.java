/*
 * Runs a bot that switches each tick between fighting the nearest visible enemy and collecting
 * items along routes planned by PickupPoints. prepareBot swaps in MyNavigation and builds the
 * shared AgentState and Weapons; botInitialized builds PickupPoints and wires item-update and
 * navigation-state listeners into it. logic refreshes AgentState from the agent info, then either
 * shoots, stopping any collector navigation, or plans and navigates, stopping any shooting. The
 * replan flag is shared by logic and the navigation listener: stuck navigation and each switch
 * into collecting force a fresh plan.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

/**
 * Bot that collects items by planned groups and fights enemies in sight
 *
 */
public class Cup2013Bot extends UT2004BotModuleController {

    /**
     * Written from agent info at the start of each logic tick; the same object goes to Weapons and
     * to every planAndNavigate call.
     */
    AgentState state;
    Weapons weapons;
    PickupPoints pickupPoints;
    /**
     * None on start, so the first tick without an enemy counts as a switch into Collector and
     * forces a replan.
     */
    BotBehaviour behaviour = BotBehaviour.None;
    boolean replan = true;

    @Override
    public void prepareBot(UT2004Bot bot) {
        // Replaces the default navigation before PickupPoints is built, so PickupPoints and the
        // state listener below both work with MyNavigation.
        navigation = new MyNavigation(bot, pathExecutor, pathPlanner);
        pathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));
        state = new AgentState();
        state.preferedRange = WeaponRange.None;
        state.distanceRate = DistanceRate.NearMe;
        state.visibilityRate = VisibilityRate.None;
        weapons = new Weapons(weaponry, bot, state);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Built here, after prepareBot has set navigation and weapons, because its constructor
        // takes both.
        pickupPoints = new PickupPoints(items, fwMap, navPoints, bot, navigation, weaponry, weapons, visibility, log);
        world.addObjectListener(Item.class, WorldObjectUpdatedEvent.class, new IWorldObjectEventListener<Item, WorldObjectUpdatedEvent<Item>>() {
            @Override
            public void notify(WorldObjectUpdatedEvent<Item> event) {
                pickupPoints.itemUpdated(event.getObject());
            }
        });
        navigation.getState().addListener(new FlagListener<NavigationState>() {
            @Override
            public void flagChanged(NavigationState changedValue) {
                // A stuck navigation tells PickupPoints and forces a full replan on the next
                // collecting tick; a reached target only notifies PickupPoints.
                if (changedValue == NavigationState.STUCK) {
                    pickupPoints.navigationStucked();
                    replan = true;
                } else if (changedValue == NavigationState.TARGET_REACHED) {
                    pickupPoints.navigationReached();
                }
            }
        });
    }

    @EventListener(eventClass = ItemPickedUp.class)
    public void itemPickedUp(ItemPickedUp event) {
        pickupPoints.itemPickedUp(items.getItem(event.getId()));
    }

    @Override
    public void logic() throws PogamutException {
        weapons.update();
        state.navPoint = info.getNearestNavPoint();
        state.health = info.getHealth();
        state.armor = info.getArmor();
        state.adrenaline = info.getAdrenaline();
        state.uDamage = info.hasUDamage();

        // Example: collecting, enemy appears: navigation stops and shooting starts; next tick no
        // enemy: shooting stops, replan becomes true, a new plan is made, then replan drops to
        // false so later ticks keep that plan.
        Player enemy = players.getNearestVisibleEnemy();
        if (enemy != null) {
            if (behaviour == BotBehaviour.Collector) {
                pickupPoints.stopNavigate();
            }
            behaviour = BotBehaviour.Combat;
            shoot.shoot(weapons, enemy);
        } else {
            if (behaviour == BotBehaviour.Combat) {
                shoot.stopShooting();
            }
            if (behaviour != BotBehaviour.Collector) {
                replan = true;
            }
            behaviour = BotBehaviour.Collector;
            pickupPoints.planAndNavigate(state, replan);
            // Cleared after each call so only the first collecting tick after a switch or a stuck
            // event replans.
            replan = false;
        }
    }

    public static void main(String args[]) throws PogamutException {
        new UT2004BotRunner(Cup2013Bot.class, "Cup2013Bot").setMain(true).startAgent();
    }
}
