/*
 * Keeps a map from each seen IncomingProjectile to the intel recorded when it first appeared. The
 * map is filled by a world-view listener and pruned by logic(). The constructor registers the
 * listener and dispose() removes it. The listener skips projectiles already in the map or without
 * an origin. It marks a projectile as enemy when its origin is more than 100 units from the bot,
 * stores the intel and posts a ProjectileDetectedEvent on the event bus. logic() has to be called
 * repeatedly to drop entries past the lifetime limit, because nothing else removes them.
 */
package gha.utbot.objectiveBot.module.intel.projectile;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base.component.IComponent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.IncomingProjectile;
import cz.cuni.amis.utils.token.IToken;
import cz.cuni.amis.utils.token.Token;
import cz.cuni.amis.utils.token.Tokens;

import gha.utbot.objectiveBot.module.Setup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  An intel component keeping track of projectiles flying around.
 */
public class ProjectileSheet implements IComponent {

    /**
     *  A missile can live only up to this many seconds, removed after the limit is reached.
     */
    private static final double MAX_PROJECTILE_LIFETIME = 10.0;
    protected Setup setup;
    protected Token token;

    /**
     * Keyed by the projectile object itself, so lookups depend on its equals and hashCode; an
     * entry is written once and never refreshed.
     */
    protected Map<IncomingProjectile, ProjectileIntel> sheet;

    public ProjectileSheet(Setup setup) {
        this.setup = setup;
        this.token = Tokens.get("ProjectileSheet");
        this.sheet = new HashMap<>();

        setup.getWorld().addObjectListener(IncomingProjectile.class, WorldObjectUpdatedEvent.class, incomingProjectileListener);
    }

    public void dispose() {
        setup.getWorld().removeObjectListener(IncomingProjectile.class, WorldObjectUpdatedEvent.class, incomingProjectileListener);
    }

    public ProjectileIntel getProjectileIntel(IncomingProjectile projectile) {
        return sheet.get(projectile);
    }

    public Collection<ProjectileIntel> getKnownProjectiles() {
        return sheet.values();
    }

    public IToken getComponentId() {
        return token;
    }

    public void logic() {
        purgeOld();
    }

    protected void purgeOld() {
        double currentTime = setup.getInfo().getTime();

        Iterator<Map.Entry<IncomingProjectile, ProjectileIntel>> iterator = sheet.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<IncomingProjectile, ProjectileIntel> projectileEntry = iterator.next();

            // The comparison is strict: an entry with appearedTime 20.0 is removed only once the
            // current time exceeds 30.0.
            if (projectileEntry.getValue().appearedTime + MAX_PROJECTILE_LIFETIME < currentTime) {
                iterator.remove();
            }
        }
    }

    protected IWorldObjectEventListener<IncomingProjectile, WorldObjectUpdatedEvent<IncomingProjectile>> incomingProjectileListener =
            new IWorldObjectEventListener<IncomingProjectile, WorldObjectUpdatedEvent<IncomingProjectile>>() {
                @Override
                public void notify(WorldObjectUpdatedEvent<IncomingProjectile> event) {
                    IncomingProjectile projectile = event.getObject();
                    // The same projectile sends repeated update events, and only the first one
                    // creates intel and an event.
                    if (sheet.containsKey(projectile)) {
                        return;
                    }

                    // The distance test below needs an origin. Because nothing is stored here, a
                    // later update that carries an origin can still register the projectile.
                    if (projectile.getOrigin() == null) {
                        return;
                    }

                    //TODO: make sure projectile is dangerous
                    //TODO: make sure projectile belongs to an enemy
                    // Enemy shooting in the range of ~100 is funny.
                    boolean isEnemy = projectile.getOrigin().getDistance(setup.getInfo().getLocation()) > 100;

                    double currentTime = setup.getInfo().getTime();
                    ProjectileIntel intel = new ProjectileIntel(setup, projectile, currentTime, isEnemy);

                    sheet.put(projectile, intel);

                    // Posted after the put, so listeners calling getProjectileIntel already find
                    // the entry.
                    setup.getWorld().getEventBus().event(new ProjectileDetectedEvent(ProjectileSheet.this, intel));
                }
            };
}
