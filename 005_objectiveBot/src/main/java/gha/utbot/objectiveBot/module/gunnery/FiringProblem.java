/*
 * Estimates the expected damage per second of a firing mode against a target at a given distance,
 * elevation and aim level. getDps drops modes with no damage or too short a range, picks a
 * hit-chance estimate by effect type and delivery, then weights ordinary and headshot damage.
 * Instances built with doMemoize share a static cache keyed by equals, so equal problems reuse
 * results computed earlier; the location-based constructor never sets up a cache.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.utils.UnrealUtils;

import gha.utbot.objectiveBot.module.navigation.Direction;

import java.util.HashMap;

public class FiringProblem {
  /**
   * A miss up to this distance still counts as a sure hit; beyond it the factor falls as 50
   * divided by the miss, so a 100-unit miss gives 0.5.
   */
  protected static final double TOLERABLE_MAXIMUM_MISS = 50;
  protected static final double TOLERABLE_MAXIMUM_HEADSHOT_MISS = 10;
  protected static final double PLAYER_DODGE_SPEED = 292.707;
  /**
   * Aim spread scales with the gap to this level, so aim level 7 adds no aim error.
   */
  protected static final long PERFECT_AIM_LEVEL = 7;
  
  // Memoized dps values per firing problem and firing mode.
  protected static HashMap<FiringProblem, HashMap<GunModeDescriptor, Double>> dpsMemoizator = new HashMap<FiringProblem, HashMap<GunModeDescriptor, Double>>();
  
  // Distance to the target and radian elevation of the target.
  protected double distance;
  protected double elevation;
  
  protected long aimLevel;
  protected HashMap<GunModeDescriptor, Double> dpsMemory;   
  
  /**
   * Elevation must lie in [-π/2, π/2], which is checked only when assertions are on. Equal
   * problems fetch the same cache map, so each sees results the others stored.
   */
  public FiringProblem(double distance, double elevation, long aimLevel, boolean doMemoize)
  {
    this.distance = distance;
    assert(-Math.PI/2 <= elevation && elevation <= Math.PI/2);
    this.elevation = elevation;
    this.aimLevel = aimLevel;
    
    if (doMemoize)
    {
      dpsMemory = dpsMemoizator.get(this);
      if (dpsMemory == null)
      {
        dpsMemory = new HashMap<GunModeDescriptor, Double>();
        dpsMemoizator.put(this, dpsMemory);
      }
    }
    else
    {
      dpsMemory = null;
    }
    
  }
  
  /**
   * Derives distance and elevation from the two positions; dpsMemory stays null, so nothing is
   * cached.
   */
  public FiringProblem(Location botLoc, Location targetLoc, long aimLevel)
  {
    this.distance = botLoc.getDistance(targetLoc);
    Location targetOffset = targetLoc.sub(botLoc);
    this.elevation = Direction.fromVector(targetOffset).getElevation();
    this.aimLevel = aimLevel;
  }
  
  public double getDistance()
  {
    return distance;
  }
  
  public double getElevation()
  {
    return elevation;
  }
  
  public double getDps(GunModeDescriptor firingMode)
  {
    if (firingMode.getDamage() <= 0)   // useless for damage
    {
      return 0;
    }
    // A range of zero or less means no limit; for example, range 1000 against distance 1500 gives
    // 0.
    if ((firingMode.getRange() > 0) && (firingMode.getRange() < this.distance))   // useless for range
    {
      return 0;
    }
    
    if (dpsMemory != null)
    {
      Double dps = dpsMemory.get(firingMode);
      if (dps != null)
      {
        return dps;
      }
    }
    
    double rawDps = firingMode.getDamage() / firingMode.getFirePeriod();
    double rawHeadshotDps = firingMode.getHeadshotDamage() / firingMode.getFirePeriod();
    double hitChance;
    double headshotChance = 0;
    // Area modes that do not detonate on impact are scored like point hits, with no radius bonus.
    if (firingMode.isAreaOfEffect() && firingMode.isHitScan())
    {
      if (firingMode.getDetonationTrigger() == GunModeDescriptor.DetonationTrigger.IMPACT)
      {
        hitChance = getAoeHitScanHitChance(firingMode);
      }
      else
      {
        hitChance = getPointHitScanHitChance(firingMode);
      }
    }
    else if (firingMode.isAreaOfEffect() && firingMode.isProjectile())
    {
      if (firingMode.getDetonationTrigger() == GunModeDescriptor.DetonationTrigger.IMPACT)
      {
        hitChance = getAoeProjectileHitChance(firingMode);
      }
      else
      {
        hitChance = getPointProjectileHitChance(firingMode);
      }
    }
    else if (firingMode.isPointEffect() && firingMode.isHitScan())
    {
      hitChance = getPointHitScanHitChance(firingMode);
      if (firingMode.canHeadshot())
      {
        headshotChance = getPointHitScanHeadshotChance(firingMode);
      }
    }
    else if (firingMode.isPointEffect() && firingMode.isProjectile())
    {
      hitChance = getPointProjectileHitChance(firingMode);
    }
    else
    {
      throw new AssertionError();
    }
    
    // Headshots replace part of the ordinary hits. The headshot chance never exceeds the hit
    // chance, because its tolerance is 10 against 50, so the ordinary weight stays non-negative.
    double dps = (rawDps*(hitChance - headshotChance)) + (rawHeadshotDps*headshotChance);
    if (dpsMemory != null)
    {
      dpsMemory.put(firingMode, dps);
    }
    return dps;
  }
  
  public double getDps(WeaponPref weaponPref)
  {
    GunDescriptor gunDescriptor = GunDatabase.getGunDescriptor(weaponPref.getWeapon());
    assert(gunDescriptor != null);
    
    GunModeDescriptor firingMode;
    if (weaponPref.isPrimary())
    {
      firingMode = gunDescriptor.getPrimaryMode();
    }
    else
    {
      firingMode = gunDescriptor.getSecondaryMode();
    }
    
    return getDps(firingMode);
  }
  
  /**
   * Rates a gun by whichever of its two modes does more damage per second.
   */
  public double getDps(GunDescriptor gunDescriptor)
  {
    return Math.max(getDps(gunDescriptor.getPrimaryMode()), getDps(gunDescriptor.getSecondaryMode()));
  }
  
  public double getDps(ItemType weapon)
  {
    return getDps(GunDatabase.getGunDescriptor(weapon));
  }
  
  @Override
  public int hashCode()
  {
    // Equal problems always hash alike. Different problems collide when the product matches, e.g.
    // distance 4 at elevation 0.5 and distance 2 at elevation 1.0 with the same aim level.
    return Double.hashCode(this.distance*this.elevation*this.aimLevel);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other instanceof FiringProblem)
    {
      FiringProblem otherFp = (FiringProblem) other;
      return ((this.distance == otherFp.distance)
              && (this.elevation == otherFp.elevation)
              && (this.aimLevel == otherFp.aimLevel));
    }
    else
    {
      return false;
    }
  }
  
  // Accuracy-related helpers.

  protected double getAimSpread(GunModeDescriptor firingMode)
  {
    // Above level 7 the result turns negative and reduces the total spread.
    return (PERFECT_AIM_LEVEL - this.aimLevel) * firingMode.getAimError();
  }
  
  protected double getEffectiveAoeRadius(GunModeDescriptor firingMode)
  {
    // Scales the radius by how far the target sits below straight up: elevation 0 gives half the
    // radius, π/2 gives none and -π/2 gives all of it.
    return firingMode.getRadius() * ((Math.PI/2 - this.elevation) / Math.PI);
  }
  
  protected double getHitScanMiss(GunModeDescriptor firingMode)
  {
    double totalSpread = firingMode.getSpread() + getAimSpread(firingMode);
    // The total spread is in Unreal angle units and is converted before taking the sine.
    double miss = this.distance * Math.sin(UnrealUtils.unrealDegreeToRad(totalSpread));  //the miss of the bullet at this distance.
    return miss;
  }
  
  protected double getProjectileMiss(GunModeDescriptor firingMode)
  {
    double miss = getHitScanMiss(firingMode);
    double flightTime = this.distance/firingMode.projectileSpeed;
    // Adds how far a dodging target moves during the flight: distance 2000 at projectile speed
    // 1000 takes 2 s and adds about 585 units.
    miss += PLAYER_DODGE_SPEED * flightTime;
    return miss;
  }
   
  protected static double getHitFactor(double miss)
  {
    // Misses at or below the tolerance give a factor of exactly 1.
    miss = Math.max(TOLERABLE_MAXIMUM_MISS, miss);
    return Math.min(1.0, TOLERABLE_MAXIMUM_MISS / miss);
  }
  
  protected static double getHeadshotFactor(double miss)
  {
    miss = Math.max(TOLERABLE_MAXIMUM_HEADSHOT_MISS, miss);
    return Math.min(1.0, TOLERABLE_MAXIMUM_HEADSHOT_MISS / miss);
  }
  
  protected double getPointHitScanHitChance(GunModeDescriptor firingMode)
  {
    double miss = getHitScanMiss(firingMode);
    return getHitFactor(miss);
  }
  
  protected double getPointHitScanHeadshotChance(GunModeDescriptor firingMode)
  {
    double miss = getHitScanMiss(firingMode);
    return getHeadshotFactor(miss);
  }
  
  protected double getAoeHitScanHitChance(GunModeDescriptor firingMode)
  {
    double miss = getHitScanMiss(firingMode);
    // The blast radius shrinks the effective miss and so raises the hit chance.
    miss -= getEffectiveAoeRadius(firingMode);
    return getHitFactor(miss);
  }
  
  protected double getPointProjectileHitChance(GunModeDescriptor firingMode)
  {
    double miss = getProjectileMiss(firingMode);
    return getHitFactor(miss);
  }
  
  protected double getAoeProjectileHitChance(GunModeDescriptor firingMode)
  {
    double miss = getProjectileMiss(firingMode);
    miss -= getEffectiveAoeRadius(firingMode);
    return getHitFactor(miss);
  }
  
}
