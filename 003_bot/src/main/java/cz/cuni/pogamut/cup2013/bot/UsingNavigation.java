package cz.cuni.pogamut.cup2013.bot;

/**
 * Define type of navigation used for behavior is used
 *
 */
enum UsingNavigation {

    /**
     * Simple NavPoint navigation
     */
    NavPoint,
    /**
     * Item collection navigation
     */
    Pickups,
    /**
     * Enemy follow navigation
     */
    FollowEnemy;

    /**
     * Constants carry no data, so the constructor takes nothing.
     */
    private UsingNavigation() {
    }
}
