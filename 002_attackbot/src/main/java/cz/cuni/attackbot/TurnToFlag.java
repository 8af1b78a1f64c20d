/*
 * One-shot action that turns the bot to face the chosen team's flag location when it starts.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

@PrimitiveInfo(
        name = "Turn to flag", 
        description = "Turn the bot toward the flag of specified team. " +
        		"The parameter $team has possible values \"our\" and \"enemy\".")
public class TurnToFlag extends FlagAction<AttackBotContext> 
{
    
	public TurnToFlag(AttackBotContext ctx) 
{
		super(ctx);
	}

	public void init(@Param("$teamname") String teamName) 
{
		FlagInfo flag = getFlagInfo(teamName);
		// Turns toward the flag's location, not its holder, and does not start navigation.
		ctx.getMove().turnTo(flag.getLocation());
	}

	public ActionResult run() 
{
		// The turn is issued only in init, so run has nothing more to do.
		return ActionResult.RUNNING_ONCE;
	}

	public void done() {
        }
}
