// Stand-in for Play services App Invites' AppInvite entry point (not served in a fitting version).
// Its API client never connects (the service is missing). getInvitation answers from the activity's
// own launch intent; the server reports (install, conversion) answer API_NOT_CONNECTED.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class AppInvite {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppInvite.API",
            new Api.zza<NotAvailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public NotAvailableClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new NotAvailableClient();
                }
            }, new Api.zzc<NotAvailableClient>());

    public static final AppInviteApi AppInviteApi = new AppInviteApi() {
        // autoLaunchDeepLink is ignored here, so no deep link is ever started, while the real call
        // can launch it when true.
        @Override
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
            final Intent intent = activity.getIntent();
            final Status status = new Status(AppInviteReferral.hasReferral(intent) ? CommonStatusCodes.SUCCESS : CommonStatusCodes.CANCELED);
            return new DoneResult<AppInviteInvitationResult>(new AppInviteInvitationResult() {
                @Override public Intent getInvitationIntent() { return intent; }
                @Override public Status getStatus() { return status; }
            });
        }

        @Override
        public PendingResult<Status> updateInvitationOnInstall(GoogleApiClient client, String invitationId) {
            return new DoneResult<Status>(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }

        @Override
        public PendingResult<Status> convertInvitation(GoogleApiClient client, String invitationId) {
            return new DoneResult<Status>(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    };

    public interface AppInviteApi {
        PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink);

        PendingResult<Status> updateInvitationOnInstall(GoogleApiClient client, String invitationId);

        PendingResult<Status> convertInvitation(GoogleApiClient client, String invitationId);
    }

    private AppInvite() {
    }

    /** A result that is there at once. */
    private static final class DoneResult<R extends Result> extends PendingResult<R> {
        private final R result;

        DoneResult(R result) { this.result = result; }

        /**
         * Returns at once on any thread, unlike the real await, which throws IllegalStateException
         * when called on the main thread.
         */
        @Override public R await() { return result; }
        @Override public R await(long time, TimeUnit unit) { return result; }
        /**
         * cancel does nothing, so isCanceled stays false, unlike the real PendingResult, which
         * reports true after cancel.
         */
        @Override public void cancel() {}
        @Override public boolean isCanceled() { return false; }
        @Override public void setResultCallback(ResultCallback<? super R> callback) { callback.onResult(result); }
        @Override public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) { callback.onResult(result); }
    }

    /** A client whose connection attempt always ends with SERVICE_MISSING. */
    private static final class NotAvailableClient implements Api.zzb {
        @Override public void zza(GoogleApiClient.zza callback) { callback.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null)); }
        @Override public void disconnect() {}
        @Override public boolean isConnected() { return false; }
        @Override public void zza(zzp accountAccessor, Set<Scope> scopes) {}
        @Override public boolean zzmE() { return false; }
        @Override public boolean zznb() { return false; }
        @Override public Intent zznc() { return null; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
        @Override public IBinder zzoT() { return null; }
    }
}
