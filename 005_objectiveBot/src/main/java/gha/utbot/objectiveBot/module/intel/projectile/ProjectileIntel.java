/*
 * Holds the projectile, the bot time when it was first recorded and whether it was judged hostile,
 * and estimates where the projectile is now from its last reported location and velocity.
 */
package gha.utbot.objectiveBot.module.intel.projectile;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;

import gha.utbot.objectiveBot.module.Setup;

/**
 *  Record for gathered intel describing the projectiles.
 */
public class ProjectileIntel {

    Setup setup;
    IncomingProjectile projectile;
    /**
     * Bot time at recording, in getInfo().getTime() units; ProjectileSheet adds its lifetime limit
     * to this value to decide when to drop the entry.
     */
    double appearedTime;
    boolean isEnemy;


    public ProjectileIntel(Setup setup, IncomingProjectile projectile, double appearedTime, boolean isEnemy) {
        this.setup = setup;
        this.projectile = projectile;
        this.appearedTime = appearedTime;
        this.isEnemy = isEnemy;
    }

    public IncomingProjectile getProjectile() {
        return projectile;
    }

    public boolean isEnemy() {
        return isEnemy;
    }

    /**
     *  Time when this missile appeared.
     */
    public double getAppearedTime() {
        return appearedTime;
    }

    /**
     *  Uses projectile's velocity and location to simulate the current position.
     */
    public Location estimateCurrentLocation() {
        // Dividing simTime by 1000 puts it on the scale of getInfo().getTime(), so 12500 becomes
        // 12.5.
        double lastSeen = ((double) projectile.getSimTime()) / 1000;
        // Straight-line estimate of location plus velocity times elapsed time: velocity (100,0,0)
        // with 0.5 elapsed moves the point 50 along x.
        return projectile.getLocation().add(projectile.getVelocity().scale(setup.getInfo().getTime() - lastSeen));
    }
}
