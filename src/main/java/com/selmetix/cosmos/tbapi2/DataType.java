package com.selmetix.cosmos.tbapi2;

/**
 * The type of a Cosmos table field, as FieldInfo.ConvertToDataTeyp maps the raw format codes.
 */
public enum DataType {
    kUnknown,
    kchar,
    kshort,
    kInt,
    kLong,
    kFloat,
    kDouble,
    KPrice64,
    kLTCTime,
    kString,
    kVString,
    kThumbNail,
    kDict,
    kTimeScale
}
