/*
 * Hint carrying no data; accept simply dispatches itself to the visitor's RunHint overload.
 */
package gha.utbot.objectiveBot.module.runner.traverseHint;

public class RunHint implements ITraverseHint {

    @Override
    public void accept(ITraverseHintVisitor visitor) {
        visitor.visit(this);
    }

}
