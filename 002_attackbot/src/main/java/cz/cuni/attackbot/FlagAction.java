package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;

/**
 * Base of the actions about the flags. The team of a flag is "our" or "enemy".
 */
public abstract class FlagAction<C extends AttackBotContext> extends ParamsAction<C> {

    public FlagAction(C ctx) {
        super(ctx);
    }

    /**
     * Flag of our team ("our") or of the enemy team ("enemy").
     */
    protected FlagInfo getFlagInfo(String teamName) {
        return getFlagInfo(ctx, teamName);
    }

    static FlagInfo getFlagInfo(AttackBotContext ctx, String teamName) {
        boolean our = "our".equals(teamName);
        for (FlagInfo flag : ctx.getWorld().getAll(FlagInfo.class).values()) {
            if (flag.getTeam().equals(ctx.getInfo().getTeam()) == our) {
                return flag;
            }
        }
        return null;
    }
}
