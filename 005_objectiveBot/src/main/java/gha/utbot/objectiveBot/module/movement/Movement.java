/*
 * Tracks whether the bot is on foot, jumping or falling from its velocity each frame, and sends
 * movement, jump, crouch and focus commands through Pogamut locomotion and raw act calls. logic()
 * must run once per frame. It first moves the MovementState machine on from the current velocity,
 * then stores that velocity and time, which the next frame's landing test compares against. Jump
 * and dodge methods record the attempt time and type before sending the command, and dodges are
 * refused while isInAir() is true. reset() puts the bot back on foot with no recorded attempt.
 */
package gha.utbot.objectiveBot.module.movement;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SetCrouch;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.navigation.Direction;
import gha.utbot.objectiveBot.module.runner.JumpType;
import gha.utbot.objectiveBot.module.runner.Jumping;

public class Movement
{
	protected static double AIRBORNE_VERTICAL_VELOCITY_THRESHOLD = 100;//Minimal vertical velocity to be considered airborne.
	private static final double AIRBORNE_ABSOLUTE_VELOCITY_THRESHOLD = 461.475;//Alternative absolute velocity for airborne threshold.
	/**
	 * Downward change of vertical velocity per second that detectLanded expects while airborne; a
	 * smaller drop between frames counts as landing.
	 */
	protected static double MIN_SLIDE_GRAVITY_ACCELERATION = 316.6666666666667;
	protected static double MAX_JUMP_DELAY = 5d/10d;
	
	protected Setup setup;
	protected AdvancedLocomotion locomotion;
	protected IAct act;
	
	protected MovementState state;
	
	protected double jumpAttemptTime;
	protected JumpType attemptedJump;
	
	protected Velocity lastFrameVelocity;
	protected double lastFrame;//In seconds.
	
	public Movement(Setup setup, AdvancedLocomotion locomotion, IAct act)
	{
		this.setup = setup;
		this.locomotion = locomotion;
		this.act = act;
		reset();
	}
	
	public void reset()
	{
		state = MovementState.ON_FOOT;
		// Puts the last attempt two MAX_JUMP_DELAY before time zero, here -2 * 0.5 = -1 seconds,
		// so no attempt looks recent at start.
		jumpAttemptTime = -2d * MAX_JUMP_DELAY;
		attemptedJump = null;
		lastFrameVelocity = new Velocity(0, 0, 0);
		lastFrame = 0;
	}
	
	public void logic()
	{
		// Detection must run before the stored velocity and time are overwritten, because
		// detectLanded compares the current frame against them.
		detectAirState();
		lastFrameVelocity = setup.getInfo().getVelocity();
		lastFrame= setup.getInfo().getTime();
	}
	
	public MovementState getState() { return state; }
	
	public void stop() { locomotion.stopMovement(); }
	
	public void turnTo(ILocated location) { locomotion.turnTo(location); }
	
	public void dodge(double azimuth)
	{
		// Dodges are skipped while airborne; jump, doubleJump and microJump do no such check.
		if( isInAir() ) return;
		
		rememberJumpAttempt(JumpType.DODGE);
		locomotion.dodge(
			new Direction(azimuth, 0).makeVector( 1 ),//Pogamut casts that vector into 2d, only X and Y responds to.
			false
		);
	}
	
	public void dodgeAirJump(double azimuth)
	{
		if( isInAir() ) return;
		
		rememberJumpAttempt(JumpType.DODGE_AIRJUMP);
		locomotion.dodge(
			new Direction(azimuth, 0).makeVector(1),//Pogamut projects that vector.
			true
		);
	}
	
	public void jump()
	{
		rememberJumpAttempt(JumpType.JUMP);
		locomotion.jump();
	}
	
	public void doubleJump()
	{
		rememberJumpAttempt(JumpType.DOUBLE_JUMP);
		// Uses the shared time-to-peak from Jumping; only the last argument differs from
		// microJump, 9001 here against 170 there.
		locomotion.jump(true, Jumping.JUMP_TIME_TO_PEAK, 9001);
	}
	
	public void microJump()
	{
		rememberJumpAttempt(JumpType.MICRO_JUMP);
		locomotion.jump(true, Jumping.JUMP_TIME_TO_PEAK, 170);
	}
	
	public void crouch()
	{
		act.act( new SetCrouch().setCrouch(true) );
	}
	
	public void standUp()
	{
		act.act( new SetCrouch().setCrouch(false) );
	}
	
	//This act does not require any initialization beforehand.
	//Focuses on the player itself if the focus is a player, otherwise on the focus location.
	public void moveTo(Location destination, Location nextDestination, ILocated focus)
	{
		// These asserts fire only when assertions are enabled, and nextDestination is not checked
		// at all.
		assert( destination != null );
		assert( focus != null );
		
		Move move = new Move();
		move.setFirstLocation(destination);
		move.setSecondLocation(nextDestination);
		// A Player is focused by its id, any other target by the location it has at this call.
		if(focus instanceof Player)
		{
			Player player = (Player)focus;
			move.setFocusTarget(player.getId());
		}
		else move.setFocusLocation( focus.getLocation() );
		act.act(move);
	}
	
	protected void detectAirState()
	{
		// From FALLING, a landing may be followed by a new jump in the same call. From JUMPING,
		// the peak check runs before the landing check, so both transitions can happen in one
		// frame.
		switch(state)
		{
			case FALLING:
				detectLanded();
				detectJump();
				break;
			case ON_FOOT:
				detectJump();
				detectFall();//Usually such situation won't happen in ONFOOT mode, but better safe than sorry.
				break;
			case JUMPING:
				detectPeaked();
				detectLanded();
				break;
			default:
				assert(false);
				break;
		}
	}
	
	protected void detectJump()
	{
		// Example: velocity (460, 0, 50) has z below 100 but size about 462.7, above 461.475, so
		// it counts as a jump; (450, 0, 50), with size about 452.8, does not.
		if( setup.getInfo().getVelocity().z > AIRBORNE_VERTICAL_VELOCITY_THRESHOLD
		||
			(	setup.getInfo().getVelocity().z > 0
			&&
				setup.getInfo().getVelocity().size() > AIRBORNE_ABSOLUTE_VELOCITY_THRESHOLD )//Low-reliable movement.
		) state = MovementState.JUMPING;
	}
	
	protected void detectFall()
	{
		if( setup.getInfo().getVelocity().z < -AIRBORNE_VERTICAL_VELOCITY_THRESHOLD
		||
			(	setup.getInfo().getVelocity().z < 0
			&&
				setup.getInfo().getVelocity().size() > AIRBORNE_ABSOLUTE_VELOCITY_THRESHOLD )
		) state = MovementState.FALLING;
	}
	
	protected void detectLanded()
	{
		// Landing is detected when vertical velocity dropped less than the gravity bound predicts.
		// Example: last z -200 and 0.1 s elapsed give the bound -200 - 31.67 = -231.67. A current
		// z of -100 is above it, so the state becomes ON_FOOT; a current z of -240 keeps it.
		double timeSinceLastFrame = setup.getInfo().getTime() - lastFrame;//In seconds.
		if(
			lastFrameVelocity.z
			- MIN_SLIDE_GRAVITY_ACCELERATION * timeSinceLastFrame
			<
			setup.getInfo().getVelocity().z
		)
		{
			state = MovementState.ON_FOOT;
			// Rechecks at once, so an upward velocity right after touching down goes straight back
			// to JUMPING.
			detectJump();
		}
	}
	
	protected void detectPeaked()
	{
		// Any downward vertical velocity ends the rising phase.
		if( setup.getInfo().getVelocity().z < 0 ) state = MovementState.FALLING;
	}
	
	protected void rememberJumpAttempt(JumpType jumpType)
	{
		this.jumpAttemptTime = setup.getInfo().getTime();
		this.attemptedJump = jumpType;
	}
	
	public boolean isInAir()
	{
		switch(state)
		{
			case FALLING:
			case JUMPING:
				return true;
			
			case ON_FOOT:
				return false;
		}
		// Reached only for a state not handled above.
		throw new AssertionError();
	}
	
}
