/*
 * Wraps one private SharedPreferences file holding three groups of values: the account saved at
 * login, the currently chosen student, and the push token with its server flag. Login stores the
 * account and the student list, the list as Gson JSON. Choosing a student stores that student's
 * details, including the base URL that ApiClient reads when it builds its service. Every write
 * uses apply(), which updates the in-memory values at once and saves to disk in the background.
 * String getters return "" for absent keys, and clearData wipes all three groups together.
 */
package com.rentatec.chinmayathaliparamba.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentatec.chinmayathaliparamba.data.model.login.Student;

import java.util.ArrayList;

/**
 * The login session, the chosen student and the push token, kept in Android SharedPreferences.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "chinmaya_prefs";

    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_STUDENT_LIST = "student_list";

    private static final String KEY_STUDENT_ID = "student_id";
    private static final String KEY_USER_PRO_NAME = "user_pro_name";
    private static final String KEY_CURRENT_CLASS = "current_class";
    private static final String KEY_USER_IMG = "user_img";
    private static final String KEY_CLASS_TYPE = "class_type";
    private static final String KEY_BASE_URL = "base_url";

    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_SERVER_STATUS = "push_server_status";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the account after a successful login and marks the session as logged in.
     */
    public void setLogin(String accessToken, String type, String userName, String password,
                         ArrayList<Student> students) {
        // All six values go through one editor, so they are applied together. The student list
        // becomes JSON because preferences hold only primitives and strings.
        preferences.edit()
                .putString(KEY_TOKEN, accessToken)
                .putString(KEY_USER_TYPE, type)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_STUDENT_LIST, gson.toJson(students))
                .putBoolean(KEY_LOGIN_STATUS, true)
                .apply();
    }

    /**
     * Makes the given student the one later requests are made for.
     */
    public void setDefaultStudent(String id, String name, String currentClass, String imgUrl,
                                  int classType, String baseUrl) {
        // Leaves the login keys alone. ApiClient compares the stored base URL with the one it
        // cached and builds a new service when they differ.
        preferences.edit()
                .putString(KEY_STUDENT_ID, id)
                .putString(KEY_USER_PRO_NAME, name)
                .putString(KEY_CURRENT_CLASS, currentClass)
                .putString(KEY_USER_IMG, imgUrl)
                .putInt(KEY_CLASS_TYPE, classType)
                .putString(KEY_BASE_URL, baseUrl)
                .apply();
    }

    /**
     * Replaces the stored student image with the picked picture.
     */
    public void setUpdateUserData(Uri img) {
        preferences.edit().putString(KEY_USER_IMG, img.toString()).apply();
    }

    /**
     * Forgets everything stored, as on logout.
     */
    public void clearData() {
        // Also removes the push token and the push server flag, so getPushTokenStatus returns
        // false afterwards.
        preferences.edit().clear().apply();
    }

    /**
     * False until setLogin runs, and again after clearData.
     */
    public boolean getLoginStatus() {
        return preferences.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public String getToken() {
        return getText(KEY_TOKEN);
    }

    public String getUserType() {
        return getText(KEY_USER_TYPE);
    }

    public String getUserName() {
        return getText(KEY_USER_NAME);
    }

    public String getPassword() {
        return getText(KEY_PASSWORD);
    }

    public ArrayList<Student> getStudentList() {
        // With no saved list, as before login or after clearData, the method returns an empty list
        // instead of null. Gson yields null for a JSON null, which the check below also turns into
        // an empty list.
        String json = preferences.getString(KEY_STUDENT_LIST, null);
        if (json == null) {
            return new ArrayList<>();
        }
        ArrayList<Student> students = gson.fromJson(json, new TypeToken<ArrayList<Student>>() {
        }.getType());
        return students != null ? students : new ArrayList<Student>();
    }

    public String getStudentId() {
        return getText(KEY_STUDENT_ID);
    }

    public String getUserProName() {
        return getText(KEY_USER_PRO_NAME);
    }

    public String getCurrentClass() {
        return getText(KEY_CURRENT_CLASS);
    }

    public String getUserImg() {
        return getText(KEY_USER_IMG);
    }

    /**
     * -1 when the account has no student.
     */
    public int getClassType() {
        return preferences.getInt(KEY_CLASS_TYPE, -1);
    }

    public String getBaseUrl() {
        return getText(KEY_BASE_URL);
    }

    public String getPushToken() {
        return getText(KEY_PUSH_TOKEN);
    }

    public void setPushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    public boolean getPushServerStatus() {
        return preferences.getBoolean(KEY_PUSH_SERVER_STATUS, false);
    }

    public void setPushServerStatus(boolean status) {
        preferences.edit().putBoolean(KEY_PUSH_SERVER_STATUS, status).apply();
    }

    /**
     * True once a push token is stored.
     */
    public boolean getPushTokenStatus() {
        // getText never returns null, so this is a plain emptiness check; an empty string stored
        // by setPushToken counts as no token.
        return !getPushToken().isEmpty();
    }

    private String getText(String key) {
        // Absent keys read as "", so callers of the string getters need no null checks.
        String value = preferences.getString(key, "");
        return value != null ? value : "";
    }
}
