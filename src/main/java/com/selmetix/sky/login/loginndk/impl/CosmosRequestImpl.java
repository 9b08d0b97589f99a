package com.selmetix.sky.login.loginndk.impl;

import com.selmetix.sky.login.loginndk.callback.ICosmosRequest;

/**
 * The Cosmos request callback handed to the login library at init.
 */
public class CosmosRequestImpl implements ICosmosRequest {
}
