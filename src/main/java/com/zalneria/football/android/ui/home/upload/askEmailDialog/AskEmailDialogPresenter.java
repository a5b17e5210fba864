/*
 * Presenter for the email dialog. On attach it registers with the users datasource for events and
 * gives the view the current user's stored email. Typed values are checked with the same
 * validation used on save. A valid save sends a user update and shows progress, and the
 * PatchUserCompletedEvent that follows closes the dialog or shows the error.
 */
package com.zalneria.football.android.ui.home.upload.askEmailDialog;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.events.PatchUserCompletedEvent;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.helpers.ValidationUtils;
import com.zalneria.football.android.ui.core.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

public class AskEmailDialogPresenter extends BasePresenter<IAskEmailDialogView> implements IAskEmailDialogPresenter {

    private final IUsersDatasource usersDatasource;
    private MainUser mainUser;

    public AskEmailDialogPresenter(IUsersDatasource usersDatasource) {
        this.usersDatasource = usersDatasource;
    }

    @Override
    public void attachView(IAskEmailDialogView view) {
        super.attachView(view);
        usersDatasource.register(this);
        // The user is kept so that onEmailValidated can send the update for this user's id.
        mainUser = usersDatasource.getCurrentUser(false);
        this.view.setCurrentUserEmail(mainUser.getEmail());
    }

    @Override
    public void detachView() {
        super.detachView();
        usersDatasource.unregister(this);
    }

    @Override
    public void onEmailValueChanged(String value) {
        if(ValidationUtils.validateEmail(value, true)) {
            view.hideEmailError();
        } else {
            view.displayEmailError();
        }
    }

    @Override
    public void onEmailValidated(String value) {
        if(ValidationUtils.validateEmail(value, true)) {
            // Only the email argument is filled in; every other field of the update is passed as
            // null.
            usersDatasource.editUser(mainUser.getId(), null, value, null, null, null, null, null);
            view.dismissKeyboard();
            // The progress dialog stays up until onPatchUserCompleted hides it, whether the update
            // succeeds or fails.
            view.displayProgressDialog();
        } else {
            view.displayEmailError();
        }
    }
    
    
    /**
     * Delivered only while the presenter is registered, between attachView and detachView. The
     * progress dialog is hidden in both branches; only success dismisses the email dialog.
     */
    @Subscribe
    public void onPatchUserCompleted(PatchUserCompletedEvent patchUserCompletedEvent) {
        if(patchUserCompletedEvent.isSuccess()) {
            view.hideProgressDialog();
            view.dismiss();
        } else {
            view.hideProgressDialog();
            view.displayErrorDialog(patchUserCompletedEvent.getError());
        }
    }
}
