/*
 * Koin modules that group the app's dependency definitions: data sources, page-level definitions,
 * list adapters and dialogs. Each module runs its builder block when loaded, and appModules
 * collects all four into one list for Koin startup.
 */
package com.rentatec.chinmayathaliparamba.di

import androidx.appcompat.app.AppCompatActivity
import com.rentatec.chinmayathaliparamba.ui.assignment.AssignmentAdapter
import com.rentatec.chinmayathaliparamba.ui.circular.CircularAdapter
import com.rentatec.chinmayathaliparamba.ui.examschedule.ExamScheduleAdapter
import com.rentatec.chinmayathaliparamba.ui.examschedule.subjects.ExamSubjectAdapter
import com.rentatec.chinmayathaliparamba.ui.homework.HomeWorkAdapter
import com.rentatec.chinmayathaliparamba.ui.homeworktimetable.hwpages.HomeWorkTTViewAdapter
import com.rentatec.chinmayathaliparamba.ui.materials.MaterialAdapter
import com.rentatec.chinmayathaliparamba.ui.materials.MaterialFilterAdapter
import com.rentatec.chinmayathaliparamba.ui.message.compose.ComposeSpinnerAdapter
import com.rentatec.chinmayathaliparamba.ui.message.inbox.InboxAdapter
import com.rentatec.chinmayathaliparamba.ui.message.sentitem.SentAdapter
import com.rentatec.chinmayathaliparamba.ui.parent.fee.academic.receipt.AcademicReceiptAdapter
import com.rentatec.chinmayathaliparamba.ui.parent.leave.LeaveAdapter
import com.rentatec.chinmayathaliparamba.ui.pushnotification.PushAdapter
import com.rentatec.chinmayathaliparamba.ui.questionbank.QuestionBankAdapter
import com.rentatec.chinmayathaliparamba.ui.remark.RemarkAdapter
import com.rentatec.chinmayathaliparamba.ui.todo.TodoAdapter
import com.rentatec.chinmayathaliparamba.ui.weeklyactivity.WeeklyActivityAdapter
import com.rentatec.chinmayathaliparamba.ui.weektest.WeekTestPages.WeekTestViewAdapter
import org.koin.dsl.module

val DataModule = module { remoteSource() }

/**
 * Both helper calls register into this same module, so their definitions share one namespace.
 */
val PagesModule = module {
    activityModule()
    adminModule()
}

val AdapterModule = module {
    // Adapters bound to the hosting activity are created per request
    factory { (activity: AppCompatActivity) -> ComposeSpinnerAdapter(activity) }
    // Callers must supply the hosting activity as an injection parameter, and each call builds a
    // new adapter tied to that activity.
    factory { (activity: AppCompatActivity) -> MaterialFilterAdapter(activity) }

    // As singles, each adapter below is created once and the same instance goes to every screen
    // that injects it. Any item list it holds is shared between those screens.
    single { AssignmentAdapter() }
    single { CircularAdapter() }
    single { MaterialAdapter() }
    single { QuestionBankAdapter() }
    single { HomeWorkTTViewAdapter() }
    single { WeekTestViewAdapter() }
    single { HomeWorkAdapter() }
    single { TodoAdapter() }
    single { ExamScheduleAdapter() }
    single { ExamSubjectAdapter() }
    single { InboxAdapter() }
    single { SentAdapter() }
    single { PushAdapter() }
    single { LeaveAdapter() }
    single { RemarkAdapter() }
    single { WeeklyActivityAdapter() }
    single { AcademicReceiptAdapter() }
}

val DialogModule = module {
    dialogModule()
}

/**
 * A definition is only resolvable if its module is loaded, so a new module must be added here or
 * loaded elsewhere.
 */
val appModules = listOf(DataModule, PagesModule, AdapterModule,DialogModule)
