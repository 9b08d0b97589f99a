package com.selmetix.sky.api.data;

/**
 * A message the server pushes (no request of ours behind it); subclasses parse the body.
 */
public class ImSkyRespMessage extends SkyMessage {
}
