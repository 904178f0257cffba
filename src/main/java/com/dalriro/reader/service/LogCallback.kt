/*
 * Observer for requests whose outcome is not needed: success, errors and the subscription are all
 * ignored.
 */
package com.dalriro.reader.service

import com.dalriro.reader.model.readbean.packages.HttpResult
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class LogCallback : SingleObserver<HttpResult<String?>>{

    override fun onSuccess(result: HttpResult<String?>) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) {
    }

}
