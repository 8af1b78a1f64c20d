package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import ut2004.standin.Avatar;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The attack bot's jobs, each through the runner as AttackBot.main starts it, on a map made for the job.
 */
public class AttackBotTest {

    /**
     * Kept from the last run, so a test can look at the avatar and world after run returns.
     */
    private UT2004Bot bot;

    /** Plays the map; returns what was printed: the world's lines and the senses' prints, in order. */
    private List<String> run(String map, int ticks) {
        System.setProperty("ut2004.map", "maps002/" + map);
        System.setProperty("ut2004.ticks", String.valueOf(ticks));
        // System.out is swapped during the run so that the senses' prints land among the world's
        // lines in order. The finally restores it even if startAgent throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            bot = new UT2004BotRunner(AttackBot.class, "AttackBot").setMain(true).startAgent();
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break. The copy gives a list that can be changed, which
        // Arrays.asList's list cannot.
        return new ArrayList<String>(Arrays.asList(printed.toString().split("\\R")));
    }

    /** Index of the first line from 'from' on that contains the text, -1 if none. */
    private static int find(List<String> lines, int from, String text) {
        for (int i = Math.max(0, from); i < lines.size(); i++) {
            if (lines.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int count(List<String> lines, String text) {
        int n = 0;
        for (String line : lines) {
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** Game time of the last stamped line before the index. */
    private static double timeBefore(List<String> lines, int index) {
        // Only lines that start with "[" carry a stamp, such as "[ 3.25 ] ...". An unstamped print
        // takes the time of the nearest stamped line above it, or 0 if there is none.
        for (int i = index - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("[")) {
                return Double.parseDouble(lines.get(i).substring(1, lines.get(i).indexOf(']')).trim());
            }
        }
        return 0;
    }

    /** Yaw (UT units) from one place to the other. */
    private static double yaw(Location from, Location to) {
        // Yaw of the vector from one place to the other, to compare with the avatar's rotation.
        return to.sub(from).getRotation().yaw;
    }

    @Test
    public void inNeedFetchesHealthSuperArmourWeaponArmourAmmoInThatOrderAndTaboosTheItem() {
        List<String> lines = run("need.map", 40);
        int health = find(lines, 0, "I am low on health");
        int healthPicked = find(lines, health, "AttackBot picks up XPickups.HealthPack");
        int superArmour = find(lines, healthPicked, "Super armor it is!");
        int noPath = find(lines, superArmour, "AttackBot finds no path to Item[SuperShield");
        int weapon = find(lines, noPath, "Damn, I have no weapons");
        int weaponPicked = find(lines, weapon, "AttackBot picks up XWeapons.FlakCannonPickup");
        int armour = find(lines, weaponPicked, "I dont wanna fight wihout any armor");
        int armourPicked = find(lines, armour, "AttackBot picks up XPickups.ShieldPack");
        assertTrue(health >= 0 && healthPicked > health && superArmour > healthPicked && noPath > superArmour);
        assertTrue(weapon > noPath && weaponPicked > weapon && armour > weaponPicked && armourPicked > armour);
        // the super shield it could not reach is left alone for 7 s, then tried again
        int again = find(lines, noPath, "Super armor it is!");
        // noPath + 1 makes the no-path line's own stamp count. With no path at 3.0 and a new try
        // at 10.0, the gap is 7.0.
        assertEquals(7.0, timeBefore(lines, again) - timeBefore(lines, noPath + 1), 0.01);

        lines = run("ammo.map", 12);
        int ammo = find(lines, 0, "Cant kill without ammo, baby");
        assertTrue(ammo >= 0 && find(lines, ammo, "AttackBot picks up XWeapons.FlakAmmoPickup") > ammo);
    }

    @Test
    public void engagesAPlayerInSightFollowsHimBrieflyAndStopsShooting() {
        List<String> lines = run("engage.map", 84);
        int shoots = find(lines, 0, "AttackBot shoots at Enemy");
        int hit = find(lines, shoots, "Enemy takes 10 damage from AttackBot");
        assertTrue(shoots >= 0 && hit > shoots);
        // the first fight: the last hit before the enemy runs out of sight, then the follow and the stop
        int stop = find(lines, hit, "AttackBot stops shooting");
        int lastHit = hit;
        // Walks the hits forward until the stop line; find returns -1 after the last one, and i >=
        // 0 ends the loop.
        for (int i = hit; i >= 0 && i < stop; i = find(lines, i + 1, "Enemy takes 10 damage from AttackBot")) {
            lastHit = i;
        }
        // More than two moves between the first and the last hit show that the bot moved during
        // the fight.
        assertTrue(count(lines.subList(hit, lastHit), "AttackBot follows a path") + count(lines.subList(hit, lastHit), "AttackBot dodges") > 2);
        // " points to [" matches a path to a bare location, not to a NavPoint[...].
        int follow = find(lines, lastHit, " points to ["); // to where it saw him last
        assertTrue(follow > lastHit && follow < stop && lines.get(follow).contains("AttackBot follows a path"));
        // The stop comes about 2 s (±0.3) after the last hit.
        assertEquals(2.0, timeBefore(lines, stop + 1) - timeBefore(lines, lastHit + 1), 0.3);
        // the enemy comes back: the bot fights again and faces him
        assertTrue(find(lines, stop, "Enemy takes 10 damage from AttackBot") > stop);
        Avatar me = bot.getAvatar(), enemy = bot.getWorld().getAvatars().get(0);
        assertTrue(enemy.name.equals("Enemy") && me.shooting && enemy.id.equals(me.focusTarget));
    }

    @Test
    public void fightsTheEnemyItShotAtInParallelOnceNoLongerInNeed() {
        List<String> lines = run("parallel.map", 60);
        int shoots = find(lines, 0, "AttackBot shoots at Enemy");
        int health = find(lines, shoots, "AttackBot picks up XPickups.HealthPack");
        assertTrue(shoots >= 0 && health > shoots);
        assertTrue(find(lines, health, "Enemy is killed by AttackBot") > health);
    }

    @Test
    public void turnsToOurFlagThenShootsItsHolder() {
        // After one tick the bot has turned to the flag but not fired yet: the turn action runs
        // before the shoot action.
        List<String> lines = run("flag.map", 1);
        Avatar me = bot.getAvatar();
        // Tolerance of 1 UT yaw unit.
        assertEquals(yaw(me.location, bot.getWorld().getFlags().get(0).getLocation()), me.rotation.yaw, 1);
        assertEquals(-1, find(lines, 0, "AttackBot shoots at"));

        lines = run("flag.map", 16);
        int shoots = find(lines, 0, "AttackBot shoots at Thief");
        int killed = find(lines, shoots, "Thief is killed by AttackBot");
        assertTrue(shoots >= 0 && killed > shoots);
        int drops = find(lines, killed, "the flag of team 0 drops");
        assertTrue(drops > killed);
        // the holder is down: the flag drive ends and, with nothing else to do, the bot runs randomly
        int stops = find(lines, drops, "AttackBot stops shooting");
        // With the flag drive over and no other drive holding, the next path is the random run.
        assertTrue(stops > drops && find(lines, stops, "AttackBot follows a path of 2 points to NavPoint[n2]") > stops);
    }

    @Test
    public void withNothingToDoRunsToRandomItems() {
        List<String> lines = run("wander.map", 60);
        int targets = 0;
        for (String navPoint : new String[] {"n2", "n3", "n4"}) {
            if (find(lines, 0, "AttackBot reached its target NavPoint[" + navPoint + "]") >= 0) {
                targets++;
            }
        }
        assertTrue(targets >= 2);
        assertEquals(-1, find(lines, 0, "AttackBot shoots"));
        // it has all the ammo it needs
        assertEquals(-1, find(lines, 0, "Cant kill without ammo, baby"));
    }

    @Test
    public void inAFightMovesAmongTheFewNearestNavPointsOnly() {
        List<String> lines = run("strafe.map", 60);
        assertTrue(count(lines, "Enemy takes 10 damage from AttackBot") > 50);
        assertTrue(count(lines, "AttackBot follows a path") > 10);
        // No NavPoint whose name starts with c ever appears, so the bot stays among the nearest
        // ones.
        assertEquals(-1, find(lines, 0, "NavPoint[c"));
        // The enemy shot only once, so the bot never left its sight.
        assertEquals(1, count(lines, "Enemy shoots at AttackBot")); // it never ran out of the enemy's sight
    }
}
