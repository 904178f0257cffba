/*
 * Shows recharge options from the presenter in a one-column grid and sells them through Google
 * Play Billing. When showRechargeRules gets a non-empty rule list, it records each rule's gp_id
 * and builds a new billing client; once setup succeeds, it queries product details for those ids.
 * A tap on a rule starts the purchase flow only if the client is ready and details are cached.
 * Completed purchases go to the presenter through submitRecharge. The result comes back in
 * showRechargeResult, which consumes the token, reloads recharge info and shows a dialog. Billing
 * failures fall back to presenter.checkOrder.
 */
package com.dalriro.reader.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ResourceIds
import app.presenter.contract.RechargePresenter
import app.presenter.contract.RechargeView
import bookstore.home.adapter.BaseAdapter2
import bookstore.home.adapter.RechargeRuleAdapter
import app.mvp.MvpActivity
import app.net.ip.TimeUtils
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.facebook.appevents.AppEventsLogger
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ActivityRecordBean
import com.dalriro.reader.model.readbean.RechargeBean
import com.dalriro.reader.model.readbean.RechargeRuleBean
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import java.math.BigDecimal
import java.util.Currency

/**
 * The billing client built in startBillingConnection receives this activity, and
 * onPurchasesUpdated() handles purchase lists that arrive with a zero result.
 */
class RechargeDoubleActivity : MvpActivity<RechargePresenter>(), RechargeView, PurchasesUpdatedListener {

    /**
     * Created on first use, which happens only in showRechargeSuccess.
     */
    private val fbLogger by lazy { AppEventsLogger.newLogger(this) }
    private val rechargeAdapter by lazy { RechargeRuleAdapter() }
    /**
     * Product ids of the current rules, in list order; refilled by showRechargeRules and sent as
     * the SKU list by querySkuDetails.
     */
    private val gpIds = mutableListOf<String>()
    private var bookId: String? = null
    /**
     * Replaced by every startBillingConnection call and set to null on disconnect and in
     * onDestroy; purchaseProduct and queryPurchaseHistory check null and isReady before using it.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set only by a successful details query; while it is null or empty, purchaseProduct refuses
     * to start a purchase.
     */
    private var skuDetails: List<SkuDetails>? = null

    override fun getLayoutId(): Int = R.layout.activity_recharge_double

    override fun initData() {
        super.initData()
        // The restore button resubmits the Play purchase history instead of starting a new
        // purchase.
        findViewById<TextView>(ResourceIds.tvRestorePurchase).setOnClickListener { queryPurchaseHistory() }
        rechargeAdapter.clickListener = object : BaseAdapter2.OnItemClickListener {
            override fun onClick(view: View?, position: Int) {
                val item = rechargeAdapter.getItem(position)
                // Rows without a gp_id, or a position with no item, are ignored.
                item?.gp_id?.let { purchaseProduct(it) }
            }
        }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // Saved state from onSaveInstanceState wins, so the book id survives recreation; on a
        // first start it comes from the launching intent.
        bookId = if (bundle != null) bundle.getString("extra_book_id") else intent.getStringExtra("extra_book_id")
    }

    override fun initView() {
        super.initView()
        val layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(ResourceIds.mRechargeRvContent).layoutManager = layoutManager
        findViewById<RecyclerView>(ResourceIds.mRechargeRvContent).adapter = rechargeAdapter
    }

    override fun initListener() {
        super.initListener()
        // The same checkOrder call is repeated below after several billing failures.
        presenter?.checkOrder(AppConfig.currentUser?.id)
    }

    override fun onToolbarReady(toolbar: Toolbar?, titleTextView: TextView?) {
        super.onToolbarReady(toolbar, titleTextView)
        titleTextView?.setText(R.string.pay)
    }

    override fun showRechargeRules(list: List<RechargeRuleBean>) {
        // An empty list keeps the previous rows and ids and opens no billing connection.
        if (list.isEmpty()) return
        rechargeAdapter.replaceItems(list)
        gpIds.clear()
        list.forEach { gpIds.add(it.gp_id) }

        // Each non-empty list builds a new client; the details query then runs from its setup
        // callback.
        startBillingConnection()

    }

    override fun showRechargeResult(bean: RechargeBean) {
        // Consuming the token the server returned lets the same in-app product be bought again.
        acknowledgePurchase(bean.token)
        presenter?.loadRechargeInfo(AppConfig.currentUser?.id)
        showRechargeSuccess(bean)
    }

    override fun createPresenter(): RechargePresenter = app.book.presenter.RechargePresenter()

    private fun acknowledgePurchase(token: String) {
        val acknowledgePurchaseParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()
        // A zero response code is the billing library's OK result; other results are not logged.
        billingClient!!.consumeAsync(acknowledgePurchaseParams,
                ConsumeResponseListener { billingResult: BillingResult, purchaseToken: String ->
                    if (billingResult.responseCode == 0) {
                        Log.d(className, "消费成功:$purchaseToken")
                    }
                })
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending purchases are skipped, so only completed payments are sent to the server.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Arguments are user id, SKU, purchase token, the app's package string, order id and
            // the book id from the arguments.
            presenter?.submitRecharge(
                    AppConfig.currentUser?.id,
                    purchase.sku,
                    purchase.purchaseToken,
                    "com.dalriro.reader",
                    purchase.orderId,
                    bookId
            )
        }
    }

    private fun purchaseProduct(productId: String) {
        // Both guards show the same toast and call checkOrder; unlike queryPurchaseHistory,
        // neither reconnects here.
        if (null == billingClient || !billingClient!!.isReady) {
            Toast.makeText(this, R.string.connect_recharge_service_failed, Toast.LENGTH_SHORT).show()
            presenter?.checkOrder(AppConfig.currentUser?.id)
            return
        }
        if (null == skuDetails || skuDetails!!.isEmpty()) {
            Toast.makeText(this, R.string.connect_recharge_service_failed, Toast.LENGTH_SHORT).show()
            presenter?.checkOrder(AppConfig.currentUser?.id)
            return
        }
        // A product id with no matching details returns silently, with no toast.
        val details = skuDetails!!.firstOrNull { it.sku == productId } ?: return

        val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build()
        // The outcome arrives in onPurchasesUpdated, because this activity is the client's
        // listener.
        billingClient?.launchBillingFlow(this, flowParams)

    }

    // 查询google p谷歌商品列表
    private fun querySkuDetails() {
        if (gpIds.size == 0) {
            presenter?.checkOrder(AppConfig.currentUser?.id)
            return
        }
        val skuDetailsParams = SkuDetailsParams.newBuilder()
        // Queries one-time in-app products; a failed query keeps any previously cached details.
        skuDetailsParams.setSkusList(gpIds).setType("inapp")
        billingClient?.querySkuDetailsAsync(
                skuDetailsParams.build()
        ) { billingResult, list ->
            if (billingResult.responseCode == 0) {
                // A successful response replaces the cache even with a null list, which
                // purchaseProduct then treats as not loaded.
                this@RechargeDoubleActivity.skuDetails = list
            }
        }
    }

    // 查询历史订单
    private fun queryPurchaseHistory() {
        // A missing or unready client triggers a reconnect here; the user must tap again once it
        // is ready.
        if (null == billingClient || !billingClient!!.isReady) {
            Toast.makeText(this, R.string.connect_recharge_service_failed, Toast.LENGTH_SHORT).show()
            startBillingConnection()
            return
        }
        billingClient!!.queryPurchaseHistoryAsync(
                "inapp"
        ) { billingResult, records ->
            if (billingResult.responseCode == 0 && null != records) {
                val size = records.size
                // An empty history means there is nothing to restore.
                if (size == 0) {
                    Toast.makeText(this, R.string.connect_purchase_service_failed, Toast.LENGTH_SHORT).show()
                    presenter?.checkOrder(AppConfig.currentUser?.id)
                    return@queryPurchaseHistoryAsync
                }
                records.forEach {
                    // Every returned record is submitted again. The fifth argument is null here,
                    // where handlePurchase passes purchase.getOrderId().
                    presenter?.submitRecharge(
                            AppConfig.currentUser?.id,
                            it.sku,
                            it.purchaseToken,
                            "com.dalriro.reader",
                            null,
                            bookId
                    )
                }
            }
        }
    }

    private fun startBillingConnection() {
        // enablePendingPurchases must be set before build; setListener routes purchase updates to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Product details are fetched only after a successful setup; a failed setup leaves
                // skuDetails as it was.
                if (billingResult.responseCode == 0) {
                    querySkuDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Dropping the client makes later taps see it as missing, so they fall back to
                // checkOrder or a reconnect.
                billingClient?.endConnection()
                billingClient = null
                presenter?.checkOrder(AppConfig.currentUser?.id)
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A cancelled or failed flow, or a null list, is ignored without feedback.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        }
    }

    private fun showRechargeSuccess(bean: RechargeBean) {
        var reButton = ""
        var giveGold = ""
        var money = ""
        // Takes gold, bonus and amount from the rule whose gp_id matches the server's product id;
        // if several match, the last one wins.
        rechargeAdapter.items.forEach {
            if (bean.product_id == it.gp_id) {
                reButton = it.gold
                giveGold = it.give
                money = it.amount
            }
        }
        // The matched rule's amount string is parsed as a USD value for the purchase event.
        fbLogger.logPurchase(BigDecimal(money), Currency.getInstance("USD"))

        // Stores an ActivityRecordBean with type 2 and the current date from TimeUtils.
        BookRepository.getInstance().insertActivityRecord(ActivityRecordBean(2, TimeUtils.dateYMD))

        // The rule's gold and bonus values fill the message's two format arguments.
        val message = getString(R.string.book_coin_to_account, reButton, giveGold)
        AlertDialog.Builder(this)
                .setTitle(message)
                .setPositiveButton(R.string.confirm, DialogDismissListener)
                .show()
    }

    /**
     * One stateless listener is shared by every success dialog.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Left empty, so loading callbacks from the presenter have no visible effect on this screen.
     */
    override fun hideLoading() {

    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient?.endConnection()
        billingClient = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initArgs when the activity is recreated.
        outState.putString("extra_book_id", bookId)
    }

}
