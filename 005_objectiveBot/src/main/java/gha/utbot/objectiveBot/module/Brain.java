package gha.utbot.objectiveBot.module;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import gha.utbot.objectiveBot.objective.CollectNavPointObjective;
import gha.utbot.objectiveBot.objective.DetonateShockCoreObjective;
import gha.utbot.objectiveBot.objective.DodgeProjectileObjective;
import gha.utbot.objectiveBot.objective.IObjective;
import gha.utbot.objectiveBot.objective.ScanObjective;
import gha.utbot.objectiveBot.objective.attack.AttackObjective;

import java.util.List;

/**
 * The bot module in charge of controlling the agent Gladiator's mind. Its
 * objective is to make decisions for the bot and delegate subtasks to other
 * modules as necessary.
 * 
 * The mind holds a current objective, which it pursues, and an estimate of the
 * next most valuable objective. On every logic step it checks both for
 * viability, then proposes a set of new candidate objectives. A candidate with
 * higher priority than the current objective replaces it (unless it is too
 * similar to it), while less important candidates may become the estimate of
 * the next objective instead.
 */
public class Brain {
    /**
     * Reference to setup manager.
     */
    protected Setup setup;
    
    /**
     * Once logic() has proposed its first candidate, this is never null again until reset().
     */
    protected IObjective objective;
    protected IObjective nextObjectiveEstimate;
    protected String lastDeclineMessage;
    
    public Brain(Setup setup) {
        this.setup = setup;
        
        objective = null;
        nextObjectiveEstimate = null;
        lastDeclineMessage = "";
    }
    
    /**
     * Runs once per bot tick. A ScanObjective is proposed on every tick, so objective is always
     * non-null when it is executed at the end.
     */
    public void logic() {
        // fundamental prerequisite intel to be updated
        setup.getIntel().logic();
        
        // navigation is always in action and so is movement
        setup.getNavigation().logic();
        setup.getMovement().logic();
        
        // passive defense
        setup.getDefense().passiveDefense();
        
        // check if the current objective is viable
        if (objective != null) {
            // A failed objective is cleared before its alternative is proposed. The alternative
            // therefore becomes current without a priority contest.
            IObjective.ObjectiveViability viability = objective.check();
            if (!viability.viable) {
                objective.abandon();
                objective = null;
                if (viability.recommendedAlternative != null) {
                    proposeObjective(viability.recommendedAlternative);
                }
            }
        }
        
        // check if the ulterior objective is viable
        if (nextObjectiveEstimate != null) {
            IObjective.ObjectiveViability viablity = nextObjectiveEstimate.check();
            if (!viablity.viable) {
                // The estimate was never pursued, so it is dropped without calling abandon().
                nextObjectiveEstimate = null;
            }
        }
        
        // Try to identify a new objective
        
        // miscellaneous: scans
        proposeObjective(new ScanObjective(setup));
        
        // miscellaneous: dodge projectiles
        proposeObjective(new DodgeProjectileObjective(setup));
        // Candidates are new instances on every tick. isTooSimilar is what stops a fresh copy of
        // the current objective from replacing it.
        proposeObjective(new DetonateShockCoreObjective(setup));
        
        // offensive
        AttackObjective attackObjective = AttackObjective.tryCreate(setup);
        if (attackObjective != null) {
            proposeObjective(attackObjective);
        }
        
        // passive defense: explore, collect power ups
        for (CollectNavPointObjective collectNavPoint : CollectNavPointObjective.tryCreate(setup, 2))
            proposeObjective(collectNavPoint);
        
        // execute the current objective
        objective.logic();
    }
    
    /**
     * Stops navigation only when an objective was active. Shooting and movement are reset either
     * way.
     */
    public void reset() {
        if (objective != null) {
            objective.abandon();
            setup.getNavigation().stop();
            objective = null;
        }
        setup.getShooting().stopShooting();
        setup.getMovement().reset();
    }
    
    /**
     * Returns null when there is no estimate.
     */
    public List<? extends ILocated> getPathToNextExpectedObjective(Location from) {
        if (nextObjectiveEstimate != null) {
            return nextObjectiveEstimate.getExpectedPath(from);
        }
        else {
            return null;
        }
    }
    
    public IObjective getCurrentObjective() {
        return objective;
    }
        
    /////////////////
    // == Protected ==
    
    protected void proposeObjective(IObjective proposed) {
        if (objective != null) {
            double proposedPriority = proposed.getPriority();
            double currentPriority = objective.getPriority();
            // Ties keep the current objective, because equal priority counts as less important.
            boolean isLessImportant = proposedPriority <= currentPriority;
            // Similarity is checked before priority. A similar candidate is dropped even when it
            // is more important, and it never becomes the estimate.
            if (proposed.isTooSimilar(objective)) {
                // only accept objective if it is of a different sort
                return;
            }
            if (isLessImportant) {
                // A weaker candidate replaces the estimate only if it is strictly better and not
                // similar to it. Example: with current 5 and estimate 3, a candidate of 4 becomes
                // the estimate; a later 4 does not.
                if (nextObjectiveEstimate == null
                        || (nextObjectiveEstimate.getPriority() < proposedPriority
                        && !nextObjectiveEstimate.isTooSimilar(proposed))) {
                    nextObjectiveEstimate = proposed;
                }
                return;
            }
        }
        if (objective != null) {
            objective.abandon();
            // The displaced objective becomes the estimate when there is none, when it outranks
            // the estimate, or when the estimate is too similar to the new objective. Example:
            // with current 5 and estimate 3, a candidate of 7 is pursued and 5 becomes the
            // estimate.
            if (nextObjectiveEstimate == null
                    || nextObjectiveEstimate.getPriority() < objective.getPriority()
                    || nextObjectiveEstimate.isTooSimilar(proposed)) {
                nextObjectiveEstimate = objective;
            }
        }
        objective = proposed;
        objective.pursue();
    }
    
    protected void printDeclinedObjective(IObjective proposed, String reason)
    {
        String declineMessage
                = "Objective " + proposed.toString() + " declined - " + reason + ".";
        // Only a message that differs from the previous one is stored, so repeats leave
        // lastDeclineMessage unchanged.
        if (!declineMessage.equals(lastDeclineMessage)) {
            lastDeclineMessage = declineMessage;
        }
    }
}
