package gha.utbot.objectiveBot.module.runner.traverseHint.trickJump;

import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHintVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contains sequence of actions to be performed while traversing
 */
public class TrickJumpHint implements ITraverseHint {
    
    /**
     * Navigating instructions before using the trick jump.
     */
    protected LeadInHint leadIn;

    /**
     * The actual jump sequence to be performed.
     */
    protected List<TimedAction> actionSequence;
    
    /**
     * Constructor.
     * 
     * @param leadIn navigating instructions before using the trick jump.
     * @param actionSequence the actual jump sequence to be performed.
     */
    public TrickJumpHint(LeadInHint leadIn, List<TimedAction> actionSequence) {
        // The lead-in is stored as given, not copied.
        this.leadIn = leadIn;
        // Copied, so changes to the caller's list can't alter the sequence.
        this.actionSequence = new ArrayList<TimedAction>(actionSequence);
    }
    
    @Override
    public void accept(ITraverseHintVisitor visitor) {
        visitor.visit(this);
    }

    public LeadInHint getLeadIn() {
        return leadIn;
    }

    /**
     * @return {@link #actionSequence} in a read-only view
     */
    public List<TimedAction> getActionSequence() {
        // The view reflects the internal copy. The TimedAction objects inside it are still shared
        // with the caller.
        return Collections.unmodifiableList(actionSequence);
    }
    
    
}
