/*
 * Drives a deathmatch bot for UT2004 through Pogamut: each logic tick it fights a visible or
 * damaging enemy when it holds a loaded preferred weapon or the enemy is close, and otherwise
 * walks a priority chain of item pickups. Shared fields carry state between ticks: enemy is
 * overwritten by every visibility check, seen_item and item_unreached count how long a sighted
 * item stays unreached, and tabooItems bans items that failed. Fights add range-based weapon
 * preferences and random jumps or alternating dodges. Event handlers reset fight and target state
 * when the enemy or the bot dies.
 */
package cz.evlevel.fit.pogamut;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathAutoFixer;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004DistanceStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@AgentScoped
public class DodgeBot extends UT2004BotModuleController<UT2004Bot> {

    /**
     * Fight threshold used by hasLowHealth; below it fight() also tries to head for a nearby
     * health or shield pack.
     */
    private Integer MIN_HEALTH_FIGHT = 50;
    /**
     * Health below this sends navigateToHealth after packs, unless regeneration is active.
     */
    private Integer MIN_HEALTH_OVERALL = 90;
    
    /**
     * Set by fire() and cleared when shooting stops, the enemy dies or the bot dies.
     */
    private boolean inFight  = false;
    
    /**
     * Index-paired with PREFFERED_WEAPONS: navigateToAmmo fetches ammo at index i only when the
     * weapon at index i is owned.
     */
    private static final ItemType[] PREFFERED_AMMOS = new ItemType[] {UT2004ItemType.FLAK_CANNON_AMMO, UT2004ItemType.LINK_GUN_AMMO, UT2004ItemType.SHOCK_RIFLE_AMMO};
    private static final ItemType[] PREFFERED_WEAPONS = new ItemType[] {UT2004ItemType.FLAK_CANNON, UT2004ItemType.LINK_GUN, UT2004ItemType.SHOCK_RIFLE};
    private static ItemType best_weapon = UT2004ItemType.FLAK_CANNON; 
    
   
    /**
     * Item picked by navigateToWhatSee; logic ticks count how long it stays set, and it is made
     * taboo on stuck or path failure.
     */
    private Item seen_item = null;
    /**
     * Consecutive ticks with seen_item set; see checkUreacheableItem.
     */
    private int item_unreached = 0;
    
    /**
     * Radius for the item sighting in navigateToWhatSee and the health grab in grabHealth.
     */
    private static final int CONSIDERED_NEAR = 500;
    /**
     * Enemy distance counted as near by isEnemyNear, and the range of one weapon preference
     * bracket.
     */
    private static final int CONSIDERED_FAR = 1400;

    private int turn_time = 0;    
   
    
    /**
     * Raised when this bot's id matches the killer of any PlayerKilled event.
     */
    public int frags = 0;
    public int deaths = 0;
    
    @EventListener(eventClass = PlayerKilled.class)
    public void playerKilled(PlayerKilled event) {
        if (info.getId().equals(event.getKiller())) {
            frags++;
        }
        
        // The enemy check below would throw on null, so it stops here once frags are counted.
        if (enemy == null) return;
        
        // Only the death of the tracked enemy ends the fight; other kills leave state alone.
        if (enemy.getId().equals(event.getId())) {
            inFight = false;
            enemy = null;
            seen_item = null;
        }
    }

    protected Player enemy = null;
    protected TabooSet<Item> tabooItems = null;
    
    private UT2004PathAutoFixer autoFixer;
    
    @Override
    public void prepareBot(final UT2004Bot bot) {
        // Items added here are ignored by both nearest-item searches and by the stuck listener, so
        // they stay unpicked until their taboo ends.
        tabooItems = new TabooSet<Item>(bot);

        // Three stuck detectors feed the path executor; any of them may put it in the STUCK state
        // the listener below reacts to.
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 3000.0, 10000.0));
        pathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));
        pathExecutor.addStuckDetector(new UT2004DistanceStuckDetector(bot));
        
        autoFixer = new UT2004PathAutoFixer(bot, pathExecutor, fwMap, aStar, navBuilder);

        // Reacts to path failures by banning the current sighted item, so the next
        // navigateToWhatSee picks another one.
        pathExecutor.getState().addListener(new FlagListener<IPathExecutorState>() {

            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                switch(changedValue.getState()) {
                case PATH_COMPUTATION_FAILED:
                case STUCK:
                    // forbid the item we could not reach for a while
                    if (seen_item != null) {
                        tabooItems.add(seen_item, 10);
                    }
                    break;
                }
            }
        });
        // Base weapon preference set once; setAllGunsPref clears all preferences during fights and
        // rebuilds them by range.
        weaponPrefs.addGeneralPref(UT2004ItemType.MINIGUN, true);
        
    }
    
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Tweaks the navigation graph builder before the superclass initialization runs.
        MapTweaks.tweak(navBuilder);
        super.botInitialized(gameInfo, currentConfig, init);
    }
    
    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("Holubinka").setSkin("HumanFemaleA.MercFemaleB").setDesiredSkill(6);
        
    }
    

    /**
     * Main logic.
     */
    @Override
    public void logic() {
        
        try {
        // Each tick starts with the unreached-item count, so a sighted item that is never picked
        // up becomes taboo after a few ticks.
        if (!info.isMoving()) log.warning("bot not moving");
        checkUreacheableItem();
        
            // A defensive combo runs whenever health is not super or no armor is held, even in the
            // middle of a fight.
            if (!info.isSuperHealthy() || !info.hasArmor()) {
            combo.performDefensive();
        }
        
        // Short-circuit: defend is tried only when attack did not fight; either success ends the
        // tick with no item navigation.
        if (attack() || defend()) return;
        
        // Reached when no fight happened this tick, so any leftover firing, weapon preferences and
        // focus from the last fight are dropped.
        if (info.isShooting()) {
            inFight = false;
            shoot.stopShooting();
            weaponPrefs.clearAllPrefs();
            navigation.setFocus(null); 
        }

        // continuingNavigation always returns true, so this branch runs every tick that gets this
        // far.
        if (continuingNavigation()) {
            // If no prioritised pickup starts a path, the bot jumps or dodges and heads for the
            // nearest pickable item of any type.
            if (!getBestItem()) {
                doubleJump();
            
                navigateToNearestItem();
            }
            
        }
        // A rotation is sent at the end of every tick that did not fight.
        turn360();
        
       } catch (Exception e) {
           System.err.println(e);
       }
    }
    
    private void checkUreacheableItem() {
        if (seen_item != null) {
            // With seen_item set on every call, the counter goes 0 to 5 over five calls and the
            // sixth call bans the item and clears it.
            if (item_unreached > 4 ) {
                tabooItems.add(seen_item, 10);
                item_unreached = 0;
                log.warning("prohibiting item");
                seen_item = null;
                return;
            }
            item_unreached++;
        } else {
            item_unreached = 0;
        }
    }
    
    private boolean canSeeEnemy() {
        // Overwrites the shared enemy field; callers that then use enemy depend on this call
        // having returned true.
        enemy = players.getNearestVisibleEnemy();
        return enemy != null;
        
    }
    
    private boolean hasLowHealth() {
        return info.getHealth() < MIN_HEALTH_FIGHT; 
    }

    private boolean getBestItem() {
        // Priority order: the first step that starts navigation wins and the rest are not
        // evaluated, so health below 90 outranks any weapon, sighted item or ammo.
        return navigateToHealth() || navigateAnyToWeapon() || navigateToWhatSee() || navigateToShield() || navigateToBestWeapon() || navigateToUDamage() || navigateToAmmo() || navigateAllToWeapon() || navigateToRest(); 
    }

    

    private boolean navigateToBestWeapon() {
        // Only fetches the flak cannon while it is not owned.
        return !weaponry.hasWeapon(best_weapon) && navigateNearestTypes(new ItemType[] {best_weapon});
        
    }
    
    private boolean navigateToWhatSee() {
        // Also records the sighted item for the unreached counter and the stuck listener, clearing
        // it to null when nothing pickable lies within CONSIDERED_NEAR.
        seen_item = getNearestPickableItem(null, CONSIDERED_NEAR);
        if (seen_item != null) {
            navigation.navigate(seen_item);
            log.warning("see item");
            return true;
        }
        return false;
    }

    private boolean navigateToAdrenaline() {
        return navigateNearestTypes(new ItemType[] {UT2004ItemType.ADRENALINE_PACK});
        
    }
    private boolean navigateToRest() {
        if (info.isSuperHealthy()) {
         // With super health only adrenaline is sought, otherwise mini health packs as well.
         return navigateNearestTypes(new ItemType[] {UT2004ItemType.ADRENALINE_PACK});
        }
        return navigateNearestTypes(new ItemType[] {UT2004ItemType.MINI_HEALTH_PACK, UT2004ItemType.ADRENALINE_PACK});
        
    }
    
    private boolean navigateToAmmo() {
        // Returns after the first owned weapon with ammo below its maximum, even if no such ammo
        // is spawned and the navigation fails.
        for (int i = 0; i < PREFFERED_AMMOS.length; i++) {
            if (weaponry.getAmmo(PREFFERED_AMMOS[i]) < weaponry.getMaxAmmo(PREFFERED_AMMOS[i]) && weaponry.hasWeapon(PREFFERED_WEAPONS[i])) {
                return navigateNearestTypes(new ItemType[] {PREFFERED_AMMOS[i]});
            }
        }
        return false;
        
    }
    
    private boolean navigateToMiniHealtPack() {
        return !info.isSuperHealthy() && navigateNearestTypes(new ItemType[] {UT2004ItemType.MINI_HEALTH_PACK});
    }
        
    private boolean navigateToUDamage() {
        return !info.hasUDamage() && navigateNearestTypes(new ItemType[] {UT2004ItemType.U_DAMAGE_PACK});
    }
    
    private boolean navigateToNearestItem() {
        Item it = getNearestPickableItem();
        if (it == null) return false;
        navigation.navigate(it);
        
        return true;
    }

    private boolean navigateAnyToWeapon() {
        // Runs only when no preferred weapon is both loaded and has ammo; the target list excludes
        // weapons already owned.
        return  !hasAnyPrefferedWeapon() && navigateNearestTypes(getPrefferedItemsDiffOwn(PREFFERED_WEAPONS));
    }

    /**
     * Return preffered items, that own not owns.
     */
    private ItemType[] getPrefferedItemsDiffOwn(ItemType[] items) {
        // Keeps the input order, which matters because navigateNearestTypes weights later types
        // more heavily.
        List<ItemType> weapons = new ArrayList<ItemType>();
        for (ItemType it : items) {
            if (!weaponry.hasWeapon(it)) {
                weapons.add(it);
            }
        }
        return weapons.toArray(new ItemType[weapons.size()]);
                
    }

    private boolean navigateAllToWeapon() {
        // Lower-priority pass: fetches missing preferred weapons even while some are held.
        return !hasAllPrefferedWeapon() && navigateNearestTypes(getPrefferedItemsDiffOwn(PREFFERED_WEAPONS));
    }
    
    
    private boolean hasAllPrefferedWeapon() {
        int i = 0;
        for (ItemType it : PREFFERED_WEAPONS) {
            // Counts preferred weapons present in the loaded map; all three must be there to
            // return true.
            if (weaponry.getLoadedWeapons().containsKey(it)) i++;
        }
        return i == PREFFERED_WEAPONS.length;
    }

    
    private boolean navigateToHealth() {
        // The pack list order sets the distance weighting in navigateNearestTypes, so super packs
        // get the smallest penalty.
        return info.getHealth() < MIN_HEALTH_OVERALL && !info.hasRegeneration() && navigateNearestTypes(new ItemType[] {UT2004ItemType.SUPER_HEALTH_PACK,UT2004ItemType.SUPER_SHIELD_PACK, UT2004ItemType.HEALTH_PACK, UT2004ItemType.SHIELD_PACK, UT2004ItemType.MINI_HEALTH_PACK});
 
       
    }
    
    private boolean navigateToShield() {
        return !info.hasHighArmor() && navigateNearestTypes(new ItemType[] {UT2004ItemType.SUPER_SHIELD_PACK, UT2004ItemType.SHIELD_PACK});
    }
    
    private boolean defend() {
        
        // isEnemyNear only runs when no preferred weapon is usable, and it refreshes the enemy
        // field as a side effect.
        return senses.isBeingDamaged() && (hasAnyPrefferedWeapon() || isEnemyNear()) && fight();

    }
    
    private boolean turnToNoise() {
         
        Rotation noise_rotation = senses.getNoiseRotation();
        this.getAct().act(new TurnTo().setLocation(noise_rotation.toLocation()));
        
        return true;
    }
    
    private boolean turnToNoiseSource() {
        UnrealId trgt = senses.getNoiseSource();
        if (trgt != null) {
            this.getAct().act(new Rotate().setAmount(16000));
            return true;
        }
        return false;
   
    }
    
    private boolean turn360() {
        this.getAct().act(new Rotate().setAmount(32000));
        return true; 
    }
    
    
    
    

    
    private boolean attack() {
        // As in defend, a visible enemy is engaged only with a usable preferred weapon or when
        // within CONSIDERED_FAR.
        return players.canSeeEnemies() && (hasAnyPrefferedWeapon() || isEnemyNear()) && fight();
   }
    

    private boolean isEnemyNear() {
        // Short-circuit keeps enemy non-null before its location is read.
        return canSeeEnemy() && enemy.getLocation().getDistance(info.getLocation()) < CONSIDERED_FAR;
    }

    /**
     * Return true, if has any preffered weapon with ammo.
     */
    private boolean hasAnyPrefferedWeapon() {
        
            for (ItemType it : PREFFERED_WEAPONS) {
                // A weapon counts only if it is in the loaded map and has ammo.
                if (weaponry.getLoadedWeapons().containsKey(it) && weaponry.hasAmmoForWeapon(it)) return true;
            }
            return false;
    }

    
    private Item getNearestPickableItem() {
        // Unbounded search: any pickable, non-taboo known item may be returned.
        return getNearestPickableItem(null, Double.MAX_VALUE);
    }

  
    private Item getNearestPickableItem(ItemType it, double max_dist) {
        // A null type searches all known pickups, otherwise only that type.
        Map<UnrealId, Item> pickups = (it == null) ? items.getKnownPickups() : items.getKnownPickups(it);
        Item item = null;
       
        // for all items
        for (UnrealId ui : pickups.keySet()) {
            Item founded_item = pickups.get(ui);
            if (!items.isPickable(founded_item)) continue;
            double item_far = founded_item.getLocation().getDistance(getBot().getLocation());
            if (item_far < max_dist && !tabooItems.isTaboo(founded_item)) {
                item = founded_item;
                // The bound shrinks to each accepted distance, so the loop ends with the nearest
                // item strictly closer than the starting max_dist, or null.
                max_dist = item_far;
            }
        }
        return item;
   }
    
    
    private boolean navigateNearestTypes(ItemType[] itype) {
        Item target = null;
        NavPoint from = info.getNearestNavPoint();
        // Any first candidate is taken through the target null check, so this starting value only
        // matters for later comparisons.
        double dist = Float.MAX_VALUE;
        double koef = 1;
        // later types in the list are penalized by a growing coefficient
        for (ItemType it : itype) {
            Item choosen_item = getNearestPossiblySpawnedItemOfType(it);
            if (choosen_item != null && !tabooItems.isTaboo(choosen_item)) {
            
                // Path distance times the weight; for types A, B, C at 1000, 600 and 700, scores
                // are 1000, 900 and 1400, so B wins.
                double item_dist = (fwMap.getDistance(from, choosen_item.getNavPoint())) * koef;
                if (target == null || item_dist < dist) {
                    dist = item_dist;
                    target = choosen_item;
                
                }
            }
            // The weight grows even when a type has no candidate, so a type's penalty depends only
            // on its position in the array.
            koef+=0.5;
        }
        if (target != null) {
            navigation.navigate(target);
            return true;
        }
        return false;
    }
    
    
    private boolean grabHealth() {
        ItemType[] accepted_health_packs = new ItemType[] {UT2004ItemType.SUPER_SHIELD_PACK, UT2004ItemType.SHIELD_PACK, UT2004ItemType.SUPER_HEALTH_PACK, UT2004ItemType.HEALTH_PACK,UT2004ItemType.MINI_HEALTH_PACK};
        for (ItemType it : accepted_health_packs) {
            // Each type in turn is searched within CONSIDERED_NEAR, so a farther shield pack is
            // chosen over a closer health pack.
            Item health_item = getNearestPickableItem(it,CONSIDERED_NEAR);
            if (health_item != null) {
                navigation.navigate(health_item);
                return true;
            }
        } 
        return false;
    }
    
    
    

   
    private boolean fight() {
        // grabHealth may start navigation toward a pack, and fighting below still goes on in the
        // same tick.
        if (hasLowHealth() && grabHealth()) {
        }
        if (canSeeEnemy()) {
            // Turns to the enemy, runs the berserk combo and fires; returning true ends the tick
            // in logic.
            this.getAct().act(new TurnTo().setTarget(enemy.getId()));
            combo.performBerserk();
            fire();
            return true;
        } else {
            // With no enemy visible, it evades and spins and returns false, so logic goes on to
            // item navigation.
            doubleJump();
            turn360();
            return false;
        }
    }

    private void fire() {
        // Fires using the preferences built by the previous call to setAllGunsPref, which are
        // rebuilt below for the next shot.
        shoot.shoot(weaponPrefs, enemy, new ItemType[0]);
        // An enemy that is firing triggers a jump or dodge; otherwise the bot keeps its focus on
        // the enemy.
        if (enemy.getFiring() > 0) {
            doubleJump();
        } else {
            navigation.setFocus(enemy);
        }
        setAllGunsPref();
        if (!inFight) {
            inFight = true;
        }
    }
    private boolean continuingNavigation() {
        int i = 10;
        if (navigation.isNavigating()) {
            // Near the end of a path with no follow-up set, it tries up to 10 times to queue the
            // nearest item, which keeps a null result from looping forever.
            while (i> 0 && navigation.getContinueTo() == null && navigation.getRemainingDistance() < 400) {
                navigation.setContinueTo(getNearestPickableItem());
                i--;
            }
        }
        return true;
    }
    
    private void setGunPref(ItemType[] weapons, Boolean[] modes, int range) {
        // Requires a non-null enemy; preferences are added only when the enemy is closer than
        // range.
        if (enemy.getLocation().getDistance(info.getLocation()) < range) {
            for (int i = 0; i < weapons.length; i++) {
                weaponPrefs.addGeneralPref(weapons[i], modes[i]);
            }
        }
    }
    
    private void setAllGunsPref() {
         // Brackets run from narrowest range up, so closer-range weapons are added first; at 300
         // units every bracket except the 100 one applies.
         weaponPrefs.clearAllPrefs();
             setGunPref(new ItemType[] {UT2004ItemType.FLAK_CANNON, UT2004ItemType.SHIELD_GUN, UT2004ItemType.MINIGUN}, new Boolean[]{true, true, true}, 100);
         setGunPref(new ItemType[] {UT2004ItemType.FLAK_CANNON, UT2004ItemType.LINK_GUN, UT2004ItemType.MINIGUN}, new Boolean[]{true, false, true}, 400);
         
         setGunPref(new ItemType[] {UT2004ItemType.FLAK_CANNON, UT2004ItemType.LINK_GUN}, new Boolean[]{true, false}, CONSIDERED_FAR);
         setGunPref(new ItemType[] {UT2004ItemType.SHOCK_RIFLE, UT2004ItemType.LIGHTNING_GUN, UT2004ItemType.LIGHTNING_GUN, UT2004ItemType.LINK_GUN}, new Boolean[]{true, false, true, true}, 2500);
         setGunPref(new ItemType[] {UT2004ItemType.LIGHTNING_GUN, UT2004ItemType.SHOCK_RIFLE}, new Boolean[]{false, true}, 4000);
         
    }
    
    
    /**
     * Commands built once and reused; the dodge directions differ only in the sign of Y.
     */
    private Jump doubleJump  = new Jump().setDoubleJump(true);
    private CommandMessage dodgeRight = new Dodge().setDirection(new Location(0, 10, 0));
    private CommandMessage dodgeLeft = new Dodge().setDirection(new Location(0, -10, 0));
    /**
     * Side of the next dodge: true gives a right dodge, after which the next dodge goes left.
     */
    private boolean prev_left_jump = true;
    
   
    private void doubleJump() {
        if (prev_left_jump) {
            // Each call is a coin flip between a double jump and a dodge; only a dodge flips the
            // side.
            if (random.nextInt(100) < 50) {
                act.act(doubleJump);
            } else {
                act.act(dodgeRight);
                prev_left_jump = false;
            } 
        } else {
            if (random.nextInt(100) < 50) {
                act.act(doubleJump);
            } else {
                act.act(dodgeLeft);
                prev_left_jump = true;
            } 
            
        }
    }
    

    
    /**
     * Return nearest possibly spawned item considering path distance
     */
    protected Item getNearestPossiblySpawnedItemOfType(ItemType type) {
    
            final NavPoint nearestNavPoint = info.getNearestNavPoint();
    
            // Sorting uses path distance from the bot's nearest navpoint to each item's navpoint;
            // the bot location passed in is not used by the distance function.
            List<Item> itemsDistanceSortedAscending = DistanceUtils.getDistanceSorted(items.getSpawnedItems(type).values(), info.getLocation(), new DistanceUtils.IGetDistance<Item>() {
                        @Override
                        public double getDistance(Item object, ILocated target) {
                            return fwMap.getDistance(nearestNavPoint, object.getNavPoint());
                            
                        }
                    });
    
            // No spawned item of this type gives null, which navigateNearestTypes skips.
            if (itemsDistanceSortedAscending.size() == 0) {
                return null;
            }
    
            return itemsDistanceSortedAscending.get(0);
        }
    
    
    @Override
    public void botKilled(BotKilled event) {
        // Clears sighted item, enemy, fight flag and focus so the next life starts with no stale
        // targets.
        seen_item = null;
        enemy = null;
        inFight = false;
        navigation.setFocus(null);
    }
    /**
     * Main method that controls the bot - creates DodgeBot and connects
     * it to GameBots2004 server.
     */
    public static void main(String args[]) throws PogamutException {
        // Use UT2004BotRunner class to run bots.
        new UT2004BotRunner(DodgeBot.class, "DodgeBot").setMain(true).setLogLevel(Level.INFO).startAgents(1);
    }
}
