/*
 * Sells coin top-ups through Google Play Billing and reports each paid purchase to the server
 * through the presenter. initListener loads the rules. showRechargeRules fills the grid, collects
 * each rule's gp_id and opens a BillingClient, and once setup succeeds the SKU details for those
 * ids are cached. Tapping a rule launches the billing flow for the matching SkuDetails. Purchased
 * results are submitted through presenter.submitRecharge, and each server reply in
 * showRechargeResult consumes the token, reloads the user's recharge info and shows a success
 * dialog. A separate text view resubmits every purchase in the purchase history.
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
import app.reader.core.widget.divider.SpaceItemDecoration
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.facebook.appevents.AppEventsLogger
import com.dalriro.reader.R
import com.dalriro.reader.model.local.BookRepository
import com.dalriro.reader.model.readbean.ActivityRecordBean
import com.dalriro.reader.model.readbean.RechargeBean
import com.dalriro.reader.model.readbean.RechargeRuleBean
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.math.BigDecimal
import java.util.Currency

class RechargeActivity : MvpActivity<RechargePresenter>(), RechargeView, PurchasesUpdatedListener {

    /**
     * A new client is built in each startBillingConnection, and the field is set to null on
     * disconnect and in onDestroy. Callers therefore check both for null and for isReady.
     */
    private var billingClient: BillingClient? = null
    /**
     * Holds the gp_id of each rule in the last non-empty rule list, in rule order, and serves as
     * the SKU list for the details query.
     */
    private var gpIds: MutableList<String>? = ArrayList()
    /**
     * Only a successful SKU query sets this. While it is null or empty, launchPurchase refuses to
     * start a purchase.
     */
    private var skuDetailsList: List<SkuDetails>? = null
    /**
     * Passed along with every submitRecharge call, and kept across recreation under
     * "extra_book_id".
     */
    private var bookId: String? = null

    private val rechargeAdapter: RechargeRuleAdapter by lazy {
        RechargeRuleAdapter()
    }
    private val fbLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(ResourceIds.rbActivity).setOnClickListener {
            // 查询购买信息，补发
            queryPurchaseHistory()
        }
        //充值规则点击事件
        rechargeAdapter.setClickListener(object : BaseAdapter2.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                // The adapter may return no item or no gp_id, and the tap is then ignored.
                val googleId = rechargeAdapter.getItem(position)?.gp_id
                googleId?.also { launchPurchase(it) }
            }
        })
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bookId =
            if (bundle != null) bundle.getString("extra_book_id") else intent.getStringExtra("extra_book_id")
    }

    override fun initView() {
        super.initView()
        //初始化RecyclerView
        val gridManager = GridLayoutManager(this, 6)
        gridManager.setSpanSizeLookup(GridSpanSizeLookup())
        findViewById<RecyclerView>(ResourceIds.pesoActivity).layoutManager = gridManager
        findViewById<RecyclerView>(ResourceIds.pesoActivity).adapter = rechargeAdapter
        // Each rule view gets spacing from SpaceItemDecoration(25, 12).
        findViewById<RecyclerView>(ResourceIds.pesoActivity).addItemDecoration(SpaceItemDecoration(25, 12))
    }

    override fun initListener() {
        super.initListener()
        // Loading the rules starts the whole chain: the rules arrive in showRechargeRules, which
        // then opens the billing connection.
        presenter?.loadRechargeRules()
    }

    override fun onToolbarReady(toolbar: Toolbar?, toolbarTitle: TextView?) {
        super.onToolbarReady(toolbar, toolbarTitle)
        toolbarTitle?.setText(R.string.pay)
    }

    override fun showRechargeRules(rules: List<RechargeRuleBean>) {
        // An empty list leaves the adapter, the ids and the billing client exactly as they were.
        if (rules.isEmpty()) return
        rechargeAdapter.replaceItems(rules)
        gpIds?.clear()
        for (rule in rules) {
            gpIds?.add(rule.gp_id)
        }
        // Every non-empty rule list builds a new client, which replaces the one held in
        // billingClient.
        startBillingConnection()
    }

    override fun showRechargeResult(recharge: RechargeBean) {
        // Consuming the token that the server returns lets the same product be bought again. The
        // user's recharge info is then reloaded for the current user id.
        acknowledgePurchase(recharge.token)
        presenter?.loadRechargeInfo(AppConfig.currentUser?.id)
        showRechargeSuccess(recharge)
    }

    override fun createPresenter(): RechargePresenter {
        return app.book.presenter.RechargePresenter()
    }

    private fun acknowledgePurchase(s: String) {
        val consumeParams: com.android.billingclient.api.ConsumeParams =
            com.android.billingclient.api.ConsumeParams.newBuilder()
                .setPurchaseToken(s).build()
        // This needs a client in billingClient, since the !! throws if a disconnect or onDestroy
        // has already set it to null.
        billingClient!!.consumeAsync(
            consumeParams,
            object : ConsumeResponseListener {
                override fun onConsumeResponse(
                    billingResult: BillingResult,
                    s: String
                ) {
                    // Code 0 is the billing library's OK response, and the only case that is
                    // logged.
                    if (billingResult.responseCode == 0) {
                        Log.d(className, "消费成功:$s")
                    }

                }
            })
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Only an OK result with a non-null list reaches handlePurchase, with each purchase
        // handled one by one.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            billingResult.responseCode
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Only purchases whose getPurchaseState() is 1 are sent to the server.
        if (purchase.purchaseState == 1) {
            // The arguments are the user id, the SKU, the token, the fixed package name, the
            // orderId and the current bookId. The server's answer comes back through
            // showRechargeResult.
            presenter?.submitRecharge(
                AppConfig.currentUser?.id,
                purchase.sku,
                purchase.purchaseToken,
                "com.dalriro.reader",
                purchase.orderId,
                bookId
            )
        } else {
            purchase.purchaseState
        }
    }

    private fun launchPurchase(gpId: String) {
        // Without a client, with isReady() false, or with no SKU details, rules reload, and that
        // reconnects through showRechargeRules.
        if (billingClient == null || !billingClient!!.isReady || skuDetailsList.isNullOrEmpty()) {
            Toast.makeText(this, R.string.connect_recharge_service_failed, Toast.LENGTH_SHORT)
                .show()
            presenter?.loadRechargeRules()
            return
        }
        // The SkuDetails is matched by sku equal to the tapped gp_id. When nothing matches, no
        // flow starts and no message is shown.
        skuDetailsList?.also { skuList ->
            skuList.find { it.sku == gpId }
                ?.let {
                    val flowParams: com.android.billingclient.api.BillingFlowParams =
                        com.android.billingclient.api.BillingFlowParams.newBuilder().setSkuDetails(it)
                            .build()
                    billingClient?.launchBillingFlow(this, flowParams)
                }
        }
    }

    private fun querySkuDetails() {
        // With no ids there is nothing to query, so the rules are reloaded, which refills gpIds.
        if (gpIds.isNullOrEmpty()) {
            presenter?.loadRechargeRules()
            return
        }
        val params = SkuDetailsParams.newBuilder()
        // "inapp" asks for one-time products, the same type that queryPurchaseHistory reads.
        params.setSkusList(gpIds).setType("inapp")
        billingClient?.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<SkuDetails>?) {
                    // Process the result.
                    if (billingResult.responseCode == 0) {
                        // A failed query keeps the previous list, so taps still show the
                        // connection toast until a query succeeds.
                        skuDetailsList = skuDetails
                    }
                }
            })
    }

    private fun queryPurchaseHistory() {
        // The client is reconnected here, but the history is not queried again, so the user has to
        // tap a second time.
        if (billingClient == null || !billingClient!!.isReady) {
            Toast.makeText(this, R.string.connect_recharge_service_failed, Toast.LENGTH_SHORT)
                .show()
            startBillingConnection()
            return
        }
        billingClient!!.queryPurchaseHistoryAsync(
            "inapp",
            object : PurchaseHistoryResponseListener {
                override fun onPurchaseHistoryResponse(
                    billingResult: BillingResult,
                    purchaseHistoryRecords: List<PurchaseHistoryRecord>?
                ) {
                    // 查询成功，进行充值补发
                    if (billingResult.responseCode == 0 && purchaseHistoryRecords != null) {
                        // An empty history shows a toast and reloads the rules instead of
                        // submitting anything.
                        if (purchaseHistoryRecords.isEmpty()) {
                            Toast.makeText(
                                this@RechargeActivity,
                                R.string.connect_purchase_service_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                            presenter?.loadRechargeRules()
                            return
                        }
                        // Every record is submitted with a null orderId. Each server reply goes
                        // through showRechargeResult, so each record is consumed and gets its own
                        // dialog.
                        for (purchaseHistoryRecord in purchaseHistoryRecords) {
                            presenter?.submitRecharge(
                                AppConfig.currentUser?.id,
                                purchaseHistoryRecord.sku,
                                purchaseHistoryRecord.purchaseToken,
                                "com.dalriro.reader",
                                null,
                                bookId
                            )
                        }
                    }
                }
            })
    }

    private fun startBillingConnection() {
        // setListener(this) sends the results of launchBillingFlow to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {

            override fun onBillingServiceDisconnected() {
                // The dropped client is ended and set to null. Reloading the rules then builds a
                // fresh client through showRechargeRules, as long as the list is not empty.
                billingClient?.endConnection()
                billingClient = null
                presenter?.loadRechargeRules()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The billing client is ready; query the SKU details.
                if (billingResult.responseCode == 0) {
                    // SKU details are queried only after a setup that returns OK, because
                    // querySkuDetailsAsync needs a connected client.
                    querySkuDetails()
                }
            }
        })
    }

    ///显示充值成功
    private fun showRechargeSuccess(recharge: RechargeBean) {
        //显示充值成功
        var bookCoin: String = ""
        var giveCoin: String = ""
        var amount: String = ""
        // The rule is matched on product_id equal to gp_id, and a later match overwrites an
        // earlier one. The amount string is logged to Facebook as a USD purchase.
        for (rule in rechargeAdapter.items) {
            if (recharge.product_id == rule.gp_id) {
                bookCoin = rule.gold
                giveCoin = rule.give
                amount = rule.amount
            }
        }

        fbLogger.logPurchase(BigDecimal(amount), Currency.getInstance("USD"));
        // Stores an ActivityRecordBean built from the constant 2 and the current date through
        // BookRepository.
        BookRepository.getInstance().insertActivityRecord(ActivityRecordBean(2, TimeUtils.getCurrentDate()))
        // The title fills book_coin_to_account with the rule's gold and give values.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.book_coin_to_account, bookCoin, giveCoin))
            .setPositiveButton(R.string.confirm, DismissDialogListener)
            .show()
    }

    override fun hideLoading() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ending the connection and setting the field to null makes later calls see no client.
        billingClient?.endConnection()
        billingClient = null
    }

    //系统回收时保存关键参数
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only bookId is saved. The rules, SKU details and billing client are rebuilt through the
        // presenter after recreation.
        outState.putString("extra_book_id", bookId)
    }

    /**
     * A single shared listener whose only action is to dismiss the dialog.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // The grid has 6 spans, so positions 0 and 1 take 3 spans each and share the first
            // row. Every later item takes 2 spans, which puts three items in each following row;
            // for example, positions 2, 3 and 4 fill the second row.
            return when (position) {
                0, 1 -> 3
                else -> 2
            }
        }
    }
}
