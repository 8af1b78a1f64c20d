/*
 * Pairs a gun mode with a damage-per-second figure; Offense's selection methods return it, and
 * both fields are public and mutable.
 */
package gha.utbot.objectiveBot.module.offense;

import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor;

public class GunModeDps {
    public GunModeDescriptor gunMode;
    public double dps;

    public GunModeDps(GunModeDescriptor gunMode, double dps) {
        this.gunMode = gunMode;
        this.dps = dps;
    }
}
