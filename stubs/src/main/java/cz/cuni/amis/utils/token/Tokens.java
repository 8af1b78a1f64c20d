// Stand-in for Pogamut's Tokens: hands out the one token of each name.
package cz.cuni.amis.utils.token;

import java.util.HashMap;
import java.util.Map;

public class Tokens {

    private static final Map<String, Token> tokens = new HashMap<String, Token>();

    public static synchronized Token get(String name) {
        return tokens.computeIfAbsent(name, Token::new);
    }
}
