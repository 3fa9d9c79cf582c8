// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: remembers where each source
// was left so that playing it again resumes there, up to a number of sources.
package com.kk.taurus.playerbase.record;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayRecordManager {
    private static RecordConfig config = new RecordConfig.Builder().build();
    private static final LinkedHashMap<String, Integer> RECORDS = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > config.maxRecordCount;
        }
    };

    private PlayRecordManager() {
    }

    public static void setRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public static synchronized void record(String data, int position) {
        RECORDS.put(data, position);
    }

    public static synchronized int getRecord(String data) {
        Integer position = RECORDS.get(data);
        return position == null ? 0 : position;
    }

    public static synchronized void reset(String data) {
        RECORDS.remove(data);
    }

    public static final class RecordConfig {
        private final int maxRecordCount;

        private RecordConfig(int maxRecordCount) {
            this.maxRecordCount = maxRecordCount;
        }

        public static final class Builder {
            private int maxRecordCount = 200;

            public Builder setMaxRecordCount(int count) {
                maxRecordCount = count;
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig(maxRecordCount);
            }
        }
    }
}
