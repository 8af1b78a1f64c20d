// Stand-in for Pogamut SPOSH's ActionResult: what a run of an action reports to the engine.
package cz.cuni.amis.pogamut.sposh.executor;

public enum ActionResult {
    /** Still at work: run it again next time. */
    RUNNING,
    /** At work this time, but over after it. */
    RUNNING_ONCE,
    /** Over. */
    FINISHED
}
