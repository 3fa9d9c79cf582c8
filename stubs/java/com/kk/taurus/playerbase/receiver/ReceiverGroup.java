// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: the receivers (covers) of one
// video view, by key, with their shared values.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;

    public ReceiverGroup() {
        this(new GroupValue());
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    public void addReceiver(String key, BaseCover receiver) {
        receiver.setGroupValue(groupValue);
        receivers.put(key, receiver);
    }

    public void removeReceiver(String key) {
        receivers.remove(key);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseCover> T getReceiver(String key) {
        return (T) receivers.get(key);
    }

    public List<BaseCover> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }
}
