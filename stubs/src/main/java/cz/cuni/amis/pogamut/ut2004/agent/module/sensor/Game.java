// Stand-in for Pogamut's Game: facts of the game being played (map, limits).
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Mutator;

import java.util.Collections;
import java.util.List;

public class Game {

    protected final UT2004Bot bot;

    public Game(UT2004Bot bot) {
        this.bot = bot;
    }

    public String getMapName() {
        return bot.getWorld().getMapName();
    }

    public GameInfo getGameInfo() {
        return new GameInfo();
    }

    /** The stand-in game runs with no mutators. */
    public List<Mutator> getMutators() {
        return Collections.emptyList();
    }

    /** Health a health pack fills up to. */
    public int getFullHealth() {
        return 100;
    }

    /** Health that super health and health vials fill up to. */
    public int getMaxHealth() {
        return 199;
    }

    /** Armour of shield packs. */
    public int getMaxLowArmor() {
        return 50;
    }

    /** Armour of super shield packs. */
    public int getMaxHighArmor() {
        return 100;
    }

    public int getMaxAdrenaline() {
        return 100;
    }

    /** Adrenaline a combo takes. */
    public int getTargetAdrenaline() {
        return 100;
    }
}
