// Stand-in for Pogamut's NavigationGraphBuilder: edits the bot's nav-point graph.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.worldview.UT2004WorldView;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.ArrayList;

public class NavigationGraphBuilder {

    /** Width and height of a link the builder makes, as the stand-in world makes its links. */
    protected static final int DEFAULT_COLLISION_R = 60;

    protected final UT2004Bot bot;

    public NavigationGraphBuilder(UT2004Bot bot) {
        this.bot = bot;
    }

    /** The world view whose nav-point graph this builder edits. */
    public UT2004WorldView getWorldView() {
        return bot.getWorldView();
    }

    public String getMapName() {
        return bot.getWorld().getMapName();
    }

    /** The nav point of that name on this map ("PathNode3" for "Map.PathNode3"), or of that whole id. */
    protected NavPoint getNavPoint(String name) {
        NavPoint np = (NavPoint) getWorldView().get(WorldObjectId.get(getMapName() + "." + name));
        if (np == null) np = (NavPoint) getWorldView().get(WorldObjectId.get(name));
        if (np == null) throw new IllegalArgumentException("No nav point " + name + " on " + getMapName());
        return np;
    }

    /** Removes the link from one nav point to the other (not the way back). */
    public void removeEdge(String from, String to) {
        NavPoint a = getNavPoint(from), b = getNavPoint(to);
        a.getOutgoingEdges().remove(b.getId());
        b.getIncomingEdges().remove(a.getId());
    }

    /** Adds a plain link (no flags, the stand-in's usual width) from one nav point to the other. */
    public void createSimpleEdge(String from, String to) {
        link(getNavPoint(from), getNavPoint(to));
    }

    protected void link(NavPoint a, NavPoint b) {
        NavPointNeighbourLink link = new NavPointNeighbourLink(a, b, 0, DEFAULT_COLLISION_R);
        a.getOutgoingEdges().put(b.getId(), link);
        b.getIncomingEdges().put(a.getId(), link);
    }

    /** Starts an edit of the links of a nav point. */
    public NavPointModifier modifyNavPoint(String name) {
        return new NavPointModifier(getNavPoint(name));
    }

    /** Starts a new nav point of that name on this map. */
    public NewNavPoint newNavPoint(String name) {
        return new NewNavPoint(getMapName() + "." + name);
    }

    public class NavPointModifier {
        protected final NavPoint navPoint;

        protected NavPointModifier(NavPoint navPoint) {
            this.navPoint = navPoint;
        }

        public EdgeModifier modifyEdgeTo(String to) {
            NavPointNeighbourLink link = navPoint.getOutgoingEdges().get(getNavPoint(to).getId());
            if (link == null) throw new IllegalArgumentException("No link " + navPoint.getId() + " -> " + to);
            return new EdgeModifier(link);
        }
    }

    /** An edit of one link; the link itself changes (its traverse hints and the like stay with it). */
    public class EdgeModifier {
        protected final NavPointNeighbourLink link;
        protected Integer collisionRadius;

        protected EdgeModifier(NavPointNeighbourLink link) {
            this.link = link;
        }

        public EdgeModifier setCollisionRadius(int collisionRadius) {
            this.collisionRadius = collisionRadius;
            return this;
        }

        public NavPointNeighbourLink modifyEdge() {
            if (collisionRadius != null) link.setCollisionR(collisionRadius);
            return link;
        }
    }

    public class NewNavPoint {
        protected final String id;
        protected Location location;

        protected NewNavPoint(String id) {
            this.id = id;
        }

        public NewNavPoint setLocation(double x, double y, double z) {
            this.location = new Location(x, y, z);
            return this;
        }

        /** Puts the nav point (with no links yet) into the bot's world view. */
        public NavPoint createNavPoint() {
            NavPoint np = new NavPoint(UnrealId.get(id), location);
            getWorldView().add(np);
            return np;
        }
    }

    /**
     * Reads a graph written as XML with elements named after the export's fields: NavPointExport elements, each
     * with Id, Location ("x, y, z") and outgoingEdges of NavPointLinkExport elements (Id, FromNavPoint, ToNavPoint).
     */
    public MapExport importFromXML(File file) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            MapExport export = new MapExport();
            NodeList navs = doc.getElementsByTagName("NavPointExport");
            for (int i = 0; i < navs.getLength(); i++) {
                Element nav = (Element) navs.item(i);
                NavPointExport np = new NavPointExport();
                np.Id = text(nav, "Id");
                String[] xyz = text(nav, "Location").replaceAll("[^0-9eE.,+-]", "").split(",");
                np.Location = new Location(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
                NodeList links = nav.getElementsByTagName("NavPointLinkExport");
                for (int j = 0; j < links.getLength(); j++) {
                    Element l = (Element) links.item(j);
                    NavPointLinkExport link = new NavPointLinkExport();
                    link.Id = text(l, "Id");
                    link.FromNavPoint = text(l, "FromNavPoint");
                    link.ToNavPoint = text(l, "ToNavPoint");
                    np.outgoingEdges.add(link);
                }
                export.navPoints.add(np);
            }
            return export;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the graph export " + file, e);
        }
    }

    protected static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** Makes the graph the export's: its nav points (by whole id) exist and have exactly its outgoing links. */
    public void apply(MapExport export) {
        for (NavPointExport np : export.navPoints) {
            if (getWorldView().get(WorldObjectId.get(np.Id)) == null) {
                getWorldView().add(new NavPoint(UnrealId.get(np.Id), np.Location));
            }
        }
        for (NavPointExport np : export.navPoints) {
            NavPoint from = getNavPoint(np.Id);
            for (NavPointNeighbourLink old : new ArrayList<NavPointNeighbourLink>(from.getOutgoingEdges().values())) {
                from.getOutgoingEdges().remove(old.getToNavPoint().getId());
                old.getToNavPoint().getIncomingEdges().remove(from.getId());
            }
            for (NavPointLinkExport link : np.outgoingEdges) {
                link(from, getNavPoint(link.ToNavPoint));
            }
        }
    }
}
