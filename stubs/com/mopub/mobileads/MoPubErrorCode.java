// Stand-in for the MoPub ad SDK (com.mopub.mobileads, no registry serves it): why a banner failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}
