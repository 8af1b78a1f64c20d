/*
 * Sends the bot toward a random spawned item, reusing ctx.targetItem if one is already set. All
 * the work happens in init. run always returns RUNNING_ONCE, and done leaves both the target and
 * navigation as they are.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.sposh.executor.StateAction;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;
import cz.cuni.amis.utils.collections.MyCollections;

/**
 * Our attempt to produce a nice sposh-bot. Implementation of bot action RunRandomly.
 * 
 * Move around the map randomly.
 * 
 */
@PrimitiveInfo(
        name = "Run randomly", 
        description = "Go around the map randomly.")
public class RunRandomly extends StateAction<AttackBotContext> {

	public RunRandomly(AttackBotContext ctx) {
		super(ctx);		
	}
        
	@Override
	public void init(VariableContext params) {	
            //hledam novej target
            if(ctx.targetItem == null)
            {
                // Picks from items that are currently spawned, and stores the choice in the shared
                // ctx.targetItem, which the target-item pick action also reads.
                ctx.targetItem = MyCollections.getRandom(ctx.getItems().getSpawnedItems().values());
            }
            
            //navigate   
            if(!ctx.getNavigation().isNavigating()) 
            {
                // Navigation starts only when the bot is idle, so a route already in progress is
                // kept even if it leads somewhere else.
                ctx.getNavigation().navigate(ctx.targetItem);
            }
	}

	@Override
	public ActionResult run(VariableContext params) {
            return ActionResult.RUNNING_ONCE;
	}

	@Override
	public void done(VariableContext params) {//nic neni treba resit
	}
}
