// Stand-in for Pogamut's AdvancedLocomotion: moving, turning and stopping by commands to the server.
package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;

import java.util.logging.Logger;

public class AdvancedLocomotion {

    protected final UT2004Bot bot;

    public AdvancedLocomotion(UT2004Bot bot, Logger log) {
        this.bot = bot;
    }

    public void stopMovement() {
        bot.getAct().act(new Stop());
    }

    /** A dodge in a direction relative to where the bot faces (x ahead, y to the right), or a double dodge. */
    public void dodge(Location direction, boolean doubleDodge) {
        bot.getAct().act(new Dodge(direction, null, false, doubleDodge));
    }

    public void jump() {
        bot.getAct().act(new Jump());
    }

    /** A jump, or a double jump whose second jump comes after the delay (seconds) with the force. */
    public void jump(boolean doubleJump, double secondJumpDelay, double jumpZ) {
        bot.getAct().act(new Jump(doubleJump, secondJumpDelay, jumpZ));
    }

    public void turnTo(ILocated target) {
        bot.getAct().act(new TurnTo().setLocation(target.getLocation()));
    }

    /** Turns by so many degrees (to the right for more than 0). */
    public void turnHorizontal(int degrees) {
        bot.getAct().act(new Rotate().setAmount(degrees * 65536 / 360));
    }

    /** A dodge to the left of the way to inFrontOf, as if facing it. */
    public void dodgeLeft(ILocated inFrontOf, boolean bDouble) {
        dodge(sideOf(inFrontOf, -1), bDouble);
    }

    /** A dodge to the right of the way to inFrontOf, as if facing it. */
    public void dodgeRight(ILocated inFrontOf, boolean bDouble) {
        dodge(sideOf(inFrontOf, 1), bDouble);
    }

    /** A quarter turn to the right (side 1) or left (-1) of the way to the place, relative to where the bot faces. */
    protected Location sideOf(ILocated place, int side) {
        Location to = place.getLocation().sub(bot.getLocation());
        double angle = Math.atan2(to.y, to.x) - bot.getAvatar().rotation.yaw * Math.PI / 32768 + side * Math.PI / 2;
        return new Location(Math.cos(angle), Math.sin(angle), 0);
    }
}
