package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Base of the senses about the flags. The team of a flag is "our" or "enemy".
 */
public abstract class FlagSense<C extends AttackBotContext, R> extends ParamsSense<C, R> {

    public FlagSense(C ctx, Class<R> type) {
        super(ctx, type);
    }

    /**
     * Flag of our team ("our") or of the enemy team ("enemy").
     */
    protected FlagInfo getFlagInfo(String teamName) {
        return FlagAction.getFlagInfo(ctx, teamName);
    }

    /**
     * Is the flag carried by someone?
     */
    protected boolean isFlagHeld(FlagInfo flag) {
        return "held".equalsIgnoreCase(flag.getState());
    }
}
