/*
 * Chooses weapon modes and fires them for the bot. The no-argument shootingLogic picks the nearest
 * visible enemy that intel marks as acquired. It passes that enemy to shootingLogic(target), which
 * fires only when the target lies within 45 degrees of the bot's facing. Otherwise it turns the
 * bot toward the target. Mode choice goes through computeGunModeToUse, which compares the held
 * weapon against computeBestGunMode with a switch margin and a cooldown. Both use
 * computeGunModeDps, and fire then aims with lead for projectiles. lastWeaponSwitch and
 * weaponSwitchCooldown are shared between both shootingLogic variants and computeGunModeToUse. In
 * BotPrize mode the link gun is scored from intel's humanness data rather than from its damage.
 */
package gha.utbot.objectiveBot.module.offense;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Mutator;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.gunnery.FiringProblem;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunDescriptor;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor;
import gha.utbot.objectiveBot.module.intel.engagement.Engagement;
import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.module.navigation.Direction;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Offense {
    /**
     * Both cooldown bounds are 0.0, so every cooldown drawn at a switch is 0.0.
     */
    protected static final double WEAPON_SWITCH_MIN_COOLDOWN = 0.0;
    protected static final double WEAPON_SWITCH_MAX_COOLDOWN = 0.0;
    /**
     * A new mode must beat the current one by this factor; with a current DPS of 80, the best mode
     * needs more than 100.
     */
    protected static final double MIN_IMPROVEMENT_TO_SWITCH_WEAPON = 1.25;
    /**
     * Lead is scaled linearly up to this distance; at 250 units it is halved.
     */
    protected static final double MAX_EFFECITVE_AIM_LEAD_DISTANCE = 500.0;
    /**
     * Bio rifle DPS is multiplied by distance / 1000, capped at 1; at 400 units the factor is 0.4.
     */
    protected static final double EFFECTIVE_BIORIFLE_RANGE = 1000.0;
    /**
     * A projectile mode scores 0 beyond speed × 1.5; at a speed of 1000 the limit is 1500 units.
     */
    protected static final double MAX_EFFECTIVE_PROJECTILE_TRAVEL_TIME = 1.5;

    /**
     * When no enemy is targeted, holding one of these triggers a switch to a random good weapon.
     */
    protected static final List<ItemType> BAD_WEAPONS = Arrays.asList(
            UT2004ItemType.SHIELD_GUN,
            UT2004ItemType.ASSAULT_RIFLE,
            UT2004ItemType.TRANSLOCATOR,
            UT2004ItemType.ION_PAINTER,
            UT2004ItemType.REDEEMER,
            UT2004ItemType.ONS_AVRIL,
            UT2004ItemType.ONS_GRENADE_LAUNCHER);

    protected static final List<ItemType> GOOD_WEAPONS = Arrays.asList(
            UT2004ItemType.BIO_RIFLE,
            UT2004ItemType.FLAK_CANNON,
            UT2004ItemType.LIGHTNING_GUN,
            UT2004ItemType.LINK_GUN,
            UT2004ItemType.MINIGUN,
            UT2004ItemType.ROCKET_LAUNCHER,
            UT2004ItemType.SHOCK_RIFLE,
            UT2004ItemType.SNIPER_RIFLE);

    protected Setup setup;
    protected boolean botPrizeMode;
    /**
     * Game time of the last switch decision, compared with getInfo().getTime().
     */
    protected double lastWeaponSwitch;
    protected double weaponSwitchCooldown;

    /**
     * BotPrize mode is turned on when any game mutator is named "BotPrizeMutator"; setBotPrizeMode
     * can override this later.
     */
    public Offense(Setup setup, LogCategory log) {
        this.setup = setup;
        this.botPrizeMode = false;
        for(Mutator mutator : setup.getGame().getMutators()) {
            if(mutator.getName().equals("BotPrizeMutator")) this.botPrizeMode = true;
        }
        this.lastWeaponSwitch = 0;
        this.weaponSwitchCooldown = 0;
    }

    public void setBotPrizeMode(boolean value) {
        this.botPrizeMode = value;
    }

    /**
     * Computes the percentual improvement in "average" lethality if a given weapon is picked up in comparison
     * to all other available weapons (i.e. already held or all combined).
     * @param pickupWeapon the weapon type considered for pickup
     * @return percent improvement / 100.0 values, ranging from 0.0 to +Inf (that is +inf%)
     */
    public double getWeaponPickupImprovement(ItemType pickupWeapon) {
        // In BotPrize mode the link gun is never worth picking up, because its score is reserved
        // for tagging.
        if(botPrizeMode && pickupWeapon == UT2004ItemType.LINK_GUN) return 0.0;

        List<GunModeDescriptor> pickupFiringModes = new LinkedList<GunModeDescriptor>();
        GunDescriptor descriptor = GunDatabase.getGunDescriptor(pickupWeapon);
        // Weapon types without a database entry score 0.
        if(descriptor == null) return 0.0;
        pickupFiringModes.add(descriptor.getPrimaryMode());
        pickupFiringModes.add(descriptor.getSecondaryMode());

        List<GunModeDescriptor> availableFiringModes = new LinkedList<GunModeDescriptor>();
        for(Weapon loadedWeapon : setup.getWeaponry().getLoadedWeapons().values()) {
            // The pickup weapon itself is excluded, so the result compares the bot's arsenal with
            // and without it. Only modes that have ammo are counted.
            if(loadedWeapon.getType() == pickupWeapon) continue; //Ignore pickup itself, even if owned already.
            if(loadedWeapon.getPrimaryAmmo() > 0) availableFiringModes.add(GunDatabase.getGunDescriptor(loadedWeapon.getType()).getPrimaryMode());
            if(loadedWeapon.getSecondaryAmmo() > 0) availableFiringModes.add(GunDatabase.getGunDescriptor(loadedWeapon.getType()).getSecondaryMode());
        }

        double overalImprovedLethality = 0.0;
        double overalAvailableLethality = 0.0;
        for(Engagement engagement : Engagement.getReferenceEngagements()) {
            // One firing problem is built per reference engagement, from that engagement's
            // distance and elevation and the configured skill.
            FiringProblem firingProblem = new FiringProblem(engagement.getDistance(), engagement.getElevation(), setup.getConfiguration().getSkill(), true);

            // Find the gun mode with the most favorable firing problem.
            double pickupLethality = 0.0;
            for(GunModeDescriptor firingMode : pickupFiringModes) {
                // A null target means any BotPrize link gun mode scores 0 here.
                pickupLethality = Math.max(pickupLethality, computeGunModeDps(firingMode, firingProblem, null));
            }
            double availableLethality = 0.0;
            for(GunModeDescriptor firingMode : availableFiringModes) {
                availableLethality = Math.max(availableLethality, computeGunModeDps(firingMode, firingProblem, null));
            }

            // Clamping keeps each engagement's gain at or above zero.
            pickupLethality = Math.max(availableLethality, pickupLethality); //No point in picking up a worse weapon

            // Both sums are weighted by how often intel reports that engagement.
            overalImprovedLethality += pickupLethality * setup.getIntel().getEngagementFrequency(engagement);
            overalAvailableLethality += availableLethality * setup.getIntel().getEngagementFrequency(engagement);
        }

        // Improved 150 against available 100 gives 0.5, a 50% gain. A 0.0 denominator gives
        // Infinity for a positive numerator, or NaN when both are 0.0.
        return overalImprovedLethality / overalAvailableLethality - 1.0;
    }

    /**
     * Finds the current weapon's best mode among those with ammo. If neither mode has ammo, the
     * mode stays null and the DPS stays -Infinity, so any global best then wins the comparison
     * below.
     */
    public GunModeDps computeGunModeToUse(Player target, FiringProblem firingProblem) {
        GunDescriptor currentWeapon = GunDatabase.getGunDescriptor(setup.getWeaponry().getCurrentWeapon().getType());

        // Compute best mode by current DPS only
        GunModeDescriptor bestCurrentWeaponMode = null;
        double currentWeaponDps = Double.NEGATIVE_INFINITY;
        if(setup.getWeaponry().getCurrentPrimaryAmmo() > 0) {
            double primaryDps = computeGunModeDps(currentWeapon.getPrimaryMode(), firingProblem, target);
            if(primaryDps > currentWeaponDps) {
                currentWeaponDps = primaryDps;
                bestCurrentWeaponMode = currentWeapon.getPrimaryMode();
            }
        }
        if(setup.getWeaponry().getCurrentAlternateAmmo() > 0) {
            double secondaryDps = computeGunModeDps(currentWeapon.getSecondaryMode(), firingProblem, target);
            if(secondaryDps > currentWeaponDps) {
                currentWeaponDps = secondaryDps;
                bestCurrentWeaponMode = currentWeapon.getSecondaryMode();
            }
        }

        // If on cooldown and current mode's DPS is positive, return current mode
        if(setup.getInfo().getTime() < lastWeaponSwitch + weaponSwitchCooldown && currentWeaponDps > 0.0) {
            return new GunModeDps(bestCurrentWeaponMode, currentWeaponDps);
        }

        // Else, only if significant improvement, return globally best mode
        GunModeDps bestWeapon = computeBestGunMode(firingProblem, target);
        // With a current DPS of 0, even the shield gun fallback of 0.001 wins. With 80, a best of
        // 95 is not enough and the current mode is kept.
        if (bestWeapon.dps > currentWeaponDps * MIN_IMPROVEMENT_TO_SWITCH_WEAPON) return bestWeapon;

        // Else, return the best mode of the current weapon
        return new GunModeDps(bestCurrentWeaponMode, currentWeaponDps);
    }

    /**
     * Scans every held weapon, not only loaded ones, and counts a mode only if its ammo covers one
     * shot. The strict comparison means a tie keeps the earlier mode.
     */
    public GunModeDps computeBestGunMode(FiringProblem firingProblem, Player target) {
        double bestGunModeDps = Double.NEGATIVE_INFINITY;
        GunModeDescriptor bestGunMode = null;
        // Find the gun mode with the most favorable firing problem.
        for(Weapon weapon : setup.getWeaponry().getWeapons().values()) {
            if(weapon.getPrimaryAmmo() >= weapon.getDescriptor().getPriAmmoPerFire()) {
                double primaryModeDps = computeGunModeDps(GunDatabase.getGunDescriptor(weapon.getType()).getPrimaryMode(), firingProblem, target);
                if(bestGunMode == null || primaryModeDps > bestGunModeDps) {
                    bestGunMode = GunDatabase.getGunDescriptor(weapon.getType()).getPrimaryMode();
                    bestGunModeDps = primaryModeDps;
                }
            }
            if(weapon.getSecondaryAmmo() >= weapon.getDescriptor().getSecAmmoPerFire()) {
                double secondaryModeDps = computeGunModeDps(GunDatabase.getGunDescriptor(weapon.getType()).getSecondaryMode(), firingProblem, target);
                if(bestGunMode == null || secondaryModeDps > bestGunModeDps) {
                    bestGunMode = GunDatabase.getGunDescriptor(weapon.getType()).getSecondaryMode();
                    bestGunModeDps = secondaryModeDps;
                }
            }
        }
        if(bestGunModeDps <= 0.0) {	// No weapon mode is effective, resort to shield gun
            bestGunMode = GunDatabase.getGunDescriptor(UT2004ItemType.SHIELD_GUN).getPrimaryMode();
            // Because this is positive, the shield gun beats any current mode whose DPS is 0.
            bestGunModeDps = 0.001;	// Insignificantly small value, but not 0.0, so the bot prefers to equip it and stop changing weapons
        }
        return new GunModeDps(bestGunMode, bestGunModeDps);
    }

    /**
     * Special cases are checked in order: the BotPrize link gun, the shield gun secondary, the bio
     * rifle, then projectile range. Anything else takes the firing problem's DPS.
     */
    public double computeGunModeDps(GunModeDescriptor weapon, FiringProblem firingProblem, Player target) {

        if(botPrizeMode && weapon.getWeaponType() == UT2004ItemType.LINK_GUN) {
            if(target == null) return 0.0;
            PlayerIntel playerIntel = setup.getIntel().getPlayerIntel(target);
            // A tag is bad when none is set or when it disagrees with intel's human verdict.
            boolean hasBadTag = playerIntel.getHumannessTag() == null || playerIntel.getHumannessTag() != playerIntel.isHuman();
            double intelCredibility = Math.abs(playerIntel.getHumannessScore());
            // The score counts only when its magnitude exceeds 1000 and the tag is bad. Humans
            // match the secondary mode and non-humans the primary. A score of -1500 gives 1500 for
            // the matching mode.
            if(intelCredibility > 1000.0 && hasBadTag && weapon.isSecondary() == playerIntel.isHuman())
                return intelCredibility; //Humannness score serves as a magic dps.
            else
                return 0.0;
        }

        // The shield gun secondary gets a small constant, whatever the firing problem.
        if(weapon.getWeaponType() == UT2004ItemType.SHIELD_GUN && weapon.isSecondary()) return 0.1;

        if(weapon.getWeaponType() == UT2004ItemType.BIO_RIFLE) {
            // Bio rifle is handled before the projectile-range rule, so only this 2000 cutoff and
            // the distance scaling apply; at 500 units the factor is 0.5.
            if(firingProblem.getDistance() > 2000) return 0.0; // Out of bio projectile reach
            return firingProblem.getDps(weapon) * Math.min(1.0, firingProblem.getDistance() / EFFECTIVE_BIORIFLE_RANGE);
        }

        if(weapon.isProjectile() && firingProblem.getDistance() > weapon.getProjectileSpeed() * MAX_EFFECTIVE_PROJECTILE_TRAVEL_TIME) return 0.0;

        return firingProblem.getDps(weapon);
    }

    public void shootingLogic() {
        Player nearestVisibleAcquiredEnemy = null;
        double nearestVisibleAcquiredEnemyDistance = Double.POSITIVE_INFINITY;
        for(Player player : setup.getPlayers().getVisibleEnemies().values()) {
            double distance = setup.getInfo().getDistance(player);
            // Only enemies intel marks as acquired count; the strict comparison keeps the first of
            // equally near ones.
            if(distance < nearestVisibleAcquiredEnemyDistance && setup.getIntel().getPlayerIntel(player).isAcquired()) {
                nearestVisibleAcquiredEnemy = player;
                nearestVisibleAcquiredEnemyDistance = distance;
            }
        }

        if(nearestVisibleAcquiredEnemy != null) {
            shootingLogic(nearestVisibleAcquiredEnemy);
        } else {
            // If bad weapon is equipped, switch to any good weapon.
            boolean hasEquipedBadWeapon = isBadWeapon(setup.getWeaponry().getCurrentWeapon().getType());
            // Uses a strict comparison, so a switch at the current time blocks another in the same
            // tick.
            boolean canSwitchWeapon = setup.getInfo().getTime() > lastWeaponSwitch + weaponSwitchCooldown;
            List<ItemType> goodWeapons = new LinkedList<ItemType>();
            for(Weapon weapon : setup.getWeaponry().getWeapons().values()) {
                if(isGoodWeapon(weapon.getType())) goodWeapons.add(weapon.getType());
            }
            boolean hasGoodWeapon = goodWeapons.size() > 0;
            if(hasEquipedBadWeapon && canSwitchWeapon && hasGoodWeapon) {
                // The good weapon is picked at random, and the switch time and a new cooldown are
                // recorded.
                setup.getShooting().changeWeapon(goodWeapons.get(new Random().nextInt(goodWeapons.size())));
                lastWeaponSwitch = setup.getInfo().getTime();
                weaponSwitchCooldown = Math.random() * (WEAPON_SWITCH_MAX_COOLDOWN - WEAPON_SWITCH_MIN_COOLDOWN) + WEAPON_SWITCH_MIN_COOLDOWN;
            }

            // Stop shooting if no enemy is sensed
            setup.getShooting().stopShooting();

            // Start watching logic
            setup.getIntel().watchingLogic();
        }
    }

    public void shootingLogic(Player target) {
        assert target.isVisible();

        //check if enemy is in focus
        Location targetOffset = target.getLocation().sub(setup.getInfo().getLocation()).getNormalized();
        Direction focusDirection = Direction.fromRotation(setup.getInfo().getRotation());
        Location focusOffset = focusDirection.makeVector(1.0);
        double angleBetweenFocusAndTarget = Math.acos(targetOffset.dot(focusOffset));
        if(angleBetweenFocusAndTarget < Math.PI / 4) {
            // Fire a weapon, using trajectory-based prediction

            // Computing weapon to use
            FiringProblem firingProblem = new FiringProblem(setup.getInfo().getLocation(), target.getLocation(), setup.getConfiguration().getSkill());
            GunModeDescriptor gunModeToUse = computeGunModeToUse(target, firingProblem).gunMode;

            // A switch is recorded only when the chosen mode belongs to a different weapon than
            // the one held.
            if(gunModeToUse.getWeaponType() != setup.getWeaponry().getCurrentWeapon().getType()) {
                lastWeaponSwitch = setup.getInfo().getTime();
                weaponSwitchCooldown = Math.random() * (WEAPON_SWITCH_MAX_COOLDOWN - WEAPON_SWITCH_MIN_COOLDOWN) + WEAPON_SWITCH_MIN_COOLDOWN;
            }

            // Marks the player as being tagged with intel's human verdict; the assert restates the
            // mode rule from computeGunModeDps.
            if(botPrizeMode && gunModeToUse.getWeaponType() == UT2004ItemType.LINK_GUN) {
                PlayerIntel playerIntel = setup.getIntel().getPlayerIntel(target);
                assert(gunModeToUse.isSecondary() == playerIntel.isHuman());
                playerIntel.setBeingTagged(playerIntel.isHuman());
            }

            // Report profiling data to intel
            setup.getIntel().reportEngagement(new Engagement(firingProblem.getDistance(), firingProblem.getElevation()));

            fire(gunModeToUse, target);
        } else {
            // Stop shooting, turn to enemy, since he is not in focus
            setup.getShooting().stopShooting();
            // While navigation runs, focus is set through it; otherwise the bot turns directly.
            if(setup.getNavigation().isExecuting()) {
                setup.getNavigation().setFocus(target);
            } else {
                setup.getMovement().turnTo(target);
            }
        }
    }

    /**
     * Hitscan modes shoot at the player. Projectile modes shoot at a point led by velocity ×
     * travel time × a random factor in [0, 0.5) × a range penalty. At 1000 units with speed 2000,
     * travel is 0.5 s, so a random 0.3 leads by velocity × 0.15.
     */
    protected void fire(GunModeDescriptor gunMode, Player target) {
        if(gunMode.isHitScan()) {
            // Fire a hitscan weapon, without prediction
            setup.getShooting().shoot(gunMode.asWeaponPref(), target);
        } else {
            // Fire a projectile weapon, using trajectory-based prediction
            Velocity targetVelocity = target.getVelocity();
            Location targetLocation = target.getLocation();
            double targetDistance = setup.getInfo().getDistance(target);

            // Find out how long will the projectile fly to the enemy
            double projectileTravelTime = targetDistance / gunMode.getProjectileSpeed();

            //TODO Add module that calculates approx lead based on weapon type and range. Aim so that only a fraction (~ 50%) of projectile travel time is estimated.

            //Add some randomness to the leads.
            double leadRandomFactor = Math.random() * 0.5;

            //Make lead time lower for very short ranges
            double leadRangePenaltyFactor = Math.min(1.0, targetDistance / MAX_EFFECITVE_AIM_LEAD_DISTANCE);

            Location futureTargetLocation = targetLocation.add(targetVelocity.scale(projectileTravelTime * leadRandomFactor * leadRangePenaltyFactor));

            // Aim where I assume the target will be
            if(gunMode.isAreaOfEffect() && gunMode.getDetonationTrigger() == GunModeDescriptor.DetonationTrigger.IMPACT) {
                Location futureTargetFeetLocation = futureTargetLocation.add(new Location(0, 0, -50));
                if(gunMode.getWeaponType() != UT2004ItemType.FLAK_CANNON) {
                    // Pick up if we aim on feet or body
                    if(setup.getInfo().getLocation().z < futureTargetFeetLocation.z) {
                        // I am under the enemy, aim at torso
                        setup.getShooting().shoot(gunMode.asWeaponPref(), futureTargetLocation);
                    } else {
                        // I am over the enemy, aim at his feet
                        setup.getShooting().shoot(gunMode.asWeaponPref(), futureTargetFeetLocation);
                    }
                } else {
                    //Flak Cannon: aim below the feet
                    setup.getShooting().shoot(gunMode.asWeaponPref(), futureTargetFeetLocation.add(new Location(0, 0, -75)));
                }
            } else {
                // Regular projectile
                setup.getShooting().shoot(gunMode.asWeaponPref(), futureTargetLocation);
            }
        }
    }

    /**
     * In BotPrize mode the link gun is never good and is always bad, so the idle logic switches
     * away from it.
     */
    protected boolean isGoodWeapon(ItemType weapon) {
        if(botPrizeMode && weapon == UT2004ItemType.LINK_GUN) return false;
        return GOOD_WEAPONS.contains(weapon);
    }

    protected boolean isBadWeapon(ItemType weapon) {
        if(botPrizeMode && weapon == UT2004ItemType.LINK_GUN) return true;
        return BAD_WEAPONS.contains(weapon);
    }
}
