// Stand-in for Pogamut's UT2004BotRunner: starts bots in the stand-in world (no server is dialled) and plays the
// game to its end: hooks in order, then for a set number of ticks: a tick of the world, and for each bot its
// events, its logic, and an EndMessage on which its modules (path executor, navigation) carry out what it asked.
// System properties: ut2004.map (map file path or class-path resource), ut2004.ticks, ut2004.tickMillis.
package cz.cuni.amis.pogamut.ut2004.utils;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.exception.PogamutException;
import ut2004.standin.GameWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class UT2004BotRunner<BOT extends UT2004Bot, PARAMS> {

    public static final String DEFAULT_MAP = "maps/DM-StandIn.map";

    protected final Class<?> controllerClass;
    protected final String name;
    protected String host = "localhost";
    protected boolean main;
    protected Level logLevel;

    public UT2004BotRunner(Class<?> controllerClass, String name) {
        this.controllerClass = controllerClass;
        this.name = name;
    }

    public UT2004BotRunner<BOT, PARAMS> setMain(boolean main) {
        this.main = main;
        return this;
    }

    public UT2004BotRunner<BOT, PARAMS> setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /** Only recorded: the stand-in dials no server. */
    public UT2004BotRunner<BOT, PARAMS> setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * Returns only once the whole game is over, whereas Pogamut's runner returns with the bot
     * still running.
     */
    public BOT startAgent() {
        return startAgents(1).get(0);
    }

    /** Starts the bots in one world and plays it to the end; returns the bots. */
    @SuppressWarnings("unchecked")
    public List<BOT> startAgents(int count) {
        GameWorld world = GameWorld.load(System.getProperty("ut2004.map", DEFAULT_MAP));
        // A fixed tick count ends the game, not a frag or time limit: 480 ticks of 0.25 s give 120
        // s of game time.
        int ticks = Integer.getInteger("ut2004.ticks", 480);
        long tickMillis = Long.getLong("ut2004.tickMillis", 250L);
        List<BOT> bots = new ArrayList<BOT>();
        for (int i = 0; i < count; i++) {
            String agentName = count == 1 ? name : name + (i + 1);
            UT2004Bot bot = new UT2004Bot(world, agentName);
            UT2004BotModuleController controller;
            try {
                controller = (UT2004BotModuleController) controllerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new PogamutException("Cannot create " + controllerClass.getName(), e);
            }
            bot.setController(controller);
            if (logLevel != null) bot.getLog().setLevel(logLevel);
            controller.initializeController(bot);
            controller.prepareBot(bot);
            Initialize init = controller.getInitializeCommand();
            bot.connect(init != null && init.getName() != null ? init.getName() : agentName);
            if (init != null && init.getSkin() != null) world.print(bot.getName() + " wears " + init.getSkin());
            // These messages carry no server data.
            GameInfo gameInfo = new GameInfo();
            controller.botInitialized(gameInfo, new ConfigChange(), new InitedMessage());
            controller.botFirstSpawn(gameInfo, new ConfigChange(), new InitedMessage(), new Self());
            controller.beforeFirstLogic();
            bots.add((BOT) bot);
        }
        for (int t = 0; t < ticks; t++) {
            world.tick();
            for (BOT bot : bots) {
                List<Object> events = new ArrayList<Object>(bot.getAvatar().events);
                bot.getAvatar().events.clear();
                try {
                    for (Object event : events) bot.getWorldView().notify(event);
                    if (bot.getAvatar().alive) ((UT2004BotModuleController) bot.getController()).logic();
                    bot.getWorldView().notify(new EndMessage());
                } catch (RuntimeException e) {
                    world.print(bot.getName() + " fails: " + e);
                    throw e instanceof PogamutException ? (PogamutException) e : new PogamutException(bot.getName() + " failed", e);
                }
            }
            // This only paces the game: game time still moves TICK a tick, so 0 runs the game flat
            // out.
            if (tickMillis > 0) {
                try {
                    Thread.sleep(tickMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        world.print("The game ends");
        return bots;
    }
}
