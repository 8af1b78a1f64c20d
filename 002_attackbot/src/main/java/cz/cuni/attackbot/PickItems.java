package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.sposh.executor.StateAction;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Our attempt to produce a nice sposh-bot. Implementation of bot action PickItems.
 * 
 * Lets the bot to pick items.
 * 
 */
@PrimitiveInfo(
        name = "Pick items", 
        description = "Go around the map and try to pick various items.")
public class PickItems extends StateAction<AttackBotContext> {

	/**
	 * Set only between init and done.
	 */
	private Item selectedItem = null;
	
	public PickItems(AttackBotContext ctx) {
		super(ctx);
                
	}
	@Override
	public void init(VariableContext params) {
            
            //navigation.navigate method can take any object
            //that has getLocation method - items for example are such objects
            
		selectedItem = ctx.getItems().getRandomItem();
		// A random item from all known items, not only spawned or needed ones.
		ctx.getNavigation().navigate(selectedItem);
                
	}
	@Override
	public ActionResult run(VariableContext params) 
        {
            // Finishes as soon as navigation stops, whether the item was reached or not.
            if(ctx.getNavigation().isNavigating())
            {
                return ActionResult.RUNNING;
            } else
            {
                return ActionResult.FINISHED;
            }
	}
	@Override
	public void done(VariableContext params) {
		// Stopping navigation keeps the bot from walking on after the action ends.
		selectedItem = null;
		ctx.getNavigation().stopNavigation();
	}

	

}
