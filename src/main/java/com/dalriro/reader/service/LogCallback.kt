package com.dalriro.reader.service

import com.dalriro.reader.model.readbean.packages.HttpResult
import i.a.SingleObserver
import i.a.r.Disposable

/**
 * Ignores every success, error and subscription.
 */
class LogCallback : SingleObserver<HttpResult<String?>>{

    override fun onSuccess(stringBaseData: HttpResult<String?>) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) {
    }

}
