// Stand-in replacement for LitePal written for this app: only the ClusterQuery members the app
// calls (see LitePalStore).
package org.litepal.crud;

import java.util.List;

/**
 * A where clause with its arguments, an optional order, and find(Class).
 */
public class ClusterQuery {

    private final String where;
    private final String[] args;
    private String orderBy;

    ClusterQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    /** SQL order-by text, e.g. "addTime desc". Without it rows come in id order. */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** The matching rows of the class's table. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, where, args, orderBy, null);
    }
}
