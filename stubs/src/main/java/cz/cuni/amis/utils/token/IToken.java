// Stand-in for Pogamut's IToken: a name that identifies something.
package cz.cuni.amis.utils.token;

public interface IToken {
}
