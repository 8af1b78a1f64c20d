// Stand-in for Pogamut's UT2004Bot: one bot connected to the stand-in server; holds its body in the world,
// its world view and the channel its commands go through.
package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.worldview.UT2004WorldView;
import ut2004.standin.Avatar;
import ut2004.standin.GameWorld;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class UT2004Bot<WORLD_VIEW, ACT, CONTROLLER> implements ILocated {

    protected final GameWorld world;
    protected final UT2004WorldView worldView = new UT2004WorldView();
    protected Avatar avatar;
    protected String name;
    protected CONTROLLER controller;
    protected final LogCategory log;

    protected final IAct act = new IAct() {
        @Override
        public void act(CommandMessage command) {
            world.apply(avatar, command);
        }
    };

    public UT2004Bot(GameWorld world, String name) {
        this.world = world;
        this.name = name;
        this.log = new LogCategory(name, null);
        // the bot's log shows among the game's printed lines, as a bot's log shows on the console
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                world.print(UT2004Bot.this.name + " [" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Joins the game under the name the bot asked for. */
    public void connect(String name) {
        this.name = name;
        this.avatar = world.connect(name, worldView);
    }

    public GameWorld getWorld() {
        return world;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public UT2004WorldView getWorldView() {
        return worldView;
    }

    public IAct getAct() {
        return act;
    }

    public LogCategory getLog() {
        return log;
    }

    public CONTROLLER getController() {
        return controller;
    }

    public void setController(CONTROLLER controller) {
        this.controller = controller;
    }

    @Override
    public Location getLocation() {
        return avatar.location;
    }

    @Override
    public String toString() {
        return name;
    }
}
