/*
 * Shows the bot's internal state in an 800 by 600 AWT window split into three equal scrollable
 * text panes stacked top to bottom. Each refresh call rebuilds all three texts from Setup: enemies
 * sorted by name with their intel, the Brain's current objective and its description, and a few
 * status flags. The bot controller calls refresh once per logic tick, and closing the window ends
 * the whole process.
 */
package gha.utbot.objectiveBot.module;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.intel.player.PlayerIntel;
import gha.utbot.objectiveBot.objective.IObjective;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * GUI-like display for live debugging.
 */
public class LiveDisplay extends Frame {
    /**
     * Frame is Serializable, so a fixed version id is declared.
     */
    protected static final long serialVersionUID = 1L;
    
    protected Setup setup;
    
    protected ScrolledTextArea intelText;
    protected ScrolledTextArea objectiveText;
    protected ScrolledTextArea statusText;
    
    public LiveDisplay(Setup setup) {
        this.setup = setup;

        // 800 by 600 window titled "GladiatorBot live display"
        setTitle("GladiatorBot live display");
        setSize(800, 600);
        // The frame is shown before its content is added; the second setVisible and the validate
        // at the end lay out the panel added in between.
        setVisible(true);
        
        // divided into 3 subwindows placed one above another, width as main
        // window
        JPanel panel = new JPanel();
        // Three rows and one column: the three panes share the height equally and each spans the
        // full width.
        panel.setLayout(new GridLayout(3, 1));
        add(panel);
        panel.setVisible(true);
        
        // top subwindow: intel display text panel
        intelText = new ScrolledTextArea();
        // The scroll pane, not the bare text area, is added, so long text can scroll.
        panel.add(intelText.getFrame());
        
        // mid subwindow: objective display text panel
        objectiveText = new ScrolledTextArea();
        panel.add(objectiveText.getFrame());
        
        // bottom subwindow: general info text display
        statusText = new ScrolledTextArea();
        panel.add(statusText.getFrame());
        
        // exits the program when the user closes the window
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // System.exit stops the JVM, so closing the debug window also shuts down the bot.
                System.exit(0);
            }
        });

        setVisible(true);
        validate();
    }
    
    public void refresh() {
        StringBuilder text = new StringBuilder();
        
        // update intel frame
        List<Player> players = new ArrayList<Player>(
                setup.getPlayers().getEnemies().values());
        // Sorting by name keeps each enemy at the same place between refreshes instead of
        // following the map's iteration order.
        Collections.sort(players, new Comparator<Player>() {
            @Override
            public int compare(Player o1, Player o2)
            {
                // String.compareTo is case-sensitive, so for example "Zed" sorts before "alpha".
                return o1.getName().compareTo(o2.getName());
            }
        });
        for (Player player : players) {
            PlayerIntel playerIntel = setup.getIntel().getPlayerIntel(player);
            text.append(player.getName() + ":\n");
            text.append("\teffective hp: " + playerIntel.getEffectiveHp() + "\n");
            text.append("\tdistance est: "
                    + setup.getInfo().getDistance(playerIntel.getEpiCenter()) + "\n");
            if (playerIntel.hasUltraDamage()) {
                // Shows the remaining time, not the expiry: an expiry of 30.0 at game time 25.5
                // prints 4.5.
                text.append("\thas ultra damage "
                        + (playerIntel.getUltraDamageExpirationTime()
                                - setup.getInfo().getTime()) + "\n");
            }
        }
        // setText replaces the whole pane each time, so nothing accumulates across ticks.
        intelText.setText(text.toString());
        
        // update objective frame
        text = new StringBuilder();
        IObjective objective = setup.getBrain().getCurrentObjective();
        // The current objective is used without a null check, so refresh expects the Brain to hold
        // one.
        text.append("Current objective: " + objective.toString() + "\n");
        // Each description line is indented by a tab; split drops trailing empty strings, so
        // "a\nb\n" yields two lines.
        for (String line : objective.getDescription().split("\n")) {
            text.append("\t" + line + "\n");
        }
        objectiveText.setText(text.toString());
        
        // update status frame
        text = new StringBuilder();
        text.append("name: " + setup.getInfo().getName() + "\n");
        text.append("is shooting: " + setup.getInfo().isShooting() + "\n");
        text.append("is navigating: " + setup.getNavigation().isExecuting() + "\n");
        text.append("is moving: " + setup.getInfo().isMoving() + "\n");
        text.append("movement state: " + setup.getMovement().getState() + "\n");
        text.append("adrenaline: " + setup.getInfo().getAdrenaline() + "\n");
        statusText.setText(text.toString());
    }
    
    /**
     * Pairs a text area with the scroll pane that wraps it; only the pane is placed in the layout,
     * and only the text is updated.
     */
    protected static class ScrolledTextArea {
        protected JTextArea text = new JTextArea();
        protected JScrollPane scroll;

        public ScrolledTextArea() {
            // A monospaced font keeps the tab-indented intel and objective lines aligned.
            text.setFont(new Font("Monospaced", Font.PLAIN, 12));
            text.setVisible(true);
            
            scroll = new JScrollPane(text);
            // The vertical bar is always shown, and the horizontal one only when a line is wider
            // than the pane.
            scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroll.setVisible(true);
        }
        
        public void setText(String text) {
            this.text.setText(text);
        }
        
        public JComponent getFrame() {
            return scroll;
        }
    }
}
