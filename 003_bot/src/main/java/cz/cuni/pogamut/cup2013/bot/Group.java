package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Group of items
 *
 */
class Group implements Comparable<Group> {

    PickupPoints pickupPoints;
    Set<Item> items;
    Set<Group> neighbours;
    /**
     * Sort key for compareTo; a higher rate orders a group first.
     */
    double currentRate;

    /**
     * Create and empty group
     *
     * @param pickupPoints access to general structure
     */
    public Group(PickupPoints pickupPoints) {
        this.pickupPoints = pickupPoints;
        items = new HashSet<Item>();
        neighbours = new HashSet<Group>();
    }

    /**
     * Get minimal distance between two groups base don FW distance
     *
     * @param target group to compare
     * @param fwMap distance lookup
     * @return minimal distance between two groups
     */
    public float distance(Group target, FloydWarshallMap fwMap) {
        // If either group has no items, Float.MAX_VALUE is returned.
        float minDistance = Float.MAX_VALUE;
        for (Item item : items) {
            for (Item targetItem : target.items) {
                float distance = fwMap.getDistance(item.getNavPoint(), targetItem.getNavPoint());
                if (distance < minDistance) {
                    minDistance = distance;
                }
            }
        }
        return minDistance;
    }

    /**
     * Get nearest item by FW distance with visibility filter
     *
     * @param location from
     * @param visibilityRate how visible should be item
     * @return nearest item or null
     */
    public Item getNearestItem(final NavPoint location, final VisibilityRate visibilityRate) {
        // Visible keeps only items seen from location, Hide only items not seen, and None keeps
        // every item.
        List<Item> sortedItem = DistanceUtilsHelper.getDistanceSorted(items, location, pickupPoints.fwMap, new DistanceUtils.IDistanceFilter<Item>() {
            @Override
            public boolean isAccepted(Item object, ILocated target, double distanceToTarget) {
                if (visibilityRate == VisibilityRate.Visible) {
                    return pickupPoints.visibility.isVisible(location, object.getNavPoint());
                } else if (visibilityRate == VisibilityRate.Hide) {
                    return !pickupPoints.visibility.isVisible(location, object.getNavPoint());
                } else {
                    return true;
                }
            }
        });
        // Null when the group is empty or the filter rejected every item.
        if (!sortedItem.isEmpty()) {
            return sortedItem.get(0);
        }
        return null;
    }

    /**
     * Check if group contains item with given category
     *
     * @param itemCategory category to find
     * @return item with given category or null
     */
    public Item contains(ItemType.Category itemCategory) {
        // Returns the first match in set iteration order, so which item wins among several of one
        // category is not fixed.
        for (Item item : items) {
            if (item.getType().getCategory() == itemCategory) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Group o) {
        // Descending order by currentRate: rates 0.8 and 0.3 sort as 0.8 first. Equal rates
        // compare as 0.
        if (currentRate < o.currentRate) {
            return 1;
        } else if (currentRate == o.currentRate) {
            return 0;
        } else {
            return -1;
        }
    }
}
