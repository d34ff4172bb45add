/*
 * Shows the stored profile name and picture from shared preferences and turns taps on the menu
 * rows into integer codes sent to the host activity. The host must implement
 * OnProfileInteractionListener: onAttach stores it, and onDetach clears it. setUp runs from
 * onViewCreated, after the layout is inflated, because every lookup goes through view. Koin
 * supplies the presenter and the preference manager lazily.
 */
package com.rentatec.chinmayathaliparamba.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.labo.kaji.fragmentanimations.MoveAnimation
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Codes passed to onProfileItemClicked that tell the host which profile row was tapped.
 */
internal const val ARG_VIEW_PROFILE = 0
internal const val ARG_SWITCH = 1
internal const val ARG_TODO = 2
internal const val ARG_MSG = 3
internal const val ARG_PWD = 4
internal const val ARG_LOGOUT = 5
internal const val ARG_BELL = 6
internal const val ARG_CALENDAR = 7
internal const val ARG_REVIEW = 8
internal const val ARG_BUS_MAP = 9
internal const val ARG_BUS_WEB = 10

class ProfileFragment : BasePresenterFragment<ProfileContract.Presenter>(), ProfileContract.View {

    /**
     * Set in onAttach and cleared in onDetach, so the safe calls in the click handlers drop taps
     * made after detach.
     */
    private var listener: OnProfileInteractionListener? = null

    val preference : SharedPrefManager by inject()

    /**
     * Koin builds the presenter on first access and passes this fragment as the construction
     * parameter.
     */
    override val presenter: ProfileContract.Presenter by inject { parametersOf(this) }

    companion object {
        @JvmStatic
        fun newInstance() = ProfileFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * The view is non-null here because this runs from onViewCreated.
     */
    override fun setUp() {

        activity?.setTitle(getString(R.string.profile))

        // If filling in the name or picture throws, the rest of this block is skipped, but the
        // click wiring below still runs.
        try {

            view?.findViewById<TextView>(R.id.profile_name)?.text = preference.userProName

            // An empty stored URL skips the Picasso request and leaves the image view untouched.
            if (preference.userImg.length > 0){
                Picasso.with(requireContext())
                        .load(preference.userImg)
                        .into(view?.findViewById(R.id.user_img) as ImageView?)
            }

        } catch (e: Exception) {
            // Profile details are optional; ignore failures while showing them
        }

        // Each row sends exactly one fixed code from the constants above.
        view?.findViewById<LinearLayout>(R.id.view_profile_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_VIEW_PROFILE) }

        view?.findViewById<LinearLayout>(R.id.switch_student_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_SWITCH) }

        view?.findViewById<LinearLayout>(R.id.todo_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_TODO) }

        view?.findViewById<LinearLayout>(R.id.msg_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_MSG) }

        view?.findViewById<LinearLayout>(R.id.review_teacher_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_REVIEW) }

        view?.findViewById<LinearLayout>(R.id.bus_map_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_BUS_MAP) }

        view?.findViewById<LinearLayout>(R.id.bus_web_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_BUS_WEB) }

        view?.findViewById<LinearLayout>(R.id.change_pwd)?.setOnClickListener { listener?.onProfileItemClicked(ARG_PWD) }

        view?.findViewById<LinearLayout>(R.id.logout_btn)?.setOnClickListener { listener?.onProfileItemClicked(ARG_LOGOUT) }

    }

    /**
     * Entering and leaving both use a leftward move lasting AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter)
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        else
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host check runs at attach time, so a host that lacks the interface fails as soon as
        // the fragment is added.
        if (context is OnProfileInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Implemented by the Context the fragment attaches to. It receives one of the ARG_ codes.
     */
    interface OnProfileInteractionListener {
        fun onProfileItemClicked(position:Int)
    }
}
