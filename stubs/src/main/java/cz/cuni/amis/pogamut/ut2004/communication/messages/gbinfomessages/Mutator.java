// Stand-in for Pogamut's Mutator message: a mutator the game runs with.
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

public class Mutator {

    protected final String name;

    public Mutator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
