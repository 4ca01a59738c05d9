/*
 * Fills a shared static LogSet during class initialization with example network classes. These are
 * the pack details request and response, a voucher request, a Google login request with its
 * response, and a custom register request with its response.
 */
package co.syvizo.test.tests.app.naming;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.application.rest.newauth.api.login.request.LoginRequestGoogle;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.application.rest.newauth.api.register.request.RegisterRequestCustom;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.application.rest.voucher.VoucherRequest;

public class NamingL1_Network {

    /**
     * Public and open to add, so other code may put more classes into the set after this
     * initializer runs.
     */
    public static final LogSet EXAMPLES = LogSet.create();

    static {
        EXAMPLES.add(GetPacksDetailsRequest.class);
        EXAMPLES.add(GetPacksDetailsResponse.class);

        EXAMPLES.add(VoucherRequest.class);

        EXAMPLES.add(LoginRequestGoogle.class);
        EXAMPLES.add(LoginResponse.class);

        EXAMPLES.add(RegisterRequestCustom.class);
        EXAMPLES.add(RegisterResponse.class);
    }

}
