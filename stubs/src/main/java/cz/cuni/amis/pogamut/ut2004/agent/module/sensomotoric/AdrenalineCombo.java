// Stand-in for Pogamut's AdrenalineCombo: adrenaline combos, paid with the bot's adrenaline.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

public class AdrenalineCombo {

    protected final UT2004Bot bot;

    public AdrenalineCombo(UT2004Bot bot) {
        this.bot = bot;
    }
}
