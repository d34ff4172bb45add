package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in school API (part of the stand-in server): the in-memory school built from one seed copy, and the
 * answer of every endpoint under /api/user/ plus the bus position. Property names are the JSON keys the app's
 * model classes read. Seed strings "file:&lt;name&gt;" are served as host + "/files/&lt;name&gt;", and seed keys
 * starting with "_" stay on the server.
 */
final class School {

    record StoredFile(String contentType, byte[] bytes) {
    }

    private static final String SUBMITTED = "SUBMITTED";
    private static final String PENDING = "PENDING";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern FEE_AMOUNT = Pattern.compile("FeeCollection\\[(.+)]\\[amount]");

    private static final Set<String> ENDPOINTS = Set.of(
            "login", "logout", "dashboard", "pushregister", "timetable", "attendance", "calendarevents",
            "weeklyactivity", "subject", "noticeboard", "remark", "circulars", "centralizedinfo", "examschedule",
            "weeklytestschedule", "homeworktimetable", "batchlist", "accademicsresults", "reportcard",
            "classtestmarks", "homework", "deletehomework", "uploadhomework", "assignment", "deleteassignment",
            "uploadassignment", "classtest", "deleteclasstest", "submitclasstest", "materials", "questionbank",
            "getstudentdetails", "updateprofilephotos", "changepwd", "todo", "addtodo", "deletetodo", "inbox",
            "sentitems", "getteacherlist", "composemsg", "addteacherreview", "leave", "applyleave",
            "viewcomplaints", "complaint", "getfee", "feeconfirm", "feeupi", "paymentresponse", "viewfee",
            "transportfees", "transportpaymentresponse", "transportfeereceipt", "videos", "watchvideo");

    private final String host;
    private final JsonObject app;
    private final JsonObject merchant;
    private final JsonArray users;
    private final JsonObject students;
    private final JsonObject teachers = new JsonObject();
    private final JsonObject buses;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, JsonObject> transactions = new HashMap<>();
    private final Map<String, Integer> busStops = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount;

    School(String host, JsonObject seed) {
        this.host = host;
        this.app = seed.getAsJsonObject("app");
        this.merchant = seed.getAsJsonObject("merchant");
        this.users = seed.getAsJsonArray("users");
        this.students = seed.getAsJsonObject("students");
        this.buses = seed.getAsJsonObject("buses");
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            teachers.add(s(t.getAsJsonObject(), "id"), t);
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), new StoredFile(typeOf(f.getKey()), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    // ---------------------------------------------------------------- entry points

    /** The JSON answer of POST /api/user/&lt;endpoint&gt;, or null when there is no such endpoint. */
    synchronized JsonObject api(String endpoint, Request r) {
        if (!ENDPOINTS.contains(endpoint)) {
            return null;
        }
        return (JsonObject) view(answer(endpoint, r));
    }

    /** The answer of /school/api/gps/deviceposition: the student's bus at its next point, or data [] with no bus. */
    synchronized JsonObject gps(Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return denied("Your session has expired. Please login again");
        }
        JsonObject st = ownStudent(user, r.param("student_id"));
        if (st == null) {
            return denied("Student not found for this account");
        }
        JsonObject reply = ok();
        String busId = s(st, "bus");
        if (busId.isEmpty() || !buses.has(busId)) {
            reply.add("data", new JsonArray());
            return reply;
        }
        JsonObject bus = buses.getAsJsonObject(busId);
        JsonArray points = bus.getAsJsonArray("points");
        int at = busStops.getOrDefault(busId, 0) % points.size();
        busStops.put(busId, at + 1);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : bus.entrySet()) {
            if (!e.getKey().equals("points")) {
                data.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> e : points.get(at).getAsJsonObject().entrySet()) {
            data.add(e.getKey(), e.getValue().deepCopy());
        }
        reply.add("data", data);
        return reply;
    }

    /** True when the GPS web form's user name and password match an account. */
    synchronized boolean validLogin(String userName, String password) {
        JsonObject user = findUser(userName);
        return user != null && s(user, "password").equals(password);
    }

    /** A seed or uploaded file by name, or null. */
    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- dispatch

    private JsonObject answer(String endpoint, Request r) {
        if (endpoint.equals("login")) {
            return login(r);
        }
        JsonObject user = sessionUser(r);
        if (user == null) {
            return denied("Your session has expired. Please login again");
        }
        if (endpoint.equals("logout")) {
            return logout(r);
        }
        if (endpoint.equals("watchvideo")) {
            return watchVideo(user, r);
        }
        String sid = r.param("student_id");
        JsonObject st = ownStudent(user, sid);
        if (st == null) {
            return denied("Student not found for this account");
        }
        return switch (endpoint) {
            case "dashboard" -> dashboard(user, st);
            case "pushregister" -> pushRegister(st, r);
            case "timetable" -> list("timetable", st.get("timetable"));
            case "attendance" -> attendance(st, r);
            case "calendarevents" -> list("data", st.get("calendar"));
            case "weeklyactivity" -> list("weeklyactivity", st.get("weeklyactivity"));
            case "subject" -> list("subjects", st.get("subjects"));
            case "noticeboard" -> list("notices", st.get("notices"));
            case "remark" -> list("remarks", st.get("remarks"));
            case "circulars" -> list("circulars", st.get("circulars"));
            case "centralizedinfo" -> list("info", st.get("info"));
            case "examschedule" -> list("examschedule", st.get("examschedule"));
            case "weeklytestschedule" -> list("weeklytestschedule", st.get("weeklytestschedule"));
            case "homeworktimetable" -> list("homeworks", st.get("homework_timetable"));
            case "batchlist" -> list("batches", st.get("batches"));
            case "accademicsresults" -> results(st, r);
            case "reportcard" -> reportCard(st, r);
            case "classtestmarks" -> list("exams", st.get("classtestmarks"));
            case "homework" -> homework(st);
            case "deletehomework" -> clearSubmission(st, "homework", r.param("id"), "uploaded_file", "Homework");
            case "uploadhomework" -> submit(sid, st, "homework", r, "HomeworkData[upload_file]", "uploaded_file", "Homework");
            case "assignment" -> list("assignments", st.get("assignments"));
            case "deleteassignment" -> clearSubmission(st, "assignments", r.param("id"), "uploaded_file", "Assignment");
            case "uploadassignment" -> submit(sid, st, "assignments", r, "AssignmentData[upload_file]", "uploaded_file", "Assignment");
            case "classtest" -> classTests(st);
            case "deleteclasstest" -> clearSubmission(st, "classTests", r.param("exam_id"), "uploadedFile", "Class test");
            case "submitclasstest" -> submitClassTest(sid, st, r);
            case "materials" -> list("materials", st.get("materials"));
            case "questionbank" -> list("questionbank", st.get("questionbank"));
            case "getstudentdetails" -> profile(st);
            case "updateprofilephotos" -> profilePhoto(sid, st, r);
            case "changepwd" -> changePassword(user, r);
            case "todo" -> list("todo", st.get("todo"));
            case "addtodo" -> addTodo(st, r);
            case "deletetodo" -> deleteTodo(st, r);
            case "inbox" -> list("inboxlist", st.get("inboxlist"));
            case "sentitems" -> list("sentitems", st.get("sentitems"));
            case "getteacherlist" -> teacherList(st);
            case "composemsg" -> compose(st, r);
            case "addteacherreview" -> review(st, r);
            case "leave" -> list("leave", st.get("leave"));
            case "applyleave" -> applyLeave(st, r);
            case "viewcomplaints" -> list("complaints", st.get("complaints"));
            case "complaint" -> complaint(sid, st, r);
            case "getfee" -> fees(st);
            case "feeconfirm" -> feeConfirm(user, sid, st, r);
            case "feeupi" -> feeUpi(sid, r);
            case "paymentresponse" -> paymentResponse(sid, st, r);
            case "viewfee" -> receipts(st, r);
            case "transportfees" -> transportFees(user, sid, st, r);
            case "transportpaymentresponse" -> transportPaymentResponse(sid, st, r);
            case "transportfeereceipt" -> list("receipts", st.get("transport_receipts"));
            case "videos" -> videos(st);
            default -> throw new IllegalStateException("unrouted endpoint " + endpoint);
        };
    }

    // ---------------------------------------------------------------- session

    private JsonObject login(Request r) {
        JsonObject user = findUser(r.param("username"));
        if (user == null || !s(user, "password").equals(r.param("password"))) {
            return denied("Invalid username or password");
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, s(user, "user_name"));
        JsonObject u = new JsonObject();
        u.addProperty("access_token", token);
        u.addProperty("type", s(user, "type"));
        u.addProperty("user_name", s(user, "user_name"));
        u.addProperty("password", s(user, "password"));
        JsonObject reply = ok();
        reply.add("user", u);
        reply.add("students", studentList(user));
        return reply;
    }

    private JsonObject logout(Request r) {
        String pushToken = r.param("push_token");
        sessions.remove(r.bearer);
        if (!pushToken.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : students.entrySet()) {
                JsonArray tokens = e.getValue().getAsJsonObject().getAsJsonArray("push_tokens");
                if (tokens != null) {
                    tokens.remove(new JsonPrimitive(pushToken));
                }
            }
        }
        return message("Logged out successfully");
    }

    private JsonObject pushRegister(JsonObject st, Request r) {
        String token = r.param("token");
        if (token.isEmpty()) {
            return fail("Push token missing");
        }
        JsonArray tokens = array(st, "push_tokens");
        if (!tokens.contains(new JsonPrimitive(token))) {
            tokens.add(token);
        }
        return message("Device registered for notifications");
    }

    private JsonObject changePassword(JsonObject user, Request r) {
        String newPassword = r.param("User[new_password]");
        if (!s(user, "password").equals(r.param("User[old_password]"))) {
            return fail("Old password is incorrect");
        }
        if (newPassword.isEmpty() || !newPassword.equals(r.param("User[new_password_repeat]"))) {
            return fail("New passwords do not match");
        }
        user.addProperty("password", newPassword);
        return message("Password changed successfully");
    }

    // ---------------------------------------------------------------- dashboard and lists

    private JsonObject dashboard(JsonObject user, JsonObject st) {
        JsonObject reply = ok();
        reply.add("update", app.get("update"));
        reply.addProperty("roll_no", s(st, "roll_no"));
        reply.addProperty("quote", s(st, "quote"));
        reply.add("logout_status", app.get("logout_status"));
        reply.addProperty("quote_date", s(st, "quote_date"));
        reply.add("url", app.get("url"));
        reply.add("formonth", st.get("formonth"));
        reply.add("tillmonth", st.get("tillmonth"));
        reply.add("chinmaya_taliparamba_update_version", app.get("chinmaya_taliparamba_update_version"));
        reply.add("timetable", st.get("timetable"));
        reply.add("students", studentList(user));
        return reply;
    }

    private JsonObject attendance(JsonObject st, Request r) {
        int month = toInt(r.param("month"));
        int year = toInt(r.param("year"));
        JsonArray days = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("attendance")) {
            String[] ymd = s(e.getAsJsonObject(), "date").split("-");
            if (toInt(ymd[0]) == year && toInt(ymd[1]) == month) {
                days.add(e);
            }
        }
        return list("data", days);
    }

    private JsonObject results(JsonObject st, Request r) {
        JsonObject byBatch = st.getAsJsonObject("results");
        JsonObject batch = byBatch.has(r.param("batch_id")) ? byBatch.getAsJsonObject(r.param("batch_id")) : null;
        JsonElement rows = batch == null ? null : batch.get(r.param("term"));
        return list("results", rows == null ? new JsonArray() : rows);
    }

    private JsonObject reportCard(JsonObject st, Request r) {
        JsonObject byBatch = st.getAsJsonObject("reports");
        JsonElement rows = byBatch.get(r.param("batch_id"));
        return list("report", rows == null ? new JsonArray() : rows);
    }

    private JsonObject homework(JsonObject st) {
        JsonArray current = new JsonArray();
        JsonArray history = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement e : st.getAsJsonArray("homework")) {
            LocalDate due = LocalDate.parse(s(e.getAsJsonObject(), "date"), DAY);
            (due.isBefore(today) ? history : current).add(e);
        }
        JsonObject reply = ok();
        reply.add("currenthomeworks", current);
        reply.add("homeworks", history);
        return reply;
    }

    private JsonObject classTests(JsonObject st) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : st.getAsJsonArray("classTests")) {
            JsonObject test = e.getAsJsonObject();
            LocalDateTime start = LocalDateTime.parse(s(test, "startTime"), MINUTE);
            LocalDateTime finish = LocalDateTime.parse(s(test, "finishTime"), MINUTE);
            test.addProperty("canDownload", !now.isBefore(start));
            test.addProperty("canSubmit", !now.isBefore(start) && !now.isAfter(finish));
        }
        return list("classTests", st.get("classTests"));
    }

    private JsonObject profile(JsonObject st) {
        JsonObject p = st.getAsJsonObject("profile").deepCopy();
        p.addProperty("img_url", s(st, "img_url"));
        JsonObject reply = ok();
        reply.add("student", p);
        return reply;
    }

    private JsonObject teacherList(JsonObject st) {
        JsonArray list = new JsonArray();
        for (JsonElement id : st.getAsJsonArray("teachers")) {
            JsonObject t = teachers.getAsJsonObject(id.getAsString()).deepCopy();
            for (JsonElement rv : array(st, "reviews")) {
                JsonObject review = rv.getAsJsonObject();
                if (s(review, "teacher_id").equals(s(t, "id"))) {
                    t.addProperty("review", s(review, "review"));
                    t.addProperty("rating", s(review, "rating"));
                }
            }
            list.add(t);
        }
        return list("teachers", list);
    }

    private JsonObject fees(JsonObject st) {
        JsonObject reply = ok();
        reply.add("payments", st.getAsJsonObject("fees").get("payments"));
        reply.add("batches", st.get("batches"));
        return reply;
    }

    private JsonObject receipts(JsonObject st, Request r) {
        String batchId = r.param("batch_id");
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("recipts")) {
            if (batchId.isEmpty() || s(e.getAsJsonObject(), "_batch_id").equals(batchId)) {
                rows.add(e);
            }
        }
        JsonObject reply = ok();
        reply.add("recipts", rows);
        reply.add("batches", st.get("batches"));
        return reply;
    }

    private JsonObject videos(JsonObject st) {
        JsonObject reply = list("videos", st.get("videos"));
        reply.addProperty("vlink", s(st, "vlink"));
        return reply;
    }

    // ---------------------------------------------------------------- writes

    private JsonObject addTodo(JsonObject st, Request r) {
        JsonArray todo = array(st, "todo");
        int next = 1;
        for (JsonElement e : todo) {
            next = Math.max(next, toInt(s(e.getAsJsonObject(), "id")) + 1);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(next));
        item.addProperty("title", r.param("ToDo[title]"));
        item.addProperty("details", r.param("ToDo[details]"));
        item.addProperty("date", r.param("ToDo[date]"));
        todo.add(item);
        return message("To-do added");
    }

    private JsonObject deleteTodo(JsonObject st, Request r) {
        JsonObject item = byId(st.getAsJsonArray("todo"), "id", r.param("id"));
        if (item == null) {
            return fail("To-do not found");
        }
        st.getAsJsonArray("todo").remove(item);
        return message("To-do deleted");
    }

    private JsonObject compose(JsonObject st, Request r) {
        JsonObject teacher = null;
        for (JsonElement id : st.getAsJsonArray("teachers")) {
            JsonObject t = teachers.getAsJsonObject(id.getAsString());
            if (s(t, "user_id").equals(r.param("to"))) {
                teacher = t;
            }
        }
        if (teacher == null) {
            return fail("Please select a teacher");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("to", s(teacher, "teacher"));
        sent.addProperty("subject", r.param("subject"));
        sent.addProperty("date", LocalDateTime.now().format(MINUTE));
        sent.addProperty("content", r.param("body"));
        array(st, "sentitems").add(sent);
        return message("Message sent");
    }

    private JsonObject review(JsonObject st, Request r) {
        String teacherId = r.param("TeacherReview[teacher_id]");
        if (!st.getAsJsonArray("teachers").contains(new JsonPrimitive(teacherId))) {
            return fail("Please select a teacher");
        }
        JsonObject review = new JsonObject();
        review.addProperty("teacher_id", teacherId);
        review.addProperty("review", r.param("TeacherReview[review]"));
        review.addProperty("rating", r.param("TeacherReview[rating]"));
        review.addProperty("date", LocalDate.now().format(DAY));
        array(st, "reviews").add(review);
        return message("Thank you for your review");
    }

    private JsonObject applyLeave(JsonObject st, Request r) {
        JsonObject leave = new JsonObject();
        leave.addProperty("reson", r.param("reason"));
        leave.addProperty("from", r.param("start_date"));
        leave.addProperty("to", r.param("end_date"));
        leave.addProperty("status", "Pending");
        leave.addProperty("type", r.param("type"));
        array(st, "leave").add(leave);
        return message("Leave applied successfully");
    }

    private JsonObject complaint(String sid, JsonObject st, Request r) {
        JsonArray attached = new JsonArray();
        for (Request.Upload upload : r.uploads("Complaint[file][]")) {
            JsonObject f = new JsonObject();
            f.addProperty("path", "file:" + store(sid, upload));
            f.addProperty("doc", upload.filename());
            attached.add(f);
        }
        JsonArray batches = st.getAsJsonArray("batches");
        JsonObject c = new JsonObject();
        c.addProperty("date", LocalDate.now().format(DAY));
        c.addProperty("batch", s(batches.get(batches.size() - 1).getAsJsonObject(), "batch"));
        c.addProperty("complaint", r.param("complaint"));
        c.addProperty("status", "Pending");
        c.addProperty("remark", "");
        c.add("files", attached);
        array(st, "complaints").add(c);
        return message("Complaint registered");
    }

    private JsonObject profilePhoto(String sid, JsonObject st, Request r) {
        List<Request.Upload> photo = r.uploads("uploadedFile");
        if (photo.isEmpty()) {
            return fail("No photo uploaded");
        }
        st.addProperty("img_url", "file:" + store(sid, photo.get(0)));
        return message("Profile photo updated");
    }

    private JsonObject watchVideo(JsonObject user, Request r) {
        for (JsonElement id : user.getAsJsonArray("students")) {
            JsonObject video = byId(students.getAsJsonObject(id.getAsString()).getAsJsonArray("videos"), "id", r.param("video_id"));
            if (video != null) {
                video.addProperty("views", toInt(s(video, "views")) + 1);
                return message("Video watched");
            }
        }
        return fail("Video not found");
    }

    /** Homework / assignment upload: stores the file and marks the row SUBMITTED with uploaded_file set. */
    private JsonObject submit(String sid, JsonObject st, String listKey, Request r, String part, String fileKey, String what) {
        JsonObject row = byId(st.getAsJsonArray(listKey), "id", r.param("id"));
        if (row == null) {
            return fail(what + " not found");
        }
        List<Request.Upload> upload = r.uploads(part);
        if (upload.isEmpty()) {
            return fail("No file uploaded");
        }
        row.addProperty(fileKey, "file:" + store(sid, upload.get(0)));
        row.addProperty("status", SUBMITTED);
        return message(what + " submitted successfully");
    }

    private JsonObject submitClassTest(String sid, JsonObject st, Request r) {
        JsonObject test = byId(st.getAsJsonArray("classTests"), "id", r.param("id"));
        if (test == null) {
            return fail("Class test not found");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(s(test, "startTime"), MINUTE))
                || now.isAfter(LocalDateTime.parse(s(test, "finishTime"), MINUTE))) {
            return fail("Student can submit exam from start time to the end time only.");
        }
        return submit(sid, st, "classTests", r, "upload_file", "uploadedFile", "Class test");
    }

    /** Delete of a submission: clears the uploaded file and sets the row back to PENDING. */
    private JsonObject clearSubmission(JsonObject st, String listKey, String id, String fileKey, String what) {
        JsonObject row = byId(st.getAsJsonArray(listKey), "id", id);
        if (row == null || !SUBMITTED.equals(s(row, "status"))) {
            return fail(what + " submission not found");
        }
        row.addProperty(fileKey, "");
        row.addProperty("status", PENDING);
        return message(what + " submission deleted");
    }

    // ---------------------------------------------------------------- academic fee payment

    private JsonObject feeConfirm(JsonObject user, String sid, JsonObject st, Request r) {
        JsonArray items = new JsonArray();
        int total = 0;
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            Matcher m = FEE_AMOUNT.matcher(p.getKey());
            if (!m.matches()) {
                continue;
            }
            JsonObject fee = findFee(st, m.group(1));
            if (fee == null) {
                return fail("Fee not found");
            }
            if ("Paid".equals(s(fee, "status"))) {
                return fail(s(fee, "feename") + " is already paid");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", m.group(1));
            item.addProperty("amount", toInt(p.getValue()));
            items.add(item);
            total += toInt(p.getValue());
        }
        if (items.size() == 0) {
            return fail("Please select a fee to pay");
        }
        String txnid = newTransaction("fee", sid, items, total);
        String key = s(merchant, "key");
        String salt = s(merchant, "salt");
        String email = s(user, "email");
        JsonObject payments = paymentParams(user, txnid, total, s(merchant, "productinfo"));
        payments.addProperty("vas_for_mobile_sdk_hash", sha512(key + "|vas_for_mobile_sdk|default|" + salt));
        payments.addProperty("payment_related_details_for_mobile_sdk_hash",
                sha512(key + "|payment_related_details_for_mobile_sdk|" + key + ":" + email + "|" + salt));
        payments.addProperty("surl", host + "/api/user/paymentresponse");
        payments.addProperty("furl", host + "/api/user/paymentresponse");
        JsonObject reply = ok();
        reply.add("payments", payments);
        return reply;
    }

    /** PayU hash request: SHA-512 of the hash string the SDK built, with the merchant salt appended. */
    private JsonObject feeUpi(String sid, Request r) {
        JsonObject txn = transactions.get(r.param("txnid"));
        if (txn == null || !s(txn, "student").equals(sid)) {
            return fail("Transaction not found");
        }
        if (r.param("string").isEmpty()) {
            return fail("Hash string missing");
        }
        JsonObject reply = ok();
        reply.addProperty("hash", sha512(r.param("string") + s(merchant, "salt")));
        return reply;
    }

    private JsonObject paymentResponse(String sid, JsonObject st, Request r) {
        JsonObject txn = openTransaction("fee", sid, r);
        if (txn == null) {
            return fail("Transaction not found");
        }
        if (!"success".equals(r.param("status"))) {
            txn.addProperty("state", "failed");
            return fail("Payment failed");
        }
        txn.addProperty("state", "paid");
        for (JsonElement e : txn.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject fee = findFee(st, s(item, "id"));
            int amount = item.get("amount").getAsInt();
            int balance = Math.max(0, toInt(s(fee, "balance")) - amount);
            fee.addProperty("paid_amount", String.valueOf(toInt(s(fee, "paid_amount")) + amount));
            fee.addProperty("balance", String.valueOf(balance));
            if (balance == 0) {
                fee.addProperty("status", "Paid");
            }
        }
        String batchId = s(st.getAsJsonObject("fees"), "batch_id");
        JsonArray receipts = array(st, "recipts");
        String number = "AR-" + sid + "-" + (receipts.size() + 1);
        String date = LocalDate.now().format(DAY);
        String amount = s(txn, "amount");
        String receiptFile = "receipt-" + number + ".txt";
        files.put(receiptFile, new StoredFile("text/plain", ("Fee receipt " + number + "\nStudent: " + s(st, "name")
                + "\nAmount: " + amount + "\nTransaction: " + s(txn, "txnid") + " / " + reference(r)
                + "\nDate: " + date + "\n").getBytes(StandardCharsets.UTF_8)));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("receiptno", number);
        receipt.addProperty("batch", batchName(st, batchId));
        receipt.addProperty("amount", amount);
        receipt.addProperty("method", "Online");
        receipt.addProperty("date", date);
        receipt.addProperty("status", "Success");
        receipt.addProperty("receipt_url", "file:" + receiptFile);
        receipt.addProperty("_batch_id", batchId);
        receipts.add(receipt);
        return message("Payment successful");
    }

    // ---------------------------------------------------------------- transport fee payment

    private JsonObject transportFees(JsonObject user, String sid, JsonObject st, Request r) {
        JsonObject transport = st.getAsJsonObject("transport");
        if (r.has("first")) {
            JsonObject reply = ok();
            reply.addProperty("boarding", s(transport, "boarding"));
            reply.add("term_1", transport.get("term_1"));
            reply.add("term_2", transport.get("term_2"));
            return reply;
        }
        if (!r.has("confirm") && !r.has("payment")) {
            return fail("Unknown transport fee request");
        }
        JsonArray due = new JsonArray();
        int total = 0;
        for (String term : selectedTerms(r)) {
            for (JsonElement e : transport.getAsJsonArray(term)) {
                JsonObject month = e.getAsJsonObject();
                int balance = toInt(s(month, "balance"));
                if (balance > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("term", term);
                    item.addProperty("month", s(month, "month"));
                    item.addProperty("amount", String.valueOf(balance));
                    due.add(item);
                    total += balance;
                }
            }
        }
        if (due.size() == 0) {
            return fail("No transport fee due for the selected term");
        }
        if (r.has("confirm")) {
            JsonArray payment = new JsonArray();
            for (JsonElement e : due) {
                JsonObject row = new JsonObject();
                row.addProperty("month", s(e.getAsJsonObject(), "month"));
                row.addProperty("amount", s(e.getAsJsonObject(), "amount"));
                payment.add(row);
            }
            JsonObject reply = ok();
            reply.add("payment", payment);
            reply.addProperty("total", String.valueOf(total));
            return reply;
        }
        String txnid = newTransaction("transport", sid, due, total);
        JsonObject reply = ok();
        reply.add("payments", paymentParams(user, txnid, total, s(merchant, "transport_productinfo")));
        return reply;
    }

    private JsonObject transportPaymentResponse(String sid, JsonObject st, Request r) {
        JsonObject txn = openTransaction("transport", sid, r);
        if (txn == null) {
            return fail("Transaction not found");
        }
        if (!"success".equals(r.param("status"))) {
            txn.addProperty("state", "failed");
            return fail("Payment failed");
        }
        txn.addProperty("state", "paid");
        JsonObject transport = st.getAsJsonObject("transport");
        for (JsonElement e : txn.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement m : transport.getAsJsonArray(s(item, "term"))) {
                JsonObject month = m.getAsJsonObject();
                if (s(month, "month").equals(s(item, "month"))) {
                    month.addProperty("paid", String.valueOf(toInt(s(month, "paid")) + toInt(s(item, "amount"))));
                    month.addProperty("balance", "0");
                }
            }
        }
        JsonArray receipts = array(st, "transport_receipts");
        JsonArray batches = st.getAsJsonArray("batches");
        JsonObject receipt = new JsonObject();
        receipt.addProperty("receipt_no", "TR-" + sid + "-" + (receipts.size() + 1));
        receipt.addProperty("admission_no", s(st.getAsJsonObject("profile"), "admission_no"));
        receipt.addProperty("student", s(st, "name"));
        receipt.addProperty("batch", s(batches.get(batches.size() - 1).getAsJsonObject(), "batch"));
        receipt.addProperty("campus", s(st, "campus"));
        receipt.addProperty("amount", s(txn, "amount"));
        receipt.addProperty("method", "Online");
        receipt.addProperty("date", LocalDate.now().format(DAY));
        receipt.addProperty("status", "Success");
        receipts.add(receipt);
        return message("Transport fee paid successfully");
    }

    private static List<String> selectedTerms(Request r) {
        if (r.has("one") && r.has("two")) {
            return List.of("term_1", "term_2");
        }
        if (r.has("one")) {
            return List.of("term_1");
        }
        if (r.has("two")) {
            return List.of("term_2");
        }
        return List.of();
    }

    // ---------------------------------------------------------------- payment helpers

    private String newTransaction(String kind, String sid, JsonArray items, int total) {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        String txnid = "TXN" + hex(bytes).toUpperCase(Locale.ROOT);
        JsonObject txn = new JsonObject();
        txn.addProperty("txnid", txnid);
        txn.addProperty("kind", kind);
        txn.addProperty("student", sid);
        txn.addProperty("amount", String.valueOf(total));
        txn.addProperty("state", "pending");
        txn.add("items", items);
        transactions.put(txnid, txn);
        return txnid;
    }

    /** The pending transaction of this kind and student named by the posted txnid, or null. */
    private JsonObject openTransaction(String kind, String sid, Request r) {
        JsonObject txn = transactions.get(r.param("txnid"));
        if (txn == null || !s(txn, "kind").equals(kind) || !s(txn, "student").equals(sid)
                || !"pending".equals(s(txn, "state"))) {
            return null;
        }
        return txn;
    }

    private JsonObject paymentParams(JsonObject user, String txnid, int total, String productInfo) {
        JsonObject p = new JsonObject();
        p.addProperty("txnid", txnid);
        p.addProperty("amount", String.valueOf(total));
        p.addProperty("productinfo", productInfo);
        p.addProperty("firstname", s(user, "firstname"));
        p.addProperty("email", s(user, "email"));
        p.addProperty("phone", s(user, "phone"));
        p.addProperty("key", s(merchant, "key"));
        p.addProperty("merchent_id", s(merchant, "merchant_id"));
        p.addProperty("salt", s(merchant, "salt"));
        return p;
    }

    private static String reference(Request r) {
        return r.has("mihpayid") ? r.param("mihpayid") : r.param("payuMoneyId");
    }

    private static JsonObject findFee(JsonObject st, String id) {
        for (JsonElement group : st.getAsJsonObject("fees").getAsJsonArray("payments")) {
            JsonObject fee = byId(group.getAsJsonArray(), "id", id);
            if (fee != null) {
                return fee;
            }
        }
        return null;
    }

    private static String batchName(JsonObject st, String batchId) {
        JsonObject batch = byId(st.getAsJsonArray("batches"), "id", batchId);
        return batch == null ? "" : s(batch, "batch");
    }

    // ---------------------------------------------------------------- data helpers

    private JsonObject findUser(String userName) {
        for (JsonElement e : users) {
            if (s(e.getAsJsonObject(), "user_name").equals(userName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sessionUser(Request r) {
        String name = r.bearer == null ? null : sessions.get(r.bearer);
        return name == null ? null : findUser(name);
    }

    private JsonObject ownStudent(JsonObject user, String studentId) {
        if (!user.getAsJsonArray("students").contains(new JsonPrimitive(studentId))) {
            return null;
        }
        return students.getAsJsonObject(studentId);
    }

    /** The account's students as the login and dashboard answers list them. */
    private JsonArray studentList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("students")) {
            JsonObject st = students.getAsJsonObject(id.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", id.getAsString());
            row.addProperty("name", s(st, "name"));
            row.addProperty("current_class", s(st, "current_class"));
            row.addProperty("img_url", s(st, "img_url"));
            row.add("class_type", st.get("class_type"));
            row.addProperty("base_url", host + "/api/user/");
            list.add(row);
        }
        return list;
    }

    /** Stores an uploaded file under a fresh name and returns that name. */
    private String store(String sid, Request.Upload upload) {
        uploadCount++;
        String clean = upload.filename().replaceAll("[^A-Za-z0-9._-]", "");
        String name = "upload-" + sid + "-" + uploadCount + "-" + (clean.isEmpty() ? "file" : clean);
        String type = upload.contentType() != null && upload.contentType().contains("/") ? upload.contentType() : typeOf(name);
        files.put(name, new StoredFile(type, upload.bytes()));
        return name;
    }

    private static JsonObject byId(JsonArray rows, String key, String id) {
        for (JsonElement e : rows) {
            if (s(e.getAsJsonObject(), key).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String sha512(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("login", true);
        o.addProperty("success", true);
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject list(String key, JsonElement rows) {
        JsonObject o = ok();
        o.add(key, rows);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = ok();
        o.addProperty("message", text);
        return o;
    }

    /** Logged in, but the action failed: the text goes in both error and message (callers read either). */
    private static JsonObject fail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("login", true);
        o.addProperty("success", false);
        o.addProperty("error", text);
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject denied(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("login", false);
        o.addProperty("success", false);
        o.addProperty("error", text);
        o.addProperty("message", text);
        return o;
    }

    /** Copy for the wire: "file:&lt;name&gt;" strings become URLs on this server, "_" keys are dropped. */
    private JsonElement view(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    copy.add(entry.getKey(), view(entry.getValue()));
                }
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(view(item));
            }
            return copy;
        }
        if (e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("file:")) {
            return new JsonPrimitive(host + "/files/" + e.getAsString().substring(5));
        }
        return e;
    }
}
