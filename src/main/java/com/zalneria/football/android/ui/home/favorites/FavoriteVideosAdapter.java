/*
 * Lays out favorite videos in a grid whose pattern repeats every 12 videos, by mapping the flat
 * video list onto a second list of grid cells that the RecyclerView shows. Each cell holds one
 * video or a pair of videos, and a null cell is a loading footer kept at the end. Adding or
 * removing videos rebuilds the cell list from the cell holding the first affected video onward,
 * then sends range notifications for the difference. A GridLayoutManager reads getSpanSize to size
 * each cell.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.ListAdapter;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteGridVideo;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteGridVideoBig;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteGridVideoDouble;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteGridVideoSimple;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteVideosDoubleViewHolder;
import com.zalneria.football.android.ui.home.favorites.videoGrid.FavoriteVideosViewHolder;
import com.zalneria.football.android.ui.profile.ProfileUserVideoLoadingFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideosAdapter extends RecyclerView.Adapter implements ListAdapter<Video> {

    /**
     * Length of one grid pattern. Within a block of 12, offsets 0 and 7 get big cells, 1 and 2
     * share a double cell, and 3–5 and 9–11 get simple cells. Offset 6 shares a double cell with
     * 8, so each full block fills 10 cells.
     */
    public static final int NB_VIDEO_IN_SEQUENCE = 12;

    private static final int VIDEO_VIEW_TYPE = 0;
    private static final int DOUBLE_VIDEO_VIEW_TYPE = 1;
    private static final int LOADER_VIEW_TYPE = 2;

    private final IFavoritesPresenter presenter;
    private List<Video> favoriteVideos;
    /**
     * Grid cells in display order. Adapter positions index this list, and a null entry is the
     * loader.
     */
    private List<FavoriteGridVideo> internalFavoriteVideos;

    public FavoriteVideosAdapter(IFavoritesPresenter presenter) {
        this.presenter = presenter;
        favoriteVideos = new ArrayList<>();
        internalFavoriteVideos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Loader cells use the profile loading footer holder, and single-video cells, big or
        // simple, share one holder type.
        if (viewType == LOADER_VIEW_TYPE) {
            view = ProfileUserVideoLoadingFooterViewHolder.inflateView(parent);
            viewHolder = new ProfileUserVideoLoadingFooterViewHolder(view);
        } else if (viewType == DOUBLE_VIDEO_VIEW_TYPE) {
            view = FavoriteVideosDoubleViewHolder.inflateView(parent);
            viewHolder = new FavoriteVideosDoubleViewHolder(view, presenter);
        } else {
            view = FavoriteVideosViewHolder.inflateView(parent);
            viewHolder = new FavoriteVideosViewHolder(view, presenter);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FavoriteVideosViewHolder) {
            Video video = null;
            // Big and simple cells both bind through the single holder; any other cell type here
            // would bind a null video.
            FavoriteGridVideo internalVideo = internalFavoriteVideos.get(position);
            if (internalVideo instanceof FavoriteGridVideoBig) {
                video = ((FavoriteGridVideoBig) internalVideo).getVideo();
            } else if (internalVideo instanceof FavoriteGridVideoSimple) {
                video = ((FavoriteGridVideoSimple) internalVideo).getVideo();
            }
            ((FavoriteVideosViewHolder) viewHolder).update(position, video);
        } else if (viewHolder instanceof FavoriteVideosDoubleViewHolder) {
            Video leftVideo = null;
            Video rightVideo = null;
            FavoriteGridVideo internalVideo = internalFavoriteVideos.get(position);
            if (internalVideo instanceof FavoriteGridVideoDouble) {
                leftVideo = ((FavoriteGridVideoDouble) internalVideo).getFirstVideo();
                rightVideo = ((FavoriteGridVideoDouble) internalVideo).getSecondVideo();
            }
            ((FavoriteVideosDoubleViewHolder) viewHolder).update(position, leftVideo, rightVideo);
        }
    }

    /**
     * Null cells are loaders and double cells get their own view type; every other cell is a
     * single video.
     */
    @Override
    public int getItemViewType(int position) {
        FavoriteGridVideo video = internalFavoriteVideos.get(position);
        if (video == null) {
            return LOADER_VIEW_TYPE;
        } else if (video instanceof FavoriteGridVideoDouble) {
            return DOUBLE_VIDEO_VIEW_TYPE;
        }
        return VIDEO_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return internalFavoriteVideos.size();
    }

    /**
     * Loaders span the caller's default width, which is 3 columns in the fragment; other cells
     * report their own column span.
     */
    int getSpanSize(int position, int defaultSpanSize) {
        FavoriteGridVideo video = internalFavoriteVideos.get(position);
        if (video == null) {
            return defaultSpanSize;
        }

        return video.getColumnSpan();
    }

    /**
     * Finds the video by equals in the flat list, then rebuilds the cells from the removed index.
     * A video that is not present changes nothing.
     */
    void remove(Video video) {
        int index = favoriteVideos.indexOf(video);
        if (index >= 0) {
            favoriteVideos.remove(index);
            refreshUIFavoriteVideoList(index);
        }
    }

    /**
     * Appends one null loader cell at the end unless the last cell is already a loader, so there
     * is at most one loader.
     */
    @Override
    public void displayLoader() {
        int nbInternalVideos = internalFavoriteVideos.size();

        int position = -1;
        if (nbInternalVideos > 0) {
            FavoriteGridVideo lastVideo = internalFavoriteVideos.get(nbInternalVideos - 1);
            if (lastVideo == null) {
                // last video is a loader
            } else {
                position = nbInternalVideos;
            }
        } else {
            position = nbInternalVideos;
        }

        if (position >= 0) {
            internalFavoriteVideos.add(position, null);
            notifyItemInserted(position);
        }
    }

    /**
     * Removes only a trailing loader. An empty list, or one whose last cell holds videos, is left
     * as it is.
     */
    @Override
    public void hideLoader() {
        int indexToRemove = internalFavoriteVideos.size() - 1;
        if (indexToRemove >= 0) {
            // if last element is a loader
            if (internalFavoriteVideos.get(indexToRemove) == null) {
                internalFavoriteVideos.remove(indexToRemove);
                notifyItemRemoved(indexToRemove);
            }
        }
    }

    /**
     * New videos start at the old flat size, so the cells are rebuilt from there. Null or empty
     * input does nothing.
     */
    @Override
    public void addAll(List<Video> toAdd) {
        int startPositionInteral = favoriteVideos.size();
        if (toAdd != null && !toAdd.isEmpty()) {
            favoriteVideos.addAll(toAdd);
            refreshUIFavoriteVideoList(startPositionInteral);
        }
    }

    @Override
    public boolean isEmpty() {
        return favoriteVideos.isEmpty();
    }

    @Override
    public int size() {
        return favoriteVideos.size();
    }

    /**
     * Converts a flat video index to its cell index. Each full block of 12 takes 2 off, since 12
     * videos fill 10 cells; within the block it takes 1 more past offset 1 and 2 more past offset
     * 6. Example: 13 is block 1, offset 1, giving 13 - 2 = 11. 21 is block 1, offset 9, giving 21
     * - 2 - 2 = 17.
     */
    private int getInternalIndex(int externalIndex) {
        int computedPosition = externalIndex;
        int blockIndex = externalIndex / NB_VIDEO_IN_SEQUENCE;
        int internalIndex = externalIndex % NB_VIDEO_IN_SEQUENCE;

        int offset = blockIndex * 2;
        computedPosition -= offset;
        if (internalIndex > 6) {
            computedPosition -= 2;
        } else if (internalIndex > 1){
            computedPosition--;
        }

        return computedPosition;
    }

    /**
     * Restarts from the first video of the cell that holds the start index. Offsets 2 and 8 belong
     * to doubles that begin at 1 and 6, and 7 is moved back to 6 so the 6/8 double is rebuilt
     * before it. Example: with 14 videos and two more added, start 14 has offset 2, so it becomes
     * 13 and maps to cell 11. Cells from 11 on, including any trailing loader, are cleared and
     * rebuilt from video 13.
     */
    private void refreshUIFavoriteVideoList(int startPositionInteral) {
        int rest = startPositionInteral % NB_VIDEO_IN_SEQUENCE;

        if (rest == 2 || rest == 7) {
            startPositionInteral--;
        } else if (rest == 8) {
            startPositionInteral -= 2;
        }

        int computedIndex = getInternalIndex(startPositionInteral);

        int size = internalFavoriteVideos.size();
        // Cells before computedIndex hold only earlier videos, so they are kept as they are.
        internalFavoriteVideos.subList(computedIndex, size).clear();

        int nbVideos = favoriteVideos.size();
        while (startPositionInteral < nbVideos) {
            Video currentVideo = favoriteVideos.get(startPositionInteral);

            switch (startPositionInteral % NB_VIDEO_IN_SEQUENCE) {
                case 0:
                case 7:
                    // add big video
                    internalFavoriteVideos.add(new FavoriteGridVideoBig(currentVideo));
                    startPositionInteral++;
                    break;

                case 1: {
                    // add two little video
                    Video rightVideo = null;
                    // The right half is null when the list ends right after offset 1.
                    if (startPositionInteral + 1 < nbVideos) {
                        rightVideo = favoriteVideos.get(startPositionInteral + 1);
                    }
                    internalFavoriteVideos.add(new FavoriteGridVideoDouble(currentVideo, rightVideo));
                    startPositionInteral += 2;
                    break;
                }

                // Videos at offsets 2 and 8 were already placed in a double cell, so only the
                // index advances.
                case 2:
                case 8:
                    // already shown as part of a double cell
                    startPositionInteral++;
                    break;

                // Pairs offset 6 with offset 8, skipping the big video at 7, which the next step
                // adds. The right half is null if video 8 does not exist yet.
                case 6: {
                    Video rightVideo = null;
                    if (startPositionInteral + 2 < nbVideos) {
                        rightVideo = favoriteVideos.get(startPositionInteral + 2);
                    }
                    internalFavoriteVideos.add(new FavoriteGridVideoDouble(currentVideo, rightVideo));
                    startPositionInteral++;
                    break;
                }

                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                    internalFavoriteVideos.add(new FavoriteGridVideoSimple(currentVideo));
                    startPositionInteral++;
                    break;
            }
        }

        // refresh UI
        int newsize = internalFavoriteVideos.size();
        // Cells from computedIndex up to the shorter of the old and new sizes are reported
        // changed, and the rest as removed or inserted. Example: 12 old cells, 13 new cells and
        // computedIndex 11 give one change at 11 and one insertion at 12.
        notifyItemRangeChanged(computedIndex, Math.min(size, newsize) - computedIndex);
        if (size > newsize) {
            notifyItemRangeRemoved(newsize, size - newsize);
        } else if (size < newsize) {
            notifyItemRangeInserted(size, newsize - size);
        }
    }
}
