/*
 * Tests that start EmptyBot through UT2004BotRunner, as its main method does, on a chosen map for
 * a set number of ticks, then check the world's printed lines. run passes the map and tick count
 * as system properties before the agent starts. find searches the returned lines. Each search
 * starts at the index of the previous match, so one chain of finds checks that the events happened
 * in that order.
 */
package com.mycompany.emptybot;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * EmptyBot's jobs, each through the runner as EmptyBot.main starts it, on a map made for the job.
 */
public class EmptyBotTest {

    /**
     * The map path is always prefixed with "maps001/". Both properties are set before startAgent,
     * so they must be in place before the runner builds the bot.
     */
    private static UT2004Bot run(String map, int ticks) {
        System.setProperty("ut2004.map", "maps001/" + map);
        System.setProperty("ut2004.ticks", String.valueOf(ticks));
        return new UT2004BotRunner(EmptyBot.class, "EmptyBot").setMain(true).startAgent();
    }

    /** Index of the first line from 'from' on that contains the text, -1 if none. */
    private static int find(List<String> lines, int from, String text) {
        // Math.max clamps a from of -1, which an earlier failed find returns, so the search starts
        // at the top instead of throwing. The assertions on the earlier index still catch that
        // failure.
        for (int i = Math.max(0, from); i < lines.size(); i++) {
            if (lines.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void joinsAsREvolutionWithItsWeaponPreferences() {
        List<String> lines = run("enemy.map", 40).getWorld().getLines();
        assertTrue(find(lines, 0, "REvolution joins the game") >= 0);
        // beyond 1000 the 4000 range holds the minigun's secondary mode, within 1000 the 1000 range its primary
        int far = find(lines, 0, "REvolution shoots at Enemy with XWeapons.MinigunPickup (secondary)");
        assertTrue(far >= 0);
        // Starting at far + 1 skips the secondary-mode line itself. The next shot line must then
        // lack "secondary", so the primary mode came after the far one.
        int near = find(lines, far + 1, "REvolution shoots at Enemy with XWeapons.MinigunPickup");
        assertTrue(near > far && !lines.get(near).contains("secondary"));
    }

    @Test
    public void roamsFromItemToItemByItsPriority() {
        List<String> lines = run("roam.map", 60).getWorld().getLines();
        int search = find(lines, 0, "REvolution says: SEARCHING MAP!");
        // If SEARCHING MAP! is missing, search is -1 and this scans from the top. The search >= 0
        // check below then fails first.
        int prio = find(lines, search, " PRIO ");
        // U-Damage first, whatever is nearer
        assertTrue(search >= 0 && lines.get(prio).endsWith("PRIO XPickups.UDamagePack"));
        int picked = find(lines, prio, "REvolution picks up XPickups.UDamagePack at n4");
        int reached = find(lines, picked, "REvolution says: TARGET REACHED!");
        // A path of 4 points to n4 shows that the bot walked a route to the U-Damage rather than
        // only seeing it picked up.
        assertTrue(find(lines, prio, "REvolution follows a path of 4 points to NavPoint[n4]") > prio);
        assertTrue(picked > prio && reached > picked);
        // A later PRIO line after TARGET REACHED! shows that the bot picked its next item instead
        // of idling.
        assertTrue(find(lines, reached, " PRIO ") > reached);
    }

    @Test
    public void afterATabooedItemTakesTheNextByPriority() {
        List<String> lines = run("prio.map", 20).getWorld().getLines();
        int stuck = find(lines, 0, "REvolution says: I am STUCK!");
        // The first PRIO after the stuck line is the choice made once the U-Damage is taboo.
        int prio = find(lines, stuck, " PRIO ");
        // U-Damage is taboo: the shield pack ranks above the ammo and the health pack
        assertTrue(stuck >= 0 && lines.get(prio).endsWith("PRIO XPickups.ShieldPack"));
    }

    @Test
    public void shootsAndChasesAnEnemyInSight() {
        UT2004Bot bot = run("enemy.map", 12);
        List<String> lines = bot.getWorld().getLines();
        int seen = find(lines, 0, "REvolution says: I see an ENEMY!");
        assertTrue(seen >= 0);
        assertTrue(find(lines, seen, "REvolution shoots at Enemy with XWeapons.MinigunPickup") >= 0);
        assertTrue(find(lines, seen, "REvolution follows a path of 2 points to NavPoint[n3]") > seen);
        // Past x of 700, the bot has moved after the enemy and not only shot from where it stood.
        assertTrue(bot.getLocation().x > 700);
    }

    @Test
    public void chasesTowardsWhereItLastSawTheEnemy() {
        List<String> lines = run("enemy.map", 60).getWorld().getLines();
        int killed = find(lines, 0, "Enemy is killed by REvolution");
        assertTrue(killed >= 0);
        // CHASING HIM! is looked for only after the kill line, so it must come after the enemy was
        // seen and lost.
        int chase = find(lines, killed, "REvolution says: CHASING HIM!");
        assertTrue(chase > killed);
        assertTrue(find(lines, chase, "REvolution follows a path") > chase);
    }

    @Test
    public void whenStuckTaboosTheTargetAndHeadsForTheSecondNearestNavPoint() {
        List<String> lines = run("stuck.map", 20).getWorld().getLines();
        int stuck = find(lines, 0, "REvolution says: I am STUCK!");
        assertTrue(stuck >= 0);
        assertTrue(find(lines, stuck, "REvolution follows a path of 2 points to NavPoint[n3]") > stuck);
        // Reaching n3 after being stuck shows that the new path was walked to its end, not only
        // planned.
        assertTrue(find(lines, stuck, "REvolution reached its target NavPoint[n3]") > stuck);
    }

    @Test
    public void whenKilledRespawnsAndRoamsAgain() {
        List<String> lines = run("killed.map", 40).getWorld().getLines();
        int killed = find(lines, 0, "REvolution is killed by Enemy");
        assertTrue(killed >= 0);
        int search = find(lines, killed, "REvolution says: SEARCHING MAP!");
        assertTrue(search > killed);
        // The ShieldPack pickup must come after the new SEARCHING MAP!, so roaming restarted after
        // the respawn.
        assertTrue(find(lines, search, "REvolution picks up XPickups.ShieldPack at n6") > search);
    }

    @Test
    public void goesOnWhenNoPathReachesAnItem() {
        // A run of 200 ticks leaves time for the bot to try the unreachable island item and then
        // pick up another.
        List<String> lines = run("roam.map", 200).getWorld().getLines();
        int failed = find(lines, 0, "REvolution finds no path to NavPoint[island]");
        assertTrue(failed >= 0);
        assertTrue(find(lines, failed, "REvolution picks up") > failed);
    }
}
