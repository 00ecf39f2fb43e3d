package com.sellatia.classroom.rankscore;

/**
 * The score ranking screen; its page loads the ranking itself.
 */
public class RankScorePresenter implements RankScoreContract.Presenter {
    private final RankScoreContract.View mView;

    public RankScorePresenter(RankScoreContract.View view) {
        mView = view;
    }
}
