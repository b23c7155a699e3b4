// Stand-in for LitePal, written for this app: the query that DataSupport.where starts.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        return LitePalStore.find(cls, conditions, orderBy, null);
    }
}
