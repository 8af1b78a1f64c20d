/*
 * Mutable triple of health and both armors; clone returns an independent copy, so simulations can
 * change it freely.
 */
package gha.utbot.objectiveBot.module.defense;

public class LifeAttributes {
  public double health;
  public double lowArmor;
  public double highArmor;
  
  public LifeAttributes(double health, double lowArmor, double highArmor)
  {
    this.health = health;
    this.lowArmor = lowArmor;
    this.highArmor = highArmor;
  }
  
  public LifeAttributes clone()
  {
    return new LifeAttributes(health, lowArmor, highArmor);
  }
}
