/*
 * Names the user actions sent to the sticker SDK: each constant pairs the action name used by the
 * trigger calls with a French label passed at registration, and several constants share one label.
 */
package com.zalneria.football.android.data.datasources.appsmiles;

public enum AppSmilesActions {

    CONSULT_VIDEO("consultVideo", "une vidéo"),
    LIKE_VIDEO("likeVideo", "une vidéo"),
    DISMISS_VIDEO("dismissVideo", "une vidéo"),
    UPLOAD_VIDEO("uploadVideo", "une vidéo"),
    ACCEPT_PUSH("acceptPush", "les pushs"),
    FOLLOW_USER("followUser", "un utilisateur"),
    VIEW_RANKING("viewRanking", "un classement");

    private final String actionName;
    private final String tagLabel;

    AppSmilesActions(String name, String tagLabel) {
        this.actionName = name;
        this.tagLabel = tagLabel;
    }

    public String actionName() {
        return actionName;
    }

    public String tagLabel() {
        return tagLabel;
    }
}
