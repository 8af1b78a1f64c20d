package gha.utbot.objectiveBot.module.runner.traverseHint.trickJump;

import gha.utbot.objectiveBot.module.Setup;

/**
 * A condition on the current setup; a lead-in needs all of its conditions to hold.
 */
public interface IPrecondition {
    
    /**
     * @param setup current setup
     * @return true if the precondition holds
     */
    boolean check(Setup setup);

}
