package com.sellatia.classroom.ranktarget;

/**
 * The target ranking screen; its pages load the rankings themselves.
 */
public class RankTargetPresenter implements RankTargetContract.Presenter {
    private final RankTargetContract.View mView;

    public RankTargetPresenter(RankTargetContract.View view) {
        mView = view;
    }
}
