/*
 * Pairs a delay in seconds with an optional game command, and supplies factory methods for a jump,
 * a double jump, a move, and two dodges toward a location. The delay is not enforced here.
 * TimedActionSender waits until its start time plus each delay, then sends any non-null command.
 */
package gha.utbot.objectiveBot.module.runner.traverseHint.trickJump;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;

public class TimedAction {

    /**
     * Measured from the sequence start, not from the previous action; the sender adds each delay
     * to the same start time.
     */
    protected double actionDelay;
    
    /**
     * Null for actions built by makeEnd; the sender skips a null command and only waits out its
     * delay.
     */
    protected CommandMessage action;
    
    public TimedAction(double actionDelay, CommandMessage action) {
        this.actionDelay = actionDelay;
        this.action = action;
    }
    
    public static TimedAction makeJump(double actionDelay) {
        return new TimedAction(actionDelay, new Jump());
    }
    
    public static TimedAction makeDoubleJump(double actionDelay) {
        return new TimedAction(actionDelay,new Jump(true, 0.39, 9001.0));
    }
    
    public static TimedAction makeMove(double actionDelay, ILocated destination) {
        return new TimedAction(actionDelay,new Move(destination.getLocation(), null, null, destination.getLocation()));
    }
    
    public static TimedAction makeDodge(double actionDelay, ILocated destination) {
        return new TimedAction(
                actionDelay,
                new Dodge((new Location(1,0,0)), destination.getLocation(), false, false)
        );
    }
    
    public static TimedAction makeDodgeAirjump(double actionDelay, ILocated destination) {
        // Same as makeDodge except that the final Dodge flag is true instead of false.
        return new TimedAction(
                actionDelay,
                new Dodge((new Location(1,0,0)), destination.getLocation(), false, true)
        );
    }
    
    /**
     * Creates an action without a command, marking the end of a sequence.
     */
    public static TimedAction makeEnd(double actionDelay) {
        return new TimedAction(actionDelay, null);
    }
    
    public double getActionDelay() {
        return actionDelay;
    }

    public CommandMessage getAction() {
        return action;
    }
    
}
