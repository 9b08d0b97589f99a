package com.selmetix.cosmos.model;

/**
 * One Cosmos request as CosmosInnerApi tracks it by its cosmos id: the wql, the serial number it
 * was sent under, and when it was sent and answered.
 */
public class CosmosInnerCostTime {
    public String wql;
    public long cosmosId;
    public int serialNum;
    public long requestTime;
    public long responseTime;
}
