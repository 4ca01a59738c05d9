/*
 * Runs a one-off repair of the author and content kind of installed packs. It is skipped once the
 * KIND_FIX_DONE preference exists. Each pack flagged invalid for that check is repaired from pack
 * details loaded over the network. A pack whose details can't be loaded is reported through
 * AuthorContentKindFixErrorEvent and keeps the repair pending. The response is Success whenever
 * the loop runs, even when some packs failed.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.AuthorAndContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.List;

public class AuthorContentKindFixRequest extends AsyncNetworkRequest<AuthorContentKindFixResponse> {

    public AuthorContentKindFixRequest() {
        super(AuthorContentKindFixResponse.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    protected AuthorContentKindFixResponse executeRequest() throws Exception {
        // Only the presence of the preference is checked, not the timestamp stored in it.
        if(ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.KIND_FIX_DONE)) {
            return AuthorContentKindFixResponse.forNotRequired();
        }
        else {
            boolean allFixed = true;

            List<Pack> all = PackDao.getAllInstalledPacks();
            for (Pack pack : all) {

                // Packs that pass the integrity check are left alone and do not affect allFixed.
                if (pack.hasInvalid(Pack.PackIntegrity.AuthorAndContentKind)) {

                    // A null result is the only failure handled here; any exception thrown by
                    // these calls leaves executeRequest without writing the preference.
                    GetPacksDetailsResponse details = GetPacksDetailsRequest.tryLoadFromNetwork(pack.getPackId(), getContext(), PackInstallContextBase.noContext());
                    if (details != null) {
                        AuthorAndContentKind authorAndContentKind = AuthorAndContentKind.createFor(pack);
                        authorAndContentKind.fixAuthorAndContentKind(details);

                    } else {
                        new AuthorContentKindFixErrorEvent(pack.getPackId(), DeviceController.getAndroidId(getContext())).send();
                        allFixed = false;
                    }
                }

            }

            // The preference is written only if no pack failed, so a single unloadable pack keeps
            // later executions from short-circuiting at the presence check.
            if(allFixed) {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.KIND_FIX_DONE, System.currentTimeMillis());
            }
            return AuthorContentKindFixResponse.forSuccess();
        }
    }

    @Override
    public long getExpectedDuration() {
        // Expected duration handed to the async base class, larger than the 3000 reported by
        // LoadingScreenTransferRequest.
        return 10000L;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
