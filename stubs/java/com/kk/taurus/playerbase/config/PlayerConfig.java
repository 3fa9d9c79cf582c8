// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: the decoder plans and
// play settings the app makes at start. Written from the app's calls.
package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerConfig {
    private static final Map<Integer, DecoderPlan> PLANS = new LinkedHashMap<>();
    private static int defaultPlanId;
    private static boolean useDefaultNetworkEventProducer;
    private static boolean playRecord;

    private PlayerConfig() {
    }

    public static void addDecoderPlan(DecoderPlan plan) {
        PLANS.put(plan.getIdNumber(), plan);
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static DecoderPlan getDefaultPlan() {
        return PLANS.get(defaultPlanId);
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }

    public static boolean isUseDefaultNetworkEventProducer() {
        return useDefaultNetworkEventProducer;
    }

    public static void playRecord(boolean enable) {
        playRecord = enable;
    }

    public static boolean isPlayRecordOpen() {
        return playRecord;
    }
}
