/*
 * Holds a mutable snapshot of the agent's situation for planning and weapon choice: navigation
 * point, health, armor, adrenaline, per-weapon inventory and ammo, preferred range, where the
 * enemy is, the distance and visibility rates, and which power-ups are active. The copy
 * constructor and clone give the copy its own weapons map. The other fields are copied by value or
 * share the same object.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Store state of agent for planning or weapon setting
 *
 */
class AgentState {
    NavPoint navPoint;
    int health;
    int armor;
    int adrenaline;
    HashMap<ItemType, WeaponState> weapons;
    WeaponRange preferedRange;
    Location enemyLocation;
    NavPoint enemyNavPoint;
    DistanceRate distanceRate;
    VisibilityRate visibilityRate;
    boolean comboBerserk;
    boolean comboDefensive;
    boolean uDamage;

    /**
     * Construct without weapons state
     */
    public AgentState() {
        weapons = new HashMap<ItemType, WeaponState>();
    }

    /**
     * Construct copy of state, i.e. for weapon setting
     *
     * @param agentState copy from
     */
    public AgentState(AgentState agentState) {
        navPoint = agentState.navPoint;
        health = agentState.health;
        armor = agentState.armor;
        adrenaline = agentState.adrenaline;
        // A new map is built and each WeaponState is cloned, so ammo or inventory changes on the
        // copy leave the source's entries untouched; the ItemType keys are still shared.
        weapons = new HashMap<ItemType, WeaponState>(agentState.weapons.size());
        for (Map.Entry<ItemType, WeaponState> weaponState : agentState.weapons.entrySet()) {
            weapons.put(weaponState.getKey(), weaponState.getValue().clone());
        }
        preferedRange = agentState.preferedRange;
        enemyLocation = agentState.enemyLocation;
        enemyNavPoint = agentState.enemyNavPoint;
        distanceRate = agentState.distanceRate;
        visibilityRate = agentState.visibilityRate;
        comboBerserk = agentState.comboBerserk;
        comboDefensive = agentState.comboDefensive;
        uDamage = agentState.uDamage;
    }

    @Override
    public AgentState clone() {
        return new AgentState(this);
    }
}
