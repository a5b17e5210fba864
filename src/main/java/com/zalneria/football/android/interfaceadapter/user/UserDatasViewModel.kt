/*
 * Backs a user-data screen: it loads the stored user and store points, checks an email's format
 * and saves edits. Each user request runs a use-case stream, maps the entity to a UserView, and
 * ends on mStates as LoadingState, then either UserDatasState or ErrorState. The email check and
 * the score go to their own LiveData fields.
 */
package com.zalneria.football.android.interfaceadapter.user

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Patterns
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.base.RxViewModel
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.usecase.user.GetUserStorePointsUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase
import com.zalneria.football.android.usecase.user.SaveUserUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDatasViewModel(private val getUserUseCase: GetUserUseCase,
                         private val saveUserUseCase: SaveUserUseCase,
                         private val userMapper: UserView.Mapper,
                         private val getUserStorePointsUseCase: GetUserStorePointsUseCase) : RxViewModel() {

    val validateEmail: MutableLiveData<Boolean> = MutableLiveData()
    val userScore: MutableLiveData<Long> = MutableLiveData()
    private val mStates: MutableLiveData<State> = MutableLiveData()

    fun getStates(): LiveData<State> {
        return mStates
    }

    fun observeUser() {
        // The score comes back synchronously from exec, so it is set before any user data arrives.
        userScore.value = getUserStorePointsUseCase.exec()
        // Observers see loading until onUserReceived or onError replaces it.
        mStates.value = LoadingState
        launch {
            // Subscription happens on the computation scheduler. Because observeOn comes before
            // map, the mapping and both callbacks run on the main thread, where setting LiveData
            // values is allowed.
            getUserUseCase.exec()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .map { userMapper.fromEntity(it) }
                    .subscribe(this::onUserReceived, this::onError)
        }
    }

    private fun onUserReceived(user: UserView) {
        mStates.value = UserDatasState(user, false)
    }

    private fun onUserSaved(user: UserView) {
        mStates.value = UserDatasState(user, true)
    }

    private fun onError(error: Throwable) {
        mStates.value = ErrorState(error)
    }

    fun validateEmail(email: String) {
        // matches() needs the whole string to fit the platform email pattern, not just a part of
        // it.
        validateEmail.value = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun saveUser(userView: UserView?) {
        mStates.value = LoadingState

        userView?.let {
            launch {
                // The edited view is turned back into an entity for saving, and the saved result
                // is mapped to a view again.
                saveUserUseCase.exec(userMapper.toEntity(it))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .map { userMapper.fromEntity(it) }
                        .subscribe(this::onUserSaved, this::onError)
            }
        }
    }

    /**
     * save is true after saveUser and false after observeUser, so the screen can tell the two
     * results apart.
     */
    data class UserDatasState(
            val userView: UserView,
            val save: Boolean) : State()

}
