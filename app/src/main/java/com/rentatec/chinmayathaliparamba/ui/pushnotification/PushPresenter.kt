/*
 * Connects the push screen to the local ChinmayaDb store. getMsg queries the stored messages and
 * passes them to the view, and deletePush removes one by id. Each call opens a new ChinmayaDb with
 * the given context.
 */
package com.rentatec.chinmayathaliparamba.ui.pushnotification

import android.content.Context

import com.rentatec.chinmayathaliparamba.data.db.ChinmayaDb
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

class PushPresenter(override val view: PushContract.View) :
        BasePresenter<PushContract.View>, PushContract.Presenter {

    override fun getMsg(context: Context) {
        view.addItems(ChinmayaDb(context).queryMessages())
    }

    override fun deletePush(context: Context, id: Int) {
        ChinmayaDb(context).deleteData(id)
    }
}
