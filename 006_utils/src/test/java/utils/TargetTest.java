package utils;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The example TargetBot on maps006/DM-Target.map: a hub s with a spoke to each item (see the map's head)
public class TargetTest {

    private UT2004Bot bot;
    private TargetBot controller;
    private AgentInfo info;

    // Starts the example, which calls Target.initTargets afresh, and plays the given ticks
    private void play(int ticks) {
        System.setProperty("ut2004.map", "maps006/DM-Target.map");
        System.setProperty("ut2004.ticks", String.valueOf(ticks));
        // The properties are set before startAgent so that this run uses this map and tick count.
        bot = new UT2004BotRunner(TargetBot.class, "TargetBot").setMain(true).startAgent();
        controller = (TargetBot) bot.getController();
        info = controller.getInfo();
    }

    /**
     * Cleared after each test so the map and tick count of one test never carry over to the next
     * run.
     */
    @After
    public void clearProperties() {
        System.clearProperty("ut2004.map");
        System.clearProperty("ut2004.ticks");
    }

    private NavPoint nav(String id) {
        return (NavPoint) bot.getWorldView().get(UnrealId.get(id));
    }

    // The nav points the bot set out to, in order
    private List<String> targets() {
        List<String> targets = new ArrayList<String>();
        for (String line : bot.getWorld().getLines()) {
            if (line.contains("follows a path")) {
                // Takes the text after "NavPoint[" (9 characters) up to the line's last character,
                // so a line ending in NavPoint[a2] gives "a2".
                targets.add(line.substring(line.indexOf("NavPoint[") + 9, line.length() - 1));
            }
        }
        return targets;
    }

    /**
     * Gives the first line at or after from that contains the text, or -1 if there is none.
     */
    private int lineIndex(String text, int from) {
        List<String> lines = bot.getWorld().getLines();
        for (int i = from; i < lines.size(); ++i) {
            if (lines.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void initTargetsSortsTheItemsIntoTiers() {
        // 70 ticks cover the whole run of five targets asserted below.
        play(70);
        // small armour, weapon (not the nearer rocket launcher), other armour, others, other health;
        // never the health pack (the bot is healthy) nor ammo
        assertEquals(Arrays.asList("a", "f", "b", "u", "m"), targets());
    }

    @Test
    public void getBestTargetGoesByTierAndPathDistance() {
        play(0);
        // armour before the nearer flak; a is nearer by path than b, which is nearer in a straight line
        assertEquals(nav("a"), Target.getBestTarget(info, 5000, false));
        // With a tabooed, the other shield pack a2 comes next, ahead of b.
        controller.tabooNavPoints.add(nav("a"), 60);
        assertEquals(nav("a2"), Target.getBestTarget(info, 5000, false));
        // a shield pack just taken will not be back when the bot gets there
        Target.refreshItems(controller.getItems().getItem(UnrealId.get("Shield2")));
        assertEquals(nav("b"), Target.getBestTarget(info, 5000, false));
        // armour and health beyond 400: only a weapon is near enough
        assertNull(Target.getBestTarget(info, 400, true));
        assertEquals(nav("f"), Target.getBestTarget(info, 400, false));
        // Within 100 nothing qualifies, not even a weapon.
        assertNull(Target.getBestTarget(info, 100, false));
    }

    @Test
    public void getBestVisibleTargetGoesByStraightDistance() {
        play(0);
        // b is nearer in a straight line than a; a2 is nearer still, but behind the wall
        assertEquals(nav("b"), Target.getBestVisibleTarget(info, 5000));
        // armour beyond 260: the flak at 250 (the rocket launcher at 200 does not count)
        assertEquals(nav("f"), Target.getBestVisibleTarget(info, 260));
    }

    @Test
    public void pickedUpItemIsSkippedUntilItIsSeenBack() {
        play(140);
        int picked = lineIndex("picks up XWeapons.FlakCannonPickup at f", 0);
        int respawned = lineIndex("FlakCannonPickup respawns at f", picked);
        // Searching from the pickup on gives the first time the bot sets out to f again.
        int again = lineIndex("to NavPoint[f]", picked);
        assertTrue(picked > 0 && respawned > picked);
        // The bot must not head back to f before the respawn has been seen.
        assertTrue(again > respawned);
        // After setting out again, the bot takes the flak a second time.
        assertTrue(lineIndex("picks up XWeapons.FlakCannonPickup at f", again) > again);
    }

    @Test
    public void shouldHeadToArmorTakesSmallArmourThenOtherArmourThenFlak() {
        // Six ticks are enough for the pickup at a, which the next line asserts.
        play(6);
        assertTrue(lineIndex("picks up XPickups.ShieldPack at a", 0) > 0);
        // a is taken: the other shield pack, though out of sight and b nearer
        assertEquals(nav("a2"), Target.shouldHeadToArmor(info));
        controller.tabooNavPoints.add(nav("a2"), 60);
        assertEquals(nav("b"), Target.shouldHeadToArmor(info));
        controller.tabooNavPoints.add(nav("b"), 60);
        assertEquals(nav("f"), Target.shouldHeadToArmor(info));
    }
}
