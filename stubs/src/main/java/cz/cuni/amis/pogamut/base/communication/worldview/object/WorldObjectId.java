// Stand-in for Pogamut's WorldObjectId: the identity of a world object, compared by its string.
package cz.cuni.amis.pogamut.base.communication.worldview.object;

public class WorldObjectId {

    protected final String id;

    public WorldObjectId(String id) {
        this.id = id;
    }

    public static WorldObjectId get(String id) {
        return new WorldObjectId(id);
    }

    public String getStringId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldObjectId && ((WorldObjectId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
