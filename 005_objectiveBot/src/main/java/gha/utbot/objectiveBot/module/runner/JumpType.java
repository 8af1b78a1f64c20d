/*
 * Lists the jump kinds a runner can perform; two count as dodges.
 */
package gha.utbot.objectiveBot.module.runner;

public enum JumpType {
	JUMP, DOUBLE_JUMP, DODGE, DODGE_AIRJUMP, MICRO_JUMP;
	
	public boolean isDodge() {
		return this == DODGE || this == DODGE_AIRJUMP;
	}
}
