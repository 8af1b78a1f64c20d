// Stand-in for Pogamut's Flag: a value whose changes are told to its listeners, in order,
// also when a listener changes the flag again while it is being told.
package cz.cuni.amis.utils.flag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class Flag<T> {

    private T value;
    private final List<FlagListener<T>> listeners = new ArrayList<FlagListener<T>>();
    private final Deque<T> pending = new ArrayDeque<T>();
    private boolean notifying = false;

    public Flag(T value) {
        this.value = value;
    }

    public T getFlag() {
        return value;
    }

    public void setFlag(T newValue) {
        value = newValue;
        pending.add(newValue);
        if (notifying) return;
        notifying = true;
        try {
            while (!pending.isEmpty()) {
                T v = pending.poll();
                for (FlagListener<T> l : new ArrayList<FlagListener<T>>(listeners)) {
                    l.flagChanged(v);
                }
            }
        } finally {
            notifying = false;
            pending.clear();
        }
    }

    public void addListener(FlagListener<T> listener) {
        listeners.add(listener);
    }

    public void addStrongListener(FlagListener<T> listener) {
        listeners.add(listener);
    }
}
