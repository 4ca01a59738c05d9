/*
 * Request body for creating a pack: the name and source language inherited from UpdatePackData,
 * plus the ids of a chain of child nodes that Jackson writes as strings. The node list is checked
 * before it is stored.
 */
package co.syvizo.m.creator.rest.create;

import android.support.annotation.NonNull;

import co.syvizo.m.creator.rest.read.ChildNode;
import co.syvizo.m.creator.rest.update.UpdatePackData;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CreatePackData extends UpdatePackData {
    @JsonProperty
    private String[] nodes;

    public CreatePackData(@NonNull String name, int sourceLanguageId
            , @NonNull List<ChildNode> childNodes) {
        this.name = name;
        this.sourceLanguageId = sourceLanguageId;
        setChildNodes(childNodes);
    }

    private void checkNode(List<ChildNode> childNodes) {
        if (childNodes.isEmpty()) {
            throw new IllegalArgumentException("Can't create pack without child node. Size == 0");
        } else {
            // Only the last node is checked: for nodes [a, b, c], c must be a category, while a
            // and b may be anything.
            ChildNode mostChildNode = childNodes.get(childNodes.size() - 1);
            if (!mostChildNode.isCategory()) {
                throw new IllegalArgumentException("The last child node MUST be any node which is set isCategory == true");
            }
        }
    }

    /**
     * Ids are stored as strings in list order. If the check throws, the nodes stored earlier stay
     * as they were. The method returns this so calls can be chained.
     */
    public UpdatePackData setChildNodes(@NonNull List<ChildNode> childNodes) {
        checkNode(childNodes);
        nodes = new String[childNodes.size()];
        for (int i = 0; i < childNodes.size(); i++) {
            nodes[i] = String.valueOf(childNodes.get(i).getId());
        }
        return this;
    }
}
