// Stand-in for Pogamut's AdrenalineCombo: adrenaline combos, paid with the bot's adrenaline.
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import ut2004.standin.Avatar;

public class AdrenalineCombo {

    /** Adrenaline a combo costs: all the bot can hold. */
    public static final double COMBO_COST = 100;

    protected final UT2004Bot bot;

    public AdrenalineCombo(UT2004Bot bot) {
        this.bot = bot;
    }

    /** Whether the bot has the adrenaline for a combo. */
    public boolean canPerformCombo() {
        return bot.getAvatar().alive && bot.getAvatar().adrenaline >= COMBO_COST;
    }

    public void performBerserk() {
        perform("berserk");
    }

    public void performDefensive() {
        perform("defensive");
    }

    /** Starts the combo if the bot has the adrenaline for it, and pays for it. */
    protected boolean perform(String combo) {
        Avatar a = bot.getAvatar();
        if (!a.alive || a.adrenaline < COMBO_COST) return false;
        a.adrenaline -= COMBO_COST;
        bot.getWorld().print(a.name + " performs the " + combo + " combo");
        return true;
    }
}
