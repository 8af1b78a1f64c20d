package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.sposh.executor.StateAction;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Sposh Action that allows our bot to Pick items which are important for the bot
 * Doesn't matter if the bot is in need of armor, health, ammo or weapon
 * 
 */
@PrimitiveInfo(name = "Pick target item", description = "Go around the map and pick important items")
public class PickTargetItemAciton extends StateAction<AttackBotContext>
{
    /**
     * Only the presence of this parameter matters. Its value is never read.
     */
    private static final String ONCE = "once";
    /**
     * Passed to tabooItems as the timeout for the item just pursued.
     */
    private static final double TABOO_TIMEOUT = 7;
    
    public PickTargetItemAciton(AttackBotContext ctx){
        super(ctx);
    }
    
    @Override
    public void init(VariableContext params) {
        
         //Spousti navigaci k vybranemu itemu -> ctx.targetItem
         if(ctx.targetItem != null)
         {
            // With no target item nothing is navigated, so the first run sees no navigation and
            // finishes.
            ctx.getNavigation().navigate(ctx.targetItem);            
         }
         
    }

    /**
     * Finishes when navigation ends or the item is no longer pickable. It turns only when no
     * player is targeted, so turning does not disturb aiming.
     */
    @Override
    public ActionResult run(VariableContext params) {
        
        //Priblizi se k te itemu
        if(!ctx.getNavigation().isNavigating() || !ctx.isTargetItemPickable())
        {
            return ActionResult.FINISHED;
        }
        else if(ctx.targetPlayer == null && ctx.temporaryPlayer == null)
        {
            //makes the bot turn while it's picking up items
            ctx.getBody().getLocomotion().turnHorizontal(45);         
        }
        
         //With the "once" parameter the action runs only once
            if(params.hasVariable(ONCE))
            {
                // Returns RUNNING_ONCE with the "once" parameter and RUNNING without it.
                return ActionResult.RUNNING_ONCE;
            }
            else
            {
                return ActionResult.RUNNING;
            }
        
    }


    @Override
    public void done(VariableContext params) {
        // Runs on every finish, including success and interruption. It must come before targetItem
        // is cleared because it reads that field.
        ctx.tabooItems.add(ctx.targetItem, TABOO_TIMEOUT);
        ctx.targetItem = null;
        ctx.getNavigation().stopNavigation();
    }

}
