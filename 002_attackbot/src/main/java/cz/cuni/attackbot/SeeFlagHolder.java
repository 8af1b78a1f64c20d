/*
 * Sense that reports true only when the given team's flag has a holder, the flag is visible,
 * isFlagHeld agrees, and that holder is not this bot. The team is resolved by getFlagInfo from the
 * $teamname parameter.
 */
package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Does the given team flag is held by someone and is visible?
 * 
 */
@PrimitiveInfo(
        name = "Can see flag holder", 
        description = "Is the flag of team held by someone and is the holder visible? " +
        		"The team is specified by parameter $teamname with possible values \"our\" and \"enemy\".")
public class SeeFlagHolder extends FlagSense<AttackBotContext, Boolean> {

	public SeeFlagHolder(AttackBotContext ctx) {
		super(ctx, Boolean.class);
	}
                
	public Boolean query(@Param("$teamname") String teamName) {
		FlagInfo flag = getFlagInfo(teamName);
               
                if(flag.getHolder() != null)
                {
                    // The holder and the bot are compared by the toString form of their ids.
                    String holderId = flag.getHolder().toString();
                    String botId = ctx.getInfo().getId().toString();
                    
                 // The id check stops the sense from firing when the bot is carrying the flag
                 // itself.
                 if (flag.isVisible() && isFlagHeld(flag) && !holderId.equals(botId)) {
                return true;
                }        
		    
                }
                return false;
		
	}
}
