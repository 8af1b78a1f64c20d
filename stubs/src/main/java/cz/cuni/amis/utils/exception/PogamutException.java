// Stand-in for Pogamut's PogamutException: the framework's unchecked exception.
package cz.cuni.amis.utils.exception;

public class PogamutException extends RuntimeException {

    public PogamutException(String message) {
        super(message);
    }

    public PogamutException(String message, Throwable cause) {
        super(message, cause);
    }
}
