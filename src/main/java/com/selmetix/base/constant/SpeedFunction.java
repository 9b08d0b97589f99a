package com.selmetix.base.constant;

/**
 * The Cosmos client operations that CosmosApi posts to its sending thread.
 */
public enum SpeedFunction {
    cosmosIpPort,
    cosmosDisConnect,
    sub,
    unSub,
    query,
    modify,
    cosmosStatData,
    cosmosResume,
    cosmosClose
}
