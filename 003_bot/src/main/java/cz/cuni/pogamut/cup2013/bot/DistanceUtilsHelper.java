package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.Collection;
import java.util.List;

/**
 * Helper around {@link DistanceUtils} that uses Floyd-Warshall distance
 *
 */
public class DistanceUtilsHelper {

    /**
     * Get sorted locations by distance using NavPoint distance
     *
     * @param <T> {@link ILocated} object type
     * @param locations all locations
     * @param target is target location
     * @param fwMap NavPoint distance lookup
     * @return sorted locations list
     */
    public static <T> List<T> getDistanceSorted(Collection<T> locations, final NavPoint target, final FloydWarshallMap fwMap) {
        // Distance is the Floyd-Warshall path length from the target NavPoint to each item's
        // NavPoint, not straight-line distance. Elements are read as Item, so the collection must
        // hold Item objects.
        return DistanceUtils.getDistanceSorted(locations, target, new DistanceUtils.IGetDistance<Item>() {
            @Override
            public double getDistance(Item object, ILocated targetLocation) {
                return fwMap.getDistance(target, object.getNavPoint());
            }
        });
    }

    /**
     * Get sorted locations by distance using NavPoint distance with filter
     *
     * @param <T> {@link ILocated} object type
     * @param locations all locations
     * @param target target location
     * @param fwMap NavPoint distance lookup
     * @param filter of locations
     * @return sorted locations list
     */
    public static <T> List<T> getDistanceSorted(Collection<T> locations, final NavPoint target, final FloydWarshallMap fwMap, DistanceUtils.IDistanceFilter filter) {
        // Same path-length distance as above; the filter decides which items are kept before
        // sorting.
        return DistanceUtils.getDistanceSorted(locations, target, new DistanceUtils.IGetDistance<Item>() {
            @Override
            public double getDistance(Item object, ILocated targetLocation) {
                return fwMap.getDistance(target, object.getNavPoint());
            }
        }, filter);
    }
}
