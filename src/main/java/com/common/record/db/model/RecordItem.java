package com.common.record.db.model;

/**
 * One row of the record table: a kind (mimeType) and two data values.
 */
public class RecordItem {
    /**
     * Field names mirror the columns RecordDao writes: mimetype, data1, data2.
     */
    public String mimeType;
    public String data1;
    public String data2;
}
