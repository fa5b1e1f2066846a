/*
 * Server reply to an order request: the shared status fields plus an order id.
 */
package com.ralrirex.mobile.model;

public class AggregationOrderBean extends CommonBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
