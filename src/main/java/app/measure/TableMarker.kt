package app.measure

/**
 * 表格标记
 */
internal interface TableMarker
