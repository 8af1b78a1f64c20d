package gha.utbot.objectiveBot.module.runner.traverseHint;

/**
 * The interface of navigating information, providing more details on movement instructions. 
 * @see ITraverseHintVisitor
 * @see RunHint
 */
public interface ITraverseHint {
    
    /**
     * Double dispatch: each hint calls the visit overload that matches its own class.
     */
    void accept(ITraverseHintVisitor visitor);

    
}
