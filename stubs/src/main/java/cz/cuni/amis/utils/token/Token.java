// Stand-in for Pogamut's Token: a name that identifies something, one object a name.
package cz.cuni.amis.utils.token;

public class Token implements IToken {

    protected final String token;

    Token(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return token;
    }
}
