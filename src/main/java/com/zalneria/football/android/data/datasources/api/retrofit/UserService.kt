/*
 * Retrofit endpoints for one user addressed by numeric id: a GET that fetches the user and a PATCH
 * that sends a UserRequest body to update it, both returning UserAnswer.
 */
package com.zalneria.football.android.data.datasources.api.retrofit

import com.zalneria.football.android.data.datasources.user.model.UserAnswer
import com.zalneria.football.android.data.datasources.user.model.UserRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface UserService {


    @GET("users/{id}.json")
    fun user(@Path("id") id: Long): Observable<UserAnswer>


    @PATCH("users/{id}.json")
    fun saveUser(@Path("id") id: Long, @Body userRequest: UserRequest): Observable<UserAnswer>

}
