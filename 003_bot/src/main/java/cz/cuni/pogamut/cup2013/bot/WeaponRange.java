package cz.cuni.pogamut.cup2013.bot;

/**
 * Categorize range into three categorie by best weapon used
 *
 */
enum WeaponRange {

    Close,
    Medium,
    Far,
    /**
     * None is not a list index; indexFor and getDistanceFor assert against it.
     */
    None;

    private WeaponRange() {
    }
}
