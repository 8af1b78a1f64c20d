package cz.cuni.attackbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.IAction;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.examples.attackbot.AttackBotContext;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.List;

/**
 * The attack bot. Runs the senses and actions of this package, without a SPOSH plan and engine.
 *
 * Each tick it runs the first drive whose senses hold: our flag's holder in sight (CTF only),
 * in need with a player in sight, a player in sight, in need. A drive runs its actions one after
 * another: init, then run each tick while it returns RUNNING. RUNNING_ONCE and FINISHED end the
 * action (done); after FINISHED the next action starts at once, after RUNNING_ONCE next tick.
 * Another drive taking over ends the running action too. While no drive's senses hold,
 * the running action goes on, but the flag drive's ends; when none runs, the bot runs randomly.
 */
@AgentScoped
public class AttackBot extends UT2004BotModuleController {

    /**
     * One empty context is shared by every sense and action that takes no parameters.
     */
    private static final VariableContext NONE = new VariableContext();

    private AttackBotContext ctx;
    private final List<Drive> drives = new ArrayList<Drive>();
    private Drive runRandomly;
    private Drive flagDrive;

    // the drive that runs, its action that runs, and whether the action is started
    private Drive running;
    /**
     * Index into running.actions and running.params of the action that runs; it is reset to 0
     * whenever another drive is chosen.
     */
    private int step;
    /**
     * True from init until done of actions.get(step), so done is called at most once per init.
     */
    private boolean started;

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        ctx = new AttackBotContext(this);
        IsInNeedSense isInNeed = new IsInNeedSense(ctx);
        SeeTemporaryTarget seeTarget = new SeeTemporaryTarget(ctx);
        // any player in sight (canSeePlayers), also the target the parallel shooting left behind
        ParamsSense<AttackBotContext, Boolean> seePlayer = new ParamsSense<AttackBotContext, Boolean>(ctx, Boolean.class) {
            @Override
            public Boolean query(VariableContext params) {
                return ctx.getPlayers().canSeePlayers();
            }
        };
        ShootPlayerParallelAction shootParallel = new ShootPlayerParallelAction(ctx);
        PickTargetItemAciton pickTargetItem = new PickTargetItemAciton(ctx);

        // The flag drive exists only when the world holds flags at init, as in a CTF game. It is
        // added first, so it outranks every other drive.
        if (!ctx.getWorld().getAll(FlagInfo.class).isEmpty()) {
            // The same context goes to the flag sense and to both flag actions.
            VariableContext our = new VariableContext().put("$teamname", "our").put("$team", "our");
            flagDrive = new Drive().when(new SeeFlagHolder(ctx), our)
                    .then(new TurnToFlag(ctx), our).then(new ShootFlagHolder(ctx), our);
            drives.add(flagDrive);
        }
        // shootParallel and pickTargetItem are single objects shared between drives, so whatever
        // state they hold carries over when one drive takes over from another.
        drives.add(new Drive().when(isInNeed, NONE).when(seeTarget, NONE)
                .then(shootParallel, NONE).then(pickTargetItem, new VariableContext().put("once", true)));
        drives.add(new Drive().when(seePlayer, NONE)
                .then(shootParallel, NONE).then(new KillPlayerAction(ctx), NONE));
        drives.add(new Drive().when(isInNeed, NONE)
                .then(pickTargetItem, NONE));
        runRandomly = new Drive().then(new RunRandomly(ctx), NONE);
    }

    @Override
    public void logic() throws PogamutException {
        Drive chosen = null;
        for (Drive drive : drives) {
            if (drive.holds()) {
                chosen = drive;
                break;
            }
        }
        // Random running starts only when nothing runs or the flag drive runs. Any other drive
        // whose senses have stopped holding keeps running its action.
        if (chosen == null && (running == null || running == flagDrive)) {
            chosen = runRandomly;
        }
        // end() must come before running and step change, because it reads both to call done on
        // the old action.
        if (chosen != null && chosen != running) {
            end();
            running = chosen;
            step = 0;
        }
        // After FINISHED the loop starts the next action in the same tick. RUNNING and
        // RUNNING_ONCE return, so at most one tick's wait comes between them.
        while (running != null) {
            IAction action = running.actions.get(step);
            if (!started) {
                action.init(running.params.get(step));
                started = true;
            }
            ActionResult result = action.run(running.params.get(step));
            if (result == ActionResult.RUNNING) {
                return;
            }
            end();
            // After its last action the drive is over, and the next tick chooses again.
            if (++step == running.actions.size()) {
                running = null;
            }
            if (result == ActionResult.RUNNING_ONCE) {
                return;
            }
        }
    }

    /**
     * Ends the action that runs, if one is started.
     */
    private void end() {
        // An action that never got init gets no done.
        if (started) {
            running.actions.get(step).done(running.params.get(step));
            started = false;
        }
    }

    /**
     * The senses that all must hold and the actions that run one after another.
     */
    private static class Drive {

        final List<ParamsSense<AttackBotContext, Boolean>> senses = new ArrayList<ParamsSense<AttackBotContext, Boolean>>();
        final List<VariableContext> senseParams = new ArrayList<VariableContext>();
        final List<IAction> actions = new ArrayList<IAction>();
        final List<VariableContext> params = new ArrayList<VariableContext>();

        Drive when(ParamsSense<AttackBotContext, Boolean> sense, VariableContext params) {
            senses.add(sense);
            senseParams.add(params);
            return this;
        }

        Drive then(IAction action, VariableContext params) {
            actions.add(action);
            this.params.add(params);
            return this;
        }

        /**
         * Senses are queried in order and stop at the first false one, so later senses are not
         * queried. A drive with no senses always holds.
         */
        boolean holds() {
            for (int i = 0; i < senses.size(); i++) {
                if (!senses.get(i).query(senseParams.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static void main(String args[]) throws PogamutException {
        new UT2004BotRunner(AttackBot.class, "AttackBot").setMain(true).startAgent();
    }
}
