package com.selmetix.sky.iface

/**
 * A Sky plug-in; SkyPluginSet files each one under the kinds it implements.
 */
interface ISkyPlugin
