/*
 * Declares the Koin definitions as extension functions on Module, so a module builder can call
 * them to register the app's shared preference store and its view-bound presenters. The preference
 * manager is created once and shared. Presenters and the two adapter definitions are built fresh
 * on each request and take the caller's parameters. Each presenter is registered under its
 * contract's Presenter interface and receives the View that the caller passes at resolution time.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ChinmayaApp
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.changepwd.ChangePwdContract
import com.rentatec.chinmayathaliparamba.ui.changepwd.ChangePwdPresenter
import com.rentatec.chinmayathaliparamba.ui.classtest.questions.QuestionsContract
import com.rentatec.chinmayathaliparamba.ui.classtest.questions.QuestionsPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.complaints.ComplaintContract
import com.rentatec.chinmayathaliparamba.ui.parent.complaints.ComplaintPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogContract
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog.BusDetailContract
import com.rentatec.chinmayathaliparamba.ui.parent.gps.detaildialog.BusDetailPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.leave.apply.ApplyLeaveContract
import com.rentatec.chinmayathaliparamba.ui.parent.leave.apply.ApplyLeavePresenter
import com.rentatec.chinmayathaliparamba.ui.parent.profileswitch.SwitchStudentContract
import com.rentatec.chinmayathaliparamba.ui.parent.profileswitch.SwitchStudentPresenter
import com.rentatec.chinmayathaliparamba.ui.reviewteacher.ReviewTeacherContract
import com.rentatec.chinmayathaliparamba.ui.reviewteacher.ReviewTeacherPresenter
import com.rentatec.chinmayathaliparamba.ui.todo.addtodo.AddTodoContract
import com.rentatec.chinmayathaliparamba.ui.todo.addtodo.AddTodoPresenter
import com.rentatec.chinmayathaliparamba.ui.viewprofile.UploadProPicContract
import com.rentatec.chinmayathaliparamba.ui.viewprofile.UploadProPicPresenter
import org.koin.core.module.Module

/*
* Manual dependency declarations using Koin.
* */

fun Module.remoteSource() {
    // A single definition yields one shared instance per Koin container, and ChinmayaApp.get()
    // runs only when the manager is first resolved, not when the module is declared.
    single { SharedPrefManager(ChinmayaApp.get()) }
}

/**
 * Factory definitions build a new object on every resolution, so each screen gets its own
 * presenter holding its own view.
 */
fun Module.dialogModule() {
    // The cast registers the definition under the Presenter interface, so callers must request
    // that interface and supply the view, for example with parametersOf(this); otherwise reading
    // the first parameter fails.
    factory { (view: ChangePwdContract.View) -> ChangePwdPresenter(view) as ChangePwdContract.Presenter }
    factory { (view: ReviewTeacherContract.View) -> ReviewTeacherPresenter(view) as ReviewTeacherContract.Presenter }
    factory { (view: AddTodoContract.View) -> AddTodoPresenter(view) as AddTodoContract.Presenter }
    factory { (view: ComplaintContract.View) -> ComplaintPresenter(view) as ComplaintContract.Presenter }
    factory { (view: ApplyLeaveContract.View) -> ApplyLeavePresenter(view) as ApplyLeaveContract.Presenter }
    factory { (view: BusDetailContract.View) -> BusDetailPresenter(view) as BusDetailContract.Presenter }
    factory { (view: SwitchStudentContract.View) -> SwitchStudentPresenter(view) as SwitchStudentContract.Presenter }
    factory { (view: QuestionsContract.View) -> QuestionsPresenter(view) as QuestionsContract.Presenter }
    factory { (view: ComplaintsDownloadDialogContract.View) -> ComplaintsDownloadDialogPresenter(view) as ComplaintsDownloadDialogContract.Presenter }
    factory { (view: UploadProPicContract.View) -> UploadProPicPresenter(view) as UploadProPicContract.Presenter }
    // Unlike the presenters, these pass the whole parameter holder and the current scope to the
    // definition functions, which do the unpacking, and they register under whatever type those
    // functions return.
    factory { parameters -> QuestionAdapterDefinition(this, parameters) }
    factory { parameters -> ComplaintsDownloadDialogAdapterDefinition(this, parameters) }
}
