package com.priravio.xunji.bean;

import java.util.ArrayList;

/**
 * A page of a column: its sub-columns and its items.
 */
public class ColumnListResp implements DontObfuscateInterface {
    /**
     * Either list is null when the response omits it.
     */
    private ArrayList<ColumnBean> columnList;
    private ArrayList<SpecialColumnBean> resList;

    public ArrayList<ColumnBean> getColumnList() {
        return columnList;
    }

    public ArrayList<SpecialColumnBean> getResList() {
        return resList;
    }
}
