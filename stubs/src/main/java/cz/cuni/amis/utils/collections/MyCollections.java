// Stand-in for Pogamut's MyCollections: small collection helpers.
package cz.cuni.amis.utils.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class MyCollections {

    private static final Random random = new Random();

    /** A random element of the collection, null when it is empty. */
    public static <T> T getRandom(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return null;
        int index = random.nextInt(collection.size());
        Iterator<T> it = collection.iterator();
        for (int i = 0; i < index; i++) it.next();
        return it.next();
    }
}
