/*
 * Ground and air phases that Movement's velocity-based detection switches between.
 */
package gha.utbot.objectiveBot.module.movement;

public enum MovementState
{

	ON_FOOT,

	JUMPING,

	FALLING;

}
