/*
 * Hilt-injected fragment whose initData logs the cached user's id through Timber at verbose level.
 */
package com.ixvatia.fenrarex.business.ui.fragment;

import com.ixvatia.fenrarex.business.data.entities.User;
import com.ixvatia.fenrarex.business.utils.UserSessionManager;
import com.ixvatia.fenrarex.databinding.HomeFragmentBinding;

import kotlin.text.StringsKt;

import timber.log.Timber;

@dagger.hilt.android.AndroidEntryPoint
public final class HomeFragment extends Hilt_HomeFragment<HomeFragmentBinding> {

    @Override
    public void initData() {
        final User userCache = UserSessionManager.INSTANCE.getCachedUser();
        // Stays empty when no user is cached or the cached user has a null id, so the log then
        // reads "userId: ".
        String userId = "";
        if(userCache != null && userCache.getUserId() != null) {
            userId = userCache.getUserId();
        }

        final String message = "userId: " + userId;
        if (message != null && !StringsKt.isBlank(message)) {
            // Verbose logs appear only if a Timber tree that accepts verbose messages is planted.
            Timber.v(String.valueOf(message));
        }
    }

}
