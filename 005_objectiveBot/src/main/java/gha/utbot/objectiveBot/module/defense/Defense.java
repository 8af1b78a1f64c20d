/*
 * Models how long the bot can survive from its health, low armor and high armor. passiveDefense
 * reads the live values from setup and fires a defensive combo when enough is missing. applyDamage
 * and applyHealthPickup project a LifeAttributes snapshot forward, and getEffectiveHp reduces one
 * to a single damage-to-kill figure, which getDefensivePickupValue compares before and after a
 * pickup. The simulations work on clones, so the LifeAttributes passed in is left unchanged.
 */
package gha.utbot.objectiveBot.module.defense;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;

import gha.utbot.objectiveBot.module.Setup;

public class Defense {
  /**
   * Minimum total of missing points, counting health and both armors, before the combo is worth
   * spending.
   */
  public final static int REGEN_BENEFIT_THRESHOLD = 65;
  protected Setup setup;
  public Defense(Setup setup)
  {
    this.setup = setup;
  }
  
  public void passiveDefense()
  {
    if (setup.getStimpak().canPerformCombo())
    {
      // Sums the gap to each maximum: 40 missing health plus 30 missing armor gives 70, which
      // passes the threshold of 65.
      int regenBenefit = (setup.getGame().getMaxHealth() - setup.getInfo().getHealth()) +
                         (setup.getGame().getMaxHighArmor() - setup.getInfo().getHighArmor()) +
                         (setup.getGame().getMaxLowArmor() - setup.getInfo().getLowArmor());
      if (regenBenefit >= REGEN_BENEFIT_THRESHOLD)
      {
        setup.getStimpak().performDefensive();
      }
    }
  }
  

  
  /**
   * Damage drains layers in order, each capped by the damage still unapplied. High armor above 100
   * absorbs alone; from 100 down to 50 armor pays 3/4 and health 1/4; below that, high armor and
   * then low armor split it evenly with health; health takes the rest. Example: high armor 120 and
   * damage 60 put 20 into the first layer, and the other 40 fit the second layer's 66.7 capacity,
   * leaving armor 70 and health down by 10.
   */
  public static LifeAttributes applyDamage(LifeAttributes formerLife, double damage)
  {
    // Checked only when assertions are enabled.
    assert(damage >= 0);
    
    LifeAttributes retval = formerLife.clone();
    double unappliedDamage = damage;
    double absorbed;
    
    absorbed = Math.max(0, retval.highArmor - 100.0);
    absorbed = Math.min(absorbed, unappliedDamage);
    unappliedDamage -= absorbed;
    retval.highArmor -= absorbed;
    
    absorbed = Math.max(0, (retval.highArmor - 50)*4/3);
    absorbed = Math.min(absorbed, unappliedDamage);
    unappliedDamage -= absorbed;
    retval.highArmor -= absorbed*3/4;
    retval.health -= absorbed/4;
    
    absorbed = Math.max(0, retval.highArmor*2);
    absorbed = Math.min(absorbed, unappliedDamage);
    unappliedDamage -= absorbed;
    retval.highArmor -= absorbed/2;
    retval.health -= absorbed/2;
    
    absorbed = Math.max(0, retval.lowArmor*2);
    absorbed = Math.min(absorbed, unappliedDamage);
    unappliedDamage -= absorbed;
    retval.lowArmor -= absorbed/2;
    retval.health -= absorbed/2;
    
    absorbed = Math.max(0, retval.health);
    absorbed = Math.min(absorbed, unappliedDamage);
    unappliedDamage -= absorbed;
    retval.health -= absorbed;
    
    // A dead result is reported as all zeros; otherwise armor pushed below zero is clamped back to
    // zero.
    if (retval.health <= 0)
    {
      return new LifeAttributes(0,0,0);
    }
    else
    {
      retval.lowArmor = Math.max(0, retval.lowArmor);
      retval.highArmor = Math.max(0, retval.highArmor);
      return retval;
    }
    
  }
  
  /**
   * Super health is added first and capped at the maximum. Basic health is capped at full health,
   * or at the current health when that is already higher, so a basic pack never lowers health.
   * Each armor is capped at its own maximum.
   */
  public LifeAttributes applyHealthPickup(LifeAttributes formerLife, long basicHpPickup, long superHpPickup, long lowArmorPickup, long highArmorPickup)
  {
    LifeAttributes newLife = formerLife.clone();
    newLife.health = Math.min(setup.getGame().getMaxHealth(), newLife.health + superHpPickup);
    newLife.health = Math.min(Math.max(newLife.health, setup.getGame().getFullHealth()), newLife.health + basicHpPickup);
    newLife.lowArmor = Math.min(setup.getGame().getMaxLowArmor(), newLife.lowArmor + lowArmorPickup);
    newLife.highArmor = Math.min(setup.getGame().getMaxHighArmor(), newLife.highArmor + highArmorPickup);
    return newLife;
  }
  
  /**
   * Maps the item type to one pickup slot, with mini and super packs both using the super-health
   * slot; any other type throws AssertionError whatever the assertion settings.
   */
  public LifeAttributes applyHealthPickup(LifeAttributes formerLife, Item pickup)
  {
    ItemType pickupType = pickup.getType();
    if (pickupType == UT2004ItemType.HEALTH_PACK)
    {
      return applyHealthPickup(formerLife, pickup.getAmount(), 0, 0, 0);
    }
    else if ((pickupType == UT2004ItemType.MINI_HEALTH_PACK) || (pickupType == UT2004ItemType.SUPER_HEALTH_PACK))
    {
      return applyHealthPickup(formerLife, 0, pickup.getAmount(), 0, 0);
    }
    else if (pickupType == UT2004ItemType.SHIELD_PACK)
    {
      return applyHealthPickup(formerLife, 0, 0, pickup.getAmount(), 0);
    }
    else if (pickupType == UT2004ItemType.SUPER_SHIELD_PACK)
    {
      return applyHealthPickup(formerLife, 0, 0, 0, pickup.getAmount());
    }
    else
    {
      throw new AssertionError();
    }
  }
  
  /**
   * Returns a value for defensive worth of a health pickup. If the value > 0, the pickup is a go.
   */
  public double getDefensivePickupValue(long basicHpPickup, long superHpPickup, long lowArmorPickup, long highArmorPickup)
  {
    LifeAttributes newLife = applyHealthPickup(getLife(), basicHpPickup, superHpPickup, lowArmorPickup, highArmorPickup);
    long oldEffectiveHp = getEffectiveHp();
    long newEffectiveHp = getEffectiveHp(newLife);
    // If current effective hp is zero, this double division gives infinity, or NaN when the new
    // value is zero as well.
    double improvementFactor = newEffectiveHp / (double) oldEffectiveHp;
    return improvementFactor - 1;
  }
  
  /**
   * Counts the damage this life can take before dying; unlike applyDamage, each armor stage is
   * limited by the health it consumes. The long accumulator truncates after every compound
   * addition. Example: health 100, high armor 100 and low armor 0: stage 2 adds 66 and leaves
   * health 83.3, stage 3 adds 100 and leaves 33.3, and stage 4 brings the total to 199.
   */
  public static long getEffectiveHp(LifeAttributes life)
  {
    LifeAttributes remainingLife = life.clone();
    long retvalAccumulator = 0;
    double absorbed;
    
    // 1) first absorb the only damage-consuming half-life (!) attribute
    absorbed = Math.max(0.0d, remainingLife.highArmor - 100.0d);
    retvalAccumulator += absorbed;
    remainingLife.highArmor = Math.min(100.0d, remainingLife.highArmor);
    
    // 2) then absorb in full-life (!) units
    absorbed = Math.min(remainingLife.health*4.0d, (remainingLife.highArmor - 50.0d)*4.0d/3.0d);
    absorbed = Math.max(0.0, absorbed);
    retvalAccumulator += absorbed;
    remainingLife.highArmor = Math.min(50.0d, remainingLife.highArmor);
    remainingLife.health -= absorbed/4.0d;
    
    // 3) then absorb what's left in full-unit-per-full-unit (i.e. 'half-life') attributes
    absorbed = Math.min(remainingLife.health*2.0d, remainingLife.highArmor*2.0d);
    absorbed= Math.max(0.0d, absorbed);   // ... to ensure no weird "absorbing health" stuff happens
    retvalAccumulator += absorbed;
    remainingLife.highArmor = 0.0d;   // for simplicity, we're not reflecting these in the resulting LifeAttrs
    remainingLife.health -= absorbed/2.0d;
    
    absorbed = Math.min(remainingLife.health*2.0d, remainingLife.lowArmor*2.0d);
    absorbed = Math.max(0.0d, absorbed);
    retvalAccumulator += absorbed;
    remainingLife.lowArmor = 0.0d;
    remainingLife.health -= absorbed/2.0d;
    
    // 4) Finally, add the effective hp - the raw health substance that's left
    absorbed = remainingLife.health;
    retvalAccumulator += absorbed;
    remainingLife.health = 0.0d;
    
    return retvalAccumulator;
  }
  
  public long getEffectiveHp()
  {
    return getEffectiveHp(this.getLife());
  }

  
  public LifeAttributes getLife()
  {
    return new LifeAttributes(setup.getInfo().getHealth(), setup.getInfo().getLowArmor(), setup.getInfo().getHighArmor());
  }
}
