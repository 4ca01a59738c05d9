/*
 * Deserialized reply of the user-packs route. getPacks returns a new list on every call and never
 * null. The list holds the array's packs, or nothing when the array is missing or empty.
 */
package co.syvizo.m.creator.rest.read;

import android.support.annotation.NonNull;

import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetUserPacksRestResponse extends BasicResponse
{
    @JsonProperty
    private UserPack[] packs;

    @NonNull
    public List<UserPack> getPacks()
    {
        List<UserPack> resultList = new ArrayList<>();
        if(packs != null && packs.length > 0)
        {
            List<UserPack> userPacksFromArray = Arrays.asList(packs);
            resultList.addAll(userPacksFromArray);
        }

        return resultList;
    }
}
