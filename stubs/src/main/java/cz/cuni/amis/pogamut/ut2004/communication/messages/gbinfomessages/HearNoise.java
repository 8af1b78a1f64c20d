// Stand-in for Pogamut's HearNoise event: the bot heard a noise.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

public class HearNoise {

    protected final UnrealId source;
    protected final String type;
    protected final Rotation rotation;

    public HearNoise(UnrealId source, String type, Rotation rotation) {
        this.source = source;
        this.type = type;
        this.rotation = rotation;
    }

    /** What made the noise. */
    public UnrealId getSource() {
        return source;
    }

    /** The UT class of what made the noise. */
    public String getType() {
        return type;
    }

    /** The rotation from the bot towards the noise. */
    public Rotation getRotation() {
        return rotation;
    }
}
