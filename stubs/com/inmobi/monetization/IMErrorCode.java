// Stand-in for the InMobi ad SDK (com.inmobi.monetization, no registry serves it): why a banner
// request failed.
package com.inmobi.monetization;

public enum IMErrorCode {
    NETWORK_ERROR
}
