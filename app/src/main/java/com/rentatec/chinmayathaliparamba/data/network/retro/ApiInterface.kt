/*
 * Declares the multipart POST calls used for file uploads. ApiClient builds the implementation, so
 * each relative path resolves against the chosen student's base URL and carries the bearer header.
 * Each method returns an unexecuted Call<SuccessResponse>; the caller enqueues or executes it and
 * reads success, message and error. Text fields go as RequestBody parts named in @Part, while the
 * file goes as a MultipartBody.Part that carries its own part name and filename.
 */
package com.rentatec.chinmayathaliparamba.data.network.retro

import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit service for the multipart uploads; paths are relative to the client's base URL.
 */
interface ApiInterface {

    /**
     * Assignment and homework uploads also send the stored username and password as form parts,
     * beside the item and student ids.
     */
    @Multipart
    @POST(ApiEndPoint.UPLOAD_ASSIGNMENT_URL)
    fun uploadAssignmentApiCall(
        @Part("id") assignmentId: RequestBody,
        @Part("student_id") studentId: RequestBody,
        @Part("username") username: RequestBody,
        @Part("password") password: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SuccessResponse>

    @Multipart
    @POST(ApiEndPoint.SUBMIT_HOME_WORK_URL)
    fun uploadHwApiCall(
        @Part("id") hwId: RequestBody,
        @Part("student_id") studentId: RequestBody,
        @Part("username") username: RequestBody,
        @Part("password") password: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SuccessResponse>

    @Multipart
    @POST(ApiEndPoint.CLASS_TEST_SUBMIT_URL)
    fun uploadClassTestApiCall(
        @Part("id") id: RequestBody,
        @Part("student_id") studentId: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SuccessResponse>

    @Multipart
    @POST(ApiEndPoint.UPLOAD_PRO_PIC_URL)
    fun uploadProPicApiCall(
        @Part("student_id") studentId: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SuccessResponse>

    /**
     * file is null when no file was picked; Retrofit then leaves that part out.
     */
    @Multipart
    @POST(ApiEndPoint.ADD_COMPLAINTS_URL)
    fun addComplaintsApiCall(
        @Part("student_id") studentId: RequestBody,
        @Part("complaint") complaint: RequestBody,
        @Part file: MultipartBody.Part?
    ): Call<SuccessResponse>
}
