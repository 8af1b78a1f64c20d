// Stand-in for Pogamut's ItemType: the type of a pickup, by its UT class name, with its category and group.
package cz.cuni.amis.pogamut.ut2004.communication.messages;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ItemType {

    public enum Category {
        WEAPON, AMMO, PROJECTILE, HEALTH, ARMOR, SHIELD, ADRENALINE, OTHER;

        private final Set<ItemType> types = new LinkedHashSet<ItemType>();

        /** All item types of this category. */
        public Set<ItemType> getTypes() {
            UT2004ItemType.init();
            return Collections.unmodifiableSet(types);
        }
    }

    /** The group of an item type: a weapon with its ammo, or one kind of health or armour. */
    public interface Group {

        String name();
    }

    private static final Map<String, ItemType> byName = new LinkedHashMap<String, ItemType>();

    private final String name;
    private final Category category;
    private final Group group;

    protected ItemType(String name, Category category, Group group) {
        this.name = name;
        this.category = category;
        this.group = group;
        byName.put(name, this);
        category.types.add(this);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public Group getGroup() {
        return group;
    }

    /** The item type of that UT class name, or null. */
    public static ItemType getItemType(String name) {
        UT2004ItemType.init();
        return byName.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
