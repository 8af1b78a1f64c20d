// Stand-in for Pogamut's AdvancedLocomotion: moving, turning and stopping by commands to the server.
package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;

import java.util.logging.Logger;

public class AdvancedLocomotion {

    protected final UT2004Bot bot;

    public AdvancedLocomotion(UT2004Bot bot, Logger log) {
        this.bot = bot;
    }

    public void moveTo(ILocated target) {
        bot.getAct().act(new Move().setFirstLocation(target.getLocation()));
    }

    public void stopMovement() {
        bot.getAct().act(new Stop());
    }

    public void turnTo(ILocated target) {
        bot.getAct().act(new TurnTo().setLocation(target.getLocation()));
    }
}
