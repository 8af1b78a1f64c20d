/*
 * Runs a UT2004 bot through the Pogamut module controller: main launches the agent,
 * getInitializeCommand fixes its skill and skin, and botInitialized fills one shared Setup with
 * the framework's sensors and commands before building the bot's own modules on top of it. The
 * navigator gets a custom runner and three stuck detectors, and its own log categories keep
 * warnings only. Each logic tick hands control to the Brain and then redraws the live display from
 * the state the Brain just left. A death resets the Brain.
 */
package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator.LoqueNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004DistanceStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import gha.utbot.objectiveBot.module.Brain;
import gha.utbot.objectiveBot.module.LiveDisplay;
import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.configuration.Configuration;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.intel.Intel;
import gha.utbot.objectiveBot.module.movement.Movement;
import gha.utbot.objectiveBot.module.navigation.Navigation;
import gha.utbot.objectiveBot.module.offense.Offense;
import gha.utbot.objectiveBot.module.runner.TrickJumpRunner;

import java.util.Random;
import java.util.logging.Level;

/**
 * Top-level controller of a Gladiator bot.
 */
@AgentScoped
public class GladiatorBot<BOT extends UT2004Bot<?, ?, ?>> extends UT2004BotModuleController<BOT> {
    /*
     * Bot settings: skill level and character skin
     */
    protected static final int SKILL = 6;
    /**
     * Character skin requested at initialization; the same value is also stored in the
     * Configuration.
     */
    protected static final String SKIN = "Bot.BotC";
    /**
     * Candidate bot names; main picks one at random, so with a single entry the name is always the
     * same.
     */
    protected static final String[] NAMES = {"GladiatorBot"};
    
    /**
     * Stays null until botInitialized runs; logic and botKilled dereference it without a check, so
     * they depend on initialization coming first.
     */
    protected Setup setup;
    
    /**
     * This main is used in case UT2004BotRunner would be used.
     */
    public static void main(String args[]) throws PogamutException {
        UT2004BotRunner<?, ?> botRunner = new UT2004BotRunner(GladiatorBot.class, NAMES[(new Random()).nextInt(NAMES.length)]);
        // An optional first argument overrides the server host; otherwise the runner keeps its own
        // default.
        if (args.length > 0) {
            botRunner.setHost(args[0]);
        }
        botRunner.setMain(true).startAgent();
    }
    
    /**
     * Sets up the skill and skin of the bot.
     */
    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setDesiredSkill(SKILL).setSkin(SKIN);
    }
    
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        // set up the setup (used to pass around references to other modules)
        setup = new Setup();
        // Framework components are registered first, since the modules created below are given
        // this Setup to look components up in.
        setup.initBody(body);
        setup.initInfo(info);
        setup.initFwMap(fwMap);
        setup.initWeaponry(weaponry);
        setup.initGame(game);
        setup.initWorld(world);
        setup.initItems(items);
        setup.initShooting(shoot);
        setup.initPlayers(players);
        setup.initVisibility(visibility);
        setup.initStimpak(combo);
        setup.initConfiguration(new Configuration(SKILL, SKIN));
        
        // set navigator/path executor
        LogCategory movementLog = new LogCategory("Movement", null);
        // The path executor drives a LoqueNavigator whose runner is TrickJumpRunner, so path
        // following goes through that runner, which is given setup and act.
        pathExecutor = new UT2004PathExecutor(bot, info, move, new LoqueNavigator(
                bot, info, move, new TrickJumpRunner(setup, act), movementLog));
        // movementLog has no parent, and only warnings and worse from it are kept.
        movementLog.setLevel(Level.WARNING);
        
        setup.initMovement(new Movement(setup, move, act));
        
        // logging
        LogCategory log = new LogCategory("Controller", this.log);
        // The Controller log is a child of the bot's own log and is filtered to warnings; it
        // becomes the shared log in Setup.
        log.setLevel(Level.WARNING);
        setup.initLog(log);
        
        // register player intel gathering unit
        setup.initIntel(new Intel(setup));
        
        // register navigation unit
        setup.initNavigation(new Navigation(setup, pathExecutor, navBuilder));
        
        // register defense unit
        setup.initDefense(new Defense(setup));
        
        // The Armory log is a child of the Controller log and is handed only to Offense.
        LogCategory armoryLog = new LogCategory("Armory", log);
        // register offense unit
        setup.initOffense(new Offense(setup, armoryLog));

        // register main brain unit which drives the bot's behaviour
        setup.initBrain(new Brain(setup));
        
        // Opens the debug window at once; its refresh reads intel, navigation, movement and the
        // brain, all of which are registered above.
        setup.initLiveDisplay(new LiveDisplay(setup));
        
        // register stuck detectors
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 1.5 * 1000, 10 * 1000));
        // Three detectors are attached: a time-based one built with 1.5*1000 and 10*1000, a
        // position-based one and a distance-based one; any of them may flag the bot as stuck
        // during path execution.
        pathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));
        pathExecutor.addStuckDetector(new UT2004DistanceStuckDetector(bot));
        
        // register a damage listener
        getWorldView().addEventListener(BotDamaged.class, onDamaged);
    }
	
    protected IWorldEventListener<BotDamaged> onDamaged = new IWorldEventListener<BotDamaged>() {
        @Override
        public void notify(BotDamaged event) {
        }        
    };
    
	@Override
	public void logic() throws PogamutException {
        // The Brain runs first, so the display below shows the objective picked in this same tick.
        setup.getBrain().logic();
        setup.getLiveDisplay().refresh();
	}
	
    @Override
    public void botKilled(BotKilled event) {
        // On death the Brain abandons any current objective and stops navigation, stops shooting
        // and resets movement, so what was pursued before dying does not carry over.
        setup.getBrain().reset();
    }
}
