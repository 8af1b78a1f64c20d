/*
 * Acts as a registry shared by the bot's modules: it holds one reference to each framework
 * component it stores (commands, agent info, map, weapons, players and so on) and to each of the
 * bot's own modules, so they can reach one another through a single object. Every field starts
 * null and is filled by its init method, which asserts that the field is still empty and the value
 * is non-null; the getters just return the field. GladiatorBot fills it during botInitialized, so
 * a getter called before its init returns null.
 */
package gha.utbot.objectiveBot.module;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.AdrenalineCombo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.CompleteBotCommandsWrapper;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;

import gha.utbot.objectiveBot.module.configuration.Configuration;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.intel.Intel;
import gha.utbot.objectiveBot.module.movement.Movement;
import gha.utbot.objectiveBot.module.navigation.Navigation;
import gha.utbot.objectiveBot.module.offense.Offense;

/**
 * The setup manager that stores references to the GladiatorBot modules and to
 * the lower-level bot components they use. Each reference is initialized once
 * and then handed out to the modules that need it.
 */
public class Setup {
    /** The interface for game actions. */
    protected CompleteBotCommandsWrapper body = null;

    /** The game information supplier. */
    protected AgentInfo info = null;

    /** Movement action to move around the UT world. */
    protected Movement movement = null;

    /** The Floyd-Warshall-based map of the current UT level. */
    protected FloydWarshallMap fwMap = null;

    /** The weapon store. */
    protected Weaponry weaponry = null;

    /** Game controller and info hub. */
    protected Game game = null;

    /** World view for map objects. */
    protected IVisionWorldView world = null;

    /** Hub to the Java logging framework application API. */
    protected LogCategory log = null;

    /** Item base of Unreal Tournament 2004. */
    protected Items items = null;

    /** The improved shooting module. */
    protected ImprovedShooting shooting = null;
    
    /** Player intel */
    protected Intel intel = null;
    
    /** Navigation */
    protected Navigation navigation = null;
    
    /** Offense */
    protected Offense offense = null;
    
    /** Players */
    protected Players players = null;
    
    /** Defense */
    protected Defense defense = null;
    
    /** The mind, responsible for strategic aim */
    protected Brain brain = null;
    
    /** Display for live debugging */
    protected LiveDisplay liveDisplay = null;
    
    /** Visibility API */
    protected Visibility visibility = null;
    
    /** Adrenaline combos */
    protected AdrenalineCombo stimpak = null;
    
    /** Configuration of agent */
    protected Configuration configuration = null;
    
    public void initBody(CompleteBotCommandsWrapper value) {
        // Java assertions are off unless the JVM runs with -ea; without it this check is skipped,
        // so a second call replaces the reference and null is accepted. Every init method below
        // follows the same rule.
        assert body == null && value != null;
        body = value;
    }
    
    public void initInfo(AgentInfo value) {
        assert info == null && value != null;
        info = value;
    }
    
    public void initMovement(Movement value) {
        assert movement == null && value != null;
        movement = value;
    }
    
    public void initFwMap(FloydWarshallMap value) {
        assert fwMap == null && value != null;
        fwMap = value;
    }
    
    public void initWeaponry(Weaponry value) {
        assert weaponry == null && value != null;
        weaponry = value;
    }
    
    public void initGame(Game value) {
        assert game == null && value != null;
        game = value;
    }
    
    public void initWorld(IVisionWorldView value) {
        assert world == null && value != null;
        world = value;
    }
    
    /**
     * Receives the Controller log category, so messages logged through Setup are filtered at the
     * warning level set on it.
     */
    public void initLog(LogCategory value) {
        assert log == null && value != null;
        log = value;
    }
    
    public void initItems(Items value) {
        assert items == null && value != null;
        items = value;
    }
    
    public void initShooting(ImprovedShooting value) {
        assert shooting == null && value != null;
        shooting = value;
    }
    
    /**
     * Intel is registered before Navigation, Defense, Offense and Brain in botInitialized, and
     * Brain.logic updates intel first on each tick.
     */
    public void initIntel(Intel value) {
        assert intel == null && value != null;
        intel = value;
    }
    
    public void initNavigation(Navigation value) {
        assert navigation == null && value != null;
        navigation = value;
    }
    
    public void initOffense(Offense value) {
        assert offense == null && value != null;
        offense = value;
    }
    
    public void initPlayers(Players value) {
        assert players == null && value != null;
        players = value;
    }
    
    public void initDefense(Defense value) {
        assert defense == null && value != null;
        defense = value;
    }
    
    /**
     * The brain is stored here so GladiatorBot and LiveDisplay can reach it; it must be registered
     * before the first logic tick, which calls getBrain().logic() directly.
     */
    public void initBrain(Brain value) {
        assert brain == null && value != null;
        brain = value;
    }
    
    /**
     * Holds the open debug window; GladiatorBot refreshes it after every brain tick.
     */
    public void initLiveDisplay(LiveDisplay value) {
        assert liveDisplay == null && value != null;
        liveDisplay = value;
    }
    
    public void initVisibility(Visibility value) {
        assert visibility == null && value != null;
        visibility = value;
    }
    
    /**
     * Stored as stimpak but filled from the controller's AdrenalineCombo module.
     */
    public void initStimpak(AdrenalineCombo value) {
        assert stimpak == null && value != null;
        stimpak = value;
    }
    
    /**
     * The Configuration is built from the same skill and skin the bot sends in its Initialize
     * command.
     */
    public void initConfiguration(Configuration value) {
        assert configuration == null && value != null;
        configuration = value;
    }
    
    /**
     * Like every getter here, returns null until the matching init has run.
     */
    public CompleteBotCommandsWrapper getBody() {
        return body;
    }
    
    public AgentInfo getInfo() {
        return info;
    }
    
    public Movement getMovement() {
        return movement;
    }
    
    public FloydWarshallMap getFwMap() {
        return fwMap;
    }
    
    public Weaponry getWeaponry() {
        return weaponry;
    }
    
    public Game getGame() {
        return game;
    }
    
    public IVisionWorldView getWorld() {
        return world;
    }
    
    public LogCategory getLog() {
        return log;
    }
    
    public Items getItems() {
        return items;
    }
    
    /**
     * The same ImprovedShooting that Brain.reset uses to stop firing when the bot dies.
     */
    public ImprovedShooting getShooting() {
        return shooting;
    }
    
    public Intel getIntel() {
        return intel;
    }
    
    /**
     * Navigation is read by Brain on each tick and by LiveDisplay for its is-navigating flag.
     */
    public Navigation getNavigation() {
        return navigation;
    }
    
    public Offense getOffense() {
        return offense;
    }
    
    /**
     * LiveDisplay lists the enemies of this Players module.
     */
    public Players getPlayers() {
        return players;
    }
    
    public Defense getDefense() {
        return defense;
    }
    
    /**
     * Returns the Brain whose logic GladiatorBot runs on each tick; null before initBrain.
     */
    public Brain getBrain() {
        return brain;
    }
    
    public LiveDisplay getLiveDisplay() {
        return liveDisplay;
    }
    
    public Visibility getVisibility() {
        return visibility;
    }

    public AdrenalineCombo getStimpak() {
        return stimpak;
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }
}
