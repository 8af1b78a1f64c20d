// Stand-in for Pogamut SPOSH's ParamsSense: a sense of a context whose own query method takes its arguments
// from the plan's variables, each parameter bound by its @Param name.
package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;

public abstract class ParamsSense<C, R> {

    protected final C ctx;
    protected final Class<R> type;

    public ParamsSense(C ctx, Class<R> type) {
        this.ctx = ctx;
        this.type = type;
    }

    public R query(VariableContext params) {
        return type.cast(ParamsMethod.call(this, "query", params));
    }
}
