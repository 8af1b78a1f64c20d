package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.HearPickup;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.worldview.UT2004WorldView;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.defense.LifeAttributes;
import gha.utbot.objectiveBot.module.gunnery.FiringProblem;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.intel.item.ItemSpawnPoint;
import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.module.intel.projectile.ProjectileIntel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ut2004.standin.Avatar;

import static gha.utbot.objectiveBot.GladiatorBotTest.collectTexts;
import static gha.utbot.objectiveBot.GladiatorBotTest.find;
import static gha.utbot.objectiveBot.GladiatorBotTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * GladiatorBot's fights: each job through the runner as GladiatorBot.main starts it, on a map made for the job;
 * then the rules they rest on. The live display is a window: these tests need a display (xvfb-run).
 */
public class GladiatorBotFightTest {

	/** GladiatorBot as main starts it, noting after each logic step what its display shows and where things are. */
	public static class Noted extends GladiatorBot<UT2004Bot<?, ?, ?>> {
		/**
		 * One entry per logic step, so an index into this list is a step count; shown() and the
		 * tests index it that way.
		 */
		final List<Tick> ticks = new ArrayList<Tick>();
		/**
		 * Set by play() once startAgent has returned, not by the bot itself.
		 */
		List<String> lines;

		@Override
		public void logic() {
			// The step runs first so the tick records what the step left, not what it started
			// from.
			super.logic();
			ticks.add(new Tick(this));
		}

		UT2004Bot<?, ?, ?> agent() {
			return bot;
		}
	}

	/** What one logic step left: the display's enemy and objective panes, the bot's body and the enemy's. */
	static class Tick {
		/**
		 * The yaw is in radians, the same measure atan2 gives in angleTo.
		 */
		final double time, yaw, health, armor, effectiveHp;
		final String enemies, objective;
		final Location at, aim, enemyAt;
		final Velocity enemyVelocity;
		final ItemType weapon;
		final boolean shooting;

		Tick(Noted noted) {
			List<String> texts = new ArrayList<String>();
			collectTexts(noted.setup.getLiveDisplay(), texts);
			// collectTexts walks the panes top to bottom, so index 0 is the enemy pane and index 1
			// the objective pane.
			enemies = texts.get(0);
			objective = texts.get(1);
			Avatar me = noted.agent().getAvatar(), enemy = null;
			// The last avatar that is not a bot is taken as the enemy. With none, enemyAt and
			// enemyVelocity stay null.
			for (Avatar a : noted.agent().getWorld().getAvatars()) {
				if (!a.bot) enemy = a;
			}
			time = noted.agent().getWorld().getTime();
			at = me.location;
			// A full turn is 65536 rotation units, so 16384 becomes PI / 2, which is facing +y.
			yaw = me.rotation.yaw * Math.PI / 32768;
			health = me.health;
			armor = me.armor;
			effectiveHp = noted.setup.getDefense().getEffectiveHp();
			weapon = me.weapon;
			shooting = me.shooting;
			aim = me.shootLocation;
			enemyAt = enemy == null ? null : enemy.location;
			enemyVelocity = enemy == null ? null : enemy.velocity;
		}

		/** The angle between where the bot faces and the place. */
		double angleTo(Location place) {
			// Taking the difference mod 2 PI and then the shorter way round keeps the angle in
			// 0..PI. For example, a bearing of 170 degrees against a yaw of -170 degrees gives
			// 340, and the result is 20.
			double turn = Math.abs(Math.atan2(place.y - at.y, place.x - at.x) - yaw) % (2 * Math.PI);
			return Math.min(turn, 2 * Math.PI - turn);
		}
	}

	private static Noted play(String map, int ticks) {
		// These properties outlive the test in the same JVM, so every run sets both before the
		// agent starts.
		System.setProperty("ut2004.map", "maps005/" + map);
		System.setProperty("ut2004.ticks", String.valueOf(ticks));
		UT2004Bot<?, ?, ?> bot = new UT2004BotRunner(Noted.class, "GladiatorBot").setMain(true).startAgent();
		// The cast holds because the runner was given Noted.class.
		Noted noted = (Noted) bot.getController();
		noted.lines = bot.getWorld().getLines();
		return noted;
	}

	/** The first tick from 'from' on whose objective pane contains the text, -1 if none. */
	private static int shown(Noted noted, int from, String text) {
		// Clamping from at 0 lets a -1 from a missed search start at the first tick rather than
		// throw.
		for (int i = Math.max(0, from); i < noted.ticks.size(); i++) {
			if (noted.ticks.get(i).objective.contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Damage a second of the weapon's better fire mode at the distance, by the bot's gunnery model. */
	private static double dps(ItemType weapon, double distance) {
		// Level ground at aim level 6, as the gunnery test rates it. The descriptor overload rates
		// the weapon's better mode.
		return new FiringProblem(distance, 0, 6, false).getDps(GunDatabase.getGunDescriptor(weapon));
	}

	@Test
	public void attackEngagesByTheBestTacticAndHuntsTheEnemyItLost() {
		// the bot's minigun beats the enemy's assault rifle; the enemy walks off behind a wall and comes back
		Noted noted = play("attack.map", 40);
		assertTrue(noted.ticks.get(0).objective.startsWith("Current objective: Attack( Enemy )\n"));
		// strafing ranks best against a hitscan rifle (it halves the damage taken): the zig-zag pattern, crouched far off
		int engage = shown(noted, 0, "\tMode: Engage\n\tTarget distance: 1600.0\n\tTactic: gha.utbot.objectiveBot.objective.attack.StrafeTactic");
		// The bot engages on the very first tick.
		assertEquals(0, engage);
		assertTrue(find(noted.lines, 0, "GladiatorBot follows a path of 53 points") >= 0);
		// on the one link whose 60-wide corridor holds the strafe, north of the start, not across a link along the line
		for (int i = 1; i < 5; i++) {
			// Ticks 1 to 4 must stay within 60 of x = 0 and north of y = 60, inside the one
			// corridor wide enough.
			assertTrue(Math.abs(noted.ticks.get(i).at.x) < 60 && noted.ticks.get(i).at.y > 60);
		}
		assertTrue(find(noted.lines, 0, "GladiatorBot crouches") >= 0);
		// out of sight the enemy is hunted where it may be, found and fought again
		int hunt = shown(noted, 0, "\tMode: Hunt\n\tCurrent destination: ");
		// hunt > 0 also guards the second search from a -1 start.
		assertTrue(hunt > 0 && shown(noted, hunt, "\tMode: Engage\n") > hunt);
		boolean hitAgain = false;
		for (String line : noted.lines) {
			// Comparing stamps keeps only hits landed after the hunt began.
			hitAgain |= line.contains("Enemy takes 15 damage from GladiatorBot") && time(line) > noted.ticks.get(hunt).time;
		}
		assertTrue(hitAgain);
	}

	@Test
	public void offenseFiresTheBestWeaponForTheDistanceLeadingRocketsAtTheFeet() {
		// an enemy behind the bot walks up to it and away; the bot holds a shock rifle and a rocket launcher
		Noted noted = play("offense.map", 60);
		// it turns first: no shot while the enemy is behind it, none ever off its facing by 45 degrees or more
		assertFalse(noted.ticks.get(0).shooting);
		boolean kept = false;
		int rockets = 0, leads = 0;
		for (int i = 1; i < noted.ticks.size(); i++) {
			Tick tick = noted.ticks.get(i), before = noted.ticks.get(i - 1);
			// The map always holds an enemy, so enemyAt is never null here.
			double distance = tick.at.getDistance(tick.enemyAt);
			if (tick.shooting) {
				// PI / 4 is the 45-degree firing cone.
				assertTrue(tick.angleTo(tick.enemyAt) < Math.PI / 4);
			}
			// a switch only to a weapon clearly (1.25 times) better at the distance; kept when only somewhat better
			if (tick.weapon != before.weapon) {
				// A switch must be worth at least 1.25 times the old weapon's dps at the tick's
				// distance.
				assertTrue(dps(tick.weapon, distance) >= 1.25 * dps(before.weapon, distance));
			}
			ItemType other = tick.weapon == UT2004ItemType.SHOCK_RIFLE ? UT2004ItemType.ROCKET_LAUNCHER : UT2004ItemType.SHOCK_RIFLE;
			// This records a shot with one of the two weapons while the other rates higher. That
			// shows a smaller gain did not cause a switch.
			kept |= tick.shooting && tick.weapon != UT2004ItemType.ASSAULT_RIFLE && dps(other, distance) > dps(tick.weapon, distance);
			// rockets go at the feet, led by a share of the enemy's way during their flight
			if (tick.shooting && tick.weapon == UT2004ItemType.ROCKET_LAUNCHER) {
				rockets++;
				// The lead is the aim point less the enemy's location.
				Location lead = tick.aim.sub(tick.enemyAt);
				// The aim sits 50 below the enemy's location, at the feet.
				assertEquals(-50, lead.z, 0.001);
				Location flat = lead.setZ(0);
				// A zero cross product means the flat lead lies along the enemy's velocity.
				assertEquals(0, flat.cross(tick.enemyVelocity.asLocation()).getLength(), 0.001);
				// A non-negative dot product means the lead is ahead of the enemy, never behind.
				assertTrue(flat.dot(tick.enemyVelocity.asLocation()) >= 0);
				// distance / 1350 is taken as the flight time, and at most half the way run in it
				// is led. At speed 440 and distance 1350 the lead is at most 220.
				assertTrue(flat.getLength() <= tick.enemyVelocity.size() * distance / 1350 * 0.5 + 0.001);
				// Counting leads longer than 1 keeps a bot that never leads from passing.
				leads += flat.getLength() > 1 ? 1 : 0;
			}
		}
		assertTrue(kept && rockets > 0 && leads > 0);
		// far off the beam, near the rockets
		assertTrue(find(noted.lines, 0, "GladiatorBot shoots at Enemy with XWeapons.ShockRiflePickup") >= 0);
		assertTrue(find(noted.lines, 0, "GladiatorBot fires GladiatorBot.RocketProj1") >= 0);
	}

	@Test
	public void defenseCountsArmourItsDamageAndTakesTheDefensiveCombo() {
		// the bot joins with full adrenaline and takes a shield pack while an enemy's rifle hits it (10 a tick)
		Noted noted = play("defense.map", 12);
		int combo = find(noted.lines, 0, "GladiatorBot performs the defensive combo");
		// Ticks are 0.25 s apart, so the combo comes at the first stamp.
		assertTrue(combo >= 0 && time(noted.lines.get(combo)) == 0.25);
		// Searching past the combo for any combo line proves it is taken only once.
		assertEquals(-1, find(noted.lines, combo + 1, "combo"));
		int shield = find(noted.lines, 0, "GladiatorBot picks up XPickups.ShieldPack");
		int checked = 0;
		for (int i = 1; i < noted.ticks.size(); i++) {
			Tick tick = noted.ticks.get(i), before = noted.ticks.get(i - 1);
			// Only ticks after the shield pack is picked up are checked.
			if (tick.time <= time(noted.lines.get(shield))) {
				continue;
			}
			// effective HP: what a hit must take, health and armour together; the armour takes half of each hit
			assertEquals(tick.health + tick.armor, tick.effectiveHp, 0.001);
			// Each tick costs 10 effective HP but only 5 health. For example, 100 health with 50
			// armour goes to 95 and 45.
			assertEquals(before.effectiveHp - 10, tick.effectiveHp, 0.001);
			assertEquals(before.health - 5, tick.health, 0.001);
			checked++;
		}
		// Requiring more than 4 checked ticks keeps an empty check from passing.
		assertTrue(shield >= 0 && checked > 4);
	}

	@Test
	public void dodgesOffTheLineOfAnIncomingRocket() {
		Noted noted = play("dodge.map", 12);
		int fired = find(noted.lines, 0, "Enemy fires Enemy.RocketProj1");
		int dodged = find(noted.lines, fired, "GladiatorBot dodges from");
		// The same stamp means the dodge comes on the tick the rocket is fired.
		assertTrue(fired >= 0 && dodged > fired && time(noted.lines.get(dodged)) == time(noted.lines.get(fired)));
		int tick = shown(noted, 0, "Current objective: Dodge\n");
		assertEquals(time(noted.lines.get(dodged)), noted.ticks.get(tick).time, 0);
		// in the fight the dodge holds while the bot is in the air, so no strafe path carries it back: the rocket misses
		assertTrue(noted.ticks.get(tick + 1).objective.contains("Current objective: Dodge\n"));
		assertEquals(-1, find(noted.lines, 0, "Enemy.RocketProj1 blows up"));
		// the intel knows the enemy's rockets as the enemy's, and the bot's own as not
		for (ProjectileIntel rocket : noted.setup.getIntel().getKnownProjectiles()) {
			assertEquals("XWeapons.RocketProj", rocket.getProjectile().getType());
			// A projectile counts as the enemy's exactly when its id starts with "Enemy.".
			assertEquals(rocket.getProjectile().getId().getStringId().startsWith("Enemy."), rocket.isEnemy());
		}
	}

	@Test
	public void detonatesAShockCoreWithTheShockRifle() {
		// north of the bot an enemy fires shock cores at it; the bot holds a loaded shock rifle
		Noted noted = play("shock.map", 4);
		int fired = find(noted.lines, 0, "Enemy fires Enemy.ShockProjectile1");
		int shot = find(noted.lines, fired, "GladiatorBot shoots at Enemy.ShockProjectile1 with XWeapons.ShockRiflePickup");
		int combo = find(noted.lines, shot, "GladiatorBot hits the shock core Enemy.ShockProjectile1 of Enemy: shock combo");
		assertTrue(fired >= 0 && shot > fired && combo > shot);
		assertTrue(find(noted.lines, combo, "Enemy takes") > combo);
		Tick tick = noted.ticks.get(shown(noted, 0, "\tDetonate shock core"));
		// PI / 2 faces +y, where the shooter stands.
		assertEquals(Math.PI / 2, tick.yaw, 0.001);
	}

	@Test
	public void unstuckGetsTheBotMovingAgain() {
		// a fence the nav graph does not know stands across the link to the shield pack
		Noted noted = play("unstuck.map", 16);
		int stuck = find(noted.lines, 0, "GladiatorBot is stuck at");
		assertTrue(stuck >= 0);
		int unstuck = shown(noted, 0, "Current objective: Unstuck\n\tMode: TO_NEAREST");
		// The Unstuck objective shows no earlier than the stuck report.
		assertTrue(unstuck >= 0 && noted.ticks.get(unstuck).time >= time(noted.lines.get(stuck)));
		assertTrue(find(noted.lines, stuck, "GladiatorBot follows a path of 1 points to NavPoint[DM-Unstuck005.PathNode0]") > stuck);
		// back at a nav point the objective is done
		Tick last = noted.ticks.get(noted.ticks.size() - 1);
		// The nav point it returns to is taken to be at the origin, within 100.
		assertTrue(last.at.getDistance(new Location(0, 0, 0)) < 100);
		assertFalse(last.objective.contains("Unstuck"));
	}

	@Test
	public void intelTracksTheEnemyItemsAndThreatsItHears() {
		// the bot, hurting the enemy, sets out for the U-Damage; behind a wall the enemy takes a shield pack and the U-Damage
		Noted noted = play("intel.map", 18);
		NavPoint uDamage = (NavPoint) noted.setup.getWorld().get(WorldObjectId.get("DM-Intel005.InventorySpot2"));
		int shieldLine = find(noted.lines, 0, "Enemy picks up XPickups.ShieldPack");
		int uDamageLine = find(noted.lines, 0, "Enemy picks up XPickups.UDamagePack");
		double shield = time(noted.lines.get(shieldLine)), taken = time(noted.lines.get(uDamageLine));
		Player enemy = noted.setup.getPlayers().getEnemies().values().iterator().next();
		PlayerIntel intel = noted.setup.getIntel().getPlayerIntel(enemy);
		int checked = 0;
		for (Tick tick : noted.ticks) {
			// the bot's hits lowered its effective HP (10 each); the shield pack it heard raised it by 50
			if (tick.time == shield - 0.25) {
				int hits = 0;
				// Only hits before the pickup are counted. For example, 3 hits make "70.0".
				for (String line : noted.lines.subList(0, shieldLine)) {
					hits += line.contains("Enemy takes 10 damage from GladiatorBot") ? 1 : 0;
				}
				assertTrue(hits > 0 && tick.enemies.contains("\teffective hp: " + (100.0 - 10 * hits) + "\n"));
				checked++;
			}
			if (tick.time == shield) {
				// (?s) lets .* run over the pane's newlines, and any value from 110.0 to 119.9
				// matches.
				assertTrue(tick.enemies.matches("(?s).*\teffective hp: 11\\d\\.\\d.*"));
				checked++;
			}
			// heard taking the U-Damage: it is where it was heard, with U-Damage for 27.3 s; the bot gives up the U-Damage
			if (tick.time == taken) {
				// The estimated distance equals the bot's distance to the nav point of the heard
				// pickup.
				assertTrue(tick.enemies.contains("\tdistance est: " + tick.at.getDistance(uDamage.getLocation()) + "\n"));
				assertTrue(tick.enemies.contains("\thas ultra damage 27.27"));
				assertTrue(tick.objective.startsWith("Current objective: Collect( InventorySpot0, FlakCannonPickup )"));
				checked++;
			}
		}
		// Each of the three exact-stamp ticks must match once.
		assertTrue(shield < taken && checked == 3);
		assertEquals(taken + PlayerIntel.ULTRA_DAMAGE_DURATION, intel.getUltraDamageExpirationTime(), 0.001);
		// the U-Damage is believed gone for its respawn period
		assertEquals(0, noted.setup.getIntel().getItemSpawnedChance(uDamage, taken + 89), 0);
		assertTrue(noted.setup.getIntel().getItemSpawnedChance(uDamage, taken + 91) > 0.9);
		// hidden, it may since have walked off: the area grew beyond the pickup's nav point
		assertTrue(intel.getAreaSize() > 1 && intel.canBeAt(uDamage));
		// watching the threat heard: walking away from it, the bot looks back at it within the watch's few seconds
		boolean lookedBack = false;
		for (Tick tick : noted.ticks) {
			// Within 1.5 s, the bot must face the pickup to within PI / 12, which is 15 degrees.
			lookedBack |= tick.time > taken && tick.time < taken + 1.5 && tick.angleTo(uDamage.getLocation()) < Math.PI / 12;
		}
		assertTrue(lookedBack);
		// a pickup heard of an item it does not know, such as one dropped out of its sight, is passed over
		((UT2004WorldView) noted.setup.getWorld()).notify(new HearPickup(UnrealId.get("Enemy.DroppedWeapon")));
	}

	@Test
	public void attacksAnEnemyHoldingAWeaponItsGunDatabaseDoesNotKnow() {
		// the enemy's translocator is rated as an assault rifle
		Noted noted = play("translocator.map", 4);
		// No failure line may appear.
		assertEquals(-1, find(noted.lines, 0, "GladiatorBot fails"));
		assertTrue(noted.ticks.get(3).objective.startsWith("Current objective: Attack( Enemy )\n"));
	}

	// ------------------------------------------------------------------ the rules the fights rest on

	@Test
	public void gunneryRatesDamagePerSecondByDistanceAndPickupsByImprovement() {
		// a rocket at 200; the link beam out of its 1200 range (aim level 6, level ground)
		assertEquals(100, new FiringProblem(200, 0, 6, false).getDps(GunDatabase.getGunDescriptor(UT2004ItemType.ROCKET_LAUNCHER).getPrimaryMode()), 0.1);
		assertEquals(0, new FiringProblem(3000, 0, 6, false).getDps(GunDatabase.getGunDescriptor(UT2004ItemType.LINK_GUN).getSecondaryMode()), 0);
		// a splash rocket fired down at the feet hits more often than one fired up
		assertTrue(new FiringProblem(1000, -0.5, 6, false).getDps(UT2004ItemType.ROCKET_LAUNCHER)
				> new FiringProblem(1000, 0.5, 6, false).getDps(UT2004ItemType.ROCKET_LAUNCHER));
		// a weapon pickup is worth its improvement over what the bot holds (a minigun): none for an assault rifle
		Noted noted = play("attack.map", 1);
		assertEquals(0, noted.setup.getOffense().getWeaponPickupImprovement(UT2004ItemType.ASSAULT_RIFLE), 0);
		assertTrue(noted.setup.getOffense().getWeaponPickupImprovement(UT2004ItemType.ROCKET_LAUNCHER) > 0);
	}

	@Test
	public void effectiveHpIsTheDamageThatKillsAndArmourAbsorbsItByBands() {
		// A worked example: 100 health plus 50 low armour gives 150, and 100 health plus 100 high
		// armour gives 199.
		assertEquals(100, Defense.getEffectiveHp(new LifeAttributes(100, 0, 0)));
		assertEquals(150, Defense.getEffectiveHp(new LifeAttributes(100, 50, 0)));
		assertEquals(199, Defense.getEffectiveHp(new LifeAttributes(100, 0, 100)));
		assertEquals(249, Defense.getEffectiveHp(new LifeAttributes(100, 0, 150)));
		assertEquals(20, Defense.getEffectiveHp(new LifeAttributes(10, 50, 0)));
		// A 40 hit on 100 health and 50 low armour costs 20 health and 20 armour.
		LifeAttributes hit = Defense.applyDamage(new LifeAttributes(100, 50, 0), 40);
		assertEquals(80, hit.health, 0.001);
		assertEquals(30, hit.lowArmor, 0.001);
		// A 60 hit on 100 health and 100 high armour costs 15 health and 45 armour.
		hit = Defense.applyDamage(new LifeAttributes(100, 0, 100), 60);
		assertEquals(85, hit.health, 0.001);
		assertEquals(55, hit.highArmor, 0.001);
		hit = Defense.applyDamage(new LifeAttributes(100, 0, 0), 150);
		// Health stops at 0 when the hit exceeds it.
		assertEquals(0, hit.health, 0);
	}

	@Test
	public void itemRespawnIsEstimatedFromSightingsAndPickups() {
		Noted noted = play("unstuck.map", 1);
		NavPoint shield = (NavPoint) noted.setup.getWorld().get(WorldObjectId.get("DM-Unstuck005.InventorySpot0"));
		// nothing known: 0.7; seen there: 1, falling to 0.7 over the 15 s someone may take it in
		ItemSpawnPoint point = new ItemSpawnPoint(shield);
		assertEquals(0.7, point.getItemSpawnedChance(100), 1e-9);
		point.reportItemPresence(100);
		// At 107.5, halfway through the 15 s after the sighting, the chance has fallen from 1 to
		// 0.85.
		assertEquals(0.85, point.getItemSpawnedChance(107.5), 1e-9);
		// seen gone 10 s later: back between 30 s after each sighting, and all but sure once past them
		point.reportItemAbsence(110);
		// At 129 this is still before 130, which is 30 s after the first sighting.
		assertEquals(0, point.getItemSpawnedChance(129), 0);
		assertEquals(0.7, point.getItemSpawnedChance(135), 1e-9);
		// One second past 140 the chance is one fifteenth below 1.
		assertEquals(1 - 1 / 15.0, point.getItemSpawnedChance(141), 1e-9);
		// seen gone twice: the chance rises from the later sighting
		point = new ItemSpawnPoint(shield);
		point.reportItemAbsence(100);
		point.reportItemAbsence(110);
		// Five of the 15 s after the later absence at 110 have passed, so the chance is 0.7 × 5 /
		// 15.
		assertEquals(0.7 * 5 / 15, point.getItemSpawnedChance(115), 1e-9);
		// seen taken: none for the 30 s respawn period, then all but sure, falling back to 0.7
		point = new ItemSpawnPoint(shield);
		point.reportItemPicked(100);
		assertEquals(0, point.getItemSpawnedChance(130), 0);
		// One second after the respawn the chance is one fifteenth below 1, and by 140 it is back
		// at 0.7.
		assertEquals(1 - 1 / 15.0, point.getItemSpawnedChance(131), 1e-9);
		assertEquals(0.7, point.getItemSpawnedChance(140), 1e-9);
	}
}
