// Stand-in for Pogamut's Initialize command: the name, skin and skill the bot joins with.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/**
 * Only name, skin and desired skill are kept, and the skill has no getter. Pogamut's Initialize
 * also carries fields such as team and start location.
 */
public class Initialize extends CommandMessage {

    protected String name;
    protected String skin;
    protected Integer desiredSkill;

    public Initialize setName(String name) {
        this.name = name;
        return this;
    }

    public Initialize setSkin(String skin) {
        this.skin = skin;
        return this;
    }

    public Initialize setDesiredSkill(int desiredSkill) {
        this.desiredSkill = desiredSkill;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getSkin() {
        return skin;
    }
}
