package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;
import cz.cuni.amis.utils.Cooldown;
import cz.cuni.amis.utils.Heatup;

import java.util.Collection;

/**
 * Fights ctx.targetPlayer. It shoots while the target is visible, chases it for the heatup period
 * after losing sight, then finishes.
 */
@PrimitiveInfo(
        name = "Kill the player", 
        description = "Shoot the player.")
public class KillPlayerAction extends ParamsAction<AttackBotContext> 
{
	public KillPlayerAction(AttackBotContext ctx) 
        {
            super(ctx);
	}
        
        Cooldown visibilityCooldown = new Cooldown(2000);
        /**
         * Heated on every tick the target is visible. While it is hot, a hidden target is still
         * chased.
         */
        Heatup visibilityHeatup = new Heatup(2000);
        
	/**
	 * Start shooting at the target player, if there is one.
	 */
	public void init()
        {
            // init fires with the weapon preferences, while run keeps shooting without passing
            // them.
            if(ctx.targetPlayer != null)
		ctx.getShoot().shoot(ctx.getWeaponPrefs(), ctx.targetPlayer);
	}

	public ActionResult run() 
        {
	
            // target is entered? heh.
            if(ctx.targetPlayer != null)
            {
                // can we see him?
                if (ctx.targetPlayer.isVisible()) 
                {
                    // yes :) HEATUP
                    visibilityHeatup.heat();
                    // SHOOT!
                    ctx.getShoot().shoot(ctx.targetPlayer);
                    // FACE!
                    ctx.getNavigation().setFocus(ctx.targetPlayer);
                    // makes sense to move a bit 
                    if ((ctx.getRandom().nextInt() % 15) == 0) 
                    {
                        // Reached when nextInt() % 15 is zero, about 1 tick in 15 since negative
                        // values also give remainders from -14 to 14. The dodge direction is then
                        // a coin flip.
                        if (ctx.getRandom().nextBoolean()) 
                        {
                            // DODGE LEFT
                            ctx.getBody().getLocomotion().dodgeLeft(ctx.targetPlayer, false);
                        } else 
                        {
                            // DODGE RIGHT
                            ctx.getBody().getLocomotion().dodgeRight(ctx.targetPlayer, false);
                        }
                    } else 
                    {
                        Collection<NavPoint> navpoints = ctx.getWorld().getAll(NavPoint.class).values();

                        // Picks one of the few nearest navpoints at random. With 20 navpoints the
                        // index is 0 to 4.
                        NavPoint move = DistanceUtils.getNthNearest(ctx.getRandom().nextInt(Math.min(5, navpoints.size())), 
                                                                    navpoints, ctx.getInfo().getLocation());

                        if (move != null) 
                        {
                            ctx.getNavigation().navigate(move);
                        }				
                    }
                    return ActionResult.RUNNING;
                } else // we cannot see him now
                { 
                    // Once the heatup expires this falls through to FINISHED.
                    if (visibilityHeatup.isHot()) 
                    {
                        // just moments ago we've seen him -> navigate to him
                        ctx.getNavigation().navigate(ctx.targetPlayer);
                        return ActionResult.RUNNING;
                    }
                }
		// no target or we cannot see the target for a long time => finished
            }
		
            return ActionResult.FINISHED;
	}
        
	
	/**
	 * We are done, so we need to stop shooting and stop navigation.
	 */
	public void done() 
        {
            ctx.getShoot().stopShooting();
            // Clearing the target lets senses select a fresh player next time.
            ctx.targetPlayer = null;
            ctx.getNavigation().stopNavigation();
	}
}
