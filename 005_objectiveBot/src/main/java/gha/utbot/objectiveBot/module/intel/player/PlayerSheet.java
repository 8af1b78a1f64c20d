package gha.utbot.objectiveBot.module.intel.player;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearPickup;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerJoinsGame;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;

import gha.utbot.objectiveBot.module.Setup;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one PlayerIntel per Player, fed by world listeners and by logic(). The listeners stay
 * registered until dispose() is called.
 */
public class PlayerSheet {

    /**
     * Pickups in this scope from the bot are known to be picked up by the bot
     * itself.
     */
    public static final double SELF_PICKUP_RADIUS = 50;

    protected Setup setup;
    protected Map<Player, PlayerIntel> sheet;

    public PlayerSheet(Setup setup) {
        this.setup = setup;

        // making sheet
        this.sheet = new HashMap<Player, PlayerIntel>();

        // adding world listeners
        this.setup.getWorld().addEventListener(PlayerKilled.class, onPlayerKilled);
        this.setup.getWorld().addEventListener(PlayerDamaged.class, onPlayerDamaged);
        this.setup.getWorld().addEventListener(HearPickup.class, onHearPickup);
        this.setup.getWorld().addEventListener(PlayerJoinsGame.class, onPlayerJoined);
    }

    public void dispose() {
        // removing world listeners
        setup.getWorld().removeEventListener(PlayerKilled.class, onPlayerKilled);
        setup.getWorld().removeEventListener(PlayerDamaged.class, onPlayerDamaged);
        setup.getWorld().removeEventListener(HearPickup.class, onHearPickup);
        setup.getWorld().removeEventListener(PlayerJoinsGame.class, onPlayerJoined);
    }

    /**
     * Gives us the state of the player - if seen before, or creates a new
     * entry to him.
     *
     * @param player The player
     * @return An up to date state of the player.
     */
    public PlayerIntel getIntel(Player player) {
        // Entries are created lazily, keyed by the Player object, and never removed.
        if (!sheet.containsKey(player)) {
            sheet.put(player, new PlayerIntel(setup, player));
        }
        return sheet.get(player);
    }

    /* main */
    public void logic() {
        // Every known player is observed each tick, visible or not. This drives life convergence
        // and area growth while hidden.
        for (PlayerIntel playerIntel : sheet.values()) {
            playerIntel.observe();
        }
    }

    /* listeners */
    protected IWorldEventListener<PlayerDamaged> onPlayerDamaged = new IWorldEventListener<PlayerDamaged>() {
        @Override
        public void notify(PlayerDamaged event) {
            // updating the sheet for a hit player
            IWorldObject objectHit = setup.getWorld().get(event.getId());
            if (objectHit instanceof Player) {
                Player playerHit = (Player) objectHit;
                PlayerIntel playerIntel = getIntel(playerHit);
                // Damage is applied before the tag check, and it is applied to any player hit, not
                // just enemies.
                playerIntel.damage(event.getDamage());
                // Only link gun plasma hits apply a pending humanness tag.
                if (event.getDamageType().equals("XWeapons.DamTypeLinkPlasma")) {
                    playerIntel.tag();
                }
            }
        }
    };

    protected IWorldEventListener<PlayerKilled> onPlayerKilled = new IWorldEventListener<PlayerKilled>() {
        @Override
        public void notify(PlayerKilled event) {
            // retrieving the killed player
            Player player = (Player) setup.getWorld().get(event.getId());

            // updating the sheet for the killed player
            if (player != null) {
                // A kill resets the estimate to a freshly spawned player who could be anywhere
                // reachable.
                getIntel(player).reset();
            }
        }
    };

    protected IWorldEventListener<PlayerJoinsGame> onPlayerJoined = new IWorldEventListener<PlayerJoinsGame>() {
        @Override
        public void notify(PlayerJoinsGame event) {
            // retrieving the joined player
            Player player = (Player) setup.getWorld().get(event.getId());

            // updating the sheet for the joined player
            if (player != null) {
                getIntel(player).reset();
            }
        }
    };

    protected IWorldEventListener<HearPickup> onHearPickup = new IWorldEventListener<HearPickup>() {
        @Override
        public void notify(HearPickup event) {
            // retrieving item pickup up
            Item item = (Item) setup.getWorld().get(event.getSource());

            // we don't care about pickups of dropped items
            if (item != null && !item.isDropped() && item.getNavPoint() != null) {

                // ignoring if too close to ourselves
                if (setup.getInfo().getDistance(item.getNavPoint()) < SELF_PICKUP_RADIUS) {
                    // A pickup within 50 units of our bot is taken to be our own and is attributed
                    // to no one.
                    return;
                }

                // try to attribute the pickup to the players until one of
                // them accepts it
                for (PlayerIntel playerIntel : sheet.values()) {
                    // HashMap iteration order is unspecified. When several players qualify, which
                    // one is credited is arbitrary, and in DUEL the first one always accepts.
                    if (playerIntel.pickup(item, item.getNavPoint().getLocation())) {
                        break;
                    }
                }
            }
        }
    };
}
