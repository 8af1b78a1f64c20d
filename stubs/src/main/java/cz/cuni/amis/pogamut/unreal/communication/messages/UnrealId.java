// Stand-in for Pogamut's UnrealId: the id of an object in the game.
package cz.cuni.amis.pogamut.unreal.communication.messages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.WorldObjectId;

public class UnrealId extends WorldObjectId {

    public UnrealId(String id) {
        super(id);
    }

    public static UnrealId get(String id) {
        return new UnrealId(id);
    }
}
