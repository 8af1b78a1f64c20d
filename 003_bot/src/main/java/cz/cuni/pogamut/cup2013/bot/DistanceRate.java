package cz.cuni.pogamut.cup2013.bot;

/**
 * Relation between distance of agent and enemy
 *
 */
enum DistanceRate {

    /**
     * Enemy is near agent
     */
    NearMe,
    /**
     * Agent and enemy are near by each other
     */
    NearEnemy,
    /**
     * Agent and enemy are far by each other
     */
    FarEnemy;

    /**
     * Constants carry no data, so the constructor takes nothing.
     */
    private DistanceRate() {
    }
}
