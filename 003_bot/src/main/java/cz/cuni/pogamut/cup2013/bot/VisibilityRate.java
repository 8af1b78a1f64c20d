/*
 * Filter for nearest-item search: Visible, Hide, or None for any item.
 */
package cz.cuni.pogamut.cup2013.bot;

enum VisibilityRate {
    None,
    Visible,
    Hide;

    private VisibilityRate() {
    }
    
}
