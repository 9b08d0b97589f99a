package com.selmetix.sky.business.faster.model

/**
 * A table whose frame carries only cells: BusinessRsp.getNoHeaderData hands it the headers first.
 */
abstract class TableRspNoHeader : BaseTableRsp() {
    abstract fun setLocalHeaders(headers: List<TableHeader>)
}
