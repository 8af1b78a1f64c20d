/*
 * Fires at a player without touching navigation, so it can run alongside movement. It also updates
 * the shared ctx.targetPlayer.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * This action plan for bot shooting at player, while navigating somewhere else.
 * 
 */
@PrimitiveInfo(
        name = "Shoot the player parallel", 
        description = "Shoot the player.")
public class ShootPlayerParallelAction extends ParamsAction<AttackBotContext>
{
    
	public ShootPlayerParallelAction(AttackBotContext ctx) 
{
            super(ctx);
	}

	/**
	 * Arm weapon parallel and shoot.
	 */
	public void init() 
        {
            
            // Keeps the current target while it is visible; otherwise it takes the nearest visible
            // player, which may be null.
            if(ctx.targetPlayer == null || !ctx.targetPlayer.isVisible())
            {
                ctx.targetPlayer = ctx.getPlayers().getNearestVisiblePlayer();
            }        
            
            if(ctx.targetPlayer != null)
            {
                ctx.getShoot().shoot(ctx.targetPlayer);
            }
        
	}

	public ActionResult run() 
        {
            // Finishes at once, so the effect is just the shoot command issued in init, until done
            // calls stopShooting.
            return ActionResult.FINISHED;
	}

	public void done() 
        {
            ctx.getShoot().stopShooting();
    }
}
