package cz.cuni.pogamut.cup2013.bot;

/**
 * Define state for behavior FSM
 *
 */
enum BotBehaviour {

    /**
     * Agent is collecting items
     */
    Collector,
    /**
     * Agent is in combat
     */
    Combat,
    /**
     * Initial state
     */
    None;

    /**
     * Constants carry no data, so the constructor takes nothing.
     */
    private BotBehaviour() {
    }
}
