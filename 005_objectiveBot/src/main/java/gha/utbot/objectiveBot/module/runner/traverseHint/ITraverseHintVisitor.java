/*
 * Double-dispatch target for traverse hints: each hint's accept calls the visit overload matching
 * its own concrete class.
 */
package gha.utbot.objectiveBot.module.runner.traverseHint;

import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.LeadInHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.trickJump.TrickJumpHint;

public interface ITraverseHintVisitor {

    void visit(RunHint hint);

    void visit(SimpleJumpHint hint);

    void visit(TrickJumpHint hint);

    void visit(LeadInHint hint);
    
}
