// Stand-in for Pogamut's PrecomputedPathFuture: a path future whose path is already known (null: no path).
package cz.cuni.amis.pogamut.base.agent.navigation.impl;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;

import java.util.List;

public class PrecomputedPathFuture<PATH_ELEMENT> implements IPathFuture<PATH_ELEMENT> {

    private final PATH_ELEMENT to;
    private final List<PATH_ELEMENT> path;

    public PrecomputedPathFuture(PATH_ELEMENT from, PATH_ELEMENT to, List<PATH_ELEMENT> path) {
        this.to = to;
        this.path = path;
    }

    @Override
    public List<PATH_ELEMENT> get() {
        return path;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public PATH_ELEMENT getPathTo() {
        return to;
    }
}
