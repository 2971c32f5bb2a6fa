package com.priravio.xunji.bean;

import java.util.ArrayList;
import java.util.List;

public class ColumnListResp implements DontObfuscateInterface {
    private List<SpecialColumnBean> resList;

    public List<SpecialColumnBean> getResList() {
        return resList;
    }

    public void setResList(List<SpecialColumnBean> resList) {
        this.resList = resList;
    }
}
