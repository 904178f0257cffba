/*
 * Holds one recharge-history entry as ten final strings, set once by the constructor and read
 * through getters; amounts, gold counts and dates stay as text and are not parsed here.
 */
package com.dalriro.reader.model.readbean;

public final class RechargeHistoryBean {
    /**
     * TYPE_RECHARGE is an int while the type field is a String, so matching an entry against it
     * needs a conversion, for example comparing type with String.valueOf(TYPE_RECHARGE), which is
     * "1".
     */
    public static final int TYPE_RECHARGE = 1;
    private final String id;
    private final String user_id;
    private final String recharge_id;
    private final String money_add;
    private final String gold_number;
    private final String give_number;
    private final String current_gold;
    private final String type;
    private final String create_date;
    private final String update_date;

    /**
     * Arguments are stored in field declaration order; since all ten are strings, a positional
     * swap compiles without complaint.
     */
    public RechargeHistoryBean(String id, String user_id, String recharge_id,
                               String money_add, String gold_number, String give_number,
                               String current_gold, String type, String create_date, String update_date) {
        this.id = id;
        this.user_id = user_id;
        this.recharge_id = recharge_id;
        this.money_add = money_add;
        this.gold_number = gold_number;
        this.give_number = give_number;
        this.current_gold = current_gold;
        this.type = type;
        this.create_date = create_date;
        this.update_date = update_date;
    }

    public final String getCreate_date() {
        return create_date;
    }

    public final String getCurrent_gold() {
        return current_gold;
    }

    public final String getGive_number() {
        return give_number;
    }

    public final String getGold_number() {
        return gold_number;
    }

    public final String getId() {
        return id;
    }

    public final String getMoney_add() {
        return money_add;
    }

    public final String getRecharge_id() {
        return recharge_id;
    }

    public final String getType() {
        return type;
    }

    public final String getUpdate_date() {
        return update_date;
    }

    public final String getUser_id() {
        return user_id;
    }
}
