// Stand-in for Google+ sign-in (play-services-plus), which is not served here. Only the members
// the app calls. Its API client never connects: connecting reports that the service is missing,
// so the user is never signed in, and the account calls fail like on an unconnected client.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Plus {

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.zza<NotAvailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public NotAvailableClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new NotAvailableClient();
                }
            }, new Api.zzc<NotAvailableClient>());

    /**
     * Throws whatever the client state; Play services throws this only on an unconnected client,
     * which here is every client since none connects.
     */
    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            throw new IllegalStateException("GoogleApiClient must be connected.");
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            throw new IllegalStateException("GoogleApiClient must be connected.");
        }
    };

    public interface Account {
        String getAccountName(GoogleApiClient client);
    }

    public interface People {
        Person getCurrentPerson(GoogleApiClient client);
    }

    private Plus() {}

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
