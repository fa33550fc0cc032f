// Stand-in for the GameAnalytics SDK's resource flow type (com.gameanalytics.sdk.GAResourceFlowType).
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    Source,
    Sink
}
