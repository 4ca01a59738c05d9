/*
 * Deserialized reply of the child-node route, holding the nodes array that Jackson fills. getNodes
 * returns a new list on each call, empty when the array is absent. setSourceLanguageByUser writes
 * one source language id into every node.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetChildNodeRestResponse extends BasicResponse
{
    private static final LLog LOG = LLogImpl.getLogger(GetChildNodeRestResponse.class, false);

    @JsonProperty
    private ChildNode[] nodes;

    public List<ChildNode> getNodes()
    {
        LOG.v("getNodes()");
        List<ChildNode> resultList = new ArrayList<>();
        if(nodes != null)
        {
            resultList.addAll(Arrays.asList(nodes));
        }
        return resultList;
    }

    void setSourceLanguageByUser(int sourceLanguageId)
    {
        LOG.v("setSourceLanguageByUser(" + sourceLanguageId + ")");
        // A reply with no nodes array is left as it is instead of failing.
        if(nodes == null)
        {
            return;
        }
        for (ChildNode node : nodes)
        {
            node.setSourceLanguageIdByUser(sourceLanguageId);
        }
    }
}
