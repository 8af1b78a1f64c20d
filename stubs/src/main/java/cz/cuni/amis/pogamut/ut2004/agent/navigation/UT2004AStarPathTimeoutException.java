// Stand-in for Pogamut's UT2004AStarPathTimeoutException: a path search that took too long.
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.utils.exception.PogamutException;

public class UT2004AStarPathTimeoutException extends PogamutException {

    public UT2004AStarPathTimeoutException(String message) {
        super(message);
    }
}
