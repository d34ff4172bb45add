/*
 * Registers Koin factory definitions for every screen contract's presenter and for a set of
 * adapter definition objects, split over two Module extension functions that run inside a Koin
 * module builder. A screen asks for its Contract.Presenter and passes itself through parametersOf.
 * The matching factory takes that first parameter as the contract's View, builds the concrete
 * presenter around it and returns it typed as the interface. A factory runs its lambda again on
 * every resolution, so two screens, or a recreated screen, never share a presenter or an adapter.
 * Lookups go by bound type, so the order of the lines has no effect.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentContract
import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentPresenter
import com.rentatec.chinmayathaliparamba.ui.assignment.upload.UploadContract
import com.rentatec.chinmayathaliparamba.ui.assignment.upload.UploadPresenter
import com.rentatec.chinmayathaliparamba.ui.attendance.AttendanceContract
import com.rentatec.chinmayathaliparamba.ui.attendance.AttendancePresenter
import com.rentatec.chinmayathaliparamba.ui.calendar.CalenderContract
import com.rentatec.chinmayathaliparamba.ui.calendar.CalenderPresenter
import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedContract
import com.rentatec.chinmayathaliparamba.ui.centralizedinfo.CentralizedPresenter
import com.rentatec.chinmayathaliparamba.ui.circular.CircularContract
import com.rentatec.chinmayathaliparamba.ui.circular.CircularPresenter
import com.rentatec.chinmayathaliparamba.ui.classtest.ClassTestContract
import com.rentatec.chinmayathaliparamba.ui.classtest.ClassTestPresenter
import com.rentatec.chinmayathaliparamba.ui.classtest.marks.ClassTestMarkContract
import com.rentatec.chinmayathaliparamba.ui.classtest.marks.ClassTestMarkPresenter
import com.rentatec.chinmayathaliparamba.ui.classtest.upload.UploadClassTestContract
import com.rentatec.chinmayathaliparamba.ui.classtest.upload.UploadClassTestPresenter
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardContract
import com.rentatec.chinmayathaliparamba.ui.dashboard.DashBoardPresenter
import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashTableContract
import com.rentatec.chinmayathaliparamba.ui.dashboard.dashtable.DashTablePresenter
import com.rentatec.chinmayathaliparamba.ui.examschedule.ExamScheduleContract
import com.rentatec.chinmayathaliparamba.ui.examschedule.ExamSchedulePresenter
import com.rentatec.chinmayathaliparamba.ui.examschedule.subjects.ExamSubjectContract
import com.rentatec.chinmayathaliparamba.ui.examschedule.subjects.ExamSubjectPresenter
import com.rentatec.chinmayathaliparamba.ui.homework.HomeWorkContract
import com.rentatec.chinmayathaliparamba.ui.homework.HomeWorkPresenter
import com.rentatec.chinmayathaliparamba.ui.homework.upload.UploadHwContract
import com.rentatec.chinmayathaliparamba.ui.homework.upload.UploadHwPresenter
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.HomeWorkTTContract
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.HomeWorkTTPresenter
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages.HomeWorkTTViewContract
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages.HomeWorkTTViewPresenter
import com.rentatec.chinmayathaliparamba.ui.login.LoginContract
import com.rentatec.chinmayathaliparamba.ui.login.LoginPresenter
import com.rentatec.chinmayathaliparamba.ui.login.intro.IntroContract
import com.rentatec.chinmayathaliparamba.ui.login.intro.IntroPresenter
import com.rentatec.chinmayathaliparamba.ui.login.loginview.LoginViewContract
import com.rentatec.chinmayathaliparamba.ui.login.loginview.LoginViewPresenter
import com.rentatec.chinmayathaliparamba.ui.main.MainContract
import com.rentatec.chinmayathaliparamba.ui.main.MainPresenter
import com.rentatec.chinmayathaliparamba.ui.materials.MaterialContract
import com.rentatec.chinmayathaliparamba.ui.materials.MaterialPresenter
import com.rentatec.chinmayathaliparamba.ui.message.MessageContract
import com.rentatec.chinmayathaliparamba.ui.message.MessagePresenter
import com.rentatec.chinmayathaliparamba.ui.message.compose.ComposeContract
import com.rentatec.chinmayathaliparamba.ui.message.compose.ComposePresenter
import com.rentatec.chinmayathaliparamba.ui.message.inbox.InboxContract
import com.rentatec.chinmayathaliparamba.ui.message.inbox.InboxPresenter
import com.rentatec.chinmayathaliparamba.ui.message.sentitem.SentContract
import com.rentatec.chinmayathaliparamba.ui.message.sentitem.SentPresenter
import com.rentatec.chinmayathaliparamba.ui.notice.NoticeContract
import com.rentatec.chinmayathaliparamba.ui.notice.NoticePresenter
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.ComplaintsContract
import com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.ComplaintsPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeeContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.FeePresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist.FeeListContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feelist.FeeListPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay.PayuMoneyContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.feepay.PayuMoneyPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz.PayuBizContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.pay.payubiz.PayuBizPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm.TransfeeConfirmContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeeconfirm.TransfeeConfirmPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist.TransFeesContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transfeelist.TransFeesPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay.TransPayuContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.pay.transpay.TransPayuPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptContract
import com.rentatec.chinmayathaliparamba.ui.parent.fee.transpotation.reciept.TransportReceiptPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.gps.MapContract
import com.rentatec.chinmayathaliparamba.ui.parent.gps.MapPresenter
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeaveContract
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeavePresenter
import com.rentatec.chinmayathaliparamba.ui.profile.ProfileContract
import com.rentatec.chinmayathaliparamba.ui.profile.ProfilePresenter
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushContract
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushPresenter
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankContract
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankPresenter
import com.rentatec.chinmayathaliparamba.ui.remark.RemarkContract
import com.rentatec.chinmayathaliparamba.ui.remark.RemarkPresenter
import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardContract
import com.rentatec.chinmayathaliparamba.ui.reportcard.ReportCardPresenter
import com.rentatec.chinmayathaliparamba.ui.result.ResultContract
import com.rentatec.chinmayathaliparamba.ui.result.ResultPresenter
import com.rentatec.chinmayathaliparamba.ui.subject.SubjectContract
import com.rentatec.chinmayathaliparamba.ui.subject.SubjectPresenter
import com.rentatec.chinmayathaliparamba.ui.timetable.TimeTableContract
import com.rentatec.chinmayathaliparamba.ui.timetable.TimeTablePresenter
import com.rentatec.chinmayathaliparamba.ui.timetable.pages.TimeTableViewContract
import com.rentatec.chinmayathaliparamba.ui.timetable.pages.TimeTableViewPresenter
import com.rentatec.chinmayathaliparamba.ui.todo.TodoContract
import com.rentatec.chinmayathaliparamba.ui.todo.TodoPresenter
import com.rentatec.chinmayathaliparamba.ui.video.VideoContract
import com.rentatec.chinmayathaliparamba.ui.video.VideoPresenter
import com.rentatec.chinmayathaliparamba.ui.video.player.VideoPlayerConract
import com.rentatec.chinmayathaliparamba.ui.video.player.VideoPlayerPresenter
import com.rentatec.chinmayathaliparamba.ui.viewprofile.ViewProfileContract
import com.rentatec.chinmayathaliparamba.ui.viewprofile.ViewProfilePresenter
import com.rentatec.chinmayathaliparamba.ui.weeklyactivity.WeeklyActivityContract
import com.rentatec.chinmayathaliparamba.ui.weeklyactivity.WeeklyActivityPresenter
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestContract
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages.WeekTestViewContract
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages.WeekTestViewPresenter
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPresenter
import org.koin.core.module.Module

/**
 * Koin registrations of the screens' presenters and of the adapters that have a definition object:
 * activityModule() for the student and common screens, adminModule() for the parent screens.
 * Each presenter gets its view through parametersOf and is bound under its Contract.Presenter.
 */
fun Module.activityModule() {
    // The lambda destructures the parameters holder and takes its first value as the View. If a
    // caller resolves without parametersOf, or passes something that is not an
    // AssignmentContract.View, it fails when the definition is resolved, not at compile time. The
    // as-cast is what binds the definition under AssignmentContract.Presenter. Without it, Koin
    // would infer the concrete AssignmentPresenter type, and a lookup by the interface would find
    // no definition.
    factory { (view: AssignmentContract.View) -> AssignmentPresenter(view) as AssignmentContract.Presenter }
    factory { (view: AttendanceContract.View) -> AttendancePresenter(view) as AttendanceContract.Presenter }
    factory { (view: CalenderContract.View) -> CalenderPresenter(view) as CalenderContract.Presenter }
    factory { (view: CentralizedContract.View) -> CentralizedPresenter(view) as CentralizedContract.Presenter }
    factory { (view: CircularContract.View) -> CircularPresenter(view) as CircularContract.Presenter }
    // ClassTestMark, ClassTest and UploadClassTest are three separate contracts, each with its own
    // View type. A screen gets the presenter of the contract whose View it passes and whose
    // Presenter it asks for, never one of the other two.
    factory { (view: ClassTestMarkContract.View) -> ClassTestMarkPresenter(view) as ClassTestMarkContract.Presenter }
    factory { (view: ClassTestContract.View) -> ClassTestPresenter(view) as ClassTestContract.Presenter }
    factory { (view: ComposeContract.View) -> ComposePresenter(view) as ComposeContract.Presenter }
    // Worked case: DashBoardFragment declares its presenter by inject { parametersOf(this) },
    // which is lazy, and setUp never touches it. The first lookup therefore happens when
    // BasePresenterFragment.onStart calls presenter.subscribe(). This lambda then receives the
    // fragment as DashBoardContract.View, builds DashBoardPresenter(fragment) and returns it as
    // DashBoardContract.Presenter. A recreated fragment resolves again and gets a presenter
    // holding the new fragment, not the old one.
    factory { (view: DashBoardContract.View) -> DashBoardPresenter(view) as DashBoardContract.Presenter }
    factory { (view: DashTableContract.View) -> DashTablePresenter(view) as DashTableContract.Presenter }
    factory { (view: ExamScheduleContract.View) -> ExamSchedulePresenter(view) as ExamScheduleContract.Presenter }
    factory { (view: ExamSubjectContract.View) -> ExamSubjectPresenter(view) as ExamSubjectContract.Presenter }
    factory { (view: HomeWorkContract.View) -> HomeWorkPresenter(view) as HomeWorkContract.Presenter }
    factory { (view: HomeWorkTTContract.View) -> HomeWorkTTPresenter(view) as HomeWorkTTContract.Presenter }
    // HomeWorkTTViewContract is a separate type from HomeWorkTTContract, as TimeTableViewContract
    // is from TimeTableContract and WeekTestViewContract from WeekTestContract. Each pair has two
    // definitions. A page must pass a view of the View-suffixed contract to get its presenter, not
    // a view of the outer screen's contract.
    factory { (view: HomeWorkTTViewContract.View) -> HomeWorkTTViewPresenter(view) as HomeWorkTTViewContract.Presenter }
    factory { (view: InboxContract.View) -> InboxPresenter(view) as InboxContract.Presenter }
    factory { (view: IntroContract.View) -> IntroPresenter(view) as IntroContract.Presenter }
    factory { (view: LoginContract.View) -> LoginPresenter(view) as LoginContract.Presenter }
    factory { (view: LoginViewContract.View) -> LoginViewPresenter(view) as LoginViewContract.Presenter }
    factory { (view: MainContract.View) -> MainPresenter(view) as MainContract.Presenter }
    factory { (view: MaterialContract.View) -> MaterialPresenter(view) as MaterialContract.Presenter }
    factory { (view: MessageContract.View) -> MessagePresenter(view) as MessageContract.Presenter }
    factory { (view: NoticeContract.View) -> NoticePresenter(view) as NoticeContract.Presenter }
    factory { (view: ProfileContract.View) -> ProfilePresenter(view) as ProfileContract.Presenter }
    factory { (view: PushContract.View) -> PushPresenter(view) as PushContract.Presenter }
    factory { (view: QuestionBankContract.View) -> QuestionBankPresenter(view) as QuestionBankContract.Presenter }
    factory { (view: RemarkContract.View) -> RemarkPresenter(view) as RemarkContract.Presenter }
    factory { (view: ReportCardContract.View) -> ReportCardPresenter(view) as ReportCardContract.Presenter }
    factory { (view: ResultContract.View) -> ResultPresenter(view) as ResultContract.Presenter }
    factory { (view: SentContract.View) -> SentPresenter(view) as SentContract.Presenter }
    factory { (view: SubjectContract.View) -> SubjectPresenter(view) as SubjectContract.Presenter }
    factory { (view: TimeTableContract.View) -> TimeTablePresenter(view) as TimeTableContract.Presenter }
    factory { (view: TimeTableViewContract.View) -> TimeTableViewPresenter(view) as TimeTableViewContract.Presenter }
    factory { (view: TodoContract.View) -> TodoPresenter(view) as TodoContract.Presenter }
    factory { (view: UploadClassTestContract.View) -> UploadClassTestPresenter(view) as UploadClassTestContract.Presenter }
    factory { (view: UploadHwContract.View) -> UploadHwPresenter(view) as UploadHwContract.Presenter }
    // This UploadContract is the one imported from ui.assignment.upload. It is a different type
    // from UploadHwContract and UploadClassTestContract despite the shared word, and only the
    // import decides which contract it binds.
    factory { (view: UploadContract.View) -> UploadPresenter(view) as UploadContract.Presenter }
    // VideoPlayerConract is the contract's name as declared in ui.video.player. The binding is
    // VideoPlayerConract.Presenter, and that is the exact type the player screen must request.
    factory { (view: VideoPlayerConract.View) -> VideoPlayerPresenter(view) as VideoPlayerConract.Presenter }
    factory { (view: VideoContract.View) -> VideoPresenter(view) as VideoContract.Presenter }
    factory { (view: ViewProfileContract.View) -> ViewProfilePresenter(view) as ViewProfileContract.Presenter }
    factory { (view: WeekTestContract.View) -> WeekTestPresenter(view) as WeekTestContract.Presenter }
    factory { (view: WeekTestViewContract.View) -> WeekTestViewPresenter(view) as WeekTestViewContract.Presenter }
    factory { (view: WeeklyActivityContract.View) -> WeeklyActivityPresenter(view) as WeeklyActivityContract.Presenter }

    // A new adapter per request, so an activity-bound adapter never outlives its activity.
    factory { parameters -> AcademicSpinnerAdapterDefinition(this, parameters) }
    // Each adapter line passes two things on to a definition object: the resolving Scope, which is
    // this inside the lambda, and the whole parameters holder. The presenter lines differ, because
    // they take the first parameter themselves. What the holder must contain is up to the
    // definition object. No cast is written, so each entry is bound under the type its call
    // returns.
    factory { parameters -> AssignmentFilterAdapterDefinition(this, parameters) }
    factory { parameters -> CentralizedAdapterDefinition(this, parameters) }
    factory { parameters -> ClassTestAdapterDefinition(this, parameters) }
    factory { parameters -> ClassTestMarkAdapterDefinition(this, parameters) }
    factory { parameters -> DashAdapterDefinition(this, parameters) }
    factory { parameters -> DashViewAdapterDefinition(this, parameters) }
    factory { parameters -> HomeworkFilterAdapterDefinition(this, parameters) }
    factory { parameters -> NoticeAdapterDefinition(this, parameters) }
    factory { parameters -> QuestionBankFilterAdapterDefinition(this, parameters) }
    factory { parameters -> ReportCardAdapterDefinition(this, parameters) }
    factory { parameters -> SubjectAdapterDefinition(this, parameters) }
    factory { parameters -> TimeTableViewAdapterDefinition(this, parameters) }
    factory { parameters -> VideoAdapterDefinition(this, parameters) }
    factory { parameters -> VideoFilterAdapterDefinition(this, parameters) }
}

/**
 * Contains the same two kinds of lines as activityModule. None of the types bound here is also
 * bound there, so both functions can add their definitions to one module without two bindings of
 * the same type.
 */
fun Module.adminModule() {
    // AcademicReceipt and TransportReceipt are separate contracts, and so are the academic FeeList
    // and the transport TransFees. Each fee page therefore resolves the presenter of its own
    // contract, chosen only by the View type it passes.
    factory { (view: AcademicReceiptContract.View) -> AcademicReceiptPresenter(view) as AcademicReceiptContract.Presenter }
    factory { (view: ComplaintsContract.View) -> ComplaintsPresenter(view) as ComplaintsContract.Presenter }
    factory { (view: FeeListContract.View) -> FeeListPresenter(view) as FeeListContract.Presenter }
    factory { (view: FeeContract.View) -> FeePresenter(view) as FeeContract.Presenter }
    factory { (view: LeaveContract.View) -> LeavePresenter(view) as LeaveContract.Presenter }
    factory { (view: MapContract.View) -> MapPresenter(view) as MapContract.Presenter }
    // PayuBiz and PayuMoney come from different packages (payubiz and feepay) and have their own
    // contracts. The View type the screen passes alone picks which presenter is built.
    factory { (view: PayuBizContract.View) -> PayuBizPresenter(view) as PayuBizContract.Presenter }
    factory { (view: PayuMoneyContract.View) -> PayuMoneyPresenter(view) as PayuMoneyContract.Presenter }
    // TransFees, TransPayu and TransfeeConfirm are three separate contracts under
    // transpotation.pay. Each page in that group passes itself and gets a new presenter, so these
    // definitions carry no state from one page to the next.
    factory { (view: TransFeesContract.View) -> TransFeesPresenter(view) as TransFeesContract.Presenter }
    factory { (view: TransPayuContract.View) -> TransPayuPresenter(view) as TransPayuContract.Presenter }
    factory { (view: TransfeeConfirmContract.View) -> TransfeeConfirmPresenter(view) as TransfeeConfirmContract.Presenter }
    factory { (view: TransportReceiptContract.View) -> TransportReceiptPresenter(view) as TransportReceiptContract.Presenter }

    // These lines pass this (the Scope) rather than a fixed object. The definition object is
    // handed the same container and the caller's parameters at the moment the adapter is resolved.
    factory { parameters -> ComplaintsAdapterDefinition(this, parameters) }
    factory { parameters -> FeeListAdapterDefinition(this, parameters) }
    factory { parameters -> TransportReceiptAdapterDefinition(this, parameters) }
}
