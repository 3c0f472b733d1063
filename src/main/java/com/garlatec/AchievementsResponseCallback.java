/*
 * Receives the result of the achievements request started after a successful sign-in, and passes
 * each achievement's id and unlocked flag to VuGameServicesHelper.onAchievementState. Logging goes
 * up the parent chain to the helper held by GamesCallback.
 */
package com.garlatec;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;

class AchievementsResponseCallback implements AGResponseCallback {
    final PlayerResponseCallback parent;
    
    AchievementsResponseCallback(PlayerResponseCallback p) {
        parent = p;
    }
    
    public void handleAchievementsResponse(final GetAchievementsResponse response) {
        // An error is only logged, and onAchievementState is not called at all in that case.
        if (response.isError()) {
            parent.task.callback.helper.debugLog("GetAchievementsResponse " + response.getError());
        } else {
            parent.task.callback.helper.debugLog("GetAchievementsResponse " + response.getNumVisibleAchievements());
            for (final Achievement achievement : response.getAchievementsList()) {
                parent.task.callback.helper.debugLog(achievement.getId() + ": " + achievement.isUnlocked());
                VuGameServicesHelper.onAchievementState(achievement.getId(), achievement.isUnlocked());
            }
        }
    }
    
	@Override
    public void onComplete(final RequestResponse response) {
        // The cast relies on this callback being attached only to a getAchievements request, as
        // PlayerResponseCallback does.
        handleAchievementsResponse((GetAchievementsResponse)response);
    }
}
