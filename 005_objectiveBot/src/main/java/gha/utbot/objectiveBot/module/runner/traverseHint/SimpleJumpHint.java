/*
 * Hint holding a single jump type, fixed at construction and publicly readable; accept routes it
 * to the SimpleJumpHint overload.
 */
package gha.utbot.objectiveBot.module.runner.traverseHint;

import gha.utbot.objectiveBot.module.runner.JumpType;

public class SimpleJumpHint implements ITraverseHint {

    public final JumpType jumpType;

    public SimpleJumpHint(JumpType jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    public void accept(ITraverseHintVisitor visitor) {
        visitor.visit(this);        
    }
    
}
