/*
 * Closes the feedback screen when the title bar's back button is clicked, by finishing the
 * ProblemsFeedbackActivity it was given.
 */
package cn.alrotor.draw;

import cn.alrotor.app.libcommon.views.CommonTitleView;

class FeedbackBackListener implements CommonTitleView.OnCommonTitleBackClickListener {

    final ProblemsFeedbackActivity activity;

    FeedbackBackListener(ProblemsFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommonTitleBackClick() {
        activity.finish();
    }
}
