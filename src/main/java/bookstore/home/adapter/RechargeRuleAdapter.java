/*
 * Binds each RechargeRuleBean row with a RechargeRuleItem regardless of viewType, inheriting all
 * list handling from BaseAdapter2.
 */
package bookstore.home.adapter;

import app.mvp.item.ItemBinder;
import app.reader.adapter.RechargeRuleItem;

import com.dalriro.reader.model.readbean.RechargeRuleBean;

public final class RechargeRuleAdapter extends BaseAdapter2<RechargeRuleBean> {
    @Override
    public ItemBinder<RechargeRuleBean> createDelegate(int viewType) {
        return new RechargeRuleItem();
    }
}
