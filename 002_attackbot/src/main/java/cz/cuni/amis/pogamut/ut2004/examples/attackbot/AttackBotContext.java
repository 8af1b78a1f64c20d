package cz.cuni.amis.pogamut.ut2004.examples.attackbot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.CompleteBotCommandsWrapper;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.utils.Heatup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Context of the attack bot's SPOSH senses and actions: the modules of the bot
 * and what the senses and actions share.
 */
public class AttackBotContext {

    private static final long PURSUE_TIME = 2000;

    /** item the bot goes for */
    public Item targetItem = null;
    /** heatup, so that the target item doesn't change for a while */
    public Heatup pursueNeededItem = new Heatup(PURSUE_TIME);
    /** enemy the bot fights */
    public Player targetPlayer = null;
    /** enemy the bot sees while it has no visible target player */
    public Player temporaryPlayer = null;
    /** items to leave alone for a while */
    public TabooSet<Item> tabooItems;

    private final UT2004BotModuleController<?> bot;

    public AttackBotContext(UT2004BotModuleController<?> bot) {
        this.bot = bot;
        this.tabooItems = new TabooSet<Item>(bot.getBot());
    }

    public AgentInfo getInfo() {
        return bot.getInfo();
    }

    public Weaponry getWeaponry() {
        return bot.getWeaponry();
    }

    public Items getItems() {
        return bot.getItems();
    }

    public ImprovedShooting getShoot() {
        return bot.getShoot();
    }

    public WeaponPrefs getWeaponPrefs() {
        return bot.getWeaponPrefs();
    }

    public IUT2004Navigation getNavigation() {
        return bot.getNavigation();
    }

    public Random getRandom() {
        return bot.getRandom();
    }

    public CompleteBotCommandsWrapper getBody() {
        return bot.getBody();
    }

    public IVisionWorldView getWorld() {
        return bot.getWorldView();
    }

    public Players getPlayers() {
        return bot.getPlayers();
    }

    public AdvancedLocomotion getMove() {
        return bot.getMove();
    }

    /**
     * Nearest spawned item of the category that the bot can pick up and that is not taboo, or null.
     */
    public Item getNearestPickableItem(ItemType.Category category) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : getItems().getSpawnedItems().values()) {
            if (item.getType().getCategory() == category) {
                items.add(item);
            }
        }
        return getNearestPickable(items);
    }

    /**
     * Nearest spawned item of the group that the bot can pick up and that is not taboo, or null.
     */
    public Item getNearestPickableItem(UT2004ItemType.UT2004Group group) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : getItems().getSpawnedItems().values()) {
            if (item.getType().getGroup() == group) {
                items.add(item);
            }
        }
        return getNearestPickable(items);
    }

    /**
     * Nearest spawned ammo that the bot can pick up and that is not taboo, or null.
     */
    public Item getNearestPickableAmmo() {
        return getNearestPickableItem(ItemType.Category.AMMO);
    }

    /**
     * Is there a target item, still spawned, that the bot can pick up?
     */
    public boolean isTargetItemPickable() {
        return targetItem != null && getItems().isPickupSpawned(targetItem) && getItems().isPickable(targetItem);
    }

    private Item getNearestPickable(List<Item> items) {
        List<Item> pickable = new ArrayList<Item>();
        for (Item item : items) {
            if (getItems().isPickable(item) && !tabooItems.isTaboo(item)) {
                pickable.add(item);
            }
        }
        return DistanceUtils.getNearest(pickable, getInfo().getLocation());
    }
}
