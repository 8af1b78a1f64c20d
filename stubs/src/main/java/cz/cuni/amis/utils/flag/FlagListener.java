// Stand-in for Pogamut's FlagListener: told of each new value of a Flag.
package cz.cuni.amis.utils.flag;

public interface FlagListener<T> {

    void flagChanged(T changedValue);
}
