/*
 * Holds one purchase record as thirteen values that cannot change after construction: every field
 * is final and only getters are offered. Four values (purchase_type, consumption_state,
 * purchase_state, order_status) are ints and the rest are strings, including both times, which are
 * kept as text and not parsed here.
 */
package com.dalriro.reader.model.readbean;

public final class RechargeBean {
    private final String user_id;
    private final String google_order_id;
    private final int purchase_type;
    private final String developer_pay_load;
    private final int consumption_state;
    private final int purchase_state;
    private final String purchase_time;
    private final String kind;
    private final String order_number;
    private final String product_id;
    private final int order_status;
    private final String token;
    private final String create_time;

    /**
     * Parameter order differs from field order: user_id comes eighth, after kind, rather than
     * first. Callers passing arguments by position must follow this list. Neighbouring parameters
     * often share a type; kind, user_id, order_number and product_id are all strings, so swapping
     * them still compiles and silently puts values in the wrong fields.
     */
    public RechargeBean(String google_order_id, int purchase_type, String developer_pay_load,
                        int consumption_state, int purchase_state, String purchase_time, String kind,
                        String user_id, String order_number, String product_id, int order_status,
                        String token, String create_time) {
        this.google_order_id = google_order_id;
        this.purchase_type = purchase_type;
        this.developer_pay_load = developer_pay_load;
        this.consumption_state = consumption_state;
        this.purchase_state = purchase_state;
        this.purchase_time = purchase_time;
        this.kind = kind;
        this.user_id = user_id;
        this.order_number = order_number;
        this.product_id = product_id;
        this.order_status = order_status;
        this.token = token;
        this.create_time = create_time;
    }

    public final int getConsumption_state() {
        return consumption_state;
    }

    public final String getCreate_time() {
        return create_time;
    }

    public final String getDeveloper_pay_load() {
        return developer_pay_load;
    }

    public final String getGoogle_order_id() {
        return google_order_id;
    }

    public final String getKind() {
        return kind;
    }

    public final String getOrder_number() {
        return order_number;
    }

    public final int getOrder_status() {
        return order_status;
    }

    public final String getProduct_id() {
        return product_id;
    }

    public final int getPurchase_state() {
        return purchase_state;
    }

    public final String getPurchase_time() {
        return purchase_time;
    }

    public final int getPurchase_type() {
        return purchase_type;
    }

    public final String getToken() {
        return token;
    }

    public final String getUser_id() {
        return user_id;
    }
}
