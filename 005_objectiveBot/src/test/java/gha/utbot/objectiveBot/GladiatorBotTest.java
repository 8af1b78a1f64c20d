package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

import gha.utbot.objectiveBot.module.LiveDisplay;
import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.objective.CollectNavPointObjective;
import gha.utbot.objectiveBot.objective.DodgeProjectileObjective;
import gha.utbot.objectiveBot.objective.ScanObjective;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * GladiatorBot's jobs, each through the runner as GladiatorBot.main starts it, on a map made for the job; its helpers
 * serve GladiatorBotFightTest and GladiatorBotMapTest too.
 * The live display is a window: these tests need a display (xvfb-run).
 */
public class GladiatorBotTest {

	/**
	 * These properties outlive the test in the same JVM, so each run sets both before the agent
	 * starts.
	 */
	static UT2004Bot run(String map, int ticks) {
		System.setProperty("ut2004.map", "maps005/" + map);
		System.setProperty("ut2004.ticks", String.valueOf(ticks));
		return new UT2004BotRunner(GladiatorBot.class, "GladiatorBot").setMain(true).startAgent();
	}

	static Setup setup(UT2004Bot bot) {
		// The cast holds for GladiatorBot and its subclass Noted.
		return ((GladiatorBot<?>) bot.getController()).setup;
	}

	/** Index of the first line from 'from' on that contains the text, -1 if none. */
	static int find(List<String> lines, int from, String text) {
		// Clamping from at 0 lets a -1 from a missed search start at the first line rather than
		// throw.
		for (int i = Math.max(0, from); i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The game time a printed line is stamped with. */
	static double time(String line) {
		// The stamp sits between a leading '[' and the first ']'. For example, "[ 12.25] ..."
		// gives 12.25, and the trim drops padding.
		return Double.parseDouble(line.substring(1, line.indexOf(']')).trim());
	}

	/** The texts of the display's three panes, top to bottom: enemies, objective, status. */
	private static List<String> panes(Frame display) {
		List<String> texts = new ArrayList<String>();
		collectTexts(display, texts);
		return texts;
	}

	static void collectTexts(Container container, List<String> texts) {
		// JTextArea is itself a Container, so it is checked first or its children would be
		// searched instead. The walk is depth-first in component order.
		for (Component component : container.getComponents()) {
			if (component instanceof JTextArea) {
				texts.add(((JTextArea) component).getText());
			} else if (component instanceof Container) {
				collectTexts((Container) component, texts);
			}
		}
	}

	@Test
	public void mainStartsTheBotWithItsLiveDisplay() throws Exception {
		System.setProperty("ut2004.map", "maps005/start.map");
		System.setProperty("ut2004.ticks", "12");
		// The stream is restored in finally so a failing main does not leave later tests printing
		// into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush and UTF-8 match the decoding below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// the host is only recorded: nothing is dialled
			GladiatorBot.main(new String[] {"no.such.host"});
		} finally {
			System.setOut(out);
		}
		List<String> lines = Arrays.asList(printed.toString("UTF-8").split("\n"));
		assertTrue(find(lines, 0, "GladiatorBot joins the game") >= 0);
		assertTrue(find(lines, 0, "GladiatorBot wears Bot.BotC") >= 0);
		assertTrue(find(lines, 0, "The game ends") >= 0);
		LiveDisplay display = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof LiveDisplay) {
				display = (LiveDisplay) frame; // the newest one is the last
			}
		}
		assertTrue(display.isVisible());
		assertEquals("GladiatorBot live display", display.getTitle());
		List<String> panes = panes(display);
		assertEquals(3, panes.size());
		// the enemy it saw, how hurt it believes it is and how far it guesses it is
		assertTrue(panes.get(0).startsWith("Enemy:\n\teffective hp: 100.0\n\tdistance est: 1200.0\n"));
		assertTrue(panes.get(1).startsWith("Current objective: "));
		assertTrue(panes.get(2).contains("name: GladiatorBot\n"));
		assertTrue(panes.get(2).contains("movement state: ON_FOOT\n"));
	}

	@Test
	public void brainTakesTheWorthiestProposalAndScansWhenNothingIsLeft() {
		UT2004Bot bot = run("brain.map", 40);
		List<String> lines = bot.getWorld().getLines();
		Setup setup = setup(bot);
		// the shield pack outbid scanning; the health pack, worth nothing at full health, never did
		int picked = find(lines, 0, "GladiatorBot picks up XPickups.ShieldPack at DM-Brain005.InventorySpot0");
		assertTrue(picked >= 0);
		assertEquals(-1, find(lines, 0, "HealthPack"));
		// the finished collect objective is dropped: nothing is left to do
		assertTrue(setup.getBrain().getCurrentObjective() instanceof ScanObjective);
		assertEquals("Current objective: Scan\n\tPriority: 0.0\n", panes(setup.getLiveDisplay()).get(1));
		// The third line of the status pane.
		assertEquals("is navigating: false", panes(setup.getLiveDisplay()).get(2).split("\n")[2]);
		// with no projectile flying, dodging is worth nothing and not viable
		DodgeProjectileObjective dodge = new DodgeProjectileObjective(setup);
		assertEquals(0, dodge.getPriority(), 0);
		assertFalse(dodge.check().viable);
		assertEquals("No threat.", dodge.check().problem);
		// asked for more than two pickups, it ranks them all, best first
		assertEquals("[Collect( InventorySpot2, UDamagePack ), Collect( InventorySpot0, FlakCannonPickup ), Collect( InventorySpot1, ShieldPack )]",
				CollectNavPointObjective.tryCreate(setup(run("intel.map", 1)), 3).toString());
	}

	@Test
	public void collectsItemsAndComesBackWhenTheyAreEstimatedToRespawn() {
		UT2004Bot bot = run("collect.map", 140);
		List<String> lines = bot.getWorld().getLines();
		// the flak cannon first, then back along its branch and up the other to the shield pack
		int toFlak = find(lines, 0, "GladiatorBot follows a path of 3 points");
		int flak = find(lines, toFlak, "GladiatorBot picks up XWeapons.FlakCannonPickup at DM-Collect005.InventorySpot1");
		int toShield = find(lines, flak, "GladiatorBot follows a path of 4 points");
		int shield = find(lines, toShield, "GladiatorBot picks up XPickups.ShieldPack at DM-Collect005.InventorySpot0");
		assertTrue(toFlak >= 0 && flak > toFlak && toShield > flak && shield > toShield);
		// the taken flak cannon is believed back 30 s after it was taken: the bot sets off to arrive then
		int back = find(lines, shield, "GladiatorBot follows a path");
		int again = find(lines, back, "GladiatorBot picks up XWeapons.FlakCannonPickup");
		assertTrue(back > shield && again > back);
		// The bot sets off more than 25 s after the first flak pickup and arrives no earlier than
		// 30 s after it.
		assertTrue(time(lines.get(back)) > time(lines.get(flak)) + 25);
		assertTrue(time(lines.get(again)) >= time(lines.get(flak)) + 30);
	}

	@Test
	public void playsOnThePlainGraphOfAnUnknownMap() {
		UT2004Bot bot = run("unknown.map", 40);
		List<String> lines = bot.getWorld().getLines();
		assertTrue(find(lines, 0,
				"GladiatorBot [WARNING] class gha.utbot.objectiveBot.module.navigation.Navigation: Unknown map.") >= 0);
		// the graph is as the map has it: four nav points, no link straight to the flak cannon
		Setup setup = setup(bot);
		assertEquals(4, setup.getWorld().getAll(NavPoint.class).size());
		NavPoint start = (NavPoint) setup.getWorld().get(WorldObjectId.get("DM-Unknown005.PathNode0"));
		NavPoint flak = (NavPoint) setup.getWorld().get(WorldObjectId.get("DM-Unknown005.InventorySpot0"));
		assertFalse(start.getOutgoingEdges().containsKey(flak.getId()));
		// so the bot goes round by the links (1800 long) rather than straight (600)
		int picked = find(lines, 0, "GladiatorBot picks up XWeapons.FlakCannonPickup at DM-Unknown005.InventorySpot0");
		// At 440 a second, the 1800-unit way round takes about 4.09 s.
		assertTrue(picked >= 0 && time(lines.get(picked)) >= 1800 / 440.0);
	}
}
