/*
 * Rankings fetch result, tagged with the area and period it was requested for so subscribers can
 * match it to their request. Success always yields a non-null list, and failure yields a null list
 * with the mapped error.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

import java.util.ArrayList;
import java.util.List;

public class GetRankingsListCompletedEvent extends BaseEvent {

	@Nullable
	private final List<ThirdUser> rankedUserList;

	/**
	 * Annotated non-null, but both constructors store the argument unchecked, so callers must
	 * supply it.
	 */
	@NonNull
	private final RankingPeriod rankingPeriod;

	@NonNull
	private final RankingArea rankingArea;

	public GetRankingsListCompletedEvent(RankingArea rankingArea, RankingPeriod rankingPeriod, List<ThirdUser> rankedUserList) {
		super();
		this.rankingArea = rankingArea;
		this.rankingPeriod = rankingPeriod;
		// A null list on success becomes an empty one. After this, a null list means failure and
		// an empty list means no ranked users.
		if (rankedUserList == null) {
			this.rankedUserList = new ArrayList<>();
		} else {
			this.rankedUserList = rankedUserList;
		}
	}

	/**
	 * Area and period are kept on failure too, so an error can still be matched to the request
	 * that caused it.
	 */
	public GetRankingsListCompletedEvent(RankingArea rankingArea, RankingPeriod rankingPeriod, ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.rankedUserList = null;
		this.rankingArea = rankingArea;
		this.rankingPeriod = rankingPeriod;
	}

	@Nullable
	public List<ThirdUser> getRankedUserList() {
		return rankedUserList;
	}

	@NonNull
	public RankingArea getRankingArea() {
		return rankingArea;
	}

	@NonNull
	public RankingPeriod getRankingPeriod() {
		return rankingPeriod;
	}
}
