/*
 * Links the bus map screen and its presenter. The presenter fetches coordinates, and the view
 * answers by hiding the map, showing a server message or drawing the given Coordinates.
 */
package com.rentatec.chinmayathaliparamba.ui.parent.gps

import com.rentatec.chinmayathaliparamba.data.model.gps.Coordinates
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface MapContract {
    interface View : BaseView {
        fun showPrograss()
        fun hidePrograss()
        fun hideMap()
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        fun updateView(coordinate: Coordinates)
    }

    interface Presenter : BasePresenter<View> {
        fun getCoordinates()
    }
}
