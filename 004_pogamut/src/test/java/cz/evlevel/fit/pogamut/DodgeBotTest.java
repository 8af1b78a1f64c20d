/*
 * Runs DodgeBot through the runner on one map made for each job, then checks the world's recorded
 * log lines and, in some tests, the world view or the controller's fields. Each test sets the map
 * and tick count as system properties before starting one agent, so every run overwrites what the
 * previous one set. The helpers find a line by its text at or after an index, read the game time
 * stamped at the start of a line, and test whether a text appears among the lines of one exact
 * time. Tests use them to check the order of events and whether two events share a tick.
 */
package cz.evlevel.fit.pogamut;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * DodgeBot's jobs, each through the runner as DodgeBot.main starts it, on a map made for the job.
 */
public class DodgeBotTest {

    /**
     * Sets both properties before starting, so the run takes this map and tick count; the name
     * gets the maps004 folder, e.g. "chain.map" becomes "maps004/chain.map".
     */
    private static UT2004Bot run(String map, int ticks) {
        System.setProperty("ut2004.map", "maps004/" + map);
        System.setProperty("ut2004.ticks", String.valueOf(ticks));
        // Starts exactly one agent and returns the first and only element of the list.
        return (UT2004Bot) new UT2004BotRunner(DodgeBot.class, "DodgeBot").setMain(true).setLogLevel(Level.INFO).startAgents(1).get(0);
    }

    /** Index of the first line from 'from' on that contains the text, -1 if none. */
    private static int find(List<String> lines, int from, String text) {
        // Math.max clamps a negative start to 0, so a chained search after a failed one (from =
        // -1) rescans from the beginning instead of throwing.
        for (int i = Math.max(0, from); i < lines.size(); i++) {
            if (lines.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The game time a line is stamped with. */
    private static double time(String line) {
        // Expects each line to open with '[', the time, then ']'; e.g. "[ 2.5] ..." gives 2.5, and
        // a line without ']' throws.
        return Double.parseDouble(line.substring(1, line.indexOf(']')).trim());
    }

    /** Whether some line stamped with that time contains the text. */
    private static boolean at(List<String> lines, double time, String text) {
        for (String line : lines) {
            // Times are compared with ==, so the requested time must equal a parsed stamp exactly;
            // subtracting 0.25 or 0.5, as a test below does, stays exact for stamps on quarter
            // steps.
            if (time(line) == time && line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Either evasive move counts, since a test accepts whichever one the bot makes.
     */
    private static boolean evades(String line) {
        return line.contains("Holubinka double jumps") || line.contains("Holubinka dodges");
    }

    @Test
    public void joinsAsHolubinkaAndTweaksAKnownMapBeforeItsFirstLogic() {
        UT2004Bot bot = run("backspace.map", 2);
        List<String> lines = bot.getWorld().getLines();
        assertTrue(find(lines, 0, "Holubinka joins the game") >= 0);
        // After the tweak this node keeps its link to PathNode94 but no longer has one to
        // InventorySpot57, so paths must go round.
        NavPoint from = (NavPoint) bot.getWorldView().get(WorldObjectId.get("DM-1on1-Backspace.PathNode12"));
        assertNotNull(from.getOutgoingEdges().get(WorldObjectId.get("DM-1on1-Backspace.PathNode94")));
        assertNull(from.getOutgoingEdges().get(WorldObjectId.get("DM-1on1-Backspace.InventorySpot57")));
        // the very first path already goes round by PathNode94
        int path = find(lines, 0, "Holubinka follows a path");
        // Three points means the route goes from PathNode12 through PathNode94 to InventorySpot57,
        // not along the removed direct link.
        assertTrue(lines.get(path).endsWith("follows a path of 3 points to NavPoint[DM-1on1-Backspace.InventorySpot57]"));
    }

    @Test
    public void collectsItemsInItsOwnOrderAndContinuesToTheNext() {
        List<String> lines = run("chain.map", 80).getWorld().getLines();
        // a preferred weapon first (the nearest), then shields, U-Damage, ammo for the flak, the missing link gun
        int flak = find(lines, 0, "Holubinka picks up XWeapons.FlakCannonPickup at fl");
        int shield = find(lines, flak, "Holubinka picks up XPickups.ShieldPack at sh");
        int uDamage = find(lines, shield, "Holubinka picks up XPickups.UDamagePack at ud");
        int ammo = find(lines, uDamage, "Holubinka picks up XWeapons.FlakAmmoPickup at fa");
        int link = find(lines, ammo, "Holubinka picks up XWeapons.LinkGunPickup at w");
        // Each search starts at the previous hit, so strictly rising indices prove the pickup
        // order. A miss yields -1, and the next search rescans from 0 and finds a lower index, so
        // the chain fails.
        assertTrue(flak >= 0 && shield > flak && uDamage > shield && ammo > uDamage && link > ammo);
        int reached = find(lines, 0, "Holubinka reached its target");
        int continues = find(lines, reached, "Holubinka continues to Item[");
        // The continue line must be the very next log line after reaching the target, with nothing
        // logged between.
        assertTrue(reached >= 0 && continues == reached + 1);
        // a new target drops the continue-to chosen for the old one: no return to the health pack taken at 2.50
        lines = run("continue.map", 32).getWorld().getLines();
        int linkGun = find(lines, 0, "Holubinka reached its target NavPoint[lg]");
        assertTrue(linkGun >= 0);
        // Searching only from the link gun line on allows a health continue-to before the new
        // target was set.
        assertEquals(-1, find(lines, linkGun, "Holubinka continues to Item[Health"));
    }

    @Test
    public void attacksAnEnemyInSightWithTheBerserkComboAndTheWeaponForItsDistance() {
        UT2004Bot bot = run("attack.map", 6);
        List<String> lines = bot.getWorld().getLines();
        int combo = find(lines, 0, "Holubinka performs the berserk combo");
        int shoots = find(lines, combo, "Holubinka shoots at Enemy");
        assertTrue(combo >= 0 && shoots > combo);
        // The combo uses all the adrenaline: exactly 0, with zero tolerance.
        assertEquals(0, bot.getAvatar().adrenaline, 0);
        // the enemy fires all the time: a dodge or a double jump each tick of the fight
        double t = time(lines.get(shoots));
        // Checked at the tick of the first shot, when the fight is already on.
        assertTrue(at(lines, t, "Holubinka double jumps") || at(lines, t, "Holubinka dodges"));
        // within 1400 the flak cannon comes first
        assertTrue(find(lines, shoots, "Holubinka switches to XWeapons.FlakCannonPickup") > shoots);
        assertTrue(find(lines, 0, "Enemy is killed by Holubinka") > shoots);
    }

    @Test
    public void whenDamagedByAnEnemyItNoLongerSeesItStillDodges() {
        List<String> lines = run("defend.map", 16).getWorld().getLines();
        boolean defended = false;
        for (String line : lines) {
            double t = time(line);
            // An evasion counts as defence when neither side takes damage at its tick but the bot
            // took damage one or two ticks (0.25 or 0.5 s) earlier. For example, an evade at 3.0
            // counts if "Holubinka takes" appears at 2.75 or 2.5.
            if (evades(line) && !at(lines, t, "Holubinka takes") && !at(lines, t, "Enemy takes")
                    && (at(lines, t - 0.25, "Holubinka takes") || at(lines, t - 0.5, "Holubinka takes"))) {
                defended = true;
            }
        }
        assertTrue(defended);
    }

    @Test
    public void countsItsFragAndDropsTheKilledEnemy() {
        UT2004Bot bot = run("frag.map", 12);
        List<String> lines = bot.getWorld().getLines();
        int killed = find(lines, 0, "Enemy is killed by Holubinka");
        assertTrue(killed >= 0);
        assertTrue(at(lines, time(lines.get(killed)), "Holubinka stops shooting"));
        DodgeBot dodgeBot = (DodgeBot) bot.getController();
        // Read straight from the controller: one frag counted and the killed enemy no longer held.
        assertEquals(1, dodgeBot.frags);
        assertNull(dodgeBot.enemy);
    }

    @Test
    public void givesUpAnItemItCannotReachAndPicksAnother() {
        List<String> lines = run("taboo.map", 30).getWorld().getLines();
        int shield = find(lines, 0, "Holubinka follows a path of 2 points to NavPoint[x]");
        int flak = find(lines, shield, "Holubinka follows a path of 2 points to NavPoint[y]");
        assertTrue(shield >= 0 && flak > shield);
        // five ticks on the shield, then it goes for the flak cannon
        assertEquals(1.5, time(lines.get(flak)) - time(lines.get(shield)), 0.01);
        assertTrue(find(lines, flak, "Holubinka picks up XWeapons.FlakCannonPickup at y") > flak);
        assertEquals(-1, find(lines, 0, "Holubinka picks up XPickups.ShieldPack"));
    }

    @Test
    public void playsOnAfterItIsKilled() {
        List<String> lines = run("killed.map", 20).getWorld().getLines();
        int killed = find(lines, 0, "Holubinka is killed by Deadly");
        int respawns = find(lines, killed, "Holubinka respawns at [-3000; 0; 0]");
        assertTrue(killed >= 0 && respawns > killed);
        // its navigation stopped at its death: at once a new path from s2, round by b and c
        int path = find(lines, respawns, "Holubinka follows a path of 4 points to NavPoint[fc]");
        // At most 0.25, i.e. the new path is logged no more than one tick after the respawn.
        assertTrue(path > respawns && time(lines.get(path)) - time(lines.get(respawns)) <= 0.25);
    }

    @Test
    public void fightsANearEnemyWithoutAPreferredWeapon() {
        List<String> lines = run("near.map", 16).getWorld().getLines();
        int shoots = find(lines, 0, "Holubinka shoots at Enemy with XWeapons.AssaultRiflePickup");
        assertTrue(shoots >= 0);
        assertTrue(find(lines, shoots, "Enemy is killed by Holubinka") > shoots);
    }

    @Test
    public void taboosTheSeenItemAtOnceWhenNoPathLeadsToIt() {
        List<String> lines = run("nopath.map", 20).getWorld().getLines();
        int failed = find(lines, 0, "Holubinka finds no path to Item[Shield");
        assertTrue(failed >= 0);
        // Searching past the first failure proves the item is not retried: a second no-path line
        // would mean it was not tabooed.
        assertEquals(-1, find(lines, failed + 1, "Holubinka finds no path"));
        assertTrue(find(lines, failed, "Holubinka follows a path of 2 points to NavPoint[y]") > failed);
    }
}
