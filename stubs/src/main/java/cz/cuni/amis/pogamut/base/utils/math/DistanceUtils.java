// Stand-in for Pogamut's DistanceUtils: picking and sorting located things by distance.
package cz.cuni.amis.pogamut.base.utils.math;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class DistanceUtils {

    /** A measure of distance between an object and a target. */
    public interface IGetDistance<T> {

        double getDistance(T object, ILocated target);
    }

    private static final IGetDistance<ILocated> STRAIGHT = new IGetDistance<ILocated>() {
        @Override
        public double getDistance(ILocated object, ILocated target) {
            return object.getLocation().getDistance(target.getLocation());
        }
    };

    /** Whether an object at that distance from the target is to be kept. */
    public interface IDistanceFilter<T> {

        boolean isAccepted(T object, ILocated target, double distanceToTarget);
    }

    /** The objects, nearest to the target first, by the given measure (which may be declared for any type). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> getDistanceSorted(Collection<T> objects, final ILocated target, final IGetDistance<?> distance) {
        List<T> result = new ArrayList<T>(objects);
        result.sort(Comparator.comparingDouble(o -> ((IGetDistance) distance).getDistance(o, target)));
        return result;
    }

    /** The objects the filter accepts, nearest to the target first, by the given measure. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> getDistanceSorted(Collection<T> objects, final ILocated target, final IGetDistance<?> distance, IDistanceFilter<?> filter) {
        List<T> result = new ArrayList<T>();
        for (T o : objects) {
            if (((IDistanceFilter) filter).isAccepted(o, target, ((IGetDistance) distance).getDistance(o, target))) result.add(o);
        }
        return getDistanceSorted(result, target, distance);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ILocated> List<T> getDistanceSorted(Collection<T> objects, ILocated target) {
        return getDistanceSorted(objects, target, (IGetDistance<T>) STRAIGHT);
    }

    /** The nearest object to the target, or null for none. */
    public static <T extends ILocated> T getNearest(Collection<T> objects, ILocated target) {
        List<T> sorted = getDistanceSorted(objects, target);
        return sorted.isEmpty() ? null : sorted.get(0);
    }

    /** The n-th nearest object to the target (0: the nearest), or null when there are not that many. */
    public static <T extends ILocated> T getNthNearest(int n, Collection<T> objects, ILocated target) {
        List<T> sorted = getDistanceSorted(objects, target);
        return n < 0 || n >= sorted.size() ? null : sorted.get(n);
    }

    /** The second nearest object to the target, or null when there are fewer than two. */
    public static <T extends ILocated> T getSecondNearest(Collection<T> objects, ILocated target) {
        List<T> sorted = getDistanceSorted(objects, target);
        return sorted.size() < 2 ? null : sorted.get(1);
    }
}
