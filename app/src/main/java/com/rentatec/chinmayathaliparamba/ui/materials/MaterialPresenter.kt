/*
 * Fetches the logged-in student's study materials and passes them to the view. getMaterials shows
 * progress, then posts the student id with a bearer token taken from SharedPrefManager. It parses
 * the reply as a MaterialResponse. Progress is hidden on every path, whether the reply succeeds,
 * is refused or fails.
 */
package com.rentatec.chinmayathaliparamba.ui.materials

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.material.MaterialResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class MaterialPresenter(override val view: MaterialContract.View) :
    BasePresenter<MaterialContract.View>, MaterialContract.Presenter,
    KoinComponent {
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getMaterials() {
        view.showPrograss()

        // Base URL is read from preferences on every call.
        // The "material" tag allows this request to be cancelled by tag.
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.MATERIAL_URL).setTag("material")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(MaterialResponse::class.java, object : ParsedRequestListener<MaterialResponse> {
                override fun onResponse(response: MaterialResponse?) {
                    // A response whose login flag is false carries an error message instead of
                    // materials, and that message is shown to the user.
                    if (response!!.login) {
                        view.addItems(response.materials)
                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    view.hidePrograss()

                }

                // Called on network or parsing failure. It shows a generic message, because the
                // error detail is not passed on.
                override fun onError(anError: ANError) {
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }
            })
    }
}
