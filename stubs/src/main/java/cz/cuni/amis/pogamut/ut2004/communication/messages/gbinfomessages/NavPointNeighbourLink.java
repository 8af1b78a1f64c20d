// Stand-in for Pogamut's NavPointNeighbourLink: a one-way edge of the navigation graph.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;


/**
 * Only flags and collision radius are kept. Pogamut's link also carries collision height and jump
 * or translocation data.
 */
public class NavPointNeighbourLink {

    protected final NavPoint fromNavPoint;
    protected final NavPoint toNavPoint;
    protected int flags;
    protected int collisionR;

    public NavPointNeighbourLink(NavPoint fromNavPoint, NavPoint toNavPoint, int flags, int collisionR) {
        this.fromNavPoint = fromNavPoint;
        this.toNavPoint = toNavPoint;
        this.flags = flags;
        this.collisionR = collisionR;
    }

    public NavPoint getFromNavPoint() {
        return fromNavPoint;
    }

    public NavPoint getToNavPoint() {
        return toNavPoint;
    }

    public int getFlags() {
        return flags;
    }

    public int getCollisionR() {
        return collisionR;
    }

    /** A graph edit (NavigationGraphBuilder) narrows or widens the link. */
    public void setCollisionR(int collisionR) {
        this.collisionR = collisionR;
    }

    @Override
    public String toString() {
        return "Link[" + fromNavPoint.getId() + " -> " + toNavPoint.getId() + "]";
    }
}
