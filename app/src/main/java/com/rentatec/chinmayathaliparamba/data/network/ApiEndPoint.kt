/*
 * Gathers the server addresses used for network calls: a base URL built from a configurable host,
 * and endpoint names that are path segments relative to it, with one full URL as the exception.
 * The host is read from a system property only once, when the object is first initialised. After
 * that, every value here stays fixed for as long as the class stays loaded.
 */
package com.rentatec.chinmayathaliparamba.data.network

object ApiEndPoint {

    // Server root, set by the JVM system property school.api.host.
    private val HOST = System.getProperty("school.api.host", "https://portal.example")

     val BASE_URL = "$HOST/api/user/"
    val LOGIN_URL = "login"
    val LOGOUT_URL = "logout"
    val DASH_URL = "dashboard"
    val TIMETABLE_URL = "timetable"
    val ASSIGNMENT_URL = "assignment"
    val DELETE_ASSIGNMENT_URL = "deleteassignment"
    val CIRCULAR_URL = "circulars"
    val MATERIAL_URL = "materials"
    val QUESTION_URL = "questionbank"
    val HOME_WORK_TT_URL = "homeworktimetable"
    val WEEK_TEST_URL = "weeklytestschedule"
    val HOME_WORK_URL = "homework"
    val DELETE_HOME_WORK_URL = "deletehomework"
    val TEACHER_LIST_URL = "getteacherlist"
    val RATING_URL = "addteacherreview"
    val CHANGE_PWD_URL = "changepwd"
    val TODO_URL = "todo"
    val ADD_TODO_URL = "addtodo"
    val DELETE_TODO_URL = "deletetodo"
    val EXAM_SCHEDULE_URL = "examschedule"
    val INBOX_URL = "inbox"
    val SENT_ITEM_URL = "sentitems"
    val COMPOSE_URL = "composemsg"
    val  LEAVE_URL = "leave"
    val APPLY_LEAVE_URL = "applyleave"
    val REMARK_URL = "remark"
    val NOTICE_URL = "noticeboard"
    val WEEKLY_ACTIVITY_URL = "weeklyactivity"
    val ACADEMIC_FEE_RECEIPT = "viewfee"
    val ACADEMIC_FEES = "getfee"
    val ACADEMIC_FEE_CONFIRM = "feeconfirm"
    val ACADEMIC_FEE_PAYU_RESPONSE_CHECK = "paymentresponse"
    val REFRESH_TOKEN_URL = "refreshtoken"
    val PUSH_REGISTER_URL = "pushregister"
    val TRANSPORT_FEES = "transportfees"
    val TRANSPORT_FEES_PAYU_RESPONSE_CHECK = "transportpaymentresponse"
    val TRANSPORT_FEE_RECEIPT = "transportfeereceipt"
    // Full URL, not relative to BASE_URL
    val GPS_POSITION = "$HOST/school/api/gps/deviceposition"
    /**
     * Relative to BASE_URL again, like every name here except BASE_URL itself and GPS_POSITION.
     */
    val GET_PROFILE = "getstudentdetails"

    val VIDEO_URL = "videos"
    val WATCH_VIDEO_URL = "watchvideo"
    val SUBJECT_URL = "subject"

    val CLASS_TEST_MARK_URL = "classtestmarks"
    val CLASS_TEST_URL = "classtest"
    val CLASS_TEST_DELETE_URL = "deleteclasstest"

    val FEE_UPI = "feeupi"

    /**
     * The names from here on are const, so unlike the plain vals above they are compile-time
     * constants and can be used in annotation arguments.
     */
    const val UPLOAD_PRO_PIC_URL = "updateprofilephotos"

    const val UPLOAD_ASSIGNMENT_URL = "uploadassignment"
    const val SUBMIT_HOME_WORK_URL = "uploadhomework"
    const val CLASS_TEST_SUBMIT_URL = "submitclasstest"

    const val VIEW_COMPLAINTS_URL = "viewcomplaints"
    const val ADD_COMPLAINTS_URL = "complaint"

    const val CENTRALIZED_INFO = "centralizedinfo"
    const val CALENDAR_EVENTS_URL = "calendarevents"
    const val RESULT_URL = "accademicsresults"
    const val REPORT_URL = "reportcard"

    const val ATTENDANCE_URL = "attendance"

    const val BATCH_LIST_URL = "batchlist"
}
