/*
 * Decides whether the bot urgently needs an item and, as a side effect, stores the chosen item in
 * the shared ctx.targetItem. query keeps an existing target until ctx.pursueNeededItem reports
 * cool, then re-runs selectTargetItem. That method walks a fixed priority chain (health, super
 * armor, weapons, armor, ammo) and returns the nearest pickable item for the first need that has
 * one available. Heating after a non-null pick keeps the choice stable for a while, so the bot
 * does not switch goals every tick.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

@PrimitiveInfo(
        name = "Is in need", 
        description = "Is the bot in a acute need of an item?")
public class IsInNeedSense extends ParamsSense<AttackBotContext, Boolean>{
    
    /**
     * A weapon counts toward this limit when it has fewer than 10 rounds; isLowOnAmmo needs more
     * than this many such weapons, so at least 3.
     */
    private static final int LOW_AMMO_WEAPON_COUNT = 2;
    private static final int LOW_HEALTH = 33;
    private static final int LOW_ARMOR = 15;
    /**
     * Armor at or above this is treated as fully armored, and only below it does super armor get
     * considered.
     */
    private static final int FULL_ARMOR = 150;
     private static final int LOW_WEAPON_COUNT = 3;
    private static final int WELL_ARMED = 6 ;
    
    public IsInNeedSense(AttackBotContext ctx) {
        super(ctx, Boolean.class);
    }
    
    /**
     * Returns true whenever a target item exists, including one kept from an earlier call that is
     * still within its heat-up window.
     */
    public Boolean query() {
              //1.. picku, pokud neni jiz jeden definovany
        if(ctx.targetItem == null || ctx.pursueNeededItem.isCool())
        {
            // May set targetItem back to null when no need is found, which makes the sense answer
            // false.
            ctx.targetItem = selectTargetItem();

            //heatup, aby se target item chvili nemenil
            if(ctx.targetItem != null){
                // Heat only after a successful pick; a null result leaves the timer cool, so the
                // next query searches again.
                ctx.pursueNeededItem.heat();
            }
        }
        
        //vraci jestli mame vybrany target item
        return ctx.targetItem != null;
    }

         /**
          * Each check falls through to the next when nothing of its kind is pickable, so a
          * low-health bot with no health on the map can still go for a weapon.
          */
         private Item selectTargetItem() {
        //HEALTH -> Super armor -> Weapon -> Armor -> Ammo
        
        if(isLowOnHealth())
        {
            System.out.println("I am low on health");
            
            Item health = ctx.getNearestPickableItem(ItemType.Category.HEALTH);
            
            if(health != null)
               return health;           
        }
        
         // Sits above the weapon check, so super armor wins whenever armor is under 150, even
         // before a bot with fewer than 3 weapons picks up a weapon.
         if(!isArmored())
        {
            System.out.println("Maybe I could go more tanky");
            
            Item superArmor = ctx.getNearestPickableItem(UT2004ItemType.UT2004Group.SUPER_ARMOR);
            
            if(superArmor != null) 
            {
                System.out.println("Super armor it is!");
                return superArmor;
            }
        }
        
        if(isLowOnWeapons())
        {
            System.out.println("Damn, I have no weapons");
            
            Item weapon = ctx.getNearestPickableItem(ItemType.Category.WEAPON); 
            
            if(weapon != null)
                return weapon;
        }
        
        if(isLowOnArmor())
        {
            System.out.println("I dont wanna fight wihout any armor");
            
            Item armor = ctx.getNearestPickableItem(ItemType.Category.ARMOR);
            
            if(armor != null)
                return armor;
        }      
        
          if(isLowOnAmmo())
        {
            System.out.println("Cant kill without ammo, baby");
            Item ammo = ctx.getNearestPickableAmmo();
            
            if(ammo != null)
                return ammo;
        }
       
        // No need matched or nothing suitable was pickable.
        return null;
    }
         
         private boolean isArmored(){
             return ctx.getInfo().getArmor() >= FULL_ARMOR;
         }
         
         private boolean isLowOnArmor(){
             return ctx.getInfo().getArmor() < LOW_ARMOR;     
         }
         
         private boolean isLowOnHealth()
         {
             return ctx.getInfo().getHealth()< LOW_HEALTH ;
         } 

         private boolean isLowOnWeapons(){
        return ctx.getWeaponry().getWeapons().size() < LOW_WEAPON_COUNT;
        }
         
        /**
         * Example: ammo of 5, 50, 3 and 8 makes the counter reach 3 on the fourth weapon, so this
         * returns true; with two low weapons it returns false.
         */
        private boolean isLowOnAmmo() {
          int counter = 0;
         for( Weapon weapon : ctx.getWeaponry().getWeapons().values())
          {

				if(ctx.getWeaponry().getAmmo(weapon.getType()) < 10)
                                    ++counter;
                                
                                if(counter > LOW_AMMO_WEAPON_COUNT)
                                    return true;
			}
         
                  return false;
         }
         
}
