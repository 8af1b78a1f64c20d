// Stand-in for Pogamut's Items: the pickups the bot knows of, which it sees, and which it believes spawned.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.utils.collections.MyCollections;
import ut2004.standin.GameWorld;
import ut2004.standin.ItemFacts;

import java.util.LinkedHashMap;
import java.util.Map;

public class Items {

    protected final UT2004Bot bot;

    public Items(UT2004Bot bot) {
        this.bot = bot;
    }

    public Map<WorldObjectId, Item> getAllItems() {
        return bot.getWorldView().getAll(Item.class);
    }

    public Map<WorldObjectId, Item> getVisibleItems() {
        return bot.getWorldView().getAllVisible(Item.class);
    }

    /** The item spawn points the map holds (all known items that are not dropped). */
    public Map<UnrealId, Item> getKnownPickups() {
        Map<UnrealId, Item> result = new LinkedHashMap<UnrealId, Item>();
        for (Item item : getAllItems().values()) {
            if (!item.isDropped()) result.put(item.getId(), item);
        }
        return result;
    }

    /** The known pickups of that type. */
    public Map<UnrealId, Item> getKnownPickups(ItemType type) {
        Map<UnrealId, Item> result = getKnownPickups();
        result.values().removeIf(i -> !i.getType().equals(type));
        return result;
    }

    /** Items believed to be there now: seen there, or not seen gone since one respawn time ago. */
    public Map<UnrealId, Item> getSpawnedItems() {
        Map<UnrealId, Item> result = getKnownPickups();
        result.values().removeIf(i -> !isPickupSpawned(i));
        return result;
    }

    public Map<UnrealId, Item> getSpawnedItems(ItemType type) {
        Map<UnrealId, Item> result = getSpawnedItems();
        result.values().removeIf(i -> !i.getType().equals(type));
        return result;
    }

    /** A random one of the known items, null when none is known. */
    public Item getRandomItem() {
        return MyCollections.getRandom(getAllItems().values());
    }

    public Item getItem(UnrealId id) {
        return getAllItems().get(id);
    }

    public boolean isPickupSpawned(Item item) {
        return item.isVisible() || item.getMissingSince() < 0
                || bot.getWorld().getTime() >= item.getMissingSince() + getItemRespawnTime(item);
    }

    /** Whether the bot may take it now (a health pack only while it lacks health, ammo while not full). */
    public boolean isPickable(Item item) {
        return GameWorld.canTake(bot.getAvatar(), item.getType());
    }

    /** Seconds until a taken item is back. */
    public double getItemRespawnTime(Item item) {
        return ItemFacts.getRespawnTime(item.getType());
    }

    /** Seconds of game time until a taken item is back (the stand-in's game time runs at UT2004's speed). */
    public double getItemRespawnUT2004Time(Item item) {
        return getItemRespawnTime(item);
    }
}
