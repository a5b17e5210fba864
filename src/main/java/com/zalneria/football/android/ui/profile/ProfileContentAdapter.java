/*
 * Feeds the profile RecyclerView from one flat run of positions: a fixed block of header rows
 * (user, rankings for the main user, videos header), then, once videos exist, an upload tile for
 * the main user followed by one tile per video, then a loader footer while fetchingVideos is set.
 * getItemCount, getItemViewType, onBindViewHolder and the notify calls in the mutators all derive
 * positions from nbHeaders, isMainUser and the size of userVideoList, so any change to one must be
 * matched in the others. The presenter pushes data in through setUserInfos, addVideosToList,
 * removeVideoFromList and the two fetching flags, and each mutator reports the exact rows it
 * touched.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.user.UserRankings;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to fill RecyclerView displaying the profile content
 * RecyclerView
 *      - ViewHolder with user profile infos (personnal infos, follower count, ...)
 *      - ViewHolder with user rankings (main user only)
 *      - ViewHolder header with title for "videos uploaded by user"
 *      - ViewHolder header to upload a video (main user only, when video list not empty)
 *      - Multiple items for each videos (displayed in grid view)
 *      - ViewHolder added at the end of loading list (with loader)
 */

public class ProfileContentAdapter extends RecyclerView.Adapter {

    /**
     * View type values 0 to 2 equal the header positions of the main user's layout, which
     * getItemViewType relies on when it returns the position itself.
     */
    private static final int PROFILE_USER_VIEW_TYPE = 0;
    private static final int PROFILE_USER_RANKING_VIEW_TYPE = 1;
    private static final int PROFILE_USER_VIDEO_HEADER_VIEW_TYPE = 2;
    private static final int PROFILE_USER_VIDEO_GRID_UPLOAD_HEADER_VIEW_TYPE = 3;
    private static final int PROFILE_USER_VIDEO_GRID_VIEW_TYPE = 4;
    private static final int PROFILE_USER_VIDEO_LOADER_FOOTER_VIEW_TYPE = 5;

    private final IProfilePresenter profilePresenter;
    private final ICloudinaryDatasource cloudinaryDatasource;
    /**
     * Number of fixed header rows: 3 for the main user (user, rankings, videos header), 2
     * otherwise (user, videos header); the upload tile is not counted here.
     */
    private final int nbHeaders;
    private final boolean isMainUser;

    /**
     * Backing list of the video tiles; video i sits at position nbHeaders + i, plus one for the
     * main user's upload tile.
     */
    private final List<Video> userVideoList = new ArrayList<>();

    private User userInfos;
    private boolean fetchingUserDetails = false;
    /**
     * While true, one loader footer row is appended after every other row.
     */
    private boolean fetchingVideos = false;

    /**
     * @param presenter : Profile screen presenter
     * @param cloudinaryDatasource : Datasource for cloudinary utils
     * @param isMainUser : True if it's the main user's profile screen
     */
    public ProfileContentAdapter(IProfilePresenter presenter,
                                 ICloudinaryDatasource cloudinaryDatasource,
                                 boolean isMainUser) {
        this.profilePresenter = presenter;
        this.cloudinaryDatasource = cloudinaryDatasource;
        this.isMainUser = isMainUser;
        this.nbHeaders = (isMainUser ? 3 : 2);
    }

    //------------------------------------------
    // Adapter Methods
    //------------------------------------------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PROFILE_USER_VIEW_TYPE) {
            return new ProfileUserViewHolder(ProfileUserViewHolder.inflateView(parent), profilePresenter, cloudinaryDatasource);
        } else if (viewType == PROFILE_USER_RANKING_VIEW_TYPE) {
            return new ProfileUserRankingsViewHolder(ProfileUserRankingsViewHolder.inflateView(parent), profilePresenter);
        } else if (viewType == PROFILE_USER_VIDEO_HEADER_VIEW_TYPE) {
            return new ProfileUserVideosHeaderViewHolder(
                    ProfileUserVideosHeaderViewHolder.inflateView(parent), profilePresenter);
        } else if (viewType == PROFILE_USER_VIDEO_GRID_UPLOAD_HEADER_VIEW_TYPE) {
            return new ProfileUserUploadVideoHeaderViewHolder(
                    ProfileUserUploadVideoHeaderViewHolder.inflateView(parent), profilePresenter);
        } else if (viewType == PROFILE_USER_VIDEO_LOADER_FOOTER_VIEW_TYPE) {
            return new ProfileUserVideoLoadingFooterViewHolder(
                    ProfileUserVideoLoadingFooterViewHolder.inflateView(parent));
        } else {
            // Fallback branch: builds video tiles for PROFILE_USER_VIDEO_GRID_VIEW_TYPE and for
            // any other unmatched type.
            return new ProfileUserVideoViewHolder(
                    ProfileUserVideoViewHolder.inflateView(parent), profilePresenter, isMainUser);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileUserViewHolder) {
            ((ProfileUserViewHolder)holder).update(position, userInfos, isMainUser);
        } else if (holder instanceof ProfileUserRankingsViewHolder) {
            // Rankings are passed only when the user has videos; otherwise null makes the row show
            // its no-rankings state. The cast requires userInfos to be a MainUser here; this row
            // is only laid out when isMainUser is true.
            UserRankings rankings = null;
            if (userInfos != null && userInfos.getNbVideos() > 0) {
                MainUser mainUser = (MainUser) userInfos;
                rankings = mainUser.getUserRankings();
            }
            ((ProfileUserRankingsViewHolder)holder).update(position, rankings, fetchingUserDetails);
        } else if (holder instanceof ProfileUserVideosHeaderViewHolder) {
            // The count is null while user infos are unknown, and the header's loading flag is
            // true only when no video is listed yet and a fetch is running.
            Integer nbVideos = (userInfos != null) ? userInfos.getNbVideos() : null;
            ((ProfileUserVideosHeaderViewHolder) holder).update(position, nbVideos, (userVideoList.size() == 0 && fetchingVideos), isMainUser);
        } else if (holder instanceof ProfileUserUploadVideoHeaderViewHolder) {
            ((ProfileUserUploadVideoHeaderViewHolder)holder).update(position);
        } else if (holder instanceof ProfileUserVideoViewHolder) {
            // Skips the headers and, for the main user, the upload tile: with 3 headers, position
            // 4 maps to video index 0.
            int headers = (isMainUser) ? nbHeaders + 1 : nbHeaders;
            Video video = userVideoList.get(position - headers);
            ((ProfileUserVideoViewHolder)holder).update(position, video);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Headers
        if (position < nbHeaders) {
            if (isMainUser) { // All headers displayed : user, rankings, videos header
                return position;
            } else {
                if (position == 0) {
                    return PROFILE_USER_VIEW_TYPE;
                } else if (position == 1) {
                    return PROFILE_USER_VIDEO_HEADER_VIEW_TYPE;
                }
            }
        }

        // ViewHolders
        if (userVideoList.isEmpty()) {
            // With no videos, every position past the headers is the loader footer; getItemCount
            // only adds that row while fetching.
            return PROFILE_USER_VIDEO_LOADER_FOOTER_VIEW_TYPE;
        } else {
            // The main user's upload tile sits right after the headers, and only once the list is
            // non-empty.
            if (this.isMainUser && position == nbHeaders) {
                return PROFILE_USER_VIDEO_GRID_UPLOAD_HEADER_VIEW_TYPE;
            } else {
                // Example, main user with 5 videos: tiles occupy positions 4 to 8, and position 9,
                // present only while fetching, falls through to the footer.
                int firstUploadItem = (isMainUser) ? (nbHeaders + 1) : nbHeaders;
                int lastUploadItem = firstUploadItem + userVideoList.size();
                if (position >= firstUploadItem && position < lastUploadItem) {
                    return PROFILE_USER_VIDEO_GRID_VIEW_TYPE;
                } else {
                    return PROFILE_USER_VIDEO_LOADER_FOOTER_VIEW_TYPE;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Count mirrors getItemViewType: headers, then the upload tile plus videos when the list
        // is non-empty, then the footer while fetching. Main user with 5 videos while fetching: 3
        // + 1 + 5 + 1 = 10.
        int nbItems = nbHeaders;
        if (!userVideoList.isEmpty()) {
            nbItems = this.isMainUser ? nbItems + 1 : nbItems;
            nbItems += userVideoList.size();
        }
        return fetchingVideos ? nbItems + 1 : nbItems;
    }

    /**
     * Span per position, taken from its view type: 3 for the user, rankings, videos header and
     * loader rows, 1 for the upload tile and each video tile.
     */
    int getSpanSize(int position) {
        switch (getItemViewType(position)) {
            case PROFILE_USER_VIEW_TYPE:
            case PROFILE_USER_RANKING_VIEW_TYPE:
            case PROFILE_USER_VIDEO_HEADER_VIEW_TYPE:
            case PROFILE_USER_VIDEO_LOADER_FOOTER_VIEW_TYPE:
                return 3;
            default:
                return 1;
        }
    }

    //---------------------------------------
    // Public methods for Adapter
    //---------------------------------------

    void setUserInfos(User infos) {
        userInfos = infos;
        // Rebinds positions 0 and 1, which are the user and rankings rows for the main user but
        // the user and videos header rows for anyone else.
        notifyItemRangeChanged(0, 2);
    }

    void addVideosToList(List<Video> videoList) {
        // The size before appending decides where the new rows start and whether the upload tile
        // is inserted with them.
        int previousListSize = userVideoList.size();

        userVideoList.addAll(videoList);

        // Example, main user: going from 0 to 10 videos inserts 11 rows at position 3 (upload tile
        // plus tiles); going from 10 to 20 inserts 10 rows at 14, after the last tile at 13.
        int startPosition = previousListSize + nbHeaders;
        int itemCount = videoList.size();
        if (isMainUser) {
            if (previousListSize == 0) { // List was empty > upload header is inserted too
                itemCount++;
            } else { // List not empty > skip upload header
                startPosition++;
            }
        }
        notifyItemRangeInserted(startPosition, itemCount);

        if (previousListSize == 0) { // Refresh videos header
            notifyItemChanged(isMainUser ? 2 : 1);
        }
    }

    public void removeVideoFromList(Video video) {
        // indexOf relies on Video equality; an unknown video changes nothing, and only the first
        // match is removed.
        int index = userVideoList.indexOf(video);
        if (index >= 0) {
            userVideoList.remove(index);
            index = (isMainUser) ? index + 1 : index;
            // Main user, index 0: the removed row is 3 + 1 = 4. The videos header count is not
            // rebound here; notifyVideoCountChanged does that.
            notifyItemRemoved(nbHeaders + index);
        }
    }

    //--------------------------------------
    // Getter / Setter
    //--------------------------------------

    void setFetchingUserDetails(boolean fetchingUserDetails) {
        // No notification is sent; the rankings row picks up the flag on its next bind, such as
        // the one triggered by setUserInfos.
        this.fetchingUserDetails = fetchingUserDetails;
    }

    public void setFetchingVideos(boolean fetchingVideos) {
        // Only a real change touches the footer, so repeated calls with the same value never
        // insert or remove it twice.
        if (this.fetchingVideos != fetchingVideos) {
            // The count is taken before the flag flips: with 9 rows, turning fetching on inserts
            // the footer at 9; with 10 rows including the footer, turning it off removes position
            // 9.
            int itemsSize = this.getItemCount();

            this.fetchingVideos = fetchingVideos;

            if (fetchingVideos) {
                this.notifyItemInserted(itemsSize);
            } else {
                this.notifyItemRemoved(itemsSize - 1);
            }
        }
    }

    public int getNbVideosInAdapter() {
        return this.userVideoList.size();
    }

    public void notifyVideoCountChanged() {
        // Rebinds the videos header row (position 2 for the main user, 1 otherwise) so it shows
        // the current count held in userInfos.
        notifyItemChanged(isMainUser ? 2 : 1);
    }
}
