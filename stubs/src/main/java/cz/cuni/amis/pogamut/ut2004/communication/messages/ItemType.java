// Stand-in for Pogamut's ItemType: the type of a pickup, by its UT class name, with its category and group.
package cz.cuni.amis.pogamut.ut2004.communication.messages;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ItemType {

    public enum Category {
        WEAPON, AMMO, HEALTH, ARMOR, SHIELD, ADRENALINE, OTHER;

        private final Set<ItemType> types = new LinkedHashSet<ItemType>();

        /** All item types of this category. */
        public Set<ItemType> getTypes() {
            UT2004ItemType.init();
            return Collections.unmodifiableSet(types);
        }
    }

    /** The group of an item type: a weapon with its ammo, or one kind of health or armour. */
    public interface Group {
    }

    private final String name;
    private final Category category;
    private final Group group;

    protected ItemType(String name, Category category, Group group) {
        this.name = name;
        this.category = category;
        this.group = group;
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

    @Override
    public String toString() {
        return name;
    }
}
