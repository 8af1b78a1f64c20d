/*
 * Bus event announcing a newly recorded projectile, carrying the recording ProjectileSheet as its
 * source and the ProjectileIntel created for it; getProjectile() reads the projectile through that
 * intel.
 */
package gha.utbot.objectiveBot.module.intel.projectile;

import cz.cuni.amis.pogamut.base.component.bus.IComponentEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;

/**
 *  Informs who care that a new projectile has been seen.
 *
 */
public class ProjectileDetectedEvent implements IComponentEvent<ProjectileSheet> {

    /**
     * Set only by the constructor; the getters return them as they are.
     */
    protected ProjectileSheet sheet;
    protected ProjectileIntel intel;

    public ProjectileDetectedEvent(ProjectileSheet sheet, ProjectileIntel intel) {
        this.sheet = sheet;
        this.intel = intel;
    }

    @Override
    public ProjectileSheet getSource() {
        return sheet;
    }

    public ProjectileIntel getIntel() {
        return intel;
    }

    public IncomingProjectile getProjectile() {
        return intel.getProjectile();
    }
}
