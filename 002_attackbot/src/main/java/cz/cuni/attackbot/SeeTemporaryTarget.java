/*
 * Keeps a secondary target, ctx.temporaryPlayer, which is refreshed whenever it is missing or out
 * of sight. The sense reports whether such a player exists.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Do I see a player?
 */
@PrimitiveInfo(
        name = "See temporary target", 
        description = "Do I see a player?")
public class SeeTemporaryTarget extends ParamsSense<AttackBotContext, Boolean> 
{
    
	public SeeTemporaryTarget(AttackBotContext ctx) 
{
		super(ctx, Boolean.class);
	}

	public Boolean query() 
        {
                // A visible main target overrides this sense, so it answers false and leaves
                // temporaryPlayer unchanged.
                if(ctx.targetPlayer != null && ctx.targetPlayer.isVisible())
                {
                    return false;
                }
  
                
                if (ctx.temporaryPlayer == null || !ctx.temporaryPlayer.isVisible()) 
                {
                    // The nearest visible player may be null, which makes the sense return false.
                    ctx.temporaryPlayer = ctx.getPlayers().getNearestVisiblePlayer();
                }
                else            
                {
                    if(ctx.temporaryPlayer != null && !ctx.temporaryPlayer.isVisible())
                    {
                        ctx.temporaryPlayer = null;
                    }
                }              
            
                return ctx.temporaryPlayer != null;          
	}	
        
}
