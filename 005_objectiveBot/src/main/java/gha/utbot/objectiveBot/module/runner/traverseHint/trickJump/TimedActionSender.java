package gha.utbot.objectiveBot.module.runner.traverseHint.trickJump;

import cz.cuni.amis.pogamut.base.communication.command.IAct;

import java.util.List;

/**
 * Sends the actions on its own thread in list order, each once its time is reached.
 */
public class TimedActionSender implements Runnable {

    protected static final double NANO = 1e9;

    protected IAct act;

    protected List<TimedAction> actions;

    protected long realTimeStartNano;

    protected Thread thread;

    /**
     * Volatile, so threads polling isFinished see the value written by the sender thread.
     */
    protected volatile boolean isFinished;

    protected TimedActionSender(IAct act, List<TimedAction> actions, double realTimeStart) {
        this.act = act;
        this.actions = actions;
        this.realTimeStartNano = secsToNanosecs(realTimeStart);
        this.isFinished = false;
        // Started in the constructor, so each sender runs its list exactly once.
        thread = new Thread(this,"Timed action sender");
        thread.start();
    }

    /**
     * Creates the sender and runs the thread at once.
     * 
     * @param act action sending actuator
     * @param actions list of timed actions
     * @param realTimeStart local time (System.nanoTime in seconds) of virtual 0 second; this plus an action's delay is the time the action is sent
     * 
     * @return the sender
     */
    public static TimedActionSender createAndRun(IAct act, List<TimedAction> actions, double realTimeStart) {
        return new TimedActionSender(act, actions, realTimeStart);
    }
    
    @Override
    public void run() {
        for (TimedAction action : actions) {
            // Measured from the shared start, not from the previous action. An action whose time
            // has already passed is sent at once.
            long actionNanoTimeStart = realTimeStartNano + secsToNanosecs(action.getActionDelay());
            while (System.nanoTime() < actionNanoTimeStart) Thread.yield();
            if (action.getAction() != null) act.act(action.getAction());                
        }
        isFinished = true;
    }

    /**
     * @return true if all action delays passed and the trick jump is finished.
     */
    public boolean isFinished() {
        return isFinished;
    }

    protected static long secsToNanosecs(double secs) {
        // E.g. 0.25 s gives 250,000,000 ns.
        return Math.round(secs * NANO);
    }
}
