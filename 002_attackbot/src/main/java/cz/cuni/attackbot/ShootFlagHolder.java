/*
 * Starts shooting at the holder of the chosen team's flag in init. It keeps running until the
 * engine calls done, which stops the shooting.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

@PrimitiveInfo(
        name = "Shoot holder of flag", 
        description = "Shoot the holder of flag for team specified in parameter $team. " +
        		"The $team has possible values \"our\" and \"enemy\".")
public class ShootFlagHolder extends FlagAction<AttackBotContext> 
{
	public ShootFlagHolder(AttackBotContext ctx) 
        {
            super(ctx);
	}

    public void init(@Param("$team") String teamName) 
    {
	FlagInfo flag = getFlagInfo(teamName);
        
        // The caller is expected to run this only while the flag is held; the assert is checked
        // only when the JVM has assertions enabled.
        assert flag.getHolder() != null;
        ctx.getShoot().shoot(flag.getHolder());
    }

    public ActionResult run() 
    {
        	
            // Never finishes by itself, so the shooting lasts until done.
            return ActionResult.RUNNING;
    }

    public void done() 
    {
            ctx.getShoot().stopShooting();
	}
}
