/*
 * Base for the remote data source; it declares the user, users, videos, product and order data
 * source interfaces for subclasses to fulfil. It keeps the logged-in MainUser in a static slot
 * backed by a persistent MainUserCache, an id-keyed cache so repeated fetches of another user
 * merge into one shared object, and a list of videos loaded so far. The video and user delegates
 * are given this instance so they can reach these caches. Login state is read from
 * MainUser.getCurrentUser, with login falling back to the stored user when that slot is empty.
 */
package com.zalneria.football.android.data.datasources.api;

import android.content.Context;
import android.util.SparseArray;

import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.IOrderDatasource;
import com.zalneria.football.android.data.datasources.IProductDatasource;
import com.zalneria.football.android.data.datasources.IUserDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.api.delegates.UsersDatasourceDelegate;
import com.zalneria.football.android.data.datasources.api.delegates.VideosDatasourceDelegate;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.data.datasources.persistence.MainUserCache;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiDatasource extends Datasource implements IUsersDatasource, IUserDatasource, IVideosDatasource, IProductDatasource, IOrderDatasource {

    public static final int VIDEOS_PAGE_SIZE_DEFAULT = 15;
    public static final int USERS_PAGE_SIZE_DEFAULT = 15;

    /**
     * Mutable page sizes that start at the defaults; being static, a change affects every
     * instance.
     */
    public static int VIDEOS_PAGE_SIZE = VIDEOS_PAGE_SIZE_DEFAULT;
    public static int USERS_PAGE_SIZE = USERS_PAGE_SIZE_DEFAULT;

    protected final VideosDatasourceDelegate videosDelegate;
    protected final UsersDatasourceDelegate userDelegate;

    protected MainUserCache mainUserCache;

    /**
     * Keyed by user id; holds the first ThirdUser object seen for each id, and later refreshes
     * update that object in place.
     */
    final SparseArray<ThirdUser> thirdUsersCache;
    /**
     * Kept free of duplicates by addLoadedVideos, judged by Video.equals.
     */
    final List<Video> loadedVideos;

    public ApiDatasource(Context context){
        mainUserCache = new MainUserCache(context.getApplicationContext());
        // The delegates receive this before thirdUsersCache and loadedVideos are assigned, so
        // their constructors must not touch those fields.
        videosDelegate = new VideosDatasourceDelegate(this);
        userDelegate = new UsersDatasourceDelegate(this);
        thirdUsersCache = new SparseArray<>();
        loadedVideos = new ArrayList<>();
    }

    protected MainUser getCurrentUserFromCache(){
        // The static current user wins; only when it is null is the stored copy loaded and put
        // back into the slot, so a null load leaves the slot empty and the next call reads storage
        // again.
        MainUser user = MainUser.getCurrentUser();
        if(user == null){
            user = mainUserCache.load();
            MainUser.setCurrentUser(user);
        }
        return user;
    }

    /**
     * Updates the in-memory slot and the stored copy together so the two stay in step.
     */
    public void saveNewCurrentUser(MainUser user){
        MainUser.setCurrentUser(user);
        mainUserCache.save(user);
    }

    @Override
    public boolean login() {
        // Unlike isLoggedIn, this falls back to the stored user, so it can succeed when the
        // in-memory slot is empty but a user was saved earlier; either way the user must pass
        // isAllowedToLogin.
        if(isLoggedIn()){
            return true;
        } else {
            MainUser user = getCurrentUserFromCache();
            return user != null && user.isAllowedToLogin();
        }
    }

    @Override
    public void logout() {
        // The in-memory user and the stored copy are both cleared before the factory invalidates
        // datasources.
        MainUser.setCurrentUser(null);
        mainUserCache.clear();
        DatasourceFactory.invalidateDatasources();
    }

    @Override
    public boolean isLoggedIn(){
        MainUser user = MainUser.getCurrentUser();
        return user != null && user.isAllowedToLogin();
    }

    /**
     * Null input returns null. A known id keeps the cached object, copies the new data into it
     * through refreshUser and returns it, so every holder of that user sees the update; an unknown
     * id stores the given object and returns it. For example, fetching user 7 twice returns the
     * same object both times.
     */
    public ThirdUser refreshThirdUserInCache(ThirdUser user){
        if(user == null){
            return null;
        } else {
            ThirdUser userInCache = thirdUsersCache.get(user.getId());
            if(userInCache == null){
                thirdUsersCache.put(user.getId(),user);
            } else {
                userInCache.refreshUser(user);
                user = userInCache;
            }
            return user;
        }
    }

    /**
     * Builds a new list of the same size and order, with each entry replaced by its cached
     * instance; null entries stay null, but the list itself must not be null.
     */
    public List<ThirdUser> refreshThirdUserListInCache(List<ThirdUser> userList){
        List<ThirdUser> result = new ArrayList<>(userList.size());
        for(int i = 0, size = userList.size(); i < size; i++){
            result.add(refreshThirdUserInCache(userList.get(i)));
        }
        return result;
    }

    protected ThirdUser getCachedThirdUser(int userId){
        return thirdUsersCache.get(userId);
    }

    /**
     * contains scans the list with equals, so each incoming video costs a pass over every video
     * loaded so far.
     */
    public void addLoadedVideos(List<Video> videos){
        for(int i = 0, size = videos.size(); i < size; i++){
            Video v = videos.get(i);
            if(!loadedVideos.contains(v)){
                loadedVideos.add(v);
            }
        }
    }

    /**
     * remove matches with equals and drops only the first match; a video that is not present
     * leaves the list unchanged.
     */
    public void removeLoadedVideo(Video v){
        loadedVideos.remove(v);
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and any change they
     * make alters the cache itself.
     */
    protected List<Video> getLoadedVideos(){
        return loadedVideos;
    }
}
