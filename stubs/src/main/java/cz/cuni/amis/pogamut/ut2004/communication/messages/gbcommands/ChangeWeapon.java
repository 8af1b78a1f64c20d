// Stand-in for Pogamut's ChangeWeapon command: switch to a weapon the bot holds.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public class ChangeWeapon extends CommandMessage {

    protected ItemType weapon;

    public ChangeWeapon setWeapon(ItemType weapon) {
        this.weapon = weapon;
        return this;
    }

    public ItemType getWeapon() {
        return weapon;
    }
}
