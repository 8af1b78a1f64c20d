/*
 * Implements a direct charge: the bot heads for the nav point nearest the target.
 * refreshDestination recomputes that point from the constructor, pursue and toString, and
 * redirects the bot through the owning objective only while the tactic is being pursued. logic
 * does nothing, abandon only clears the pursuing flag, and isViable accepts every situation.
 */
package gha.utbot.objectiveBot.objective.attack;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.objective.IObjective;

import java.util.List;

public class ZergTactic implements ITactic {
    Setup setup;
    EngageSubObjective owner;
    boolean isPursuing;
    NavPoint destination;
    public ZergTactic(Setup setup, EngageSubObjective engage) {
        this.setup = setup;
        this.owner = engage;
        isPursuing = false;
        destination = null;
        refreshDestination();
    }

    @Override
    public void pursue() {
        refreshDestination();
        owner.owner.goToNavPointOrStop(destination);
        isPursuing = true;
    }

    @Override
    public IObjective.ObjectiveViability check() {
        return setup.getNavigation().objectivePathingComponentCheck(destination);
    }

    @Override
    public void logic() {

    }

    @Override
    public void abandon() {
        isPursuing = false;
    }

    protected void refreshDestination() {
        NavPoint newDestination = setup.getNavigation().getNearestNavPointTo(owner.owner.target);
        // Compared by reference, so a new order is issued only when the nearest nav point changes.
        if (destination != newDestination) {
            destination = newDestination;
            if (isPursuing) owner.owner.goToNavPointOrStop(destination);
        }
    }

    @Override
    public List<? extends ILocated> getExpectedPath(Location from) {
        // The predicted path ends at the nav point nearest the target, independent of the cached
        // destination.
        return setup.getNavigation().computePathTo(from, setup.getNavigation().getNearestNavPointTo(owner.owner.target));
    }

    @Override
    public String toString() {
        // Refreshing here can redirect a pursuing bot as a side effect of printing.
        refreshDestination();
        return "Zerg( "+destination.getId().getStringId().split("\\.")[1]+" )";
    }

    static public boolean isViable(Setup setup, Location targetLocation, Location botLocation) {
        return true;
    }
}
