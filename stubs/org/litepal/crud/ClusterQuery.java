/*
 * Small stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery), written for this project.
 * Only the members the app calls.
 */
package org.litepal.crud;

import java.util.List;

/**
 * Query chain started by DataSupport.where/order/limit and run by find.
 */
public class ClusterQuery {

    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    /**
     * Rows matching the chain, as new instances of the class. Never null.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy, limit);
    }
}
