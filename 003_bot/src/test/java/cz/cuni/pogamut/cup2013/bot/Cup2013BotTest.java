package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cup2013Bot's jobs, each through the runner as Cup2013Bot.main starts it, on a map made for the job; then the rules
 * they rest on: item rating and weapon choice by range.
 */
public class Cup2013BotTest {

    private static UT2004Bot run(String map, int ticks) {
        System.setProperty("ut2004.map", "maps003/" + map);
        System.setProperty("ut2004.ticks", String.valueOf(ticks));
        // Each test sets its own map and tick count before starting the bot, as these properties
        // stay set for the whole JVM.
        return new UT2004BotRunner(Cup2013Bot.class, "Cup2013Bot").setMain(true).startAgent();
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

    /** Game time a printed line is stamped with. */
    private static double time(String line) {
        // Lines are stamped as "[ t ] ...". Every line passed here must carry a stamp, or
        // substring throws.
        return Double.parseDouble(line.substring(1, line.indexOf(']')).trim());
    }

    @Test
    public void firesTheWeaponWeaponsRanksFirstForTheEnemysRange() {
        UT2004Bot bot = run("weapons.map", 60);
        List<String> lines = bot.getWorld().getLines();
        // The expected weapons come from the bot's own Weapons rules; the endsWith checks below
        // fix what those rules give on this map.
        Weapons weapons = ((Cup2013Bot) bot.getController()).weapons;
        // seen at 1200 (medium range), then 200 away (close range)
        int medium = find(lines, 0, "Cup2013Bot shoots at Enemy with " + weapons.bestWeaponFor(weapons.getRangeForDistance(1200)));
        int close = find(lines, medium, "Cup2013Bot switches to " + weapons.bestWeaponFor(weapons.getRangeForDistance(200)));
        assertTrue(find(lines, 0, "picks up XWeapons.MinigunPickup") < medium);
        assertTrue(lines.get(medium).endsWith("XWeapons.ShockRiflePickup") && lines.get(close).endsWith("XWeapons.MinigunPickup"));
        assertTrue(medium > 0 && close > medium);
    }

    @Test
    public void plansItemGroupsAndWalksThePlannedRoute() {
        List<String> lines = run("collect.map", 40).getWorld().getLines();
        // the group of the shield and the vials first, then the flak cannon's group
        int planned = find(lines, 0, "PLANNED\u00a0NEW\u00a0ITEM: Shield");
        int navigate = find(lines, planned, "NAVIGATE\u00a0TO: Shield");
        int next = find(lines, navigate, "CONTINUE\u00a0TO: Vial1");
        int nextGroup = find(lines, next, "PLANNED\u00a0NEW\u00a0ITEM: Flak");
        assertTrue(planned > 0 && navigate > planned && next > navigate && nextGroup > next);
        assertTrue(find(lines, nextGroup, "CONTINUE\u00a0TO: FlakAmmo") > nextGroup);
        int at = 0;
        for (String navPoint : new String[] {"n2", "n3", "n4", "n5", "n6"}) {
            // Each pickup is searched from the line after the previous one, so the five must come
            // in the order n2 to n6.
            at = find(lines, at, "Cup2013Bot picks up ");
            assertTrue(at > 0 && lines.get(at).endsWith(" at " + navPoint));
            at++;
        }
    }

    @Test
    public void skipsATakenItemUntilItRespawnsAndReplansWhenStuck() {
        List<String> lines = run("respawn.map", 130).getWorld().getLines();
        int taken = find(lines, 0, "Cup2013Bot picks up XPickups.MiniHealthPack at n2");
        int other = find(lines, taken, "Cup2013Bot picks up XPickups.MiniHealthPack at n3");
        int again = find(lines, other, "TO: VialA");
        // planned again only so as to get there once it is back (27.5 s after it was taken)
        assertTrue(taken > 0 && other > taken && again > other);
        // The item returns 27.5 s after it is taken, so planning it again earlier than 26 s later
        // would mean it was not skipped.
        assertTrue(time(lines.get(again)) > time(lines.get(taken)) + 26);
        assertTrue(find(lines, again, "respawns at n2") < find(lines, again, "Cup2013Bot picks up XPickups.MiniHealthPack at n2"));

        lines = run("stuck.map", 40).getWorld().getLines();
        int navigate = find(lines, 0, "NAVIGATE\u00a0TO: Shield");
        int stuck = find(lines, navigate, "Cup2013Bot is stuck");
        assertTrue(navigate > 0 && stuck > navigate);
        // the items it got stuck on are left for STUCKED_ITEM_TIMEOUT: it goes for another one
        assertTrue(lines.get(find(lines, stuck, "NAVIGATE\u00a0TO: ")).endsWith("NAVIGATE\u00a0TO: VialW"));
        assertEquals(-1, find(lines, stuck, "TO: Shield"));
    }

    @Test
    public void collectsAndFightsInTurnAsTheEnemyComesAndGoes() {
        List<String> lines = run("alternate.map", 60).getWorld().getLines();
        int collecting = find(lines, 0, "Cup2013Bot picks up");
        int combat = find(lines, collecting, "Cup2013Bot shoots at Enemy");
        int left = find(lines, combat, "Cup2013Bot stops shooting");
        int replanned = find(lines, left, "NAVIGATE\u00a0TO: ");
        int collectingAgain = find(lines, replanned, "Cup2013Bot picks up");
        int combatAgain = find(lines, collectingAgain, "Cup2013Bot shoots at Enemy");
        assertTrue(collecting > 0 && combat > collecting && left > combat && replanned > left);
        assertTrue(collectingAgain > replanned && combatAgain > collectingAgain);
        assertTrue(find(lines, combatAgain, "Cup2013Bot stops shooting") > combatAgain);
    }

    /** The bot, ready to rate the items of items.map before its first logic. */
    private static Cup2013Bot ready() {
        // Zero ticks: the bot is set up on items.map but has run no logic.
        return (Cup2013Bot) run("items.map", 0).getController();
    }

    private static Item item(Cup2013Bot bot, String id) {
        return (Item) bot.getWorldView().get(UnrealId.get(id));
    }

    private static double rate(Cup2013Bot bot, String item, AgentState state) {
        // rate also applies the pickup to the state it is given, so calls in a row on one state
        // see each other's pickups. Tests clone bot.state to leave it untouched.
        return bot.pickupPoints.rate(item(bot, item), state, 1000);
    }

    @Test
    public void ratesHealthByHowMuchTheBotLacks() {
        Cup2013Bot bot = ready();
        bot.weapons.update();
        AgentState state = bot.state.clone();
        state.health = 50;
        // At health 50 the expected value is 100 * 50 * 25 * 500 = 62,500,000, which stays within
        // int range.
        assertEquals(100 * 50 * 25 * 500, rate(bot, "Health", state), 1e-6);
        // the simulated state gets what the pickup gives: a second pack is still worth something, less
        assertEquals(75, state.health);
        assertEquals(100 * 25 * 100, rate(bot, "Health", state), 1e-6);
        // At 100 health a third pack is worth 0, while a vial is still worth 10 and takes health
        // to 105.
        assertEquals(0, rate(bot, "Health", state), 1e-6);
        assertEquals(10, rate(bot, "Vial", state), 1e-6);
        assertEquals(105, state.health);
        state.health = 150;
        // From 150, the keg takes health to 199, not 250.
        assertEquals(1000, rate(bot, "Keg", state), 1e-6);
        assertEquals(199, state.health);
    }

    @Test
    public void ratesArmourAdrenalineAndUDamage() {
        Cup2013Bot bot = ready();
        bot.weapons.update();
        AgentState state = bot.state.clone();
        // A super shield at 0 armour is 500 * 100 / 30 ≈ 1666.67. The second one is worth 500 and
        // brings armour from 100 to 150, where a shield is worth 0.
        assertEquals(500 * 100 / 30.0, rate(bot, "SuperShield", state), 1e-6);
        assertEquals(100, state.armor);
        assertEquals(500, rate(bot, "SuperShield", state), 1e-6);
        assertEquals(150, state.armor);
        assertEquals(0, rate(bot, "Shield", state), 1e-6);
        state.armor = 0;
        assertEquals(100 * 50 / 30.0, rate(bot, "Shield", state), 1e-6);
        assertEquals(1, rate(bot, "Adrenaline", state), 1e-6);
        assertEquals(2, state.adrenaline);
        state.adrenaline = 90;
        // Adrenaline is worth 1 at low adrenaline (one pickup makes it 2) and 5 at 90.
        assertEquals(5, rate(bot, "Adrenaline", state), 1e-6);
        state.health = 100;
        // U-Damage is worth 10000 at health 100 but only 40 at health 40.
        assertEquals(10000, rate(bot, "UDamage", state), 1e-6);
        state.health = 40;
        assertEquals(40, rate(bot, "UDamage", state), 1e-6);
    }

    @Test
    public void ratesWeaponsByTheRangesTheyCoverAndAmmoByWhatIsMissing() {
        Cup2013Bot bot = ready();
        bot.weapons.update();
        // shield gun and assault rifle only: a flak cannon covers two empty ranges
        AgentState state = bot.state.clone();
        // 8 * 6 * 50 * 3 * 6 = 43,200.
        assertEquals(8 * 6 * 50 * 3 * 6, rate(bot, "Flak", state), 1e-6);
        // the simulated cannon comes with its 15 shells of 35: more of its ammo is still worth 10 * 20 / 35 (whole numbers), by 3 and by 1.2 twice
        assertEquals(15, state.weapons.get(UT2004ItemType.FLAK_CANNON).primaryAmmo);
        // 10 * 20 / 35 in whole numbers is 5, and 5 * 3 * 1.2 * 1.2 = 21.6.
        assertEquals(5 * 3 * 1.2 * 1.2, rate(bot, "FlakAmmo", state), 1e-6);
        assertEquals(0, rate(bot, "AssaultAmmo", bot.state.clone()), 1e-6);
        // The cannon with 10 ammo is put on the avatar. update makes the bot's state see it, and
        // the state is cloned again.
        bot.getBot().getAvatar().weapons.put(UT2004ItemType.FLAK_CANNON, 10);
        bot.weapons.update();
        state = bot.state.clone();
        // 10 of 35: 10 * 25 / 35 (whole numbers), by 3 for the best local rating, by 1.2 for each of its two ranges
        assertEquals(7 * 3 * 1.2 * 1.2, rate(bot, "FlakAmmo", state), 1e-6);
        assertEquals(30, state.weapons.get(UT2004ItemType.FLAK_CANNON).primaryAmmo);
    }
}
