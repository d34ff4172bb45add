/*
 * Shows the current student's profile screen and its stored photo. The injected presenter receives
 * this fragment as its view and calls back showPrograss, showData, showServerErrorResponse and
 * hidePrograss around each fetch. setUp starts the first fetch once the layout exists. onResume
 * and the photo dialog's dismissal each trigger a fresh fetch.
 */
package com.rentatec.chinmayathaliparamba.ui.viewprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.profile.Profile
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_view_profile.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ViewProfileFragment : BasePresenterFragment<ViewProfileContract.Presenter>(),
    ViewProfileContract.View, ChangeProPicDialog.ProfileCallBack {

    /**
     * The fragment itself is passed as the injection parameter, so the presenter's view callbacks
     * come back to this instance.
     */
    override val presenter: ViewProfileContract.Presenter by inject{parametersOf(this)}
    val preference : SharedPrefManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Called from onViewCreated because the synthetic view references resolve against the layout
     * inflated in onCreateView.
     */
    override fun setUp() {
        // set Title
        activity?.setTitle(getString(R.string.profile))

        // The photo URL comes from SharedPrefManager, not from the fetched profile, so the photo
        // shows whatever was last stored.
        if ( !preference.getUserImg().isNullOrEmpty()) {
            Picasso.with(requireContext())
                .load(preference.getUserImg())
                .into(view_profile_image)}

        presenter.getStudent()


        // The dialog is hosted by childFragmentManager and holds this fragment as its
        // ProfileCallBack, so closing it reaches onDismissProfile.
        edit_photo?.setOnClickListener(View.OnClickListener {
            val dialog = ChangeProPicDialog()
            dialog.setProfileCallBack(this)
            dialog.show(childFragmentManager, null)
        })
    }

    override fun showServerErrorResponse(message: String) {
        view_profile_image?.showToast(message)
    }

    /**
     * Each assignment uses ?., so any view reference that resolves to null is skipped instead of
     * throwing. Any exception raised while filling the fields ends the remaining assignments
     * without notice.
     */
    override fun showData(student: Profile) {
        try {
            view_current_class?.text= student.current
            view_name?.text=student.name
            view_admno?.text=student.admission_no
            view_father_name?.text=student.father_name
            view_father_mob?.text=student.phone_father
            view_mother?.text=student.mother_name
            view_mother_mob?.text=student.phone_mother
            view_present_address?.text=student.present_address
            view_permanent_address?.text=student.permanent_address
            view_phone_home?.text=student.phone_home
        }catch (e:Exception){

        }
    }

    override fun showPrograss() {
        progress_bar?.visibility=View.VISIBLE
    }

    override fun hidePrograss() {
        progress_bar?.visibility=View.GONE
    }
    /**
     * Refetches only the profile text. The photo is reloaded from preferences on the next
     * onResume.
     */
    override fun onDismissProfile() {
        presenter.getStudent()
    }

    /**
     * Each resume fetches the profile and reloads the photo, even right after setUp has already
     * done so; as in setUp, only a stored photo URL is loaded (Picasso rejects an empty path).
     */
    override fun onResume() {
        super.onResume()
        presenter.getStudent()
        if (!preference.getUserImg().isNullOrEmpty())
        Picasso.with(requireContext())
            .load(preference.getUserImg())
            .into(view_profile_image)
    }
}
