// Stand-in for Pogamut's AgentInfo: what the bot knows of itself, read from its body in the stand-in world.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import ut2004.standin.Avatar;

public class AgentInfo {

    protected final UT2004Bot bot;

    public AgentInfo(UT2004Bot bot) {
        this.bot = bot;
    }

    protected Avatar self() {
        return bot.getAvatar();
    }

    public UnrealId getId() {
        return self().id;
    }

    public String getName() {
        return self().name;
    }

    public Integer getTeam() {
        return self().team;
    }

    /** Game time in seconds. */
    public double getTime() {
        return bot.getWorld().getTime();
    }

    public Location getLocation() {
        return self().location;
    }

    public Rotation getRotation() {
        return self().rotation;
    }

    public Velocity getVelocity() {
        return self().velocity;
    }

    public boolean isMoving() {
        return !self().velocity.isZero();
    }

    public boolean isShooting() {
        return self().shooting;
    }

    public Integer getHealth() {
        return (int) Math.ceil(self().health);
    }

    public Integer getArmor() {
        return (int) Math.ceil(self().armor);
    }

    /** Armour of shield packs (up to 50). */
    public Integer getLowArmor() {
        return Math.min(getArmor(), 50);
    }

    /** Armour above that of shield packs, as from super shield packs (up to 100). */
    public Integer getHighArmor() {
        return getArmor() - getLowArmor();
    }

    public boolean isAdrenalineFull() {
        return self().adrenaline >= 100;
    }

    /** Distance from the bot to the place; the greatest double for no place. */
    public double getDistance(ILocated target) {
        return getLocation().getDistance(target == null ? null : target.getLocation());
    }

    public Integer getAdrenaline() {
        return (int) self().adrenaline;
    }

    /** Running speed in UT units a second. */
    public double getBaseSpeed() {
        return self().speed;
    }

    /** Health at least 100. */
    public boolean isHealthy() {
        return getHealth() >= 100;
    }

    /** Health at its top, 199. */
    public boolean isSuperHealthy() {
        return getHealth() >= 199;
    }

    public boolean hasArmor() {
        return getArmor() > 0;
    }

    /** Armour of a small shield pack, 50 or more. */
    public boolean hasLowArmor() {
        return getArmor() >= 50;
    }

    /** Armour of a super shield pack, 100 or more. */
    public boolean hasHighArmor() {
        return getArmor() >= 100;
    }

    public boolean hasUDamage() {
        return self().hasUDamage(getTime());
    }

    public boolean hasRegeneration() {
        return false;
    }

    public NavPoint getNearestNavPoint() {
        return DistanceUtils.getNearest(bot.getWorldView().getAll(NavPoint.class).values(), getLocation());
    }
}
