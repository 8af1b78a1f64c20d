// Stand-in for Pogamut's Players: the other players the bot knows of and sees.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import java.util.LinkedHashMap;
import java.util.Map;

public class Players {

    protected final UT2004Bot bot;

    public Players(UT2004Bot bot) {
        this.bot = bot;
    }

    public Map<WorldObjectId, Player> getPlayers() {
        return bot.getWorldView().getAll(Player.class);
    }

    /** Known players of another team, seen now or before. */
    public Map<WorldObjectId, Player> getEnemies() {
        Map<WorldObjectId, Player> result = new LinkedHashMap<WorldObjectId, Player>(getPlayers());
        result.values().removeIf(p -> p.getTeam() == bot.getAvatar().team);
        return result;
    }

    public Map<WorldObjectId, Player> getVisiblePlayers() {
        return bot.getWorldView().getAllVisible(Player.class);
    }

    /** Visible players of another team. */
    public Map<WorldObjectId, Player> getVisibleEnemies() {
        Map<WorldObjectId, Player> result = getVisiblePlayers();
        result.values().removeIf(p -> p.getTeam() == bot.getAvatar().team);
        return result;
    }

    public boolean canSeePlayers() {
        return !getVisiblePlayers().isEmpty();
    }

    public boolean canSeeEnemies() {
        return !getVisibleEnemies().isEmpty();
    }

    public Player getNearestVisiblePlayer() {
        return DistanceUtils.getNearest(getVisiblePlayers().values(), bot.getLocation());
    }

    public Player getNearestVisibleEnemy() {
        return DistanceUtils.getNearest(getVisibleEnemies().values(), bot.getLocation());
    }
}
