/*
 * Analytics event with three constructors for the recommendation flow. A successful result records
 * the recommended pack id with fail false. A request records its pack counts and tooManyPacks with
 * fail "---". An okhttp3 Response records its status code with fail true.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksRecommendRequest;

import okhttp3.Response;

public class RecommendEvent extends AnswersEventBase
{
    public RecommendEvent(GetPacksDetailsResponse packDetailsResponse)
    {
        super(RecommendEvent.class);
        this.putCustomAttribute("fail", "false");
        this.putCustomAttribute("recommended", packDetailsResponse.getId() + "");
    }

    public RecommendEvent(GetPacksRecommendRequest req)
    {
        super(RecommendEvent.class);
        this.putCustomAttribute("forPacksCount", req.forPacksCount);
        this.putCustomAttribute("installedPacksCount", req.installedPacksCount);
        this.putCustomAttribute("rejectedPacksCount", req.rejectedPacksCount);

        // Each count is written twice, once as a number and once as a string under the CS keys,
        // e.g. 3 and "3".
        this.putCustomAttribute("forPacksCS", req.forPacksCount + "");
        this.putCustomAttribute("installedPacksCS", req.installedPacksCount + "");
        this.putCustomAttribute("rejectedPacksCS", req.rejectedPacksCount + "");

        this.putCustomAttribute("tooManyPacks", req.tooManyPacks + "");
        this.putCustomAttribute("fail", "---");
    }

    public RecommendEvent(Response response)
    {
        super(RecommendEvent.class);
        // The code gets a prefix, e.g. 500 becomes "RC500".
        this.putCustomAttribute("responseCode", "RC" + response.code());
        this.putCustomAttribute("fail", "true");
    }
}
