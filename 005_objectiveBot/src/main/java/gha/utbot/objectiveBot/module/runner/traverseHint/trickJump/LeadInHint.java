/*
 * Describes a straight approach corridor from a nav point's location to a given end location, plus
 * checks on the Setup that must all pass. Callers get an intermediate target at the corridor
 * midpoint and a destination extended one corridor length past the end, and checkPreconditions
 * combines the stored checks with a logical AND.
 */
package gha.utbot.objectiveBot.module.runner.traverseHint.trickJump;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHint;
import gha.utbot.objectiveBot.module.runner.traverseHint.ITraverseHintVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LeadInHint implements ITraverseHint {

    protected Location corridorBegin;

    protected Location corridorEnd;
    
    protected List<IPrecondition> preconditions;

    public LeadInHint(NavPoint corridorBeginNavPoint, Location corridorEnd)
    {
        corridorBegin = corridorBeginNavPoint.getLocation();
        this.corridorEnd = corridorEnd;
        // An empty list makes checkPreconditions return true.
        this.preconditions = new ArrayList<IPrecondition>();
    }

    public LeadInHint(NavPoint corridorBeginNavPoint, Location corridorEnd, IPrecondition precondition)
    {
        corridorBegin = corridorBeginNavPoint.getLocation();
        this.corridorEnd = corridorEnd;
        this.preconditions = new ArrayList<IPrecondition>();
        this.preconditions.add(precondition);
    }

    public LeadInHint(
            NavPoint corridorBeginNavPoint, Location corridorEnd,
            Collection<IPrecondition> preconditions
    )
    {
        corridorBegin = corridorBeginNavPoint.getLocation();
        this.corridorEnd = corridorEnd;
        // The ArrayList constructor copies the elements, so later changes to the caller's
        // collection don't reach this hint.
        this.preconditions = new ArrayList<IPrecondition>(preconditions);
    }

    @Override
    public void accept(ITraverseHintVisitor visitor) {
        visitor.visit(this);        
    }

    public Location getCorridorBegin() {
        return corridorBegin;
    }
    
    public Location getCorridorEnd() {
        return corridorEnd;
    }
    
    public Location computeToNavPointLocation() {
    	// A ratio of 0.5 gives the midpoint whichever end interpolate measures from, e.g. begin
    	// (0,0,0) and end (100,0,0) give (50,0,0).
    	return corridorEnd.interpolate(corridorBegin, 0.5);
    }
        
    /**
     * @return the point lying one corridor length beyond the corridor end
     */
    public Location computeDestination() {
        Location corridorDirection = corridorEnd.sub(corridorBegin);
        // With begin (0,0,0) and end (100,0,0), the direction is (100,0,0) and the destination is
        // (200,0,0).
        return corridorEnd.add(corridorDirection);
    }
    
    public boolean checkPreconditions(Setup setup) {
        // Returns at the first failing check, so any later checks are not run.
        for (IPrecondition precondition : preconditions)
            if (!precondition.check(setup)) return false;
        return true;
    }

}
