/*
 * Loads class test marks for the stored student and passes the outcome to the view. getClassTests
 * shows progress, then posts the student id with a bearer token, both read from SharedPrefManager,
 * to the base URL plus the marks endpoint. It parses the reply as ClassTestMarkResponse. If the
 * reply's login flag is true, its exams are delivered to the view; otherwise its error text is
 * shown. A request or parse failure shows a generic message, and progress is hidden on every path.
 */
package com.rentatec.chinmayathaliparamba.ui.classtest.marks

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.classtest.mark.ClassTestMarkResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class ClassTestMarkPresenter: BasePresenter<ClassTestMarkContract.View>, ClassTestMarkContract.Presenter, KoinComponent{
    private val sharedPrefManager : SharedPrefManager by inject()
    /**
     * The view is set once at construction, and the request callbacks call into it after the reply
     * returns.
     */
    constructor(view: ClassTestMarkContract.View){
        this.view = view
    }
    override val view: ClassTestMarkContract.View
    override fun getClassTests() {
        view.showPrograss()
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.CLASS_TEST_MARK_URL)
                .setTag("classtest")
                .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
                .addBodyParameter("student_id", sharedPrefManager.studentId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ClassTestMarkResponse::class.java,
                    object : ParsedRequestListener<ClassTestMarkResponse> {
                        override fun onResponse(response: ClassTestMarkResponse?) {
                            if (response!!.login)
                                view.addItems(response.exams)
                            else
                                view.showServerErrorResponse(response.error)
                            view.hidePrograss()

                        }
                        // Both network failures and parse failures land here. The error body is
                        // printed only to standard output; the user sees the fixed message.
                        override fun onError(anError: ANError) {
                            view.hidePrograss()
                            view.showServerErrorResponse("Something Went Wrong!!!")
                            System.out.println("==========================  ${anError.errorBody}")
                        }
                    })
    }
}
