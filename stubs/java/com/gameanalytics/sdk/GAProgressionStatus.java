// Stand-in for the GameAnalytics SDK's progression status (com.gameanalytics.sdk.GAProgressionStatus).
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start,
    Complete,
    Fail
}
