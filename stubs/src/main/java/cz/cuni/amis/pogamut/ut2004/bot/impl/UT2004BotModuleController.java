// Stand-in for Pogamut's UT2004BotModuleController: the base of a bot's controller. The runner creates it, fills
// its modules and calls its hooks; it hands BotKilled to botKilled and world events to @EventListener methods.
package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.AdrenalineCombo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Senses;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.CompleteBotCommandsWrapper;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.exception.PogamutException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Builds its modules directly in initializeController, and the runner calls logic once a game tick
 * from its own thread, not from a logic thread of Pogamut's own; no hook runs when the game ends.
 */
public class UT2004BotModuleController<BOT extends UT2004Bot> {

    protected BOT bot;
    protected IVisionWorldView world;
    protected LogCategory log;
    protected Random random;
    protected IAct act;
    protected AgentInfo info;
    protected Players players;
    protected Items items;
    protected Weaponry weaponry;
    protected WeaponPrefs weaponPrefs;
    protected ImprovedShooting shoot;
    protected AdvancedLocomotion move;
    protected CompleteBotCommandsWrapper body;
    protected FloydWarshallMap fwMap;
    protected IPathPlanner<ILocated> pathPlanner;
    protected IUT2004PathExecutor<ILocated> pathExecutor;
    protected IUT2004Navigation navigation;
    protected UT2004AStar aStar;
    protected NavigationGraphBuilder navBuilder;
    protected NavPoints navPoints;
    protected Game game;
    protected Senses senses;
    protected Visibility visibility;
    protected AdrenalineCombo combo;

    /** Fills the modules for the bot; the runner calls it before prepareBot. */
    @SuppressWarnings("unchecked")
    public void initializeController(BOT bot) {
        this.bot = bot;
        this.world = bot.getWorldView();
        this.log = bot.getLog();
        this.random = new Random();
        this.act = bot.getAct();
        this.info = new AgentInfo(bot);
        this.players = new Players(bot);
        this.items = new Items(bot);
        this.weaponry = new Weaponry(bot);
        this.weaponPrefs = new WeaponPrefs(weaponry, bot);
        this.shoot = new ImprovedShooting(bot, weaponry);
        this.move = new AdvancedLocomotion(bot, log);
        this.body = new CompleteBotCommandsWrapper(bot, move);
        this.fwMap = new FloydWarshallMap(bot);
        this.pathPlanner = fwMap;
        this.pathExecutor = new UT2004PathExecutor<ILocated>(bot, info, move, null);
        this.navigation = new UT2004Navigation(bot, pathExecutor, pathPlanner);
        this.aStar = new UT2004AStar(bot);
        this.navBuilder = new NavigationGraphBuilder(bot);
        this.navPoints = new NavPoints(bot);
        this.game = new Game(bot);
        this.senses = new Senses(bot);
        this.visibility = new Visibility(bot);
        this.combo = new AdrenalineCombo(bot);
        bot.getWorldView().addEventListener(BotKilled.class, new IWorldEventListener<BotKilled>() {
            @Override
            public void notify(BotKilled event) {
                botKilled(event);
            }
        });
        registerEventListeners();
    }

    /** Each public method marked @EventListener gets the events of its eventClass. */
    protected void registerEventListeners() {
        // Only @EventListener is read here; methods marked with Pogamut's object listener
        // annotations get no events in this stub.
        for (final Method m : getClass().getMethods()) {
            EventListener annotation = m.getAnnotation(EventListener.class);
            if (annotation == null) continue;
            bot.getWorldView().addEventListener((Class<Object>) annotation.eventClass(), new IWorldEventListener<Object>() {
                @Override
                public void notify(Object event) {
                    try {
                        m.invoke(UT2004BotModuleController.this, event);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                        throw new PogamutException("Event listener " + m.getName() + " failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new PogamutException("Event listener " + m.getName() + " is not accessible", e);
                    }
                }
            });
        }
    }

    public void prepareBot(BOT bot) {
    }

    public Initialize getInitializeCommand() {
        return new Initialize();
    }

    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
    }

    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
    }

    public void beforeFirstLogic() {
    }

    public void logic() throws PogamutException {
    }

    public void botKilled(BotKilled event) {
    }

    public BOT getBot() {
        return bot;
    }

    public IVisionWorldView getWorldView() {
        return world;
    }

    public IAct getAct() {
        return act;
    }

    public LogCategory getLog() {
        return log;
    }

    public AgentInfo getInfo() {
        return info;
    }

    public FloydWarshallMap getFwMap() {
        return fwMap;
    }

    public Items getItems() {
        return items;
    }

    public Players getPlayers() {
        return players;
    }

    public Weaponry getWeaponry() {
        return weaponry;
    }

    public WeaponPrefs getWeaponPrefs() {
        return weaponPrefs;
    }

    public ImprovedShooting getShoot() {
        return shoot;
    }

    public AdvancedLocomotion getMove() {
        return move;
    }

    public CompleteBotCommandsWrapper getBody() {
        return body;
    }

    public IUT2004Navigation getNavigation() {
        return navigation;
    }

    public Random getRandom() {
        return random;
    }
}
