// The game-server stand-in (not Pogamut, not UT2004 with GameBots2004): a plain in-process world, loaded from a
// small map file, with no network and no physics. It moves the bodies, hands out pickups, resolves shots,
// damage, deaths and respawns, keeps each bot's world view up to date and prints a line for each event.
package ut2004.standin;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.ChangeWeapon;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SetCrouch;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Shoot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.StopShooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearNoise;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearPickup;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Mover;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.communication.worldview.UT2004WorldView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Time moves only when tick is called, TICK seconds each time; commands change the world at once
 * through apply, but a bot's view catches up only at the next refresh.
 */
public class GameWorld {

    /** Seconds of game time a tick. */
    public static final double TICK = 0.25;
    /** Vertical speed of a body that jumps or dodges, in UT units a second. */
    public static final double JUMP_Z = 340;
    /** How far a body gets to a pickup to take it. */
    public static final double PICKUP_RADIUS = 60;
    /** How far a bot hears shots and pickups. */
    public static final double HEARING = 3000;
    /** A projectile strikes a body it passes within this distance of. */
    public static final double BODY_RADIUS = 50;
    /** A shock core that a shock rifle's beam hits blows up with this damage and blast radius (GunDatabase's combo). */
    public static final double SHOCK_COMBO_DAMAGE = 200;
    public static final double SHOCK_COMBO_RADIUS = 300;

    public static class MapNavPoint {
        public final String id;
        public final Location location;
        public boolean lift;
        public final Map<String, Integer> links = new LinkedHashMap<String, Integer>();

        MapNavPoint(String id, Location location) {
            this.id = id;
            this.location = location;
        }
    }

    public static class Pickup {
        public final UnrealId id;
        public final ItemType type;
        public final String navPoint;
        public final Location location;
        public boolean spawned = true;
        public double respawnAt;

        Pickup(UnrealId id, ItemType type, String navPoint, Location location) {
            this.id = id;
            this.type = type;
            this.navPoint = navPoint;
            this.location = location;
        }
    }

    /** A wall no body walks or sees through, from (x1, y1) to (x2, y2). */
    public static class Wall {
        final double x1, y1, x2, y2;

        Wall(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /** A projectile in flight: from where, how fast, what it does when it blows up. */
    public static class Projectile {
        public final UnrealId id;
        public final String type;
        public final Avatar shooter;
        public final ItemType weapon;
        public final Location origin;
        public final Velocity velocity;
        /** Where it blows up when it gets there (shot at a place), or null (shot at a body: it flies on). */
        public final Location aim;
        public final double damage;
        public final double radius;
        public final double range;
        public Location location;

        Projectile(UnrealId id, String type, Avatar shooter, ItemType weapon, Velocity velocity, Location aim,
                double damage, double radius, double range) {
            this.id = id;
            this.type = type;
            this.shooter = shooter;
            this.weapon = weapon;
            this.origin = this.location = shooter.location;
            this.velocity = velocity;
            this.aim = aim;
            this.damage = damage;
            this.radius = radius;
            this.range = range;
        }
    }

    /** A bot's connection: its body and its world view. */
    public static class Connection {
        public final Avatar avatar;
        public final UT2004WorldView view;

        Connection(Avatar avatar, UT2004WorldView view) {
            this.avatar = avatar;
            this.view = view;
        }
    }

    private String mapName = "DM-StandIn";
    private double sight = 1500;
    private double time = 0;
    private final Map<String, MapNavPoint> navPoints = new LinkedHashMap<String, MapNavPoint>();
    private final List<Pickup> pickups = new ArrayList<Pickup>();
    private final List<Wall> walls = new ArrayList<Wall>();
    private final List<Avatar> avatars = new ArrayList<Avatar>();
    private final List<Connection> connections = new ArrayList<Connection>();
    private final List<Projectile> projectiles = new ArrayList<Projectile>();
    private int projectilesFired;
    private final List<String> startPoints = new ArrayList<String>();
    /** Each team's flag, by team. */
    private final Map<Integer, CtfFlag> flags = new LinkedHashMap<Integer, CtfFlag>();
    /** Game time of the world that ticked last, for the timers Pogamut runs on the wall clock (Heatup). */
    private static volatile double clock;
    private final List<String> lines = new ArrayList<String>();
    /** Adrenaline a bot joins the game with. */
    private double joinAdrenaline = 0;
    /** Health a bot joins the game with, and weapons it joins with besides the usual (with their ammo). */
    private double joinHealth = 100;
    private final Map<ItemType, Integer> joinWeapons = new LinkedHashMap<ItemType, Integer>();

    // ------------------------------------------------------------------ loading

    /** Loads a map file: a path on disk, or a resource on the class path. */
    public static GameWorld load(String map) {
        try {
            Path path = Paths.get(map);
            InputStream in = Files.exists(path) ? Files.newInputStream(path)
                    : GameWorld.class.getClassLoader().getResourceAsStream(map);
            if (in == null) throw new IllegalArgumentException("No map file " + map);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                GameWorld world = new GameWorld();
                String line;
                int number = 0;
                while ((line = reader.readLine()) != null) {
                    number++;
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    try {
                        world.parse(line.split("\\s+"));
                    } catch (RuntimeException e) {
                        throw new IllegalArgumentException(map + ":" + number + ": " + line, e);
                    }
                }
                return world;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read map file " + map, e);
        }
    }

    private void parse(String[] w) {
        switch (w[0]) {
            case "map":
                mapName = w[1];
                break;
            case "sight":
                sight = Double.parseDouble(w[1]);
                break;
            case "navpoint": {
                MapNavPoint np = new MapNavPoint(w[1], new Location(d(w[2]), d(w[3]), d(w[4])));
                np.lift = w.length > 5 && w[5].equals("lift");
                navPoints.put(np.id, np);
                break;
            }
            case "link":
                nav(w[1]).links.put(nav(w[2]).id, flags(w));
                nav(w[2]).links.put(nav(w[1]).id, flags(w));
                break;
            case "oneway":
                nav(w[1]).links.put(nav(w[2]).id, flags(w));
                break;
            case "wall":
                walls.add(new Wall(d(w[1]), d(w[2]), d(w[3]), d(w[4])));
                break;
            case "item": {
                ItemType type = itemType(w[2]);
                pickups.add(new Pickup(UnrealId.get(w[1]), type, nav(w[3]).id, nav(w[3]).location));
                break;
            }
            case "player": {
                Avatar a = new Avatar(UnrealId.get(w[1]), w[1], 1, false);
                a.resetInventory();
                for (int i = 2; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    switch (kv[0]) {
                        case "team": a.team = Integer.parseInt(kv[1]); break;
                        case "weapon":
                            a.weapon = itemType(kv[1]);
                            a.weapons.put(a.weapon, Integer.MAX_VALUE / 2);
                            break;
                        case "health": a.health = d(kv[1]); break;
                        case "accuracy": a.accuracy = d(kv[1]); break;
                        case "speed": a.speed = d(kv[1]); break;
                        case "fire": a.primaryFire = !kv[1].equals("secondary"); break;
                        case "carries": flag(Integer.parseInt(kv[1])).holder = a; break;
                        case "route":
                            for (String id : kv[1].split(",")) a.route.add(nav(id).location);
                            break;
                        default: throw new IllegalArgumentException("unknown player setting " + kv[0]);
                    }
                }
                a.location = a.route.get(0);
                avatars.add(a);
                break;
            }
            case "start":
                startPoints.add(nav(w[1]).id);
                break;
            case "flag": {
                CtfFlag flag = flag(Integer.parseInt(w[1]));
                flag.base = flag.location = nav(w[2]).location;
                break;
            }
            case "bot":
                for (int i = 1; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    switch (kv[0]) {
                        case "adrenaline": joinAdrenaline = d(kv[1]); break;
                        case "health": joinHealth = d(kv[1]); break;
                        case "weapon": joinWeapons.put(itemType(kv[1].split(":")[0]), Integer.parseInt(kv[1].split(":")[1])); break;
                        default: throw new IllegalArgumentException("unknown bot setting " + kv[0]);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("unknown entry " + w[0]);
        }
    }

    /** UT's reach flags of a link: 1 (R_WALK, a plain walk) unless the map gives others. */
    private static int flags(String[] w) {
        return w.length > 3 ? Integer.parseInt(w[3]) : 1;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private MapNavPoint nav(String id) {
        MapNavPoint np = navPoints.get(id);
        if (np == null) throw new IllegalArgumentException("no nav point " + id);
        return np;
    }

    private static ItemType itemType(String name) {
        try {
            return (ItemType) UT2004ItemType.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no item type " + name);
        }
    }

    // ------------------------------------------------------------------ queries

    public String getMapName() {
        return mapName;
    }

    public double getTime() {
        return time;
    }

    public Map<Integer, CtfFlag> getFlags() {
        return flags;
    }

    private CtfFlag flag(int team) {
        return flags.computeIfAbsent(team, CtfFlag::new);
    }

    /** The game time of the world that ticked last, in milliseconds. */
    public static long currentTimeMillis() {
        return Math.round(clock * 1000);
    }

    public List<Avatar> getAvatars() {
        return avatars;
    }

    public Avatar getAvatar(UnrealId id) {
        for (Avatar a : avatars) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    /** Every line printed so far. */
    public List<String> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /** Prints one line of what happened, stamped with the game time. */
    public synchronized void print(String text) {
        String line = String.format(Locale.ROOT, "[%7.2f] %s", time, text);
        lines.add(line);
        System.out.println(line);
    }

    /** True when nothing blocks the straight line between the two places and they are within sight. */
    public boolean canSee(Location a, Location b) {
        // The body sees all around, whichever way it faces, up to the map's sight distance,
        // whereas a UT2004 bot sees only within its field of view.
        return a.getDistance(b) <= sight && !blocked(a, b);
    }

    /** True when a wall crosses the straight line between the two places. */
    public boolean blocked(Location a, Location b) {
        for (Wall w : walls) {
            if (crosses(a.x, a.y, b.x, b.y, w.x1, w.y1, w.x2, w.y2)) return true;
        }
        return false;
    }

    /**
     * Works in x and y only, so a wall blocks at every height; the strict signs let through a line
     * that just touches a wall's end or runs along it.
     */
    private static boolean crosses(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        double d1 = cross(cx, cy, dx, dy, ax, ay), d2 = cross(cx, cy, dx, dy, bx, by);
        double d3 = cross(ax, ay, bx, by, cx, cy), d4 = cross(ax, ay, bx, by, dx, dy);
        return d1 * d2 < 0 && d3 * d4 < 0;
    }

    private static double cross(double ax, double ay, double bx, double by, double px, double py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    // ------------------------------------------------------------------ bots

    /** A bot joins, on team 0: it gets a body at a start point and a world view filled with the map. */
    public Avatar connect(String name, UT2004WorldView view) {
        int number = connections.size();
        // Every bot goes on team 0 here, while map players are on team 1 unless their line sets
        // another.
        Avatar a = new Avatar(UnrealId.get("Bot" + number + "-" + name), name, 0, true);
        a.resetInventory();
        a.adrenaline = joinAdrenaline;
        a.health = joinHealth;
        a.weapons.putAll(joinWeapons);
        a.location = startPoints.isEmpty() ? navPoints.values().iterator().next().location
                : navPoints.get(startPoints.get(number % startPoints.size())).location;
        avatars.add(a);
        Connection c = new Connection(a, view);
        connections.add(c);
        Map<String, NavPoint> made = new LinkedHashMap<String, NavPoint>();
        for (MapNavPoint np : navPoints.values()) {
            NavPoint nav = new NavPoint(UnrealId.get(np.id), np.location);
            nav.setLiftCenter(np.lift);
            if (np.lift) {
                // its lift, resting at its base (the stand-in's lifts do not move)
                Mover lift = new Mover(UnrealId.get(np.id + ".Mover"), np.location);
                nav.setMover(lift.getId());
                view.add(lift);
            }
            made.put(np.id, nav);
            view.add(nav);
        }
        for (MapNavPoint np : navPoints.values()) {
            for (Map.Entry<String, Integer> link : np.links.entrySet()) {
                NavPoint from = made.get(np.id), to = made.get(link.getKey());
                NavPointNeighbourLink l = new NavPointNeighbourLink(from, to, link.getValue(), 60);
                from.getOutgoingEdges().put(to.getId(), l);
                to.getIncomingEdges().put(from.getId(), l);
            }
        }
        for (Pickup p : pickups) {
            NavPoint nav = made.get(p.navPoint);
            Item item = new Item(p.id, p.type, nav, p.location, ItemFacts.getAmount(p.type));
            nav.setItemInstance(item);
            view.add(item);
        }
        print(name + " joins the game at " + a.location);
        refresh(c);
        return a;
    }

    // ------------------------------------------------------------------ commands

    /** Carries out a command a bot sent (from any thread: a bot's timed actions come from their own). */
    public synchronized void apply(Avatar a, CommandMessage command) {
        if (!a.alive) return;
        if (command instanceof Move) {
            Move m = (Move) command;
            // Only the first location is kept; a Move's second location, which GameBots walks on
            // to, is dropped.
            a.moveTarget = m.getFirstLocation();
            a.focus = m.getFocusLocation();
            a.focusTarget = m.getFocusTarget();
        } else if (command instanceof Stop) {
            a.moveTarget = null;
        } else if (command instanceof Shoot) {
            Shoot s = (Shoot) command;
            UnrealId target = s.getTarget();
            if (!a.shooting || a.primaryFire == s.isAlt() || (target != null && !target.equals(a.shootTarget))) {
                Avatar t = target == null ? null : getAvatar(target);
                print(a.name + " shoots at " + (t != null ? t.name : target != null ? target.getStringId() : String.valueOf(s.getLocation())) + " with " + a.weapon
                        + (s.isAlt() ? " (secondary)" : ""));
            }
            a.shooting = true;
            a.primaryFire = !s.isAlt();
            a.shootTarget = target;
            a.shootLocation = s.getLocation();
        } else if (command instanceof StopShooting) {
            if (a.shooting) print(a.name + " stops shooting");
            a.shooting = false;
        } else if (command instanceof ChangeWeapon) {
            ItemType w = ((ChangeWeapon) command).getWeapon();
            if (a.weapons.containsKey(w) && w != a.weapon) {
                a.weapon = w;
                print(a.name + " switches to " + w);
            }
        } else if (command instanceof TurnTo) {
            // the turn holds until a later Move brings a focus of its own
            a.focus = ((TurnTo) command).getLocation();
            a.focusTarget = ((TurnTo) command).getTarget();
            face(a);
        } else if (command instanceof Rotate) {
            a.rotation = new Rotation(a.rotation.pitch, a.rotation.yaw + ((Rotate) command).getAmount(), a.rotation.roll);
        } else if (command instanceof Jump) {
            a.airborneSince = time;
            print(a.name + (((Jump) command).isDoubleJump() ? " double jumps" : " jumps"));
        } else if (command instanceof SetCrouch) {
            if (a.crouched != ((SetCrouch) command).isCrouch()) {
                // Crouching is only recorded and printed; moveBot takes no note of it, so the body
                // keeps its speed, unlike a crouching UT2004 player.
                a.crouched = ((SetCrouch) command).isCrouch();
                print(a.name + (a.crouched ? " crouches" : " stands up"));
            }
        } else if (command instanceof Dodge) {
            a.airborneSince = time;
            Dodge d = (Dodge) command;
            // The dodge is a jump of 300 units (500 for a double) made at once rather than by
            // physics, and a wall anywhere on the way cancels it wholly; UT yaw runs 65536 to a
            // turn, so at yaw 16384 a forward dodge (1, 0) goes to (0, 1).
            Location dir = d.getDirection().setZ(0).getNormalized();
            double yaw = a.rotation.yaw * Math.PI / 32768;
            Location world = new Location(dir.x * Math.cos(yaw) - dir.y * Math.sin(yaw), dir.x * Math.sin(yaw) + dir.y * Math.cos(yaw), 0);
            Location from = a.location;
            step(a, a.location.add(world.scale(d.isDoubleDodge() ? 500 : 300)), d.isDoubleDodge() ? 500 : 300);
            print(a.name + " dodges from " + from + " to " + a.location);
        }
    }

    // ------------------------------------------------------------------ the tick

    /** Advances the game by one tick: respawns, moves, pickups, shots; then refreshes every bot's view. */
    public synchronized void tick() {
        time += TICK;
        clock = time;
        for (Pickup p : pickups) {
            if (!p.spawned && time >= p.respawnAt) {
                p.spawned = true;
                print(p.type + " respawns at " + p.navPoint);
            }
        }
        for (Avatar a : new ArrayList<Avatar>(avatars)) {
            if (!a.alive) {
                if (time >= a.respawnAt) respawn(a);
                continue;
            }
            if (a.bot) {
                moveBot(a);
                pickUp(a);
                takeFlag(a);
            } else {
                playerLogic(a);
                pickUp(a);
            }
        }
        flyProjectiles();
        for (Avatar a : new ArrayList<Avatar>(avatars)) {
            if (a.alive && a.shooting) fire(a);
        }
        for (Connection c : connections) refresh(c);
    }

    private void moveBot(Avatar a) {
        Location before = a.location;
        if (a.moveTarget != null) {
            // The body walks straight at the target, ignoring the nav graph's links; if a wall
            // crosses this tick's stretch, the body stays put instead of sliding along it.
            step(a, a.moveTarget, a.speed * TICK);
        }
        a.moved = !a.location.equals(before);
        a.velocity = velocity(before, a.location);
        // after a jump or dodge the body rises for a tick, then falls for a tick (vertical speed of a jump)
        if (a.airborneSince >= 0 && time - a.airborneSince <= 2 * TICK) {
            a.velocity = new Velocity(a.velocity.x, a.velocity.y, time - a.airborneSince <= TICK ? JUMP_Z : -JUMP_Z);
        }
        face(a);
    }

    /** Moves the body up to max units towards the target; a wall in the way stops it. True if it got there. */
    protected boolean step(Avatar a, Location target, double max) {
        Location delta = target.sub(a.location);
        double length = delta.getLength();
        Location next = length <= max ? target : a.location.add(delta.scale(max / length));
        if (blocked(a.location, next)) return false;
        a.location = next;
        return length <= max;
    }

    private static Velocity velocity(Location before, Location after) {
        Location v = after.sub(before).scale(1 / TICK);
        return new Velocity(v.x, v.y, v.z);
    }

    private void face(Avatar a) {
        Location look = null;
        if (a.focusTarget != null) {
            Avatar t = getAvatar(a.focusTarget);
            if (t != null && t.alive) look = t.location;
        }
        if (look == null) look = a.focus;
        if (look == null && a.shooting && a.shootTarget != null) {
            Avatar t = getAvatar(a.shootTarget);
            if (t != null) look = t.location;
        }
        if (look == null && a.moved) look = a.location.add(a.velocity.asLocation());
        if (look != null && !look.equals(a.location)) a.rotation = look.sub(a.location).getRotation();
    }

    private void pickUp(Avatar a) {
        for (Pickup p : pickups) {
            if (!p.spawned || a.location.getDistance(p.location) > PICKUP_RADIUS || !canTake(a, p.type)) continue;
            take(a, p.type);
            p.spawned = false;
            p.respawnAt = time + ItemFacts.getRespawnTime(p.type);
            print(a.name + " picks up " + p.type + " at " + p.navPoint);
            if (a.bot) a.events.add(new ItemPickedUp(p.id));
            for (Connection c : connections) {
                if (c.avatar == a) {
                    Item item = (Item) c.view.get(p.id);
                    if (item != null) item.setMissingSince(time);
                } else if (c.avatar.alive && c.avatar.location.getDistance(p.location) <= HEARING) {
                    c.avatar.events.add(new HearPickup(p.id));
                }
            }
        }
    }

    /** A bot takes the other team's flag when it gets to it, where it stands or lies. */
    private void takeFlag(Avatar a) {
        for (CtfFlag f : flags.values()) {
            // Only the other team's flag is taken; touching one's own dropped flag does nothing,
            // and nothing here scores a capture.
            if (f.team == a.team || f.holder != null || a.location.getDistance(f.location) > PICKUP_RADIUS) continue;
            f.holder = a;
            print(a.name + " picks up the flag of team " + f.team);
        }
    }

    /** Whether the body may take a pickup of this type: health packs only while it lacks health. */
    public static boolean canTake(Avatar a, ItemType type) {
        if (type == UT2004ItemType.HEALTH_PACK) return a.health < 100;
        if (type == UT2004ItemType.MINI_HEALTH_PACK || type == UT2004ItemType.SUPER_HEALTH_PACK) return a.health < 199;
        if (type.getCategory() == ItemType.Category.ARMOR) return a.armor < 150;
        if (type.getCategory() == ItemType.Category.AMMO) {
            ItemFacts.WeaponFacts w = ItemFacts.getWeaponForAmmo(type);
            return w == null || a.getAmmo(w.weapon) < w.maxAmmo;
        }
        return true;
    }

    private void take(Avatar a, ItemType type) {
        int amount = ItemFacts.getAmount(type);
        if (type == UT2004ItemType.HEALTH_PACK) {
            a.health = Math.min(100, a.health + amount);
        } else if (type.getCategory() == ItemType.Category.HEALTH) {
            a.health = Math.min(199, a.health + amount);
        } else if (type.getCategory() == ItemType.Category.ARMOR) {
            a.armor = Math.min(150, a.armor + amount);
        } else if (type == UT2004ItemType.U_DAMAGE_PACK) {
            a.uDamageUntil = time + amount;
        } else if (type.getCategory() == ItemType.Category.ADRENALINE) {
            a.adrenaline = Math.min(100, a.adrenaline + amount);
        } else if (type.getCategory() == ItemType.Category.WEAPON) {
            ItemFacts.WeaponFacts w = ItemFacts.getWeapon(type);
            if (w != null) a.weapons.put(type, Math.min(w.maxAmmo, a.getAmmo(type) + w.initialAmmo));
        } else if (type.getCategory() == ItemType.Category.AMMO) {
            ItemFacts.WeaponFacts w = ItemFacts.getWeaponForAmmo(type);
            if (w != null && a.weapons.containsKey(w.weapon)) {
                a.weapons.put(w.weapon, Math.min(w.maxAmmo, a.getAmmo(w.weapon) + amount));
            }
        }
    }

    /** A player of the map walks its route and shoots at the nearest bot it sees. */
    private void playerLogic(Avatar a) {
        Location before = a.location;
        if (a.route.size() > 1 && step(a, a.route.get(a.routeIndex), a.speed * TICK)) {
            a.routeIndex = (a.routeIndex + 1) % a.route.size();
        } else if (a.route.size() > 1 && a.location.equals(before)) {
            a.routeIndex = (a.routeIndex + 1) % a.route.size();
        }
        a.moved = !a.location.equals(before);
        a.velocity = velocity(before, a.location);
        Avatar target = null;
        for (Avatar b : avatars) {
            if (b.bot && b.alive && b.team != a.team && canSee(a.location, b.location)
                    && (target == null || a.location.getDistance(b.location) < a.location.getDistance(target.location))) {
                target = b;
            }
        }
        if (target == null) {
            a.shooting = false;
            a.shootTarget = null;
        } else {
            if (!a.shooting || !target.id.equals(a.shootTarget)) print(a.name + " shoots at " + target.name + " with " + a.weapon);
            a.shooting = true;
            a.shootTarget = target.id;
        }
        face(a);
    }

    private void fire(Avatar a) {
        ItemFacts.WeaponFacts w = ItemFacts.getWeapon(a.weapon);
        if (w == null) return;
        if (w.ammo != null && a.getAmmo(a.weapon) <= 0) return;
        int used = 0;
        if (w.ammo != null) {
            // Rounds are spent as a running fraction, not shot by shot: 3 a second gives 0.75 a
            // tick, so 0, 1, 1, 1 rounds over four ticks.
            a.ammoCredit += w.ammoPerSecond * TICK;
            used = (int) a.ammoCredit;
            a.ammoCredit -= used;
            a.weapons.put(a.weapon, Math.max(0, a.getAmmo(a.weapon) - used));
        }
        noise(a);
        Avatar target = a.shootTarget == null ? null : getAvatar(a.shootTarget);
        ItemFacts.ProjectileFacts projectile = ItemFacts.getProjectile(a.weapon, a.primaryFire);
        if (projectile != null && projectile.radius > 0) {
            // a bursting projectile a round, at the body shot at or at the place shot at (flak chunks and link
            // plasma, which hurt only what they strike, hit at once like the instant-hit weapons)
            boolean atBody = target != null && target.alive && target != a;
            Location aim = atBody ? target.location : a.shootLocation;
            for (int i = 0; i < used && aim != null && !aim.equals(a.location); i++) launch(a, w, projectile, aim, atBody);
            return;
        }
        // A shock rifle's primary set on a core's id blows the core up whenever it is in sight,
        // with no beam traced or aimed.
        Projectile core = target == null ? getProjectile(a.shootTarget) : null;
        if (core != null && core.type.equals("XWeapons.ShockProjectile") && a.weapon == UT2004ItemType.SHOCK_RIFLE
                && a.primaryFire && canSee(a.location, core.location)) {
            print(a.name + " hits the shock core " + core.id + " of " + core.shooter.name + ": shock combo");
            explode(core, core.location, null, a, SHOCK_COMBO_DAMAGE, SHOCK_COMBO_RADIUS);
            return;
        }
        if (target == null || !target.alive || target == a) return;
        double distance = a.location.getDistance(target.location);
        if (distance > w.range || !canSee(a.location, target.location)) return;
        // Instant hits ignore aim and facing: any living target in range and in sight takes getDps
        // times TICK (60 becomes 15 a tick), and map players scale that by their accuracy.
        double damage = w.getDps(a.primaryFire) * TICK * (a.bot ? 1 : a.accuracy) * (a.hasUDamage(time) ? 2 : 1);
        if (damage > 0) damage(target, damage, a, a.weapon);
    }

    /** Damage to a body: armour takes up to half of it, the rest comes off health; death at 0. */
    public void damage(Avatar victim, double damage, Avatar instigator, ItemType weapon) {
        double absorbed = Math.min(victim.armor, damage / 2);
        victim.armor -= absorbed;
        victim.health -= damage - absorbed;
        print(victim.name + " takes " + Math.round(damage) + " damage from " + (instigator == null ? "the world" : instigator.name)
                + " (health " + Math.round(Math.max(0, victim.health)) + ")");
        if (instigator != null && instigator.bot && instigator != victim) {
            instigator.events.add(new PlayerDamaged(victim.id, (int) Math.round(damage), weapon == null ? "" : weapon.getName()));
        }
        if (victim.bot) {
            victim.events.add(new BotDamaged(instigator == null ? null : instigator.id));
        }
        if (victim.health <= 0) kill(victim, instigator);
    }

    private void kill(Avatar victim, Avatar killer) {
        victim.alive = false;
        victim.shooting = false;
        victim.deaths++;
        victim.respawnAt = time + (victim.bot ? TICK : 5);
        if (killer != null && killer != victim) killer.kills++;
        print(victim.name + " is killed by " + (killer == null ? "the world" : killer.name));
        for (CtfFlag f : flags.values()) {
            if (f.holder != victim) continue;
            f.holder = null;
            f.location = victim.location;
            print("the flag of team " + f.team + " drops at " + f.location);
        }
        for (Avatar a : avatars) {
            if (!a.bot) continue;
            if (a == victim) a.events.add(new BotKilled());
            else a.events.add(new PlayerKilled(victim.id, killer == null ? null : killer.id));
            if (a.shootTarget != null && a.shootTarget.equals(victim.id)) a.shootTarget = null;
        }
    }

    // ------------------------------------------------------------------ projectiles and noise

    /** The projectile of that id in flight, or null. */
    public Projectile getProjectile(UnrealId id) {
        for (Projectile p : projectiles) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    /** A projectile leaves the shooter at its speed towards where it was aimed. */
    private void launch(Avatar a, ItemFacts.WeaponFacts w, ItemFacts.ProjectileFacts facts, Location aim, boolean atBody) {
        Location v = aim.sub(a.location).getNormalized().scale(facts.speed);
        double damage = w.getDps(a.primaryFire) / w.ammoPerSecond * (a.hasUDamage(time) ? 2 : 1);
        UnrealId id = UnrealId.get(a.name + "." + facts.type.substring(facts.type.indexOf('.') + 1) + (++projectilesFired));
        projectiles.add(new Projectile(id, facts.type, a, a.weapon, new Velocity(v.x, v.y, v.z), atBody ? null : aim,
                damage, facts.radius, w.range));
        print(a.name + " fires " + id + " from " + a.location + " at " + aim);
    }

    /** Moves each projectile on a tick: it blows up on the first body it passes, at a wall, at the place it was
     *  aimed at or at the end of its reach. */
    private void flyProjectiles() {
        for (Projectile p : new ArrayList<Projectile>(projectiles)) {
            Location from = p.location;
            // The projectile flies in a straight line at a fixed velocity with no gravity, so
            // lobbed shots travel flat.
            Location to = from.add(p.velocity.scale(TICK));
            boolean end = p.origin.getDistance(to) >= p.range;
            if (p.aim != null && from.getDistance(p.aim) <= from.getDistance(to)) {
                to = p.aim;
                end = true;
            }
            Avatar struck = null;
            for (Avatar b : avatars) {
                if (!b.alive || b == p.shooter) continue;
                Location near = nearestOnSegment(from, to, b.location);
                if (near.getDistance(b.location) <= BODY_RADIUS && (struck == null || from.getDistance(near) < from.getDistance(to))) {
                    struck = b;
                    to = near;
                }
            }
            if (blocked(from, to)) {
                explode(p, from, null, p.shooter, p.damage, p.radius);
                continue;
            }
            p.location = to;
            if (struck != null || end) explode(p, to, struck, p.shooter, p.damage, p.radius);
        }
    }

    private static Location nearestOnSegment(Location a, Location b, Location point) {
        Location ab = b.sub(a);
        double length2 = ab.dot(ab);
        double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, point.sub(a).dot(ab) / length2));
        return a.add(ab.scale(t));
    }

    /** The projectile blows up: the body it struck takes the full damage, others in the blast less with distance. */
    private void explode(Projectile p, Location at, Avatar struck, Avatar instigator, double damage, double radius) {
        projectiles.remove(p);
        print(p.id + " blows up at " + at + (struck == null ? "" : " on " + struck.name));
        for (Avatar b : new ArrayList<Avatar>(avatars)) {
            if (!b.alive) continue;
            double distance = b.location.getDistance(at);
            double hurt = b == struck ? damage : distance < radius ? damage * (1 - distance / radius) : 0;
            if (hurt >= 1) damage(b, hurt, instigator, p.weapon);
        }
        for (Connection c : connections) {
            IncomingProjectile seen = (IncomingProjectile) c.view.get(p.id);
            if (seen == null) continue;
            seen.update(at, p.velocity, false, Math.round(time * 1000));
            c.view.remove(p.id);
        }
    }

    /** The other bots within hearing hear the shot, from the shooter's direction. */
    private void noise(Avatar a) {
        for (Connection c : connections) {
            Avatar me = c.avatar;
            if (me == a || !me.alive || me.location.getDistance(a.location) > HEARING || me.location.equals(a.location)) continue;
            me.events.add(new HearNoise(a.id, a.weapon.getName().replaceFirst("Pickup$", ""), a.location.sub(me.location).getRotation()));
        }
    }

    private void respawn(Avatar a) {
        Location old = a.location;
        if (a.bot) {
            a.resetInventory();
            // Start points come in a fixed turn by death count: with three of them, the first
            // death uses the second start (1 % 3 = 1).
            String start = startPoints.isEmpty() ? navPoints.keySet().iterator().next()
                    : startPoints.get(a.deaths % startPoints.size());
            a.location = navPoints.get(start).location;
        } else {
            ItemType weapon = a.weapon;
            a.health = 100;
            a.weapon = weapon;
            a.routeIndex = 0;
            a.location = a.route.get(0);
        }
        a.alive = true;
        print(a.name + " respawns at " + a.location + " (died at " + old + ")");
    }

    /** Brings a bot's world view up to date with what its body sees now. */
    public void refresh(Connection c) {
        Avatar me = c.avatar;
        Location eye = me.location;
        for (NavPoint np : c.view.getAll(NavPoint.class).values()) {
            np.setVisible(me.alive && canSee(eye, np.getLocation()));
        }
        for (Pickup p : pickups) {
            Item item = (Item) c.view.get(p.id);
            if (item == null) continue;
            boolean seen = me.alive && canSee(eye, p.location);
            item.setVisible(seen && p.spawned);
            if (seen && p.spawned) item.setMissingSince(-1);
            else if (seen && item.getMissingSince() < 0) item.setMissingSince(time);
            if (seen) c.view.update(item);
        }
        for (Avatar other : avatars) {
            if (other == me) continue;
            boolean visible = me.alive && other.alive && canSee(eye, other.location);
            Player player = (Player) c.view.get(other.id);
            if (player == null) {
                if (!visible) continue;
                player = new Player(other.id, other.name, other.team);
                c.view.add(player);
            }
            if (visible) {
                // the weapon as the server names what a player holds: its inventory class, the pickup's less "Pickup"
                player.update(other.location, other.velocity, other.rotation,
                        other.weapon == null ? null : other.weapon.getName().replaceFirst("Pickup$", ""),
                        other.shooting ? (other.primaryFire ? 1 : 2) : 0, true);
            } else {
                player.update(player.getLocation(), player.getVelocity(), player.getRotation(), player.getWeapon(), 0, false);
            }
        }
        for (Projectile p : projectiles) {
            boolean visible = me.alive && canSee(eye, p.location);
            IncomingProjectile seen = (IncomingProjectile) c.view.get(p.id);
            if (seen == null && !visible) continue;
            if (seen == null) seen = new IncomingProjectile(p.id, p.type, p.origin);
            if (visible) seen.update(p.location, p.velocity, true, Math.round(time * 1000));
            else seen.update(seen.getLocation(), seen.getVelocity(), false, seen.getSimTime());
            c.view.update(seen);
        }
        for (CtfFlag f : flags.values()) {
            FlagInfo info = (FlagInfo) c.view.get(f.id);
            if (info == null) {
                info = new FlagInfo(f.id, f.team);
                c.view.add(info);
            }
            info.update(f.getLocation(), f.holder == null ? null : f.holder.id, f.getState(), me.alive && canSee(eye, f.getLocation()));
        }
    }

}
